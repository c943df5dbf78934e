package kr.norvirel.boozaridea.CustomScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that reports its scroll position (px from the top of the content) and touches to
 * ObservableScrollViewCallbacks. The position is the sum of the row heights above the first
 * visible row, as far as rows have been seen (unseen rows count as high as the first visible one).
 * A listener set with setOnScrollListener still gets every call.
 */
public class ObservableGridView extends GridView {

    private final ScrollTracker mTracker = new ScrollTracker();
    private OnScrollListener mOriginalScrollListener;
    private final SparseIntArray mRowHeights = new SparseIntArray();

    private final OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScrollStateChanged(view, scrollState);
            }
            HidingScrollListener hiding = mTracker.getHidingScrollListener();
            if (hiding != null) {
                hiding.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            reportScroll();
        }
    };

    public ObservableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The grid keeps its own listener and passes every call on to this one.
        mOriginalScrollListener = l;
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mTracker.setCallbacks(callbacks);
    }

    private void reportScroll() {
        if (mTracker.getCallbacks() == null || getChildCount() == 0) return;

        int columns = Math.max(getNumColumns(), 1);
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            int row = (first + i) / columns;
            mRowHeights.put(row, Math.max(mRowHeights.get(row, 0), getChildAt(i).getHeight()));
        }
        View firstChild = getChildAt(0);
        int spacing = getVerticalSpacing();
        int firstRow = first / columns;
        int above = 0;
        for (int row = 0; row < firstRow; row++) {
            above += mRowHeights.get(row, firstChild.getHeight()) + spacing;
        }
        int scrollY = above + getPaddingTop() - firstChild.getTop();

        mTracker.report(scrollY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTracker.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
