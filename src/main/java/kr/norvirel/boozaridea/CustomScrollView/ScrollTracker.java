package kr.norvirel.boozaridea.CustomScrollView;

import android.view.MotionEvent;

/**
 * Scroll and touch bookkeeping shared by ObservableScrollView, ObservableListView and
 * ObservableGridView: holds the callbacks and passes each scroll position and touch on to them,
 * together with the first-scroll and dragging flags and the direction of the last movement.
 * The views only work out their scroll position and hand it in through report.
 */
final class ScrollTracker {

    private ObservableScrollViewCallbacks mCallbacks;
    private int mPrevScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollState mScrollState = ScrollState.STOP;

    void setCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    ObservableScrollViewCallbacks getCallbacks() {
        return mCallbacks;
    }

    /**
     * @return the callbacks when they are a HidingScrollListener, else null
     */
    HidingScrollListener getHidingScrollListener() {
        return mCallbacks instanceof HidingScrollListener ? (HidingScrollListener) mCallbacks : null;
    }

    /**
     * Passes the scroll position (px from the top of the content) on to the callbacks and notes
     * the direction of the movement.
     */
    void report(int scrollY) {
        if (mCallbacks == null) return;

        mCallbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
        mFirstScroll = false;

        if (scrollY > mPrevScrollY) {
            mScrollState = ScrollState.UP;
        } else if (scrollY < mPrevScrollY) {
            mScrollState = ScrollState.DOWN;
        }
        mPrevScrollY = scrollY;
    }

    /**
     * Passes touch down, up and cancel on to the callbacks. Call it from dispatchTouchEvent,
     * before the view handles the event.
     */
    void onTouch(MotionEvent ev) {
        if (mCallbacks == null) return;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstScroll = mDragging = true;
                mScrollState = ScrollState.STOP;
                mCallbacks.onDownMotionEvent();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFirstScroll = mDragging = false;
                mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                break;
        }
    }
}
