// Stand-in for Fabric Crashlytics (com.crashlytics.android, discontinued): started as a kit by
// Fabric.with; keeps the user identifier, e-mail and name that crash reports would carry (read
// them with the getters) and logs them. No report is sent anywhere.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static String userIdentifier;
    private static String userEmail;
    private static String userName;

    public Crashlytics() {
    }

    @Override
    protected void onStart(Context applicationContext) {
        Log.i(TAG, "Crashlytics started for " + applicationContext.getPackageName());
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.d(TAG, "user identifier = " + identifier);
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
        Log.d(TAG, "user email = " + email);
    }

    public static synchronized void setUserName(String name) {
        userName = name;
        Log.d(TAG, "user name = " + name);
    }

    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }

    public static synchronized String getUserEmail() {
        return userEmail;
    }

    public static synchronized String getUserName() {
        return userName;
    }
}
