// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): keeps the application context the other
// Facebook stand-ins work on (initialised by sdkInitialize, or on first use like the SDK's automatic
// start) and the app-event collection settings (kept and logged; nothing is collected).
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static volatile Context applicationContext;
    private static volatile boolean autoLogAppEventsEnabled = true;
    private static volatile boolean advertiserIDCollectionEnabled = true;

    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("sdkInitialize needs a context");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
        Log.d("FacebookSdk", "auto-logged app events " + (enabled ? "on" : "off"));
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
        Log.d("FacebookSdk", "advertiser id collection " + (enabled ? "on" : "off"));
    }
}
