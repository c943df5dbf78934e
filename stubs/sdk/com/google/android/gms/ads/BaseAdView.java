// Stand-in for Google Mobile Ads' BaseAdView (com.google.android.gms.ads), the common part of
// AdView and NativeExpressAdView. No ad server is asked: loadAd shows a plain placeholder (a grey
// box with the word "AD") in the ad size and reports onAdLoaded on the main thread. Every request
// and result is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {

    static final String TAG = "Ads";
    /** The error code the SDK reports for a request it cannot serve (no size or unit id). */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;
    private Runnable pendingLoad;
    private boolean paused;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    /** Layout constructor: reads adSize and adUnitId (app namespace) from the layout, if given. */
    BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("adSize".equals(name)) {
                    adSize = AdSize.fromLayoutValue(readAttribute(context, attrs, i));
                } else if ("adUnitId".equals(name)) {
                    adUnitId = readAttribute(context, attrs, i);
                }
            }
        }
    }

    private static String readAttribute(Context context, AttributeSet attrs, int index) {
        int resId = attrs.getAttributeResourceValue(index, 0);
        if (resId != 0) {
            return context.getString(resId);
        }
        return attrs.getAttributeValue(index);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setAdSize(AdSize size) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = size;
    }

    public void setAdUnitId(String unitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = unitId;
    }

    /**
     * Starts a load. The result (placeholder shown and onAdLoaded, or onAdFailedToLoad when no
     * size or unit id is set) arrives later on the main thread, so a listener set right after
     * loadAd still hears it.
     */
    public void loadAd(final AdRequest request) {
        if (destroyed) {
            Log.w(TAG, "loadAd on a destroyed " + getClass().getSimpleName() + " is ignored");
            return;
        }
        if (pendingLoad != null) {
            mainHandler.removeCallbacks(pendingLoad);
        }
        Log.i(TAG, getClass().getSimpleName() + " load " + adUnitId + " " + adSize + " " + request);
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                pendingLoad = null;
                if (destroyed) return;
                if (adSize == null || adUnitId == null) {
                    Log.w(TAG, getClass().getSimpleName() + " failed: the ad size and ad unit ID must be set before loadAd");
                    if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                showPlaceholder();
                Log.i(TAG, BaseAdView.this.getClass().getSimpleName() + " loaded " + adUnitId);
                if (adListener != null) adListener.onAdLoaded();
            }
        };
        mainHandler.post(pendingLoad);
    }

    private void showPlaceholder() {
        removeAllViews();
        TextView box = new TextView(getContext());
        box.setText("AD");
        box.setTextColor(Color.DKGRAY);
        box.setTextSize(18);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.LTGRAY);
        int width = adSize.isFullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT : adSize.getWidthInPixels(getContext());
        addView(box, new FrameLayout.LayoutParams(width, adSize.getHeightInPixels(getContext()), Gravity.CENTER));
    }

    public void pause() {
        paused = true;
        Log.d(TAG, getClass().getSimpleName() + " paused");
    }

    public void resume() {
        if (paused) {
            paused = false;
            Log.d(TAG, getClass().getSimpleName() + " resumed");
        }
    }

    public void destroy() {
        destroyed = true;
        if (pendingLoad != null) {
            mainHandler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
        removeAllViews();
        adListener = null;
        Log.d(TAG, getClass().getSimpleName() + " destroyed");
    }
}
