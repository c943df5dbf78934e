package kr.norvirel.boozaridea.CustomScrollView;

/**
 * Scroll and touch events reported by ObservableScrollView, ObservableListView and
 * ObservableGridView.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * @param scrollY     vertical scroll position of the content in px (0 = top)
     * @param firstScroll true for the first scroll after a touch down
     * @param dragging    true while a finger is on the view
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /** A finger touched the view. */
    void onDownMotionEvent();

    /**
     * The finger was lifted or the touch cancelled.
     * @param scrollState direction of the last movement
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
