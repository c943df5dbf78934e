// Stand-in for the Naver ID Login SDK's OAuthErrorCode (com.nhn.android.naverlogin.data): the error of
// the last login attempt, with its code string and description.
package com.nhn.android.naverlogin.data;

public enum OAuthErrorCode {
    NONE("", "no error"),
    CLIENT_ERROR_NO_CLIENTID("no_clientid", "OAuthLogin.init was given no client id"),
    CLIENT_ERROR_NO_CLIENTSECRET("no_clientsecret", "OAuthLogin.init was given no client secret"),
    CLIENT_ERROR_NOT_INITIALIZED("not_initialized", "OAuthLogin.init was not called");

    private final String code;
    private final String desc;

    OAuthErrorCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
