/*
 * Hosts search results in a ViewPager whose SearchAdapter gets the keyword extra and whether a
 * market tab exists. That flag is true when any CommonGlobal.MENU_CONTENT_TYPE entry equals 1.
 * With it, two tab buttons stay in step with pages 0 and 1, whether tapped or swiped; without it
 * the tab bar is hidden. The activity makes no requests, so both network callbacks are empty.
 */
package kr.norvirel.boozaridea.view;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.IOException;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.SearchAdapter;
import kr.norvirel.boozaridea.common.BaseCommonFragmentActivity;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.LoadConfig;

public class SearchActivity extends BaseCommonFragmentActivity{
	ViewPager viewPager;
	SearchAdapter mAdapter;

	boolean bHaveMarket = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try { LoadConfig.Load(this,true); } catch (IOException e) { e.printStackTrace(); }
		setContentView(R.layout.search_view);

		getIntent().getStringExtra("category");
		getIntent().getBooleanExtra("is_search", false);
		String strKeyword = getIntent().getStringExtra("keyword");

		((TextView)findViewById(R.id.txtTitle)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);

		// The loop stops at the first entry equal to 1; an empty array leaves bHaveMarket false.
		for(int i = 0; i < CommonGlobal.MENU_CONTENT_TYPE.length; i++){
			if(CommonGlobal.MENU_CONTENT_TYPE[i] == 1){
				bHaveMarket = true;
				break;
			}
		}

		viewPager = findViewById(R.id.pager_content);
		mAdapter = new SearchAdapter(getSupportFragmentManager(),strKeyword, bHaveMarket);
		viewPager.setAdapter(mAdapter);

		if(bHaveMarket){
			// The pager opens on page 0, so the first button starts selected.
			aq.id(R.id.btn_menu_01).getView().setSelected(true);
			aq.id(R.id.btn_menu_02).getView().setSelected(false);
		}else{
			aq.id(R.id.llMenuContainer).getView().setVisibility(View.GONE);
			// The cast needs the pager's parent to be a FrameLayout. Layout margins are in pixels,
			// so 20 here is not scaled by screen density.
			FrameLayout.LayoutParams mLayout = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
			mLayout.topMargin = 20;
			viewPager.setLayoutParams(mLayout);
		}


		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Without the market tab the buttons are hidden, so page changes leave them alone.
				if(bHaveMarket) {
					if (position == 0) {
						aq.id(R.id.btn_menu_01).getView().setSelected(true);
						aq.id(R.id.btn_menu_02).getView().setSelected(false);
					} else if (position == 1) {
						aq.id(R.id.btn_menu_01).getView().setSelected(false);
						aq.id(R.id.btn_menu_02).getView().setSelected(true);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void successListener(String response, String tag) {

	}

	@Override
	public void errorListener(String response, String tag) {

	}

	public void closeBack(View view){
		// Closing goes through onBackPressed, so it behaves like the system back key.
		onBackPressed();
	}

	public void onClickContent(View view){
		// Taps are ignored without the market tab, whose buttons are hidden then.
		if(bHaveMarket) {
			aq.id(R.id.btn_menu_01).getView().setSelected(true);
			aq.id(R.id.btn_menu_02).getView().setSelected(false);
			viewPager.setCurrentItem(0);
		}
	}

	public void onClickMarketContnet(View view){
		if(bHaveMarket) {
			aq.id(R.id.btn_menu_01).getView().setSelected(false);
			aq.id(R.id.btn_menu_02).getView().setSelected(true);
			viewPager.setCurrentItem(1);
		}
	}
}
