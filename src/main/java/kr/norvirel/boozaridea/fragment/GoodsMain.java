/*
 * Shows a paged list of goods fetched from "/api/api_goods_info.php" in a list view, with up to
 * three header rows: a spacer, an optional row of category tabs, and a banner and top-goods block.
 * onCreateView reads the fragment arguments and builds the headers, and each tab click or refresh
 * calls callGoodsInfo(true), which resets paging and sends category, page and, when searching, the
 * keyword through callNetwork. successListener parses the reply and pairs items into rows in
 * goodsList. It also stores the top goods and ad info, then calls setListItem, which creates or
 * refreshes the adapter and posts the header update to the UI thread. onScroll asks for the next
 * page when the list end is visible, gated by mHasRequestedMore, which only a reply counting at
 * least 20 items clears. category, orderType, page, goodsList and topGoodsList are shared by all
 * these paths, and a reset rebuilds them.
 */
package kr.norvirel.boozaridea.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kakao.util.helper.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import kr.norvirel.boozaridea.CustomScrollView.HidingScrollListener;
import kr.norvirel.boozaridea.CustomScrollView.ObservableListView;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.GoodsGridAdapter;
import kr.norvirel.boozaridea.common.BaseCommonFragment;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.model.api_goods_info;
import kr.norvirel.boozaridea.model.goods_info;
import kr.norvirel.boozaridea.model.info_goods_info;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.ScreenUtil;

public class GoodsMain extends BaseCommonFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	private static final String TAG = "GoodsMain";
    /**
     * Set to null on every reset, so the next setListItem builds a fresh adapter and attaches the
     * scroll and click listeners again.
     */
    private GoodsGridAdapter mAdapter;
	/**
	 * Paging gate: onScroll requests a page only while this is false. It is set true on reset and
	 * before each page request, and cleared only by a reply of 20 or more items.
	 */
	private boolean mHasRequestedMore;
    private ObservableListView mListView;
    /**
     * Set by the tabs: "reg_date" for the first tab, "like_cnt" for the others.
     */
    String orderType = "reg_date";
    /**
     * Starts from the "category" argument and is replaced by the server category code of whichever
     * tab is clicked.
     */
    String category = "0";
    /**
     * Index into the per-menu arrays of CommonGlobal; the spacer and tab layouts are chosen for
     * positions 0, 1 and 2.
     */
    int main_menu_position = 0;
	boolean isSearch = false;
	String searchKeyword;

	//자료배열
	ArrayList<info_goods_info> goodsList;
	/**
	 * Replaced on each successful reply; only its first element is drawn in the header.
	 */
	ArrayList<goods_info> topGoodsList;

	/**
	 * Views of the banner and top-goods header, found once in onCreateView and filled in
	 * updateListHeaderInfo.
	 */
	ImageView ivBanner;
	LinearLayout layoutGoodsTop;
	ImageView header_img_hotdeal;
	ImageView header_img_goods;
	TextView header_text_subject;
	TextView header_text_sub_subject;
	TextView header_text_price;
	TextView header_text_freetrans;
	Button btShare;

	/**
	 * Image path relative to CommonGlobal.HOST; an empty value hides the banner, and an empty URL
	 * makes the banner ignore clicks.
	 */
	String ad_info_img = "";
	String ad_info_url = "";

	/**
	 * Zero-based page sent to the server; it goes back to 0 on reset and rises only after a reply
	 * that counts at least 20 items.
	 */
	int page = 0;

	/**
	 * Index 0 to 3 of the selected tab, read only when a new adapter is created.
	 */
	int nClickSubMenuIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance, with its fields, across configuration changes; the views
		// are still rebuilt in onCreateView.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{
        View body = inflater.inflate(R.layout.goods_main, container, false);

        // Every argument read here comes from the Bundle set when the fragment was created.
        main_menu_position = getArguments().getInt("main_menu_position");	//메인메뉴 포지션알아내기
        category = getArguments().getString("category");
        isSearch = getArguments().getBoolean("is_search");
        searchKeyword = getArguments().getString("search_keyword");

        mListView = body.findViewById(R.id.listview);

		//메인메뉴 포지션에 맞는 공백 Header를 리스트뷰에 붙인다
		View header_space = null;

		// Each menu position gets its own spacer layout; when MENU_BUTTON_ICON is set, the spacer
		// height is forced to 82dp, converted to pixels for this screen.
		if (main_menu_position == 0) {
			header_space = inflater.inflate(R.layout.header_space,null);
			if (CommonGlobal.MENU_BUTTON_ICON) {
				FrameLayout frameLayout = header_space.findViewById(R.id.flHeaderSpace);
				ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
				layoutParams.height = ScreenUtil.dip2px(82,getActivity());
				frameLayout.setLayoutParams(layoutParams);
            }
		}
		else if (main_menu_position == 1) {
            header_space = inflater.inflate(R.layout.header_space_two,null);
			if (CommonGlobal.MENU_BUTTON_ICON) {
				FrameLayout frameLayout = header_space.findViewById(R.id.flHeaderSpace);
				ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
				layoutParams.height = ScreenUtil.dip2px(82,getActivity());
				frameLayout.setLayoutParams(layoutParams);
            }
		}
		else if (main_menu_position == 2) {
            header_space = inflater.inflate(R.layout.header_space_three,null);
			if (CommonGlobal.MENU_BUTTON_ICON) {
				FrameLayout frameLayout = header_space.findViewById(R.id.flHeaderSpace);
				ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
				layoutParams.height = ScreenUtil.dip2px(82,getActivity());
				frameLayout.setLayoutParams(layoutParams);
            }
		}
		// Headers appear in the order they are added, so this spacer sits above the tab row and
		// the goods header.
		mListView.addHeaderView(header_space);	//리스트뷰에 배치를 달아준다

		//메뉴항목이 1개만 있거나 검색인 경우 상단메뉴를 따로 구성하지 않는다.
		if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 1 || isSearch == true )
		{
			// With a single category or a search there is no tab row, and setSubHeader(0, null)
			// sends the first request directly using the argument category.
			setSubHeader(0,null);
		}
		else if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 2)	//메뉴항목값이 2개이면 두대항목을 구성한다
		{
			// Two-tab case; each position 0 to 2 has its own two-tab layout.
			View header = null;

			//상단메뉴의 suhead붙이기 구현(두대항목)
			if(main_menu_position == 0)
			{
				header = inflater.inflate(R.layout.list_item_cont_header_two,null);
			}
			else if(main_menu_position == 1)
			{
				header = inflater.inflate(R.layout.list_item_cont_header_two_second,null);
			}
			else if(main_menu_position == 2)
			{
				header = inflater.inflate(R.layout.list_item_cont_header_two_third,null);
			}

			// A SUB_MENU_TYPE of 1 removes all margins around the tab container.
			if(CommonGlobal.SUB_MENU_TYPE[main_menu_position] == 1)
			{
				LinearLayout ll = header.findViewById(R.id.llSubMenuContainer);
				ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
				((LinearLayout.LayoutParams)layoutParams).setMargins(0,0,0,0);
				ll.setLayoutParams(layoutParams);
			}

			// Offset into the tab drawables: the counts of every earlier menu with more than one
			// category are summed. For example, if menu 0 has 2 categories, menu 1 has 1 and this
			// is menu 2, sumCnt is 2, so the tabs show tab_3 and tab_4.
			int sumCnt=0;

			//앞선 메뉴들의 하위 항목 수를 합해 드로어블 인덱스 시작값을 구한다
			for(int i=0;i<main_menu_position;i++)
				if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length > 1 ) sumCnt +=CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length ;

			//대항목들의 버튼 이미지 넣기
			ImageButton btn_1 = header.findViewById(R.id.btn_tab_01);
			// Tabs take consecutive drawables from the offset: with sumCnt 0, tab 1 gets tab_1 and
			// tab 2 gets tab_2.
			btn_1.setImageResource(getSubMenuDrawableID(sumCnt+0));

			ImageButton btn_2 = header.findViewById(R.id.btn_tab_02);
			btn_2.setImageResource(getSubMenuDrawableID(sumCnt+1));

			//상단메뉴의 헤더를 설정
			setSubHeader(2,header);
		}
		else if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 3)	//세대항목
		{
			// Three-tab case, built like the two-tab case with a third button.
			View header = null;

			//상단메뉴의 suhead붙이기 구현(세대항목)
			if(main_menu_position == 0)
			{
				header = inflater.inflate(R.layout.list_item_cont_header_three,null);
			}
			else if(main_menu_position == 1)
			{
				header = inflater.inflate(R.layout.list_item_cont_header_three_second,null);
			}
			else if(main_menu_position == 2)
			{
				header = inflater.inflate(R.layout.list_item_cont_header_three_third,null);
			}

			if(CommonGlobal.SUB_MENU_TYPE[main_menu_position] == 1)
			{
				LinearLayout ll = header.findViewById(R.id.llSubMenuContainer);
				ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
				((LinearLayout.LayoutParams)layoutParams).setMargins(0,0,0,0);
				ll.setLayoutParams(layoutParams);
			}

			// Same offset sum as the two-tab case; with sumCnt 2 the three tabs get tab_3, tab_4
			// and tab_5.
			int sumCnt = 0;

			//앞선 메뉴들의 하위 항목 수를 합해 드로어블 인덱스 시작값을 구한다
			for(int i=0;i<main_menu_position;i++)
			if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length > 1 ) sumCnt +=CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length ;

			ImageButton btn_1 = header.findViewById(R.id.btn_tab_01);
			btn_1.setImageResource(getSubMenuDrawableID(sumCnt+0));

			ImageButton btn_2 = header.findViewById(R.id.btn_tab_02);
			btn_2.setImageResource(getSubMenuDrawableID(sumCnt+1));

			ImageButton btn_3 = header.findViewById(R.id.btn_tab_03);
			btn_3.setImageResource(getSubMenuDrawableID(sumCnt+2));

			setSubHeader(3,header);
		}
		else if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 4)	//네대항목
		{
			View header = null;

			// Four-tab case; one layout serves every menu position.
			header = inflater.inflate(R.layout.list_item_cont_header_four,null);

			if(CommonGlobal.SUB_MENU_TYPE[main_menu_position] == 1)
			{
				LinearLayout ll = header.findViewById(R.id.llSubMenuContainer);
				ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
				((LinearLayout.LayoutParams)layoutParams).setMargins(0,0,0,0);
				ll.setLayoutParams(layoutParams);
			}

			// Same offset sum; the four tabs take drawables sumCnt to sumCnt+3.
			int sumCnt = 0;

			//앞선 메뉴들의 하위 항목 수를 합해 드로어블 인덱스 시작값을 구한다
			for(int i=0;i<main_menu_position;i++)
			if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length > 1 ) sumCnt +=CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length ;

			ImageButton btn_1 = header.findViewById(R.id.btn_tab_01);
			btn_1.setImageResource(getSubMenuDrawableID(sumCnt+0));

			ImageButton btn_2 = header.findViewById(R.id.btn_tab_02);
			btn_2.setImageResource(getSubMenuDrawableID(sumCnt+1));

			ImageButton btn_3 = header.findViewById(R.id.btn_tab_03);
			btn_3.setImageResource(getSubMenuDrawableID(sumCnt+2));

			ImageButton btn_4 = header.findViewById(R.id.btn_tab_04);
			btn_4.setImageResource(getSubMenuDrawableID(sumCnt+3));

			setSubHeader(4,header);
		}


		//----------------- init listview_header  -----------------
		View header = this.getActivity().getLayoutInflater().inflate(R.layout.list_item_goods_header_v3,null);

		// Hidden until a reply supplies an ad image path.
		ivBanner = header.findViewById(R.id.ivBanner);
		ivBanner.setVisibility(View.GONE);

		// Hidden until a reply carries at least one top goods item.
		layoutGoodsTop = header.findViewById(R.id.layoutGoodsTop);
		layoutGoodsTop.setVisibility(View.GONE);

		header_img_hotdeal = header.findViewById(R.id.img_hotdeal);
		header_img_goods = header.findViewById(R.id.img_goods);
		header_text_subject = header.findViewById(R.id.text_subject);
		header_text_sub_subject = header.findViewById(R.id.text_sub_subject);
		header_text_price = header.findViewById(R.id.text_price);
		header_text_freetrans = header.findViewById(R.id.text_freetrans);
		btShare = header.findViewById(R.id.btShare);
		// The share button stays hidden in this header.
		btShare.setVisibility(View.GONE);

		// Added after setSubHeader has added the tab row, so this block sits below the tabs.
		mListView.addHeaderView(header);


		// Pull to refresh reloads from page 0; the spinner is stopped in successListener or
		// errorListener.
		SwipeRefreshLayout layout = body.findViewById(R.id.layout_reflash);
		layout.setColorSchemeColors(getResources().getColor(R.color.main_header_color));
		layout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh()
			{
				callGoodsInfo(true);
			}

		});

		// Runs after setSubHeader, which has already sent a request, so paging is reset again and
		// page 0 is requested once more.
		callGoodsInfo(true);

		//맨위로 버튼
		Button scrollUpButton = body.findViewById(R.id.btScollUp);

		// Only visibility depends on the global flag; the click listener below is attached either
		// way.
		if(CommonGlobal.USE_SCROLL_TOP_BUTTON == true)
		{
			scrollUpButton.setVisibility(View.VISIBLE);
		}
		else
		{
			scrollUpButton.setVisibility(View.GONE);
		}

		scrollUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Jumps to the top and shows again the toolbar that the hiding scroll listener may
				// have hidden.
				mListView.scrollVerticallyTo(0);
				mListView.getHidingScrollListener().setShowToolbar();
			}
		});

		return body;
	}


	//상단 소메뉴 탭 설정
	public void setSubHeader(int count , View header)
	{
		// With a header, wires tabs 1 to count. After the wiring, the first tab is clicked in
		// code, so the first request uses tab 0's category and "reg_date", and only then is the
		// row added to the list. Findings are null-checked because layouts with fewer tabs lack
		// the higher ids.
		if(header != null)
		{
			// Each tab click marks only its own button as selected, stores its index and category
			// code, and reloads from page 0.
			if(count >= 1)
				header.findViewById(R.id.btn_tab_01).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						if(header.findViewById(R.id.btn_tab_01) != null) header.findViewById(R.id.btn_tab_01).setSelected(true);
						if(header.findViewById(R.id.btn_tab_02) != null) header.findViewById(R.id.btn_tab_02).setSelected(false);
						if(header.findViewById(R.id.btn_tab_03) != null) header.findViewById(R.id.btn_tab_03).setSelected(false);
						if(header.findViewById(R.id.btn_tab_04) != null) header.findViewById(R.id.btn_tab_04).setSelected(false);
						// callGoodsInfo(true) nulls the adapter, so the new index reaches the next
						// adapter built in setListItem.
						nClickSubMenuIndex = 0;
						category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][0];
						orderType = "reg_date";
						callGoodsInfo(true);
					}
				});

			if(count >= 2)
				header.findViewById(R.id.btn_tab_02).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						if(header.findViewById(R.id.btn_tab_01) != null) header.findViewById(R.id.btn_tab_01).setSelected(false);
						if(header.findViewById(R.id.btn_tab_02) != null) header.findViewById(R.id.btn_tab_02).setSelected(true);
						if(header.findViewById(R.id.btn_tab_03) != null) header.findViewById(R.id.btn_tab_03).setSelected(false);
						if(header.findViewById(R.id.btn_tab_04) != null) header.findViewById(R.id.btn_tab_04).setSelected(false);
						nClickSubMenuIndex = 1;
						category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][1];
						// Every tab other than the first uses "like_cnt".
						orderType = "like_cnt";
						callGoodsInfo(true);
					}
				});

			if(count >= 3)
				header.findViewById(R.id.btn_tab_03).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						if(header.findViewById(R.id.btn_tab_01) != null) header.findViewById(R.id.btn_tab_01).setSelected(false);
						if(header.findViewById(R.id.btn_tab_02) != null) header.findViewById(R.id.btn_tab_02).setSelected(false);
						if(header.findViewById(R.id.btn_tab_03) != null) header.findViewById(R.id.btn_tab_03).setSelected(true);
						if(header.findViewById(R.id.btn_tab_04) != null) header.findViewById(R.id.btn_tab_04).setSelected(false);
						nClickSubMenuIndex = 2;
						category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][2];
						orderType = "like_cnt";
						callGoodsInfo(true);
					}
				});

			if(count >= 4)
				header.findViewById(R.id.btn_tab_04).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						if(header.findViewById(R.id.btn_tab_01) != null) header.findViewById(R.id.btn_tab_01).setSelected(false);
						if(header.findViewById(R.id.btn_tab_02) != null) header.findViewById(R.id.btn_tab_02).setSelected(false);
						if(header.findViewById(R.id.btn_tab_03) != null) header.findViewById(R.id.btn_tab_03).setSelected(false);
						if(header.findViewById(R.id.btn_tab_04) != null) header.findViewById(R.id.btn_tab_04).setSelected(true);
						nClickSubMenuIndex = 3;
						category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][3];
						orderType = "like_cnt";
						callGoodsInfo(true);
					}
				});

			//처음에는 첫 대분류를 누르게하기 위해 첫번째 버튼에 이벤트를 호출
			header.findViewById(R.id.btn_tab_01).callOnClick();

			//게시물을 보여주는 리스트뷰의 대분류 행을 추가한다.
			mListView.addHeaderView(header);
		}
		else		//상단메뉴가 없는 경우
		{
			// No tab row: the request uses the category taken from the arguments.
			callGoodsInfo(true);
		}
	}


	/**
	 * Sends one page request; the reply arrives in successListener or errorListener together with
	 * the same url string.
	 */
	public void callGoodsInfo(boolean firstInfo)
	{
		// A reset drops the adapter, starts fresh lists, goes back to page 0 and sets the gate so
		// onScroll cannot page until a reply arrives.
		if(firstInfo)
		{
			mAdapter = null;
			page = 0;
			goodsList = new ArrayList<info_goods_info>();
			topGoodsList = new ArrayList<goods_info>();
			mHasRequestedMore = true;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		// A search adds the "search" keyword; both branches send category and page to the same
		// endpoint, with the page converted to a string by ParseUtil.
		if(isSearch)
		{
			map.put("category" ,category);
			map.put("search",searchKeyword);
		    map.put("page", ParseUtil.getString(page));

			callNetwork("/api/api_goods_info.php", map);
		}
		else
		{
			map.put("category" ,category);
		    map.put("page", ParseUtil.getString(page));

			callNetwork("/api/api_goods_info.php", map);
		}

		return;
	}


	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
	}

	//실제로 데이터를 갱신하는 부분
	public void setListItem()
	{
		// First fill after a reset: creates the adapter over goodsList with the selected tab index
		// and search flag, then attaches the scroll callbacks and this fragment as scroll and
		// item-click listener. Later fills only notify the adapter.
		if(mAdapter == null)
		{
			mAdapter = new GoodsGridAdapter(aq, goodsList, nClickSubMenuIndex, isSearch);
			mListView.setAdapter(mAdapter);
			// The hiding listener receives Main's toolbar container and height; its overridden
			// callbacks are left empty.
			mListView.setScrollViewCallbacks(new HidingScrollListener(this.getActivity().getApplicationContext(), Main._mToolbarContainer, Main._mToolbarHeight, mListView, null, null) {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onMoved(int distanceY) {

				}

				@Override
				public void onShow() {
				}

				@Override
				public void onHide() {

				}
			});
			// Attached only once an adapter exists, so end-of-list paging starts after the first
			// data arrives.
			mListView.setOnScrollListener(this);
			mListView.setOnItemClickListener(this);
		}
		else
		{
			mAdapter.notifyDataSetChanged();
		}

		// Header contents are refreshed after every fill, on the UI thread.
		postUpdateListHeaderInfo();

		return;
	}

	private void postUpdateListHeaderInfo() {
		// runOnUiThread runs the update at once when already on the UI thread; otherwise it is
		// queued there.
		this.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateListHeaderInfo();
			}
		});
	}

	private void updateListHeaderInfo() {

		// A null or empty image path clears and hides the banner, so an old image does not stay
		// after a refresh.
		if (TextUtils.isEmpty(ad_info_img)) {
			ivBanner.setImageDrawable(null);
			ivBanner.setVisibility(View.GONE);

		} else {
			ivBanner.setVisibility(View.VISIBLE);
			// The server path is appended to CommonGlobal.HOST to form the image address.
			ImageUtil.setImage(aq, ivBanner, CommonGlobal.HOST + ad_info_img);
			ivBanner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the ad URL with ACTION_VIEW only when one was supplied.
					if (TextUtils.isEmpty(ad_info_url) == false) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_info_url));
						aq.getContext().startActivity(intent);
					}
				}
			});
		}

		// Only the first top item is drawn; an empty list hides the whole block.
		if (topGoodsList.size() > 0) {
			layoutGoodsTop.setVisibility(View.VISIBLE);
			final goods_info info = topGoodsList.get(0);
			// Only the exact value "Y" shows the hot-deal badge; "Y".equals also copes with a null
			// value.
			if ("Y".equals(info.getHotdeal_yn())) {
				header_img_hotdeal.setVisibility(View.VISIBLE);
			} else {
				header_img_hotdeal.setVisibility(View.GONE);
			}

			header_text_freetrans.setVisibility(View.VISIBLE);
			header_text_freetrans.setText(info.getGoods_freetran());

			if("Y".equals(info.getNew_icon()))
			{
				aq.id(R.id.mgNewGoods).visibility(View.VISIBLE);
			}
			else
			{
				aq.id(R.id.mgNewGoods).visibility(View.GONE);
			}

			// Uses the first image path; a null or empty list clears the image instead of leaving
			// the previous one.
			if (info.getImg_path() != null && info.getImg_path().size() > 0){
				ImageUtil.setImage(aq, header_img_goods, CommonGlobal.HOST + info.getImg_path().get(0));
			} else {
				header_img_goods.setImageDrawable(null);
			}

			header_text_subject.setText(info.getTitle());
			header_text_sub_subject.setText(info.getSubTitle());
			header_text_price.setText(info.getGoods_price(getContext()));

			layoutGoodsTop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aq.getContext(), DetailView.class);

					// The detail screen gets the first category of the first menu whose
					// MENU_CONTENT_TYPE is 1, not the current menu's category.
					int tmp_menu_position;

					//콘텐츠 타입이 1인 메뉴 위치를 찾는다
					for(tmp_menu_position = 0; tmp_menu_position < CommonGlobal.MENU_CONTENT_TYPE.length; tmp_menu_position++)
					{
						if(CommonGlobal.MENU_CONTENT_TYPE[tmp_menu_position] == 1)
						{
							break;
						}
					}

					intent.putExtra("ContentType", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[tmp_menu_position][0]);
					intent.putExtra("InfoId", info.getInfo_id());
					intent.putExtra("share_yn", "N");
					intent.putExtra("isSearch", isSearch);
					startActivity(intent);

				}
			});

		} else {
			layoutGoodsTop.setVisibility(View.GONE);
		}

		// Refreshes the list rows again after the header values change.
		mAdapter.notifyDataSetChanged();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		return ;
    }



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		Log.d(TAG, "onScrollStateChanged:" + scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// Example: with firstVisibleItem 10, visibleItemCount 8 and totalItemCount 18,
		// lastInScreen is 18, so the next page is requested. totalItemCount includes the header
		// views.
		if(!mHasRequestedMore)
		{
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if(lastInScreen >= totalItemCount )
			{
				// The gate is set before the request, so further scroll events cannot send the
				// same page twice.
				mHasRequestedMore = true;
				callGoodsInfo(false);
			}
		}
	}



	@Override
	public void successListener(String Source, String url)
	{
		try
		{
			// getView() is null once the view is gone; otherwise the refresh spinner is stopped on
			// every reply.
			if (getView() != null) {
				if ((SwipeRefreshLayout) getView().findViewById(R.id.layout_reflash) != null)
				{
					((SwipeRefreshLayout) getView().findViewById(R.id.layout_reflash)).setRefreshing(false);
				}
			}
		}
		catch (ClassCastException e)
		{
			Logger.d(e.getMessage());
		}

		// Only replies from the goods endpoint are handled; any other url is ignored.
		if(url.equals("/api/api_goods_info.php"))
		{
			api_goods_info goodsInfo = JsonToModel.init(aq.getContext()).getGoodsInfo(Source);


			// 정보리스트 가져오기
			if(goodsInfo.getRet_code().equals("S"))
			{
				// Only a ret_code of "S" with a non-empty goods list reaches this point.
				if(goodsInfo.getGoods_info().size() > 0)
				{
					ArrayList<goods_info> item_goods_list = goodsInfo.getGoods_info();

					// Rows pair items: an item whose item_type is non-null and not "1" fills a row
					// alone. A "1" or null item takes the left cell and absorbs the next item as
					// the right cell when that item is also "1" or null. Example: types [1,1,2,1]
					// give the rows {1,1}, {2} and {1, empty}.
					for(int i = 0; i < item_goods_list.size(); i++)
					{

						info_goods_info data = new info_goods_info();
						goods_info item_left = item_goods_list.get(i);
						if(item_left.getItem_type() != null && item_left.getItem_type().equals("1") == false)	//item_type이 1이 아닌 값이면 한 칸만 추가한다
						{
							data.left_goods_info = item_left;
							goodsList.add(data);
						}
						else
						{
							data.left_goods_info = item_left;

							if(i + 1 < item_goods_list.size())
							{
								goods_info item_right = item_goods_list.get(i + 1);

								if(item_right.getItem_type() == null || item_right.getItem_type().equals("1"))
								{
									data.right_goods_info = item_right;
									// Skips the item just placed as the right cell so it is not
									// added again.
									i = i + 1;
								}
							}

							goodsList.add(data);
						}
					}

					// Top goods are replaced on every page, not appended.
					topGoodsList.clear();
					topGoodsList.addAll(goodsInfo.getTop_goods_info());

					ad_info_img = goodsInfo.getAd_info_img();
					ad_info_url = goodsInfo.getAd_info_url();

					setListItem();

					// Example: 18 goods plus 2 top goods makes 20, so paging stays open and page
					// goes up by one; 15 plus 2 leaves the gate closed, so no further page is
					// requested.
					if(goodsInfo.getGoods_info().size() + topGoodsList.size() >= 20)
					{
						mHasRequestedMore = false;
						page++;
					}
				}
				else
				{
					// An empty goods list with top goods still updates the header; the 20-item
					// test then counts only the top goods.
					if(goodsInfo.getTop_goods_info().size() > 0)
					{
						topGoodsList.clear();
						topGoodsList.addAll(goodsInfo.getTop_goods_info());

						ad_info_img = goodsInfo.getAd_info_img();
						ad_info_url = goodsInfo.getAd_info_url();

						setListItem();

						if(goodsInfo.getGoods_info().size() + topGoodsList.size() >= 20)
						{
							mHasRequestedMore = false;
							page++;
						}
					}
				}
			}

		}
		return;
	}




	@Override
	public void errorListener(String response, String url)
	{
		// A failure only stops the spinner; the gate stays closed, so paging resumes only after a
		// refresh or a tab click.
		if(getView() != null)
		{
			try
			{
				if ((SwipeRefreshLayout) getView().findViewById(R.id.layout_reflash) != null)
				{
					((SwipeRefreshLayout) getView().findViewById(R.id.layout_reflash)).setRefreshing(false);
				}
			}
			catch (NullPointerException e)
			{
				Logger.d(e.getMessage());
			}
			catch (ClassCastException e)
			{
				Logger.d(e.getMessage());
			}
		}
		return;
	}




	/**
	 * 소메뉴 탭 인덱스에 맞는 드로어블 ID를 돌려준다. 범위를 벗어나면 tab_1
	 */
	private int getSubMenuDrawableID(int tag)
	{
		if(tag == 0)
			return R.drawable.tab_1;
		else if(tag == 1)
			return R.drawable.tab_2;
		else if(tag == 2)
			return R.drawable.tab_3;
		else if(tag == 3)
			return R.drawable.tab_4;
		else if(tag == 4)
			return R.drawable.tab_5;
		else if(tag == 5)
			return R.drawable.tab_6;
		else if(tag == 6)
			return R.drawable.tab_7;
		else if(tag == 7)
			return R.drawable.tab_8;
		else if(tag == 8)
			return R.drawable.tab_9;

		// Offsets 0 to 8 map to tab_1 to tab_9. A larger sum, for example a sumCnt of 7 with a
		// third tab, gives 9 and so falls back to tab_1.
		return R.drawable.tab_1;
	}

}
