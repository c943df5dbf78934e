// Stand-in for the Kakao SDK's ISessionConfig (com.kakao.auth): the session settings an app's
// KakaoAdapter supplies; here the auth types the LoginButton opens the session with.
package com.kakao.auth;

public interface ISessionConfig {

    AuthType[] getAuthTypes();
}
