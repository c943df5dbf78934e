// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a banner view usable in
// layouts (adSize / adUnitId attributes in the app namespace) or from code. See BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
