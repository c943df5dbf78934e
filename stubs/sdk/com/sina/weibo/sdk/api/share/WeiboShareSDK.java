// Stand-in for the Sina Weibo SDK 3.x WeiboShareSDK (com.sina.weibo.sdk.api.share). The API it
// makes hands everything to the Weibo app (package com.sina.weibo): registerApp tells the app the
// key by a broadcast, shareMessageToWeiyou starts it with an ACTION_SEND intent carrying the
// caller's extras. Without the Weibo app (as here) isWeiboAppInstalled is false, registerApp
// returns false and a share is not handed on; nothing goes over the network.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(context, appKey);
    }

    private static final class WeiboShareAPI implements IWeiboShareAPI {
        private static final String TAG = "WeiboShareSDK";
        private static final String WEIBO_PACKAGE = "com.sina.weibo";
        private static final String ACTION_REGISTER = "com.sina.weibo.sdk.Intent.ACTION_WEIBO_REGISTER";

        private final Context context;
        private final String appKey;

        WeiboShareAPI(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            if (!isWeiboAppInstalled()) {
                Log.i(TAG, "registerApp: Weibo is not installed");
                return false;
            }
            Intent intent = new Intent(ACTION_REGISTER);
            intent.setPackage(WEIBO_PACKAGE);
            intent.putExtra("_weibo_appPackage", context.getPackageName());
            intent.putExtra("_weibo_appKey", appKey);
            context.sendBroadcast(intent);
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /** Starts the Weibo app with the share; an ActivityNotFoundException reaches the caller. */
        @Override
        public void shareMessageToWeiyou(Activity activity, Bundle extras) {
            if (!isWeiboAppInstalled()) {
                Log.i(TAG, "shareMessageToWeiyou: Weibo is not installed");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WEIBO_PACKAGE);
            intent.setType("text/plain");
            intent.putExtras(extras);
            intent.putExtra("_weibo_appKey", appKey);
            String text = extras.getString("shareTitle");
            String url = extras.getString("shareUrl");
            intent.putExtra(Intent.EXTRA_TEXT, (text != null ? text : "") + (url != null ? "\n" + url : ""));
            activity.startActivity(intent);
            Log.i(TAG, "share handed to " + WEIBO_PACKAGE);
        }
    }
}
