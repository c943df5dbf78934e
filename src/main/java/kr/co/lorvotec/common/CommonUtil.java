package kr.co.lorvotec.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import kr.co.lorvotec.common.util.LogUtil;

/**
 * App-wide helpers: the assets settings file, launcher shortcut and badge, installed-package check,
 * dp conversion and full-screen switching.
 */
public class CommonUtil {

    /** Settings file in the app's assets. */
    public static final String PROPERTIES_FILE = "config.properties";

    private static Properties properties;

    /**
     * Reads a value from assets/config.properties.
     * @param key 읽을 키
     * @return trimmed value, or null when the key or the file is missing
     */
    public static String getProperty(String key, Context context) {
        Properties p = loadProperties(context);
        if (p == null) return null;
        String value = p.getProperty(key);
        return value == null ? null : value.trim();
    }

    // The file is read once per process; a failed read is retried on the next call.
    private static synchronized Properties loadProperties(Context context) {
        if (properties == null) {
            InputStream in = null;
            try {
                in = context.getAssets().open(PROPERTIES_FILE);
                Properties p = new Properties();
                p.load(in);
                properties = p;
            } catch (IOException e) {
                LogUtil.e("CommonUtil", "cannot read " + PROPERTIES_FILE + ": " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return properties;
    }

    /**
     * Asks the launcher to add a home-screen shortcut that starts this app's launcher activity.
     */
    public static void CreateShortCut(Context context, int nameResId, int iconResId) {
        Intent launch = getLaunchIntent(context);
        if (launch == null) return;
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameResId));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
        // The launcher keeps a single shortcut for the same intent.
        shortcut.putExtra("duplicate", false);
        context.sendBroadcast(shortcut);
    }

    /**
     * Sets the launcher icon badge through the common BADGE_COUNT_UPDATE broadcast; 0 clears it.
     */
    public static void setBadge(Context context, int count) {
        Intent launch = getLaunchIntent(context);
        if (launch == null || launch.getComponent() == null) return;

        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", Math.max(count, 0));
        badge.putExtra("badge_count_package_name", context.getPackageName());
        badge.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(badge);
    }

    private static Intent getLaunchIntent(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            LogUtil.e("CommonUtil", "no launcher activity in " + context.getPackageName());
            return null;
        }
        return launch;
    }

    /**
     * @return true when a package with this name is installed (and visible to this app)
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int DPtoPX(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Turns the status bar off (fullScreen true) or back on, and sets the requested orientation.
     */
    public static void setFullScreenAndOrientation(boolean fullScreen, int orientation, Activity activity) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Shows (show true) or hides the soft navigation keys. While hidden, a swipe from the edge
     * brings them back for a moment.
     */
    public static void setSoftKeyHideAndShow(boolean show, Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int uiOption = decorView.getSystemUiVisibility();
        if (show) {
            uiOption &= ~flags;
        } else {
            uiOption |= flags;
        }
        decorView.setSystemUiVisibility(uiOption);
    }
}
