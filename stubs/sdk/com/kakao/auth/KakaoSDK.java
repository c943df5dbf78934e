// Stand-in for the Kakao SDK's KakaoSDK (com.kakao.auth): init(adapter) reads the adapter's configs and
// sets up the current Session on the application context (the account is the local stand-in account).
package com.kakao.auth;

import android.content.Context;

import com.kakao.util.exception.KakaoException;

public class KakaoSDK {

    public static void init(KakaoAdapter kakaoAdapter) {
        if (kakaoAdapter == null) {
            throw new KakaoException("KakaoAdapter is null");
        }
        IApplicationConfig applicationConfig = kakaoAdapter.getApplicationConfig();
        ISessionConfig sessionConfig = kakaoAdapter.getSessionConfig();
        if (applicationConfig == null || applicationConfig.getApplicationContext() == null) {
            throw new KakaoException("KakaoAdapter gives no application context");
        }
        if (sessionConfig == null) {
            throw new KakaoException("KakaoAdapter gives no session config");
        }
        Context context = applicationConfig.getApplicationContext().getApplicationContext();
        if (context == null) {
            context = applicationConfig.getApplicationContext();
        }
        Session.initialize(context, sessionConfig);
    }
}
