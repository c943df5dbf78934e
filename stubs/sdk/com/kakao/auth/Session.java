// Stand-in for the Kakao SDK's Session (com.kakao.auth): the Kakao login state of the app. Opening it
// signs in the local stand-in account (stubs/sdk/standin-account.properties) with no login screen: a
// generated access token is kept in the app's SharedPreferences ("com.kakao.sdk.standin.session") so
// that a later start can open it implicitly, and every registered ISessionCallback is told on the main
// thread. Nothing goes over the network.
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.signin.LocalAccount;

public class Session {

    private static final String PREFS = "com.kakao.sdk.standin.session";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";

    private enum State { CLOSED, OPENABLE, OPENING, OPENED }

    private static Session currentSession;

    private final Context context;
    private final ISessionConfig config;
    private final List<ISessionCallback> callbacks = new CopyOnWriteArrayList<ISessionCallback>();
    private State state;

    private Session(Context context, ISessionConfig config) {
        this.context = context;
        this.config = config;
        this.state = getAccessToken() != null ? State.OPENABLE : State.CLOSED;
    }

    static synchronized void initialize(Context context, ISessionConfig config) {
        currentSession = new Session(context, config);
    }

    public static synchronized Session getCurrentSession() {
        if (currentSession == null) {
            throw new IllegalStateException("Session is not initialized. Call KakaoSDK#init first.");
        }
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ISessionCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /** The auth types of the app's session config (the LoginButton opens with the first). */
    public AuthType[] getAuthTypes() {
        AuthType[] types = config.getAuthTypes();
        return types == null || types.length == 0 ? new AuthType[]{AuthType.KAKAO_ACCOUNT} : types;
    }

    /**
     * Opens the session without a login screen when a token from an earlier login is kept.
     * Returns whether it does so.
     */
    public boolean checkAndImplicitOpen() {
        if (state == State.OPENED || state == State.OPENING) {
            return false;
        }
        if (getAccessToken() == null) {
            state = State.CLOSED;
            return false;
        }
        state = State.OPENING;
        Logger.d("Session: implicit open with the kept token");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state != State.OPENING) {
                    return;
                }
                state = State.OPENED;
                notifyOpened();
            }
        });
        return true;
    }

    /**
     * Logs the local account in with the given auth type: a new access token is issued and kept,
     * and the callbacks hear onSessionOpened on the main thread.
     */
    public void open(final AuthType authType, final Activity activity) {
        if (authType == null || activity == null) {
            notifyFailed(new KakaoException("Session.open needs an auth type and an activity"));
            return;
        }
        state = State.OPENING;
        Logger.d("Session: login with " + authType + " from " + activity.getClass().getSimpleName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocalAccount account = LocalAccount.get();
                String token = "kakao-" + UUID.randomUUID().toString().replace("-", "");
                prefs().edit()
                        .putString(KEY_ACCESS_TOKEN, token)
                        .putString(KEY_USER_ID, account.id)
                        .apply();
                state = State.OPENED;
                notifyOpened();
            }
        });
    }

    /**
     * The stand-in login shows no activity, so no activity result belongs to the SDK: the caller
     * handles every result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Logs out: the kept token is dropped. */
    public void close() {
        prefs().edit().remove(KEY_ACCESS_TOKEN).remove(KEY_USER_ID).apply();
        state = State.CLOSED;
        Logger.d("Session: closed");
    }

    /** The access token of the current login, or null when there is none. */
    public String getAccessToken() {
        return prefs().getString(KEY_ACCESS_TOKEN, null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void notifyOpened() {
        Logger.d("Session: opened");
        for (ISessionCallback callback : callbacks) {
            callback.onSessionOpened();
        }
    }

    private void notifyFailed(final KakaoException exception) {
        state = getAccessToken() != null ? State.OPENABLE : State.CLOSED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ISessionCallback callback : callbacks) {
                    callback.onSessionOpenFailed(exception);
                }
            }
        });
    }
}
