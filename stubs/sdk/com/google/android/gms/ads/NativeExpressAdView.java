// Stand-in for Google Mobile Ads' NativeExpressAdView (com.google.android.gms.ads): a native
// express ad view, built in code; it shows the same placeholder as AdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
