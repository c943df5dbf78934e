// Stand-in for the Kakao SDK's KakaoException (com.kakao.util.exception): the reason a session
// could not be opened, handed to ISessionCallback.onSessionOpenFailed.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {

    public KakaoException(String message) {
        super(message);
    }
}
