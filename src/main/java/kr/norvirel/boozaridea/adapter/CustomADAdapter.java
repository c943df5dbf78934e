/*
 * Supplies one CustomADMain page per ad, passing its image path and link through fragment
 * arguments under "image_url" and "url". The page count is read from the list once in the
 * constructor. getItemPosition reports every page as changed, so the pager rebuilds its pages on
 * each data-set change.
 */
package kr.norvirel.boozaridea.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import kr.norvirel.boozaridea.fragment.CustomADMain;
import kr.norvirel.boozaridea.model.exit_ad_info;

public class CustomADAdapter extends FragmentPagerAdapter {

    ArrayList<exit_ad_info> mItem;
    int MAX_PAGE = 0;
    /**
     * Holds whichever fragment getItem created last.
     */
    CustomADMain currentFragment;


    public CustomADAdapter(FragmentManager fm, ArrayList<exit_ad_info> mData) {
        super(fm);
        this.mItem = mData;
        this.MAX_PAGE = mItem.size();
    }

    public String getCurrentItemLinkUrl(int pos) {
        return mItem.get(pos).getUrl();
    }

    @Override
    public Fragment getItem(int pos) {
        // Out-of-range positions yield null instead of a page.
        if (pos<0 || this.MAX_PAGE <= pos)
            return null;

        currentFragment = new CustomADMain();

        Bundle ret = new Bundle();
        ret.putString("image_url", mItem.get(pos).getImg_path());
        ret.putString("url", mItem.get(pos).getUrl());

        currentFragment.setArguments(ret);
        return currentFragment;
    }
    @Override
    public int getCount() {
        return this.MAX_PAGE;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
