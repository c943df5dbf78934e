// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents): app events are not sent to
// Facebook but recorded locally, one android.util.Log line per event under the tag "FBAppEvents":
// "<event name> <parameters as JSON>" (activateApp records "fb_mobile_activate_app").
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEventsLogger {

    public static final String LOG_TAG = "FBAppEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger();
    }

    /** Records that the app came to the foreground. */
    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
        new AppEventsLogger().logEvent("fb_mobile_activate_app", null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        if (eventName == null || eventName.length() == 0) {
            Log.w(LOG_TAG, "event without a name dropped");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    params.put(key, String.valueOf(parameters.get(key)));
                }
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, "bad parameters of " + eventName, e);
        }
        Log.i(LOG_TAG, eventName + " " + params);
    }
}
