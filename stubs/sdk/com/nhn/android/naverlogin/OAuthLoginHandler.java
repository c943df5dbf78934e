// Stand-in for the Naver ID Login SDK's OAuthLoginHandler (com.nhn.android.naverlogin): a main-thread
// Handler that hears the end of OAuthLogin.startOauthLoginActivity as run(success).
package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class OAuthLoginHandler extends Handler {

    static final int MSG_LOGIN_FINISHED = 1;

    public OAuthLoginHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOGIN_FINISHED) {
            run(msg.arg1 == 1);
        }
    }

    public abstract void run(boolean success);
}
