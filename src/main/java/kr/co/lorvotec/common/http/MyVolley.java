package kr.co.lorvotec.common.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley RequestQueue, created on the application context.
 */
public class MyVolley {

    private static RequestQueue mRequestQueue;
    private static Context mAppContext;

    private MyVolley() { }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) appContext = context;
        // One queue per application object; a new application (a fresh process or test run)
        // gets a new queue and the old one is stopped.
        if (mRequestQueue == null || mAppContext != appContext) {
            if (mRequestQueue != null) mRequestQueue.stop();
            mRequestQueue = Volley.newRequestQueue(appContext);
            mAppContext = appContext;
        }
        return mRequestQueue;
    }
}
