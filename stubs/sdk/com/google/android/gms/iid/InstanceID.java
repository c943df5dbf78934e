// Stand-in for Google Play services' InstanceID (com.google.android.gms.iid, removed by Google).
// getToken answers a generated token without any server: random, made once per install and per
// (sender, scope), and kept in the SharedPreferences file "com.google.android.gms.iid" so later
// calls and later launches get the same token. Clearing app data gives a new one, as on a device.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid";
    private static final String KEY_ID = "instance_id";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static InstanceID instance;

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new InstanceID(app);
        }
        return instance;
    }

    /**
     * The token of this install for the sender and scope: "<instance id>:APA91b<random>". The
     * extras are accepted and not needed by the stand-in.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        synchronized (InstanceID.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String key = "token|" + authorizedEntity + "|" + scope;
            String token = prefs.getString(key, null);
            if (token == null) {
                String id = prefs.getString(KEY_ID, null);
                if (id == null) {
                    id = randomString(8);
                    prefs.edit().putString(KEY_ID, id).commit();
                }
                token = id + ":APA91b" + randomString(100);
                if (!prefs.edit().putString(key, token).commit()) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return token;
        }
    }

    private static String randomString(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
