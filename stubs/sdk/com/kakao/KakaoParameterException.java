// Stand-in for the old KakaoLink SDK's KakaoParameterException (com.kakao): thrown when a KakaoTalk link
// message is given a missing, repeated or invalid part, or cannot be handed to KakaoTalk.
package com.kakao;

public class KakaoParameterException extends Exception {

    public KakaoParameterException(String message) {
        super(message);
    }
}
