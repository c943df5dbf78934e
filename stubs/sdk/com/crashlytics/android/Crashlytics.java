// Stand-in for Fabric Crashlytics (com.crashlytics.android, discontinued): started as a kit by
// Fabric.with; logs the user identifier, e-mail and name that crash reports would carry. No report
// is sent anywhere.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    @Override
    protected void onStart(Context applicationContext) {
        Log.i(TAG, "Crashlytics started for " + applicationContext.getPackageName());
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user identifier = " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "user email = " + email);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name = " + name);
    }
}
