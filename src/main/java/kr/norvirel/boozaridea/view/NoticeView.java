/*
 * Shows a paged list of notices that loads more as the user scrolls, and can open scrolled to one
 * notice. Creation and pull-to-refresh call callNoticeInfo, and its reply arrives in
 * successListener. That appends the page to noticeList, builds or refreshes the adapter through
 * setNoticeList, and advances page. The mHasRequestedMore flag, shared by callNoticeInfo,
 * successListener and onScroll, stops scrolling from asking for a page while a request is pending.
 * When an InfoId extra is given, each loaded page triggers a delayed scroll to that notice.
 */
package kr.norvirel.boozaridea.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import kr.norvirel.boozaridea.CustomScrollView.ObservableScrollView;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.NoticeListAdapter;
import kr.norvirel.boozaridea.common.BaseCommonActivity;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.model.api_notice_list;
import kr.norvirel.boozaridea.model.notice_info;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class NoticeView extends BaseCommonActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private NoticeListAdapter mAdapter;
	/**
	 * True while a page request is pending or after paging has stopped; onScroll asks for a page
	 * only when it is false, and only a successful non-empty page sets it back to false.
	 */
	private boolean mHasRequestedMore;

	private ListView mGridView;
	private ObservableScrollView notice_scrollview;

	ArrayList<notice_info> noticeList;
	/**
	 * Zero-based index of the next page to request; a refresh resets it to 0.
	 */
	int page = 0;
	/**
	 * Notice id the list scrolls to; pull-to-refresh clears it so a refreshed list does not scroll
	 * to it again.
	 */
	String info_id;

	int SCREEN_WIDTH = 0;
	int SCREEN_HEIGHT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);

		try { LoadConfig.Load(this,true); } catch (IOException e) { e.printStackTrace(); }
		setContentView(R.layout.notice_view);

		// Null when the extra is absent, which skips the scroll in successListener.
		info_id = getIntent().getStringExtra("InfoId");

		Point size = new Point();
		((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		SCREEN_WIDTH = size.x;
		SCREEN_HEIGHT = size.y;

		init();
	}

	public void init(){

		mGridView = findViewById(R.id.grid_view);

		((SwipeRefreshLayout) findViewById(R.id.layout_reflash)).setColorSchemeColors(getResources().getColor(R.color.main_header_color));
		((SwipeRefreshLayout) findViewById(R.id.layout_reflash)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				info_id = null;
				callNoticeInfo(true);
			}
		});

		callNoticeInfo(true);
	}

	public void callNoticeInfo(boolean bRefresh){
		if(bRefresh){
			// Dropping the adapter makes setNoticeList build a new one over the new empty list
			// instead of notifying the old one.
			mAdapter = null;
			page = 0;
			noticeList = new ArrayList<notice_info>();
			// Set true so scroll events cannot request another page until this first page arrives.
			mHasRequestedMore = true;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", ParseUtil.getString(page));
		callNetwork("/api/api_notice_list.php", params);
	}

	public void setNoticeList(){
		if(mAdapter == null){
			mAdapter = new NoticeListAdapter(aq, R.layout.list_item_notice_info, noticeList, info_id);
			mAdapter.setOnItemScrollListener(new NoticeListAdapter.onScrollItemListener() {
				@Override
				public void onItemScroll(int Pos) {
				}
			});
			mAdapter.setOnItemClickListener(new NoticeListAdapter.onItemClickListener() {
				@Override
				public void onItemClick() {

				}
			});
			mGridView.setAdapter(mAdapter);
			// Scroll and click callbacks are registered only when the adapter is first created.
			mGridView.setOnScrollListener(this);
			mGridView.setOnItemClickListener(this);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}

	// Scrolls the list down to the given item index after a short delay
	private void refreshNoticeView(int nIndex, boolean bDoScroll) {
		// The one-second delay gives the list time to lay out the rows just added. The distance
		// assumes rows 62 dp tall, so index 3 scrolls by 186 dp over 200 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(bDoScroll)
					mGridView.smoothScrollBy(ScreenUtil.dip2px(62, getApplicationContext()) * nIndex, 200);
			}
		}, 1000);
	}

	public void closeBack(View view){
		finish();

		// REORDER_TO_FRONT brings an existing SettingView in this task forward instead of stacking
		// a new one.
		Intent intent = new Intent(aq.getContext(), SettingView.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back takes the same path as the close button instead of the default back-stack
		// behaviour.
		closeBack(null);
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
	public void successListener(String response, String tag) {
		((SwipeRefreshLayout) findViewById(R.id.layout_reflash)).setRefreshing(false);
		// The tag is the request path, which tells this page-list reply apart from others.
		if(tag.equals("/api/api_notice_list.php")){
			api_notice_list apiNoticeList = JsonToModel.init(aq.getContext()).getNoticeList(response);

			if(apiNoticeList.getRet_code().equals("S")){
				// An empty page leaves the list and adapter untouched, and paging stops there. The
				// refresh spinner was already stopped above for every tag.
				if(apiNoticeList.getNotice_info().size() > 0) {
					noticeList.addAll(apiNoticeList.getNotice_info());

					setNoticeList();
					// The next scroll to the bottom asks for the next page; an empty page ends it.
					page++;
					mHasRequestedMore = false;

					// The search runs over every loaded page, so each later page repeats the
					// scroll with an index into the whole list. nIndex stays -1 while the notice
					// is not loaded.
					if(info_id != null && !info_id.equals("")){
						int nIndex = -1;
						int i = 0;
						for(notice_info n : noticeList){
							if(n.getNotice_id().equals(info_id)){
								nIndex = i;
								break;
							}
							i++;
						}
						refreshNoticeView(nIndex, true);
					}
				}
			}else{
				// On failure mHasRequestedMore stays true, so no more pages load until a refresh.
				ToastUtil.show(aq.getContext(), apiNoticeList.getRet_msg());
			}
		}
	}

	/**
	 * A network error only stops the spinner; mHasRequestedMore stays true, so paging resumes only
	 * after pull-to-refresh.
	 */
	@Override
	public void errorListener(String response, String tag) {
		((SwipeRefreshLayout) findViewById(R.id.layout_reflash)).setRefreshing(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!mHasRequestedMore) {
			// Example: first visible 5, 6 visible and 11 in total gives 11 >= 11, so the last row
			// is on screen and the next page is requested.
			boolean loadMore =
					firstVisibleItem + visibleItemCount >= totalItemCount;

			if (loadMore) {
				// Set before the call because onScroll fires many times while the request is
				// pending.
				mHasRequestedMore = true;
				callNoticeInfo(false);
			}

		}
	}
}
