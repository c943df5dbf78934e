/*
 * Shows a swipeable list of popup ads fetched at startup, then always leads on to Main. onCreate
 * binds the views and requests the popup list. On a "S" ret code, successListener builds one
 * indicator button per ad, installs the adapter and adds a page listener that keeps
 * nCurrentPosition and the selected indicator in step. Close, "not today", Go and back each start
 * Main and finish; they differ in what they write under DO_NOT_SHOW_KEY, and Go also opens the
 * current ad's link.
 */
package kr.norvirel.boozaridea.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.CustomADAdapter;
import kr.norvirel.boozaridea.common.BaseCommonFragmentActivity;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.model.api_exit_ad_info;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;

public class CustomADActivity extends BaseCommonFragmentActivity {
	ViewPager viewPager;
	CustomADAdapter mAdapter;
	ArrayList<View> arrScrollPositions = new ArrayList<View>();
	LinearLayout llScrollPositionContainer;
	/**
	 * Index of the page last reported by onPageScrolled, read by onClickGo to pick the link; it
	 * stays 0 until the user swipes.
	 */
	int nCurrentPosition = 0;

	/**
	 * Passed as the Context when building indicator buttons and as the owner of the fragment
	 * manager for the adapter.
	 */
	BaseCommonFragmentActivity self;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_ad);

		self = this;
		// The views must be bound before the request, so that successListener can fill viewPager
		// and the indicator container.
		init();
		
		// The request sends no parameters; its response comes back in successListener, matched by
		// this same path string.
		HashMap<String, String> params = new HashMap<String, String>();
		callNetwork("/api/api_start_popup_list.php", params);
	}

	public void init() {
		viewPager = findViewById(R.id.pager_content);
		llScrollPositionContainer = findViewById(R.id.llScrollPositionContainer);
	}

	public void onClickClose(View v) {
		// Writing "0" overwrites any day stored earlier by onClickNotSeeToday.
		SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", "0");
		
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		finish();
	}
	
	public void onClickNotSeeToday(View v) {
		Date today = Calendar.getInstance().getTime(); // 현재일(시간) 구하는 방법
		SimpleDateFormat formatter = new SimpleDateFormat("dd", Locale.getDefault());
		String strToday = formatter.format(today); // day of month only, e.g. "15"
		// Only the day of the month is stored, so a value saved on the 15th of one month cannot be
		// told apart from the 15th of the next.
		SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", strToday);
		
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		finish();
	}

	public void onClickGo(View v) {
		SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", "0");
		
		Intent intent = new Intent(this, Main.class);
		// Main is started first, so the link viewer launched next sits above it.
		startActivity(intent);

		// the adapter only exists once the popup list has loaded
		String linkUrl = mAdapter != null ? mAdapter.getCurrentItemLinkUrl(nCurrentPosition) : null;
		// A null or empty URL skips the link and just goes to Main.
		if (linkUrl != null && !linkUrl.equals("")) {
			Uri linkUri = Uri.parse(linkUrl);
			Intent linkIntent = new Intent(Intent.ACTION_VIEW, linkUri);
			startActivity(linkIntent);
		}

		finish();
	}

	@Override
	public void onBackPressed() {
		// Back writes nothing under DO_NOT_SHOW_KEY, leaving any earlier value in place.
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void errorListener(String error, String url) {
	}

	@Override
	public void successListener(String response, String url) {
		// Responses for other paths are ignored; a ret code other than "S" leaves the pager empty,
		// with no indicators.
		if (url.equals("/api/api_start_popup_list.php")) {
			api_exit_ad_info base = JsonToModel.init(aq.getContext()).getExitAdInfo(response);

			if (base.getRet_code().equals("S")) {
				// For example, three ad items give three buttons, with only the first selected,
				// matching the pager's starting page.
				for (int i = 0; i < base.getExit_ad_info().size(); i++) {
				    final ImageButton imageView = new ImageButton(self);
				    imageView.setBackgroundResource(R.color.custom_ad_scroll_position_bg_color);
				    imageView.setImageResource(R.drawable.btn_side_scroll_position);
				    if( i == 0) {
				    	imageView.setSelected(true);
				    } else {
				    	imageView.setSelected(false);
				    }
				    
				    llScrollPositionContainer.addView(imageView);
				    
				    // The button is added before its size is set, because addView supplies the
				    // layout params that are then resized to 25dp.
				    ViewGroup.LayoutParams params = imageView.getLayoutParams();
				    params.width = ScreenUtil.dip2px(25, self);
				    params.height = ScreenUtil.dip2px(25, self);
				    imageView.setLayoutParams(params);
				}
				
				mAdapter = new CustomADAdapter(self.getSupportFragmentManager(), base.getExit_ad_info());
				viewPager.setAdapter(mAdapter);
				
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
						// Position is the leftmost visible page, so mid-swipe from page 0 to page
						// 1 it stays 0 until page 1 fills the screen.
						nCurrentPosition = position;

						// Expects the container's children to be exactly the indicator buttons, in
						// page order, so child i matches page i.
						for (int i = 0; i < llScrollPositionContainer.getChildCount(); i++) {
							ImageButton ib = (ImageButton) llScrollPositionContainer
									.getChildAt(i);

							if (i == position) {
								ib.setSelected(true);
							} else {
								ib.setSelected(false);
							}
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
			}
		}
	}

}
