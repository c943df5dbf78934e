// Stand-in for the Kakao SDK's ISessionCallback (com.kakao.auth): told on the main thread when the
// Kakao session opens or fails to open.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {

    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
