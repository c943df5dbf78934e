// Stand-in for the Facebook SDK's LoginManager (com.facebook.login): logs the local stand-in account
// (stubs/sdk/standin-account.properties) in with no login screen. logInWithReadPermissions grants the
// requested read permissions and, on the main thread, hands the login's result (request code 64206,
// RESULT_OK) to the CallbackManager of the latest registerCallback, whose FacebookCallback then hears
// onSuccess(LoginResult) with the new current AccessToken. Nothing goes over the network.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import standin.signin.LocalAccount;

public class LoginManager {

    private static final String TAG = "FacebookLogin";
    private static final String EXTRA_TOKEN = "com.facebook.standin.token";
    private static final String EXTRA_USER_ID = "com.facebook.standin.user_id";
    private static final String EXTRA_PERMISSIONS = "com.facebook.standin.permissions";
    private static final String EXTRA_EXPIRES = "com.facebook.standin.expires";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;

    private static LoginManager instance;

    /** Where the next login result goes: the CallbackManager of the latest registerCallback. */
    private CallbackManagerImpl loginCallbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        CallbackManagerImpl manager = (CallbackManagerImpl) callbackManager;
        manager.registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, data, callback);
            }
        });
        loginCallbackManager = manager;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission.startsWith("publish") || permission.startsWith("manage")) {
                    throw new FacebookException("Cannot pass a publish or manage permission (" + permission
                            + ") to a request for read authorization");
                }
            }
        }
        FacebookSdk.sdkInitialize(activity);
        final ArrayList<String> granted = new ArrayList<String>();
        granted.add("public_profile");
        if (permissions != null) {
            for (String permission : permissions) {
                if (!granted.contains(permission)) {
                    granted.add(permission);
                }
            }
        }
        Log.d(TAG, "login from " + activity.getClass().getSimpleName() + " asking " + granted);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra(EXTRA_TOKEN, "fb-" + UUID.randomUUID().toString().replace("-", ""));
                data.putExtra(EXTRA_USER_ID, LocalAccount.get().id);
                data.putStringArrayListExtra(EXTRA_PERMISSIONS, granted);
                data.putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
                CallbackManagerImpl manager = loginCallbackManager;
                if (manager == null
                        || !manager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, data)) {
                    Log.w(TAG, "login finished but no login callback is registered");
                }
            }
        });
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        if (data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
            callback.onError(new FacebookException("Unexpected login result"));
            return true;
        }
        List<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID),
                permissions == null ? Collections.<String>emptyList() : permissions,
                new Date(data.getLongExtra(EXTRA_EXPIRES, 0)));
        AccessToken.setCurrentAccessToken(token);
        Log.d(TAG, "logged in as " + token.getUserId());
        callback.onSuccess(new LoginResult(token, new HashSet<String>(token.getPermissions()), new HashSet<String>()));
        return true;
    }
}
