// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the ad lifecycle
// callbacks, all called on the main thread. The base methods do nothing; apps override them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
