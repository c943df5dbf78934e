// Stand-in for ZanLabs InfiniteViewPager (com.zanlabs.widget.infiniteviewpager): an AndroidX ViewPager
// that, given an InfinitePagerAdapter, starts in the middle of its repeated pages so it wraps both ways,
// and advances one page every setAutoScrollTime ms after startAutoScroll (main-thread Handler; paused
// while touched or detached).
package com.zanlabs.widget.infiniteviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class InfiniteViewPager extends ViewPager {

    private static final int DEFAULT_AUTO_SCROLL_TIME = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int autoScrollTime = DEFAULT_AUTO_SCROLL_TIME;
    private boolean autoScroll;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoScroll || adapter == null) {
                return;
            }
            if (adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    setCurrentItem(middle(adapter, next), false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, autoScrollTime);
        }
    };

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(middle(adapter, 0), false);
        }
    }

    /** The middle position showing the same real page as position. */
    private static int middle(PagerAdapter adapter, int position) {
        if (!(adapter instanceof InfinitePagerAdapter)) {
            return 0;
        }
        int count = ((InfinitePagerAdapter) adapter).getItemCount();
        int half = adapter.getCount() / 2;
        return half - half % count + position % count;
    }

    public void setAutoScrollTime(int millis) {
        autoScrollTime = millis;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollNext);
        handler.postDelayed(scrollNext, autoScrollTime);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollNext);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollNext);
                handler.postDelayed(scrollNext, autoScrollTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollNext);
            handler.postDelayed(scrollNext, autoScrollTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }
}
