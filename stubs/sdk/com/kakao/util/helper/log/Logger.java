// Stand-in for the Kakao SDK's Logger (com.kakao.util.helper.log): writes to android.util.Log under the
// tag "KakaoSDK" and returns what Log returns.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "KakaoSDK";

    public static int d(String msg) {
        return Log.d(TAG, String.valueOf(msg));
    }

    public static int w(String msg) {
        return Log.w(TAG, String.valueOf(msg));
    }

    public static int e(String msg) {
        return Log.e(TAG, String.valueOf(msg));
    }

    public static int e(Throwable t) {
        return Log.e(TAG, String.valueOf(t), t);
    }
}
