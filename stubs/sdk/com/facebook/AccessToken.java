// Stand-in for the Facebook SDK's AccessToken (com.facebook): the token of a Facebook login of the local
// stand-in account (user id, granted permissions, expiry). The current token is kept in the app's
// SharedPreferences ("com.facebook.standin.AccessTokenManager") like the SDK's token cache.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static final String PREFS = "com.facebook.standin.AccessTokenManager";
    private static final String KEY_TOKEN = "current_token";

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    /** The token of the current login, or null when no one is logged in (or it has expired). */
    public static AccessToken getCurrentAccessToken() {
        if (!FacebookSdk.isInitialized()) {
            return null;
        }
        String json = prefs().getString(KEY_TOKEN, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            Set<String> permissions = new HashSet<String>();
            JSONArray array = o.getJSONArray("permissions");
            for (int i = 0; i < array.length(); i++) {
                permissions.add(array.getString(i));
            }
            AccessToken accessToken = new AccessToken(o.getString("token"), o.getString("user_id"),
                    permissions, new Date(o.getLong("expires")));
            // This stub returns null for an expired token; the SDK's getCurrentAccessToken returns
            // the stored token even when it has expired and leaves that check to the caller.
            return accessToken.isExpired() ? null : accessToken;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Makes the token the current one; null logs out. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        SharedPreferences.Editor editor = prefs().edit();
        if (accessToken == null) {
            editor.remove(KEY_TOKEN);
        } else {
            try {
                JSONObject o = new JSONObject();
                o.put("token", accessToken.token);
                o.put("user_id", accessToken.userId);
                o.put("permissions", new JSONArray(accessToken.permissions));
                o.put("expires", accessToken.expires.getTime());
                editor.putString(KEY_TOKEN, o.toString());
            } catch (JSONException e) {
                throw new FacebookException("cannot keep the access token: " + e.getMessage());
            }
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public String toString() {
        // The SDK's toString hides the token string unless access-token logging is enabled, while
        // this stub always prints it.
        return "{AccessToken token:" + token + " userId:" + userId + " permissions:" + permissions + "}";
    }
}
