package kr.co.lorvotec.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen helpers: dp/px conversion, display size and the status bar colour.
 */
public class ScreenUtil {

    public static int dip2px(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(float px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * @return { densityDpi, screen width px, screen height px }
     */
    public static int[] getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.densityDpi, dm.widthPixels, dm.heightPixels };
    }

    /**
     * Colours the status bar with a colour resource (API 21 and up).
     * @param lightStatusBar true draws dark status icons (for a light colour, API 23 and up),
     *                       false light ones
     */
    public static void setStatusBarColor(Activity activity, int colorResId, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int uiOption = decorView.getSystemUiVisibility();
            if (lightStatusBar) {
                uiOption |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                uiOption &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(uiOption);
        }
    }
}
