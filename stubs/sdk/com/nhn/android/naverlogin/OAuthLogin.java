// Stand-in for the Naver ID Login SDK 4.x OAuthLogin (com.nhn.android.naverlogin): logs the local
// stand-in account (stubs/sdk/standin-account.properties) in with no login screen. A login issues a new
// access token (kept for an hour in the app's SharedPreferences "com.nhn.android.naverlogin.standin") and
// tells the OAuthLoginHandler run(true) on the main thread; a login without client id/secret reports
// run(false) with getLastErrorCode. requestApi answers the profile API https://openapi.naver.com/v1/nid/me
// locally with Naver's JSON for that token; nothing goes over the network.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.naverlogin.data.OAuthErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import standin.signin.LocalAccount;

public class OAuthLogin {

    private static final String TAG = "NaverOAuthLogin";
    private static final String PREFS = "com.nhn.android.naverlogin.standin";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_AT = "expires_at";
    private static final String KEY_ERROR_CODE = "last_error_code";
    private static final long TOKEN_LIFETIME_MS = 3600 * 1000L;
    private static final String PROFILE_API = "https://openapi.naver.com/v1/nid/me";

    private static OAuthLogin instance;

    private String clientId;
    private String clientSecret;
    private String clientName;
    private boolean initialized;

    public static synchronized OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.clientName = clientName;
        this.initialized = true;
    }

    /** Logs the local account in; the handler hears the outcome on the main thread. */
    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        SharedPreferences prefs = prefs(activity);
        OAuthErrorCode error = OAuthErrorCode.NONE;
        if (!initialized) {
            error = OAuthErrorCode.CLIENT_ERROR_NOT_INITIALIZED;
        } else if (isEmpty(clientId)) {
            error = OAuthErrorCode.CLIENT_ERROR_NO_CLIENTID;
        } else if (isEmpty(clientSecret)) {
            error = OAuthErrorCode.CLIENT_ERROR_NO_CLIENTSECRET;
        }
        boolean success = error == OAuthErrorCode.NONE;
        if (success) {
            String token = "naver-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit()
                    .putString(KEY_ACCESS_TOKEN, token)
                    .putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + TOKEN_LIFETIME_MS)
                    .putString(KEY_ERROR_CODE, error.name())
                    .apply();
            Log.d(TAG, "login of " + LocalAccount.get().email + " for " + clientName);
        } else {
            prefs.edit().putString(KEY_ERROR_CODE, error.name()).apply();
            Log.w(TAG, "login failed: " + error.getDesc());
        }
        if (handler != null) {
            handler.obtainMessage(OAuthLoginHandler.MSG_LOGIN_FINISHED, success ? 1 : 0, 0).sendToTarget();
        }
    }

    /** The access token of the last login, or null when there is none or it has expired. */
    public String getAccessToken(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_ACCESS_TOKEN, null);
        if (token == null || prefs.getLong(KEY_EXPIRES_AT, 0) < System.currentTimeMillis()) {
            return null;
        }
        return token;
    }

    /**
     * Calls a Naver open API with the token and returns the response body. Only the profile API is
     * answered (locally); any other URL gives null, as a failed call does. Blocking: call it off the
     * main thread.
     */
    public String requestApi(Context context, String accessToken, String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "requestApi called on the main thread");
        }
        if (url == null || !PROFILE_API.equals(Uri.parse(url).buildUpon().clearQuery().build().toString())) {
            Log.w(TAG, "requestApi: no stand-in answer for " + url);
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            String current = getAccessToken(context);
            if (accessToken == null || !accessToken.equals(current)) {
                body.put("resultcode", "024");
                body.put("message", "Authentication failed (인증 실패하였습니다.)");
                return body.toString();
            }
            LocalAccount account = LocalAccount.get();
            JSONObject response = new JSONObject();
            response.put("id", account.id);
            response.put("nickname", account.nickname);
            response.put("profile_image", account.profileImageUrl == null ? "" : account.profileImageUrl);
            response.put("email", account.email);
            body.put("resultcode", "00");
            body.put("message", "success");
            body.put("response", response);
            return body.toString();
        } catch (JSONException e) {
            Log.e(TAG, "requestApi", e);
            return null;
        }
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        String name = prefs(context).getString(KEY_ERROR_CODE, OAuthErrorCode.NONE.name());
        try {
            return OAuthErrorCode.valueOf(name);
        } catch (IllegalArgumentException e) {
            return OAuthErrorCode.NONE;
        }
    }

    public String getLastErrorDesc(Context context) {
        return getLastErrorCode(context).getDesc();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
