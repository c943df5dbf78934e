// Stand-in for ZanLabs InfiniteViewPager's InfinitePagerAdapter (com.zanlabs.widget.infiniteviewpager):
// a PagerAdapter over getItemCount() real pages that reports many times that count, maps every pager
// position to position % getItemCount(), and hands recycled page views back to getView as convertView.
package com.zanlabs.widget.infiniteviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;

public abstract class InfinitePagerAdapter extends PagerAdapter {

    /** How many times the real pages repeat; the pager starts in the middle. */
    static final int LOOPS = 1000;

    private final ArrayDeque<View> recycled = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public abstract int getItemCount();

    /** The real page shown at a pager position. */
    public int getRealPosition(int position) {
        int count = getItemCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public int getCount() {
        int count = getItemCount();
        return count <= 1 ? count : (int) Math.min((long) count * LOOPS, Integer.MAX_VALUE - 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getRealPosition(position), recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
