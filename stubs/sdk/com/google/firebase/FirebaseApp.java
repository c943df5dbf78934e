// Stand-in for Firebase's FirebaseApp (com.google.firebase): the default app, made once per
// process by initializeApp. The Firebase stand-ins need no settings and talk to no server.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Makes the default app on the first call and returns it on every later one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
            Log.i("FirebaseApp", "Default FirebaseApp initialized for " + app.getPackageName());
        }
        return defaultApp;
    }

    @Override
    public String toString() {
        return "FirebaseApp{name=" + DEFAULT_APP_NAME + "}";
    }
}
