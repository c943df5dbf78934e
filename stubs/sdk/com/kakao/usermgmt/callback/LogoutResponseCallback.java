// Stand-in for the Kakao SDK's LogoutResponseCallback (com.kakao.usermgmt.callback): told on the main
// thread when UserManagement.requestLogout has logged the session out.
package com.kakao.usermgmt.callback;

public abstract class LogoutResponseCallback {

    public abstract void onCompleteLogout();
}
