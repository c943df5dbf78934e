/*
 * Passes the ScrollView's own scroll offset and each touch to a ScrollTracker, which forwards them
 * to the callbacks. No position is estimated here, because onScrollChanged already gives the exact
 * pixel offset.
 */
package kr.norvirel.boozaridea.CustomScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and touches to ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView {

    private final ScrollTracker mTracker = new ScrollTracker();

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mTracker.setCallbacks(callbacks);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mTracker.report(t);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker sees a touch down before the ScrollView does, so dragging and firstScroll
        // are already set when the scroll it causes is reported.
        mTracker.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
