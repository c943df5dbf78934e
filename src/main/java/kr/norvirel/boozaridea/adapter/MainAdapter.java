/*
 * Supplies the main pager's pages up to CommonGlobal.MAX_PAGE. CommonGlobal.MENU_CONTENT_TYPE at
 * each position picks the fragment kind: 0 gives a ContentsMain, 1 a GoodsMain and 2 a FavoMain.
 * Content and goods pages receive the first category of that position's row and their own position
 * as arguments.
 */
package kr.norvirel.boozaridea.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.fragment.ContentsMain;
import kr.norvirel.boozaridea.fragment.FavoMain;
import kr.norvirel.boozaridea.fragment.GoodsMain;

public class MainAdapter extends FragmentPagerAdapter {

    // Fragment를 현재 위치에 따라 선언합니다.
    Fragment currentFragment;

    public MainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        if (position < 0 || CommonGlobal.MAX_PAGE <= position)
            return null;

        Bundle args = new Bundle();
        // A type outside 0 to 2 leaves currentFragment unchanged, so the fragment built by the
        // previous call is returned again.
        switch (CommonGlobal.MENU_CONTENT_TYPE[position])
        {
            case 0:
                currentFragment = new ContentsMain();

                args.putString("category", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[position][0]);
                args.putInt("main_menu_position", position);
                currentFragment.setArguments(args);
                break;
            case 1:
                currentFragment = new GoodsMain();

                args.putString("category", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[position][0]);
                args.putInt("main_menu_position", position);
                currentFragment.setArguments(args);
                break;
            case 2:
                currentFragment = new FavoMain();
                break;
        }

        return currentFragment;
    }

    @Override
    public int getCount() {
        return CommonGlobal.MAX_PAGE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // of them are recreated.
        return POSITION_NONE;
    }
}
