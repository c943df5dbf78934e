// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads, the pre-20.0 API).
// No ad server is asked: loadAd reports onAdLoaded on the main thread; show() opens the full-screen
// placeholder AdActivity (as the real SDK opens its AdActivity), which calls onAdOpened when it
// appears and onAdClosed when it is closed (close button or Back). Because the ad is an activity of
// its own, it stays up when the caller finishes right after show() (Main's exit path).
// Events are logged under the tag "Ads".
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

public final class InterstitialAd {

    /** Ads handed to AdActivity by show(), keyed by the id in the activity's intent. */
    private static final SparseArray<InterstitialAd> SHOWING = new SparseArray<InterstitialAd>();
    private static int nextShowId = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String unitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        this.adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        if (loading) {
            Log.d(BaseAdView.TAG, "interstitial " + adUnitId + " is already loading");
            return;
        }
        loading = true;
        Log.i(BaseAdView.TAG, "interstitial load " + adUnitId + " " + request);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                Log.i(BaseAdView.TAG, "interstitial loaded " + adUnitId);
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; an ad that is not loaded is not shown (only a warning is logged). */
    public void show() {
        if (!loaded) {
            Log.w(BaseAdView.TAG, "The interstitial has not loaded.");
            return;
        }
        loaded = false;
        int showId;
        synchronized (SHOWING) {
            showId = nextShowId++;
            SHOWING.put(showId, this);
        }
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(AdActivity.EXTRA_SHOW_ID, showId);
        intent.putExtra(AdActivity.EXTRA_AD_UNIT_ID, adUnitId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i(BaseAdView.TAG, "interstitial show " + adUnitId);
        context.startActivity(intent);
    }

    /** Called by AdActivity when the placeholder has appeared. */
    static void notifyOpened(int showId) {
        InterstitialAd ad;
        synchronized (SHOWING) {
            ad = SHOWING.get(showId);
        }
        if (ad == null) return;
        Log.i(BaseAdView.TAG, "interstitial opened " + ad.adUnitId);
        if (ad.adListener != null) ad.adListener.onAdOpened();
    }

    /** Called by AdActivity when it is closed; after this the show id is no longer known. */
    static void notifyClosed(int showId) {
        InterstitialAd ad;
        synchronized (SHOWING) {
            ad = SHOWING.get(showId);
            SHOWING.remove(showId);
        }
        if (ad == null) return;
        Log.i(BaseAdView.TAG, "interstitial closed " + ad.adUnitId);
        if (ad.adListener != null) ad.adListener.onAdClosed();
    }
}
