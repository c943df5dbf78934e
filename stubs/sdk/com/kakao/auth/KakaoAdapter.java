// Stand-in for the Kakao SDK's KakaoAdapter (com.kakao.auth): what an app hands to KakaoSDK.init, the
// session settings and the application context.
package com.kakao.auth;

public abstract class KakaoAdapter {

    public abstract ISessionConfig getSessionConfig();

    public abstract IApplicationConfig getApplicationConfig();
}
