package kr.norvirel.boozaridea.CustomScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports its scroll position (px from the top of the content) and touches to
 * ObservableScrollViewCallbacks. The position is the sum of the row heights above the first
 * visible row, as far as rows have been seen (unseen rows count as high as the first visible one).
 * A listener set with setOnScrollListener still gets every call.
 */
public class ObservableListView extends ListView {

    private final ScrollTracker mTracker = new ScrollTracker();
    private OnScrollListener mOriginalScrollListener;
    private final SparseIntArray mChildrenHeights = new SparseIntArray();

    private final OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScrollStateChanged(view, scrollState);
            }
            HidingScrollListener hiding = getHidingScrollListener();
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

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps its own listener and passes every call on to this one.
        mOriginalScrollListener = l;
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mTracker.setCallbacks(callbacks);
    }

    /**
     * @return the callbacks when they are a HidingScrollListener, else null
     */
    public HidingScrollListener getHidingScrollListener() {
        return mTracker.getHidingScrollListener();
    }

    /**
     * Scrolls so that the content is y px from its top (0 = top of the list).
     */
    public void scrollVerticallyTo(int y) {
        int count = getCount();
        if (count == 0) return;
        int estimate = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        int divider = getDividerHeight();
        int position = 0;
        int above = 0;
        while (position < count - 1) {
            int h = mChildrenHeights.get(position, estimate) + divider;
            if (above + h > y) break;
            above += h;
            position++;
        }
        setSelectionFromTop(position, -(y - above));
    }

    private void reportScroll() {
        if (mTracker.getCallbacks() == null || getChildCount() == 0) return;

        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            mChildrenHeights.put(first + i, getChildAt(i).getHeight());
        }
        View firstChild = getChildAt(0);
        int divider = getDividerHeight();
        int above = 0;
        for (int position = 0; position < first; position++) {
            above += mChildrenHeights.get(position, firstChild.getHeight()) + divider;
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
