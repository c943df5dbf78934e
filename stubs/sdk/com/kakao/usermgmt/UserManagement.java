// Stand-in for the Kakao SDK's UserManagement (com.kakao.usermgmt): user requests answered from the local
// stand-in account (stubs/sdk/standin-account.properties) when the Kakao Session holds a token, and with
// onSessionClosed when it does not. Every callback runs on the main thread; nothing goes over the network.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.Profile;
import com.kakao.usermgmt.response.model.UserAccount;
import com.kakao.util.helper.log.Logger;

import java.util.HashMap;
import java.util.Map;

import standin.signin.LocalAccount;

public class UserManagement {

    private static UserManagement instance;

    /** The user properties saved by requestUpdateProfile (the Kakao server's copy). */
    private final Map<String, String> properties = new HashMap<String, String>();

    public static synchronized UserManagement getInstance() {
        if (instance == null) {
            instance = new UserManagement();
        }
        return instance;
    }

    /** The logged-in user: id, e-mail, nickname and profile image of the stand-in account. */
    public void me(final MeV2ResponseCallback callback) {
        final boolean loggedIn = Session.getCurrentSession().getAccessToken() != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    callback.onSessionClosed(sessionClosed());
                    return;
                }
                LocalAccount account = LocalAccount.get();
                Profile profile = new Profile(account.nickname, account.profileImageUrl);
                callback.onSuccess(new MeV2Response(account.numericId(), new UserAccount(account.email, profile)));
            }
        });
    }

    /** Logs the session out (its token is dropped), then tells the callback. */
    public void requestLogout(final LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleteLogout();
                }
            }
        });
    }

    /** Saves the given user properties for the logged-in user and answers with the user's id. */
    public void requestUpdateProfile(final ApiResponseCallback<Long> callback, final Map<String, String> props) {
        final boolean loggedIn = Session.getCurrentSession().getAccessToken() != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    callback.onSessionClosed(sessionClosed());
                    return;
                }
                if (props == null || props.isEmpty()) {
                    callback.onFailure(new ErrorResult(ErrorCode.CLIENT_ERROR_CODE.getErrorCode(), "no properties to update"));
                    return;
                }
                synchronized (properties) {
                    properties.putAll(props);
                }
                Logger.d("UserManagement: properties updated " + props);
                callback.onSuccess(LocalAccount.get().numericId());
            }
        });
    }

    private static ErrorResult sessionClosed() {
        return new ErrorResult(ErrorCode.INVALID_TOKEN_CODE.getErrorCode(), "session is closed");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
