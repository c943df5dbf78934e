// Stand-in for the Kakao SDK 1.x KakaoParameterException (com.kakao.util): thrown when a KakaoStory
// request is given a missing or invalid parameter.
package com.kakao.util;

public class KakaoParameterException extends Exception {

    public KakaoParameterException(String message) {
        super(message);
    }
}
