/*
 * Supplies two search result pages for a keyword. Each page gets is_search set to true, the
 * keyword, main_menu_position 0 and the first category of the row at its position. With
 * bHaveMarket the local MENU_CONTENT_TYPE makes page 0 a ContentsMain and page 1 a GoodsMain;
 * without it, both pages are ContentsMain.
 */
package kr.norvirel.boozaridea.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.fragment.ContentsMain;
import kr.norvirel.boozaridea.fragment.GoodsMain;

public class SearchAdapter extends FragmentPagerAdapter {

    /**
     * Local table, separate from the CommonGlobal.MENU_CONTENT_TYPE that MainAdapter reads.
     */
    int[] MENU_CONTENT_TYPE = {
            0,
            1
    };

    boolean bHaveMarket = false;

    // Fragment를 현재 위치에 따라 선언합니다.
    Fragment currentFragment;

    String searchKeyword;

    public SearchAdapter(FragmentManager fm, String keyword, boolean bHaveMarket) {
        super(fm);
        searchKeyword = keyword;
        this.bHaveMarket = bHaveMarket;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle args = new Bundle();
        if (bHaveMarket) {
            // In the market case, positions outside 0 and 1 return null.
            if (position < 0 || 2 <= position)
                return null;

           switch (MENU_CONTENT_TYPE[position])
            {
                case 0:
                    currentFragment = new ContentsMain();

                    args.putString("category", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[position][0]);
                    args.putBoolean("is_search", true);
                    args.putString("search_keyword", searchKeyword);
                    args.putInt("main_menu_position", 0);
                    currentFragment.setArguments(args);
                    break;

                case 1:
                    currentFragment = new GoodsMain();

                    args.putString("category", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[position][0]);
                    args.putBoolean("is_search", true);
                    args.putString("search_keyword", searchKeyword);
                    args.putInt("main_menu_position", 0);
                    currentFragment.setArguments(args);
                    break;
            }
        } else {
            // Without the market, either position becomes a ContentsMain, but the category still
            // comes from that position's row.
            currentFragment = new ContentsMain();

            args.putString("category", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[position][0]);
            args.putBoolean("is_search", true);
            args.putString("search_keyword", searchKeyword);
            args.putInt("main_menu_position", 0);
            currentFragment.setArguments(args);
        }

        return currentFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild both pages on each notifyDataSetChanged.
        return POSITION_NONE;
    }
}
