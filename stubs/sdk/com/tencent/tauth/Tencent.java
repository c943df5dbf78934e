// Stand-in for the Tencent QQ Open SDK's Tencent (com.tencent.tauth): shares to QQ and Qzone by
// handing the share to the QQ app (package com.tencent.mobileqq) as an ACTION_SEND intent that
// carries the caller's parameters as extras. When QQ is not installed (as here) the listener gets
// onError (code -6, "QQ not installed"), as the real SDK reports it; when the hand-over succeeds it
// gets onComplete with {"ret":0}. Callbacks arrive on the main thread. Nothing goes over the network.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Tencent {

    private static final String TAG = "Tencent";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NOT_INSTALLED = -6;
    private static final Map<String, Tencent> INSTANCES = new HashMap<String, Tencent>();

    private final String appId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** One instance per app id. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    /** Params used: title, summary, targetUrl, imageUrl (String), appName. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qq", params.getString("imageUrl"), listener);
    }

    /** Params used: req_type, title, summary, targetUrl, imageUrl (a list of URLs). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        share(activity, params, "qzone", images != null && !images.isEmpty() ? images.get(0) : null, listener);
    }

    private void share(Activity activity, Bundle params, String target, String imageUrl, final IUiListener listener) {
        if (!isQQInstalled(activity)) {
            Log.i(TAG, "share to " + target + ": QQ is not installed");
            deliverError(listener, new UiError(ERROR_NOT_INSTALLED, "QQ not installed", "package " + QQ_PACKAGE + " not found"));
            return;
        }
        StringBuilder text = new StringBuilder();
        appendLine(text, params.getString("title"));
        appendLine(text, params.getString("summary"));
        appendLine(text, params.getString("targetUrl"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtras(params);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("share_target", target);
        intent.putExtra("appid", appId);
        if (imageUrl != null) {
            intent.putExtra("image_url", imageUrl);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            deliverError(listener, new UiError(ERROR_NOT_INSTALLED, "QQ not installed", e.getMessage()));
            return;
        }
        Log.i(TAG, "share to " + target + " handed to " + QQ_PACKAGE);
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException ignored) {
            // "ret" is a valid key; put cannot fail here
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(response);
                }
            });
        }
    }

    private void deliverError(final IUiListener listener, final UiError error) {
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void appendLine(StringBuilder sb, String line) {
        if (line == null || line.isEmpty()) return;
        if (sb.length() > 0) sb.append('\n');
        sb.append(line);
    }
}
