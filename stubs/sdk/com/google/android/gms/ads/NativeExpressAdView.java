// Stand-in for Google Mobile Ads' NativeExpressAdView (com.google.android.gms.ads): a native
// express ad view, built in code or in layouts; it shows the same placeholder as AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
