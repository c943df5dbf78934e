package kr.norvirel.boozaridea.CustomScrollView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Hides the top toolbar while the list is scrolled down and brings it back on scrolling up
 * (quick return). The toolbar moves by its top margin, from 0 (shown) to -toolbarHeight (hidden),
 * step by step with the scroll, and settles fully shown or hidden when the finger is lifted. Near
 * the top of the list it never hides further than the content has scrolled. The extra view (for
 * example a banner laid over the top of the list) scrolls away with the content.
 * Subclasses are told about it: onMoved(offset) for each move, onHide() once fully hidden,
 * onShow() once fully shown again; onScrollStateChanged gets the list's scroll-state changes.
 */
public abstract class HidingScrollListener implements ObservableScrollViewCallbacks {

    private final LinearLayout mToolbarContainer;
    private final int mToolbarHeight;
    private final View mExtraView;
    private int mOffset;
    private int mLastScrollY;

    /**
     * @param context          the caller's context
     * @param toolbarContainer the toolbar to move (null: only the hooks are called)
     * @param toolbarHeight    how far the toolbar moves up to hide, in px
     * @param listView         the list that reports to this listener, or null
     * @param gridView         the grid that reports to this listener, or null
     * @param extraView        a view that scrolls away with the content, or null
     */
    public HidingScrollListener(Context context, LinearLayout toolbarContainer, int toolbarHeight,
                                ObservableListView listView, ObservableGridView gridView, View extraView) {
        // The list or grid passes its positions in through onScrollChanged; nothing is kept of it.
        mToolbarContainer = toolbarContainer;
        mToolbarHeight = Math.max(toolbarHeight, 0);
        mExtraView = extraView;
    }

    /** @param distance how far the toolbar is now moved up, 0 (shown) to toolbarHeight (hidden) */
    public abstract void onMoved(int distance);

    public abstract void onShow();

    public abstract void onHide();

    /** The list's scroll state changed (AbsListView.OnScrollListener.SCROLL_STATE_*). */
    public abstract void onScrollStateChanged(AbsListView view, int scrollState);

    /**
     * Brings the toolbar back at once, e.g. after jumping to the top of the list.
     */
    public void setShowToolbar() {
        moveToolbarTo(0);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int dy = scrollY - mLastScrollY;
        mLastScrollY = scrollY;

        if (mExtraView != null) {
            mExtraView.setTranslationY(-Math.min(Math.max(scrollY, 0), mExtraView.getBottom()));
        }

        // Layout passes report an unchanged position (also for pages that are not in front), and
        // they must not move the toolbar that all pages share.
        if (dy == 0) return;

        int offset = Math.max(0, Math.min(getToolbarOffset() + dy, mToolbarHeight));
        // Near the top the toolbar never hides further than the content has scrolled.
        offset = Math.min(offset, Math.max(scrollY, 0));
        moveToolbarTo(offset);
    }

    @Override
    public void onDownMotionEvent() {
        // Nothing to do: the toolbar follows the scroll positions that come after.
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // A toolbar left half way settles: hidden when mostly hidden and the content is scrolled
        // past it, shown otherwise.
        int offset = getToolbarOffset();
        if (offset == 0 || offset == mToolbarHeight) return;
        if (offset * 2 >= mToolbarHeight && mLastScrollY >= mToolbarHeight) {
            moveToolbarTo(mToolbarHeight);
        } else {
            moveToolbarTo(0);
        }
    }

    // How far the toolbar is moved up now. It is read from the toolbar, which the pages of the
    // main screen share (and which the main screen puts back when the page changes), so each
    // page's listener starts from where the toolbar really is.
    private int getToolbarOffset() {
        if (mToolbarContainer != null) {
            ViewGroup.LayoutParams lp = mToolbarContainer.getLayoutParams();
            int offset = lp instanceof ViewGroup.MarginLayoutParams
                    ? -((ViewGroup.MarginLayoutParams) lp).topMargin
                    : (int) -mToolbarContainer.getTranslationY();
            mOffset = Math.max(0, Math.min(offset, mToolbarHeight));
        }
        return mOffset;
    }

    private void moveToolbarTo(int offset) {
        int old = getToolbarOffset();
        if (offset == old) return;

        if (mToolbarContainer != null) {
            ViewGroup.LayoutParams lp = mToolbarContainer.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = -offset;
                mToolbarContainer.setLayoutParams(lp);
            } else {
                mToolbarContainer.setTranslationY(-offset);
            }
        }
        mOffset = offset;

        onMoved(offset);
        if (offset == mToolbarHeight) {
            onHide();
        } else if (offset == 0) {
            onShow();
        }
    }
}
