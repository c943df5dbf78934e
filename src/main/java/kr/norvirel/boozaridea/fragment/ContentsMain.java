/*
 * Shows a scrolling list of content posts for one main menu position, loaded page by page from the
 * content API, with optional sub-category tabs, an auto-scrolling banner header and native or
 * custom ad rows mixed in. onCreateView builds the headers and then starts the first load, either
 * by clicking the first tab through setSubHeader or by calling callContInfo directly.
 * successListener appends each returned page to contList, and setListItem rebuilds itemList from
 * all of contList before binding or refreshing the adapter. onScroll asks for the next page once
 * the end of the list is visible and the last page came back full. Like and share buttons in the
 * adapter lead to clickLike, clickShare and clickOneShare, which call the like and share-count
 * APIs or hand the post to other apps.
 */
package kr.norvirel.boozaridea.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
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
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;
import com.kakao.util.helper.log.Logger;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import com.zanlabs.widget.infiniteviewpager.indicator.CirclePageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.norvirel.boozaridea.CustomScrollView.HidingScrollListener;
import kr.norvirel.boozaridea.CustomScrollView.ObservableListView;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.ContentsListAdapter;
import kr.norvirel.boozaridea.adapter.MockPagerAdapter;
import kr.norvirel.boozaridea.common.BaseCommonFragment;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.dialog.ShareDialog;
import kr.norvirel.boozaridea.model.ad_info;
import kr.norvirel.boozaridea.model.api_cont_info;
import kr.norvirel.boozaridea.model.api_like_modify;
import kr.norvirel.boozaridea.model.api_login;
import kr.norvirel.boozaridea.model.cont_info;
import kr.norvirel.boozaridea.model.info_item_info;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.norvirel.boozaridea.view.NoticeView;
import kr.norvirel.boozaridea.view.SettingView;
import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

/**
 * 설 명 : 컨텐츠들의 메인 리스트 보여주는 화면
 */
public class ContentsMain extends BaseCommonFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private final static String TAG = "ContentsMain";

    /**
     * Sort order sent as orderType. A tab click replaces it with that tab's entry in
     * CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE for this menu.
     */
    String orderType = "reg_date";
    /**
     * Category sent to the server. It is first read from the arguments and later replaced by tab
     * clicks. callContInfo(true) passes it to Integer.parseInt, so it must hold an integer string
     * when a reset runs.
     */
    String category = "0";
    /**
     * Row index into the per-menu tables in CommonGlobal, and the selector for the header layouts.
     * onCreateView builds header layouts only for the values 0 to 3.
     */
    int main_menu_position = 0;
    /**
     * In search mode no tab header and no banner are shown, and the keyword is sent with each
     * request.
     */
    boolean isSearch = false;
    String searchKeyword;

    /**
     * Every post row received so far, across all pages, in server order. callContInfo(true)
     * empties it and successListener appends each new page.
     */
    ArrayList<cont_info> contList;
    /**
     * Replaced by the ad list of each successful content response.
     */
    ArrayList<ad_info> adList;
    /**
     * The rows the list displays. setListItem rebuilds it from contList, pairing posts into rows
     * and inserting ad rows.
     */
    ArrayList<info_item_info> itemList;

    private ObservableListView mListView;
    private ContentsListAdapter mAdapter;

    /**
     * Zero-based page number sent with each request. It advances only after a response carrying 20
     * or more rows.
     */
    int page = 0;
    /**
     * Guard for endless scrolling. It is true while a load is pending or no further page is
     * expected, and onScroll requests more only while it is false.
     */
    private boolean mHasRequestedMore;
    /**
     * Set before a share action and cleared by shareCountUp, so one share selection raises the
     * share count at most once.
     */
    boolean isShare = false;

    /**
     * Row index into the CommonGlobal style tables, located by callContInfo(true) from the current
     * category.
     */
    int nCurrentType = 0;
    /**
     * Style looked up for the current category and tab. It stays -1 until the first reset; when it
     * equals 1, setListItem never pairs two posts in one row.
     */
    public int LIST_ITEM_UI_STYLE_TYPE = -1;

    /**
     * Column index into the same style tables that goes with nCurrentType.
     */
    int nCurrentTypeJ = 0;

    /**
     * Static, so every instance shares it. onCreateView fills it the first time, and shareUrl
     * copies only when it is present.
     */
    public static ClipboardManager m_clipBoard;

    /**
     * The item whose like request is in flight; successListener flips its like_stat. A second like
     * click before the first response replaces it, so only the latest item is updated.
     */
    public static cont_info m_cont_info;

    /**
     * Static link objects created once in onCreateView. shareKakaoTalk replaces the message
     * builder after each send.
     */
    public static KakaoLink kakaoLink;
    public static KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;

    /**
     * Spacer headers that make room for the banner. The first is used when the list holds only the
     * top spacer, the second when the tab header is also present.
     */
    View flSpaceEventHeader = null;
    View flSpaceEventHeaderHaveMenu = null;
    /**
     * Banner container. It is handed to HidingScrollListener, and setListItem shows or hides the
     * view with this id.
     */
    View layoutItemEventBannerCont;

    /**
     * Column of the tab clicked last. callContInfo(true) accepts a category match only in this
     * column, because the same category can appear in more than one column.
     */
    int nClickSubMenuIndex = 0;

    /**
     * Member id in force at the last request. onResume compares it with the stored id to reload
     * the list after a login or a logout.
     */
    String strLoginMemberID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so the fields and lists
        // survive while onCreateView runs again to rebuild the views.
        setRetainInstance(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the headers, the tab listeners and the refresh and scroll-top controls, then
        // starts the first load. getArguments must be non-null and hold main_menu_position,
        // category, is_search and search_keyword.
        View rootView = inflater.inflate(R.layout.cont_main, container, false);

        if(m_clipBoard == null) {
            // Obtained once and kept in a static field for all later instances.
            m_clipBoard = (ClipboardManager)aq.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }

        try {
            // The link and the builder are created only when missing. If KakaoParameterException
            // is thrown, the stack trace is printed and the fields stay null.
            if(kakaoLink == null)
                kakaoLink = KakaoLink.getKakaoLink(aq.getContext());
            if(kakaoTalkLinkMessageBuilder == null)
                kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
        }
        catch (KakaoParameterException e) {
            e.printStackTrace();
        }

        // main_menu_position indexes the CommonGlobal arrays below, so it must be within their
        // bounds.
        main_menu_position = getArguments().getInt("main_menu_position");
        category = getArguments().getString("category");
        isSearch = getArguments().getBoolean("is_search");
        searchKeyword = getArguments().getString("search_keyword");

        // The list view that receives every header and the adapter.
        mListView = rootView.findViewById(R.id.listview);

        // Both banner spacers are inflated now but added to the list only when setListItem
        // receives banners.
        flSpaceEventHeader = inflater.inflate(R.layout.header_space_event, null);
        flSpaceEventHeaderHaveMenu = inflater.inflate(R.layout.header_space_event_have_menu, null);
        // Banner container from the fragment layout, used when setListItem later shows or hides
        // the banner.
        layoutItemEventBannerCont = rootView.findViewById(R.id.layoutItemEventBannerCont);

        // Top spacer that sits under the toolbar. Its layout depends on the menu position, and
        // positions 2 and 3 share one layout.
        View flHeaderSpace = null;
        if(main_menu_position == 0 ) {
            flHeaderSpace = inflater.inflate(R.layout.header_space, null);

            // With menu button icons enabled, the spacer is raised to 82dp, converted to pixels
            // for the current screen.
            if (CommonGlobal.MENU_BUTTON_ICON) {
                FrameLayout frameLayout = flHeaderSpace.findViewById(R.id.flHeaderSpace);
                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                params.height = ScreenUtil.dip2px(82, getActivity());
                frameLayout.setLayoutParams(params);
            }
        } else if(main_menu_position == 1) {
            flHeaderSpace = inflater.inflate(R.layout.header_space_two, null);

            if (CommonGlobal.MENU_BUTTON_ICON) {
                FrameLayout frameLayout = flHeaderSpace.findViewById(R.id.flHeaderSpace);
                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                params.height = ScreenUtil.dip2px(82, getActivity());
                frameLayout.setLayoutParams(params);
            }
        } else if(main_menu_position == 2) {
            flHeaderSpace = inflater.inflate(R.layout.header_space_three, null);

            if (CommonGlobal.MENU_BUTTON_ICON) {
                FrameLayout frameLayout = flHeaderSpace.findViewById(R.id.flHeaderSpace);
                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                params.height = ScreenUtil.dip2px(82, getActivity());
                frameLayout.setLayoutParams(params);
            }
        } else if(main_menu_position == 3) {
            flHeaderSpace = inflater.inflate(R.layout.header_space_three, null);

            if (CommonGlobal.MENU_BUTTON_ICON) {
                FrameLayout frameLayout = flHeaderSpace.findViewById(R.id.flHeaderSpace);
                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                params.height = ScreenUtil.dip2px(82, getActivity());
                frameLayout.setLayoutParams(params);
            }
        }

        // This spacer is always the first header, so the header count becomes 1 here and 2 once
        // the tab header is added. setListItem reads that count.
        mListView.addHeaderView(flHeaderSpace);

        View subHeader = null;

        // A tab header is built only when this menu has more than one category and the list is not
        // a search result. Otherwise the list loads at once through setSubHeader(0, null).
        if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length != 1 && isSearch == false) {

            // Two tabs. The layout variant depends on the menu position, and positions 2 and 3
            // share one variant.
            if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 2) {
                if(main_menu_position == 0)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_two, null);
                else if(main_menu_position == 1)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_two_second, null);
                else if(main_menu_position == 2)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_two_third, null);
                else if(main_menu_position == 3)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_two_third, null);

                // When SUB_MENU_TYPE is 1, the margins around the tab container are set to zero.
                if (CommonGlobal.SUB_MENU_TYPE[main_menu_position] == 1) {
                    LinearLayout llSubMenuContainer = subHeader.findViewById(R.id.llSubMenuContainer);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSubMenuContainer.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    llSubMenuContainer.setLayoutParams(params);
                }

                // Tab icons are numbered across all menus, so the first icon of this menu follows
                // the icons of every earlier menu that has tabs. For example, with menus 0 and 1
                // holding 2 and 3 tabs, menu 2 starts at 5 and uses tab_6 onward.
                int nStartType = 0;

                for(int i = 0;i < main_menu_position; i++) {
                    if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length > 1)
                        nStartType += CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length;
                } //for(int i = 0; i < main_menu_position; i++)

                ((ImageButton) subHeader.findViewById(R.id.btn_tab_01)).setImageResource(getSubMenuDrawableID(nStartType));
                ((ImageButton)subHeader.findViewById(R.id.btn_tab_02)).setImageResource(getSubMenuDrawableID(nStartType + 1));

                // Wires the two tab listeners, clicks the first tab (which starts the first load)
                // and adds the header.
                setSubHeader(2, subHeader);
            } else if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 3) {
                if(main_menu_position == 0)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_three, null);
                else if(main_menu_position == 1)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_three_second, null);
                else if(main_menu_position == 2)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_three_third, null);
                else if(main_menu_position == 3)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_three_third, null);

                if (CommonGlobal.SUB_MENU_TYPE[main_menu_position] == 1) {
                    LinearLayout llSubMenuContainer = subHeader.findViewById(R.id.llSubMenuContainer);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSubMenuContainer.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    llSubMenuContainer.setLayoutParams(params);
                }

                // Offset of the first tab icon, counted the same way as in the two-tab case.
                int nStartType = 0;

                for(int i = 0;i < main_menu_position; i++) {
                    if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length > 1)
                        nStartType += CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length;
                } //for(int i = 0; i < main_menu_position; i++)

                ((ImageButton)subHeader.findViewById(R.id.btn_tab_01)).setImageResource(getSubMenuDrawableID(nStartType));
                ((ImageButton)subHeader.findViewById(R.id.btn_tab_02)).setImageResource(getSubMenuDrawableID(nStartType + 1));
                ((ImageButton)subHeader.findViewById(R.id.btn_tab_03)).setImageResource(getSubMenuDrawableID(nStartType + 2));

                // Wires the three tab listeners, clicks the first tab and adds the header.
                setSubHeader(3, subHeader);
            } else if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 4) {
                if(main_menu_position == 0)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_four, null);
                else if(main_menu_position == 1)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_four_second, null);
                else if(main_menu_position == 2)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_four_third, null);
                else if(main_menu_position == 3)
                    subHeader = inflater.inflate(R.layout.list_item_cont_header_four_third, null);

                if (CommonGlobal.SUB_MENU_TYPE[main_menu_position] == 1) {
                    LinearLayout llSubMenuContainer = subHeader.findViewById(R.id.llSubMenuContainer);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSubMenuContainer.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    llSubMenuContainer.setLayoutParams(params);
                }

                // Offset of the first tab icon, counted the same way as above.
                int nStartType = 0;

                for(int i = 0;i < main_menu_position; i++) {
                    if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length > 1)
                        nStartType += CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length;
                } //for(int i = 0; i < main_menu_position; i++)

                ((ImageButton)subHeader.findViewById(R.id.btn_tab_01)).setImageResource(getSubMenuDrawableID(nStartType));
                ((ImageButton)subHeader.findViewById(R.id.btn_tab_02)).setImageResource(getSubMenuDrawableID(nStartType + 1));
                ((ImageButton)subHeader.findViewById(R.id.btn_tab_03)).setImageResource(getSubMenuDrawableID(nStartType + 2));
                ((ImageButton)subHeader.findViewById(R.id.btn_tab_04)).setImageResource(getSubMenuDrawableID(nStartType + 3));

                // Wires all four tab listeners, clicks the first tab and adds the header.
                setSubHeader(4, subHeader);
            }
        } else {
            // With no tab header this only triggers the first load, using the category from the
            // arguments.
            setSubHeader(0, subHeader);
        }

        // Replaces the lists with new empty ones after the first load has already been requested.
        contList = new ArrayList<cont_info>();
        adList = new ArrayList<ad_info>();
        itemList = new ArrayList<info_item_info>();

        // Pull-to-refresh drawn in the header color; a pull reloads from page 0.
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.layout_reflash);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_header_color));

        ((SwipeRefreshLayout)rootView.findViewById(R.id.layout_reflash)).setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callContInfo(true);
            }
        });

        // Optional button that scrolls back to the top and shows the toolbar again.
        Button btScollUp = rootView.findViewById(R.id.btScollUp);

        if(CommonGlobal.USE_SCROLL_TOP_BUTTON)
            btScollUp.setVisibility(View.VISIBLE);
        else
            btScollUp.setVisibility(View.GONE);

        btScollUp.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list to the top. The toolbar is then forced visible, because the
                // scroll listener may have hidden it.
                mListView.scrollVerticallyTo(0);
                mListView.getHidingScrollListener().setShowToolbar();
            }
        });

        return rootView;
    }

    /**
     * Sets up tab buttons 1 to nMenuCount. Each click marks only its own tab as selected, takes
     * the category and order type from that column of the menu's tables, and reloads from page 0.
     * The header must contain btn_tab_01, since it is clicked at once to start the first load. A
     * null header only triggers the load.
     */
    public void setSubHeader(int nMenuCount, final View header) {

        if(header != null) {
            if(nMenuCount >= 1) {
                (header.findViewById(R.id.btn_tab_01)).setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The null checks let one handler serve layouts that have fewer than four
                        // tab buttons.
                        if(header.findViewById(R.id.btn_tab_01) != null)
                            (header.findViewById(R.id.btn_tab_01)).setSelected(true);
                        if(header.findViewById(R.id.btn_tab_02) != null)
                            (header.findViewById(R.id.btn_tab_02)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_03) != null)
                            (header.findViewById(R.id.btn_tab_03)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_04) != null)
                            (header.findViewById(R.id.btn_tab_04)).setSelected(false);

                        // Recorded before the reload, so callContInfo(true) looks for the category
                        // in this column.
                        nClickSubMenuIndex = 0;

                        category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][0];
                        orderType = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[main_menu_position][0];

                        callContInfo(true);
                    }
                });
            }

            if(nMenuCount >= 2) {
                (header.findViewById(R.id.btn_tab_02)).setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(header.findViewById(R.id.btn_tab_01) != null)
                            (header.findViewById(R.id.btn_tab_01)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_02) != null)
                            (header.findViewById(R.id.btn_tab_02)).setSelected(true);
                        if(header.findViewById(R.id.btn_tab_03) != null)
                            (header.findViewById(R.id.btn_tab_03)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_04) != null)
                            (header.findViewById(R.id.btn_tab_04)).setSelected(false);

                        nClickSubMenuIndex = 1;

                        category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][1];
                        orderType = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[main_menu_position][1];

                        callContInfo(true);
                    }
                });
            }

            if(nMenuCount >= 3) {
                (header.findViewById(R.id.btn_tab_03)).setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(header.findViewById(R.id.btn_tab_01) != null)
                            (header.findViewById(R.id.btn_tab_01)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_02) != null)
                            (header.findViewById(R.id.btn_tab_02)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_03) != null)
                            (header.findViewById(R.id.btn_tab_03)).setSelected(true);
                        if(header.findViewById(R.id.btn_tab_04) != null)
                            (header.findViewById(R.id.btn_tab_04)).setSelected(false);

                        nClickSubMenuIndex = 2;

                        category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][2];
                        orderType = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[main_menu_position][2];

                        callContInfo(true);
                    }
                });
            }

            if(nMenuCount >= 4) {
                (header.findViewById(R.id.btn_tab_04)).setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(header.findViewById(R.id.btn_tab_01) != null)
                            (header.findViewById(R.id.btn_tab_01)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_02) != null)
                            (header.findViewById(R.id.btn_tab_02)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_03) != null)
                            (header.findViewById(R.id.btn_tab_03)).setSelected(false);
                        if(header.findViewById(R.id.btn_tab_04) != null)
                            (header.findViewById(R.id.btn_tab_04)).setSelected(true);

                        nClickSubMenuIndex = 3;

                        category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][3];
                        orderType = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[main_menu_position][3];

                        callContInfo(true);
                    }
                });
            }

            (header.findViewById(R.id.btn_tab_01)).callOnClick();

            // Added after the top spacer, which makes the header count 2. setListItem relies on
            // this count to choose the banner spacer.
            mListView.addHeaderView(header);
        } else {
            callContInfo(true);
        }

    }

    /**
     * Sends one request to the content API. isReset=true starts over: it drops the adapter,
     * returns to page 0, empties the lists, blocks endless scrolling until a response arrives,
     * shows the toolbar and looks up the style cell for the current category. isReset=false
     * fetches the next page with the current settings. The result arrives through successListener.
     */
    public void callContInfo(boolean isReset) {

        // Stored so that onResume can tell whether the login changed since this request.
        strLoginMemberID = SharePrefUtil.getValue(getActivity(), "MemberId");


        if (isReset) {
            // With no adapter, setListItem creates a new one for the fresh lists when the response
            // comes in.
            mAdapter = null;

            page = 0;

            contList = new ArrayList<cont_info>();
            adList = new ArrayList<ad_info>();
            itemList = new ArrayList<info_item_info>();
            // Set to true so onScroll cannot request page 1 before page 0 has returned.
            mHasRequestedMore = true;

           if(mListView != null && mListView.getHidingScrollListener() != null)
                mListView.getHidingScrollListener().setShowToolbar();

            // Finds the first menu row that holds the current category in the clicked tab's
            // column, skipping "-" placeholders. For example, category "12" clicked in column 1
            // matches only a cell reading "12" in column 1. With no match, nCurrentType and
            // nCurrentTypeJ keep their earlier values, which start at 0.
            boolean isCheck = false;

            for(int i = 0; i < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length; i++) {
                for(int j = 0; j < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length; j++) {
                    if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j].equals("-") == false) {
                        if(Integer.parseInt(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j]) == Integer.parseInt(category)) {
                            if(j == nClickSubMenuIndex) {
                                isCheck = true;
                                nCurrentTypeJ = j;
                                // This break leaves only the column loop; the isCheck test below
                                // ends the row loop.
                                break;
                            }
                        }
                    }
                } //for(int j = 0; j < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length; j++) {

                if(isCheck) {
                    nCurrentType = i;
                    break;
                }
            } //for(int i = 0; i < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length; i++) {

            // Both indices must fall inside LIST_ITEM_UI_STYLE_TYPE, which is indexed exactly like
            // the category table.
            LIST_ITEM_UI_STYLE_TYPE = CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[nCurrentType][nCurrentTypeJ];
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("category", category);
        map.put("orderType", orderType);
        // Page is zero-based: the first request after a reset sends "0".
        map.put("page", ParseUtil.getString(page));

        // Sent only when a member is logged in, so the response can carry that member's like
        // states.
        if (!StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
            map.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        }

        // Both branches call the same endpoint. A search adds the keyword, and the category is
        // already in the map either way.
        if (isSearch) {
            map.put("search", searchKeyword);
            callNetwork("/api/api_cont_info.php", map);
        } else {
            map.put("category", category);
            callNetwork("/api/api_cont_info.php", map);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Rebuilds itemList from all of contList and binds it to the list. The first call after a
     * reset creates the adapter and its listeners; later pages only notify the adapter. Banners
     * add a spacer header and start the auto-scrolling pager, unless the list is a search result.
     * With no banners, the banner is hidden and both spacers are removed.
     */
    public void setListItem(ArrayList<cont_info> bannerInfoList) {
        if(isSearch == false && bannerInfoList != null && bannerInfoList.size() > 0) {
            // Header count 1 means only the top spacer is present, and 2 means the tab header is
            // present too. On later pages the count is already 3, so nothing more is added.
            if (mListView.getHeaderViewsCount() == 1)
                mListView.addHeaderView(flSpaceEventHeader);
            else if (mListView.getHeaderViewsCount() == 2)
                mListView.addHeaderView(flSpaceEventHeaderHaveMenu);

            InfiniteViewPager infiniteViewEventBanner = getView().findViewById(R.id.infiniteViewEventBanner);
            CirclePageIndicator indicatorEventBanner = getView().findViewById(R.id.indicatorEventBanner);

            MockPagerAdapter mockPagerAdapter = new MockPagerAdapter(aq.getContext());
            mockPagerAdapter.setDataList(bannerInfoList);
            infiniteViewEventBanner.setAdapter(mockPagerAdapter);

            // The banner pager advances every 3000 ms.
            infiniteViewEventBanner.setAutoScrollTime(3000);
            infiniteViewEventBanner.startAutoScroll();

            indicatorEventBanner.setViewPager(infiniteViewEventBanner);

            getView().findViewById(R.id.layoutItemEventBannerCont).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.layoutItemEventBannerCont).setVisibility(View.GONE);
            // Removing a spacer that is not attached changes nothing, so both spacers are removed
            // without checks.
            mListView.removeHeaderView(flSpaceEventHeader);
            mListView.removeHeaderView(flSpaceEventHeaderHaveMenu);
        }

        // Cleared and refilled in place rather than replaced, and the existing adapter is then
        // told the data changed. Rebuilding from the whole of contList also restarts the ad
        // counter, so ad positions stay the same from page to page.
        itemList.clear();

        // Counts post rows processed so far and decides where native ad rows go.
        int nAdMobIndexCount = 0;

        for (int i = 0 ; i < contList.size();i++) {

            // A row whose row_type is not "Y" is a post. It becomes a row of type 0 with the post
            // on the left and possibly a second post on the right.
            if (contList.get(i).getRow_type().equals("Y") == false) {

                info_item_info item = new info_item_info();
                item.type = 0;

                item.left_cont_info = contList.get(i);

                // A post with a non-empty video URL gets an empty image list. The share callbacks
                // then send "" as its image.
                if(item.left_cont_info != null && item.left_cont_info.getVideo_url() != null && item.left_cont_info.getVideo_url().equals("") == false) {
                    item.left_cont_info.setImg_path(new ArrayList<String>());
                }

                // When this tab allows only one style, every post is forced to item type and style
                // type "1" with its subject shown.
                if (CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[nCurrentType][nCurrentTypeJ] == 1 && item.left_cont_info != null) {
                    //무조건 여기서 강제로 설정해줌
                    item.left_cont_info.setItem_type("1");
                    item.left_cont_info.setStyle_type("1");
                    item.left_cont_info.setSubjectVisible("true");
                }


                // Pairing applies only to item type "1" posts, only when the list style is not 1,
                // and only when a later row exists.
                if (item.left_cont_info.getItemType() != null && item.left_cont_info.getItemType().equals("1") &&
                        LIST_ITEM_UI_STYLE_TYPE != 1 && i + 1 < contList.size()) {
                    if (CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[nCurrentType][nCurrentTypeJ] == 1) {
                        // Searches forward from the next row. The first post that is not "Y" and
                        // has no ad URL becomes the right item, and i jumps to it, so any rows
                        // skipped on the way are left out of the list. For example, rows [A,
                        // banner, B] give one row holding A and B.
                        int nNextIndex = i + 1;
                        boolean isNextFind = true;

                        // 배너와 광고를 건너뛰고 다음 일반 항목을 오른쪽에 넣는다.
                        while (isNextFind) {
                            if (nNextIndex < contList.size()) {
                                if (contList.get(nNextIndex).getRow_type().equals("Y") == false ) {
                                    if (contList.get(nNextIndex).getADurl() == null || contList.get(nNextIndex).getADurl().equals("")) {
                                        item.right_cont_info = contList.get(nNextIndex);

                                        if(item.right_cont_info != null && item.right_cont_info.getVideo_url() != null && item.right_cont_info.getVideo_url().equals("") == false) {
                                            item.right_cont_info.setImg_path(new ArrayList<String>());
                                        }

                                        item.right_cont_info.setItem_type("1");
                                        item.right_cont_info.setStyle_type("1");

                                        item.right_cont_info.setSubjectVisible("true");

                                        i = nNextIndex;

                                        isNextFind = false;
                                        break;
                                    } else {
                                        nNextIndex++;
                                    }
                                }
                                else {
                                    nNextIndex++;
                                }
                            } else {
                                // No partner found: i moves to the end, so this row is the last
                                // one built and the rows scanned are left out.
                                i = nNextIndex;
                                isNextFind = false;
                            }
                        }
                    } else {
                        //한줄 설때는 두개만 보게 될 것이다. 그래서 광고가 아니고 오리지널 Post일 경우에만 띄워줘야 함.....
                        if (contList.get(i+1).getRow_type().equals("Y") == false && (contList.get(i + 1).getADurl() == null || contList.get(i + 1).getADurl().equals(""))) {
                            // Only the very next row can be paired, and only when it is a plain
                            // post of item type "1". i++ then consumes it.
                            if ("1".equals(contList.get(i + 1).getItemType())) {

                                item.right_cont_info = contList.get(i + 1);

                                if(item.right_cont_info != null && item.right_cont_info.getVideo_url() != null && item.right_cont_info.getVideo_url().equals("") == false) {
                                    item.right_cont_info.setImg_path(new ArrayList<String>());
                                }

                                i++;
                            }
                        }
                    }

                }

                // A post with a null item type is not shown, but it still counts toward native ad
                // placement below.
                if (item.left_cont_info.getItemType() != null) {
                    itemList.add(item);
                }

                // Ad spacing comes from CommonGlobal unless server settings are enabled. In that
                // case the stored preferences overwrite CommonGlobal's values for each post row.
                if(!CommonGlobal.USE_SETTING_BY_SERVER) {
                    if (CommonGlobal.USE_ADMOB_NATIVE_AD) {
                        nAdMobIndexCount++;

                        // A native ad row follows the FIRST_SHOW_NATIVE_AD_ROW-th post and then
                        // every AFTER_FIRST_SHOW_NATIVE_AD_ROW posts. With 3 and 5, ads follow
                        // posts 3, 8 and 13.
                        if (nAdMobIndexCount == CommonGlobal.FIRST_SHOW_NATIVE_AD_ROW ||
                                (nAdMobIndexCount - CommonGlobal.FIRST_SHOW_NATIVE_AD_ROW) % CommonGlobal.AFTER_FIRST_SHOW_NATIVE_AD_ROW == 0) {
                            info_item_info itemNative = new info_item_info();
                            itemNative.type = 1;
                            itemNative.ad_type = info_item_info.AD_TYPE.ADMOB_NATIVE_AD;

                            itemList.add(itemNative);
                        }
                    }
                } else {
                    try {
                        if (Boolean.parseBoolean(SharePrefUtil.getValue(aq.getContext(), "native_ad_list"))) {
                            // The values are parsed before the counter moves. A missing or
                            // non-numeric preference, or a zero interval reached in the modulo,
                            // throws, and the empty catch skips this row's ad.
                            CommonGlobal.FIRST_SHOW_NATIVE_AD_ROW = Integer.parseInt(SharePrefUtil.getValue(aq.getContext(), "native_ad_first_row")) ;
                            CommonGlobal.AFTER_FIRST_SHOW_NATIVE_AD_ROW = Integer.parseInt(SharePrefUtil.getValue(aq.getContext(), "native_ad_next_row_term")) ;

                            nAdMobIndexCount++;

                            //네이티브 광고 추가
                            if (nAdMobIndexCount == CommonGlobal.FIRST_SHOW_NATIVE_AD_ROW ||
                                    (nAdMobIndexCount - CommonGlobal.FIRST_SHOW_NATIVE_AD_ROW) % CommonGlobal.AFTER_FIRST_SHOW_NATIVE_AD_ROW == 0) {
                                info_item_info itemNative = new info_item_info();
                                itemNative.type = 1;
                                itemNative.ad_type = info_item_info.AD_TYPE.ADMOB_NATIVE_AD;

                                itemList.add(itemNative);
                            }
                        }
                    } catch (Exception e) {}
                }
            }
            else if (contList.get(i).getRow_type().equals("Y") == true) {
                // 타입이 Y인 행은 두 줄 보기일 때만 커스텀 광고로 넣는다.
                if (CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[nCurrentType][nCurrentTypeJ] == 0) {
                    // Only when this tab shows two styles does a "Y" row with at least one image
                    // become a custom ad, built from its first image, info id, ad URL, category
                    // and goods category. Any other "Y" row is left out.
                    info_item_info item = new info_item_info();
                    item.left_cont_info = contList.get(i);

                    if (item.left_cont_info.getImg_path() != null && item.left_cont_info.getImg_path().size() > 0) {
                        item.type = 1;

                        item.ad_type = info_item_info.AD_TYPE.CUSTOM_AD;

                        item.ad_inf = new ad_info();
                        item.ad_inf.setImg_path(item.left_cont_info.getImg_path().get(0));
                        item.ad_inf.setInfo_id(item.left_cont_info.getInfo_id());
                        item.ad_inf.setADurl(item.left_cont_info.getADurl());
                        item.ad_inf.setCategory(item.left_cont_info.getCategory());
                        item.ad_inf.setGoods_category(item.left_cont_info.getGoods_category());

                        itemList.add(item);
                    }
                }
            }
        }

        // mAdapter is null only after a reset, so the listeners below are set once for each
        // adapter.
        if (mAdapter == null) {
            // The adapter receives the style flag of the current table cell and the search mode.
            mAdapter = new ContentsListAdapter(aq, R.layout.list_item_cont_info, itemList, category, CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[nCurrentType][nCurrentTypeJ], isSearch);
            mListView.setAdapter(mAdapter);

            // The scroll callbacks hide and show the toolbar and the banner container as the list
            // moves. The overridden hooks do nothing more.
            mListView.setScrollViewCallbacks(new HidingScrollListener(getActivity().getApplicationContext() , Main._mToolbarContainer, Main._mToolbarHeight, mListView, null, layoutItemEventBannerCont) {
                @Override
                public void onMoved(int distance) {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            });

            // This fragment's onScroll drives paging, and onItemClick opens ad rows.
            mListView.setOnScrollListener(this);
            mListView.setOnItemClickListener(this);

            // Like and share clicks inside adapter rows come back to this fragment.
            mAdapter.setOnLikeButtonClickListener(new ContentsListAdapter.onLikeButtonClickListener() {
                @Override
                public void onLikeClick(cont_info cont_info, String content_type, String info_id, String like_stat) {
                    clickLike(cont_info, content_type, info_id, like_stat);
                }
            });

            mAdapter.setOnShareButtonClickListener(new ContentsListAdapter.onShareButtonClickListener() {
                @Override
                public void onShareClick(cont_info cont_info) {
                    // Sharing uses the item's first image path, or none when its list is empty
                    // (a video item).
                    clickShare(cont_info.getSubject(), cont_info.getContent(), cont_info.getInfo_id(), category, cont_info.getImg_path().isEmpty() ? "" : cont_info.getImg_path().get(0), cont_info.getShortUrl());
                }
            });

            mAdapter.setOnOneShareButtonClickListener(new ContentsListAdapter.onOneShareButtonClickListener() {
                @Override
                public void onShareClick(cont_info cont_info, int nShareType) {
                    // nShareType picks the target without a dialog; clickOneShare maps 0 to 4 to
                    // the targets.
                    clickOneShare(nShareType, cont_info.getSubject(), cont_info.getContent(), cont_info.getInfo_id(), category, cont_info.getImg_path().isEmpty() ? "" : cont_info.getImg_path().get(0), cont_info.getShortUrl());
                }
            });
        } else {
            // New rows are already in the same itemList, so a change notice is enough.
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only logs the state; paging is handled in onScroll.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(TAG, "onScrollStateChanged:" + scrollState);
    }


    /**
     * Loads the next page once the last visible position reaches totalItemCount, which includes
     * header views. mHasRequestedMore is set first so repeated scroll events send one request. For
     * example, page 0 returning 20 rows sets page to 1 and clears the guard; reaching the bottom
     * then requests page 1. A page of fewer than 20 rows leaves the guard set, so loading stops.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mHasRequestedMore) {
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount) {
                mHasRequestedMore = true;
                callContInfo(false);
            }
        }
    }

    /**
     * Handles taps only on custom ad rows. Post rows (type 0) and native ad rows, which have no
     * ad_inf, return at once.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        info_item_info item;
        item = (info_item_info)parent.getItemAtPosition(position);

        if (item == null || item.type == 0 || item.ad_inf == null) {
            return;
        }

        // A full http or https URL opens in the browser, and an ad URL containing "go_notice"
        // opens the notice screen.
        if (item.ad_inf.getADurl() != null && (item.ad_inf.getADurl().contains("http://") || item.ad_inf.getADurl().contains("https://"))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.ad_inf.getADurl())));
        } else if (item.ad_inf.getADurl() != null && item.ad_inf.getADurl().contains("go_notice")) {
            startActivity(new Intent(aq.getContext(), NoticeView.class));
        } else {
            // Any other non-empty ad URL is treated as a content info id and opens the detail
            // screen. The content type comes from the goods category when MARKET_CONTENT_INDEX is
            // set, and from the ad's category otherwise.
            if(item.ad_inf.getADurl() != null && !item.ad_inf.getADurl().isEmpty()) {
                if(CommonGlobal.MARKET_CONTENT_INDEX != -1) {
                    Intent intent = new Intent(aq.getContext(), DetailView.class);
                    intent.putExtra("ContentType", item.ad_inf.getGoods_category());
                    intent.putExtra("InfoId", item.ad_inf.getADurl());
                    intent.putExtra("isSearch", isSearch);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(aq.getContext(), DetailView.class);
                    intent.putExtra("ContentType", item.ad_inf.getCategory());
                    intent.putExtra("InfoId", item.ad_inf.getADurl());
                    intent.putExtra("isSearch", isSearch);
                    startActivity(intent);
                }
            } else {
                // A null or empty ad URL only shows an error toast.
                ToastUtil.show(aq.getContext(), getString(R.string.ad_link_error));
            }
        }
    }

    /**
     * Toggles a like. Without a stored member id it opens the settings screen with its login
     * dialog requested and sends nothing. Otherwise it records the item for successListener and
     * posts the current like_stat to the like API.
     */
    public void clickLike(cont_info cont_info, String content_type, String info_id, String like_stat) {

        if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
            Intent intent = new Intent(aq.getContext(), SettingView.class);
            intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
            startActivity(intent);
        } else {
            m_cont_info = cont_info;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("content_type", content_type);
            map.put("info_id", info_id);
            map.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
            map.put("like_stat", like_stat);
            callNetwork("/api/api_like_modify.php", map);
        }

    }

    /**
     * Routes each API response by its tag, and first stops the refresh spinner for every response.
     * The content response appends rows and rebuilds the list. The like response flips the pending
     * item. The login response stores the member id and login type.
     */
    @Override
    public void successListener(String response, String tag) {

        try {
            // The spinner is looked up again for each response, since the view can be gone by the
            // time the response arrives.
            if (getView() != null && (SwipeRefreshLayout)getView().findViewById(R.id.layout_reflash) != null)
                ((SwipeRefreshLayout)getView().findViewById(R.id.layout_reflash)).setRefreshing(false);
        }
        catch (ClassCastException e) {
            Logger.d(e.getMessage());
        }

        if (tag.equals("/api/api_cont_info.php")) {
            api_cont_info contInfo = JsonToModel.init(aq.getContext()).getContInfo(response);

            // Only a ret_code of "S" changes anything; any other code leaves the list as it was.
            if (contInfo.getRet_code().equals("S")) {
                if (contInfo.getAd_info() != null) {
                    adList.clear();
                    adList.addAll(contInfo.getAd_info());
                }

                if (contInfo.getCont_info().size() > 0) {
                    // Rows are appended to what earlier pages returned; callContInfo(true) is the
                    // only place that empties the list.
                    contList.addAll(contInfo.getCont_info());

                    // A full page of 20 or more rows means more may follow, so paging is
                    // re-enabled and the page number advances. A shorter page leaves paging
                    // blocked.
                    if (contInfo.getCont_info().size() >= 20) {
                        mHasRequestedMore = false;
                        page++;
                    }
                }
                // Runs even when the page was empty, so the banner header still follows the banner
                // list of the response.
                setListItem(contInfo.getBanner_info());
            }
        } else if (tag.equals("/api/api_like_modify.php")) {
            api_like_modify like_modify = JsonToModel.init(aq.getContext()).getLikeModify(response);

            if (like_modify.getRet_code().equals("S")) {
                // A returned like_stat of "0" sets the pending item to "1", and any other value
                // sets it to "0". The adapter then refreshes its like display.
                if (like_modify.getLike_stat().equals("0")) {
                    if (m_cont_info != null)
                        m_cont_info.setLike_stat("1");
                } else {
                    if (m_cont_info != null)
                        m_cont_info.setLike_stat("0");
                }
                mAdapter.setLikeCheck();
            } else {
                ToastUtil.show(aq.getContext(), like_modify.getRet_msg());
            }
        } else if (tag.equals("/api/api_login.php")) {
            api_login login = JsonToModel.init(aq.getContext()).getLogin(response);

            // On success, the member id and login type are stored before login_dialog is
            // dismissed. The message is shown either way.
            if (login.getRet_code().equals("S")) {
                SharePrefUtil.setValue(aq.getContext(), "MemberId", login.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", login.getLogin_type());

                login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), login.getRet_msg());
            } else {
                ToastUtil.show(aq.getContext(), login.getRet_msg());
            }
        }
    }

    @Override
    public void errorListener(String response, String tag) {
        try {
            if (getView() != null && (SwipeRefreshLayout)getView().findViewById(R.id.layout_reflash) != null)
                ((SwipeRefreshLayout)getView().findViewById(R.id.layout_reflash)).setRefreshing(false);
        }
        catch (ClassCastException e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * When the user comes back, the counts stored by DetailView are pushed into the adapter. If
     * the stored member id differs from the one used for the last request, the list reloads from
     * page 0. For example, logging in from the settings screen opened by clickLike changes the id
     * and triggers a reload with member_id.
     */
    public void onResume() {
        super.onResume();

        if(mAdapter != null) {
            mAdapter.setLikeCheck(DetailView.LIKE_STAT, DetailView.LIKE_COUNT);
            mAdapter.setCommentCheck(DetailView.COMMENT_COUNT);
            mAdapter.setShareCheck(DetailView.SHARE_COUNT);
        }

        if(!TextUtils.equals(strLoginMemberID, SharePrefUtil.getValue(getActivity(), "MemberId"))) {
            if(mAdapter != null)
                callContInfo(true);
        }
    }


    /**
     * Shows the share dialog and routes the chosen target to its share method. isShare is set
     * first so that shareCountUp counts this share. The Instagram and Band methods return true
     * when they sent the user to the store instead; the listener then returns without dismissing
     * the dialog. Every other choice dismisses it.
     */
    public void clickShare(final String subject, final String content, final String info_id, final String content_type, final String img_path, final String short_url) {
        ShareDialog mShareDialog = new ShareDialog(aq.getContext());
        mShareDialog.onOnSetItemClickListener(new ShareDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int select) {
                isShare = true;

                switch (select) {
                    case R.id.layout_kakaotalk:
                        shareKakaoTalk(subject, info_id, content_type, img_path, short_url);
                        break;
                    case R.id.layout_kakaostory:
                        shareKakaoStory(img_path, subject, content, short_url, info_id, content_type);
                        break;
                    case R.id.layout_instagram:
                        if(shareInstagram(img_path, info_id, content_type))
                            return;
                        break;
                    case R.id.layout_facebook:
                        shareFacebook(info_id, content_type, subject, short_url);
                        break;
                    case R.id.layout_kakaostorychannel:
                        shareKakaoStoryChannel(img_path, subject, content, short_url, info_id, content_type);
                        break;
                    case R.id.layout_naverband:
                        if(shareNaverBand(info_id, content_type, content, short_url))
                            return;
                        break;
                    case R.id.layout_url:
                        shareUrl(info_id, content_type, short_url);
                        break;
                }
                mShareDialog.dismiss();
            }
        });
        mShareDialog.show();
    }

    /**
     * Shares straight to one target: 0 KakaoTalk, 1 Band, 2 KakaoStory, 3 Facebook, 4 copy URL.
     * Any other value sends nothing, and isShare stays set.
     */
    public void clickOneShare(int nShareType, final String subject, final String content, final String info_id, final String content_type, final String img_path, final String short_url) {
        isShare = true;

        if(nShareType == 0) {
            shareKakaoTalk(subject, info_id, content_type, img_path, short_url);
        }
        else if(nShareType == 1) {
            shareNaverBand(info_id, content_type, content, short_url);
        }
        else if(nShareType == 2) {
            shareKakaoStory(img_path, subject, content, short_url, info_id, content_type);
        }
        else if(nShareType == 3) {
            shareFacebook(info_id, content_type, subject, short_url);
        }
        else if(nShareType == 4) {
            shareUrl(info_id, content_type, short_url);
        }
    }


    /**
     * Copies the short URL to the clipboard as plain text and counts the share. Nothing happens if
     * the clipboard manager was never obtained.
     */
    private void shareUrl(String info_id, String content_type, String short_url) {
        if (ContentsMain.m_clipBoard != null) {
            ClipData clip = ClipData.newPlainText("text/plain", short_url);
            m_clipBoard.setPrimaryClip(clip);
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.copy_url));

            shareCountUp(info_id, content_type);
        }
    }

    /**
     * Shares the item's image to Instagram. Returns true when it opened the store page instead,
     * either because the app is missing or because any step threw, and false after starting the
     * share. The image is downloaded from the host and saved to a file first, and that file's Uri
     * is sent with ACTION_SEND restricted to the Instagram package.
     */
    private boolean shareInstagram(String img_path, String info_id, String content_type) {
        try {
            if (aq.getContext().getPackageManager().getLaunchIntentForPackage("com.instagram.android") == null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=instagram.android")));
                return true;
            } else {
                Uri uri = saveBitmapDownload(CommonGlobal.HOST + img_path);
                String path = Environment.getExternalStorageDirectory() + "downimage.png";

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                share.putExtra(Intent.EXTRA_STREAM, uri);

                share.setPackage("com.instagram.android");
                startActivity(share);
                shareCountUp(info_id, content_type);
                return false;
            }
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=instagram.android")));
            return true;
        }

    }

    /**
     * Opens a Band post containing the short URL and the post text. Returns true when it opened
     * the store page instead, either because the app is missing or because any step threw,
     * including a failure to URL-encode.
     */
    private boolean shareNaverBand(String info_id, String content_type, String content, String short_url) {
        try {
            if (aq.getContext().getPackageManager().getLaunchIntentForPackage("com.nhn.android.band") == null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band")));
                return true;
            } else {
                // Removes two fixed CSS rule strings from the content before Html.fromHtml turns
                // it into plain text.
                String strContentHtml = content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "");
                strContentHtml = strContentHtml.replace("p {margin:0; padding:0;}", "");
                String strContent = Html.fromHtml(strContentHtml).toString();
                // Drops the object replacement characters that Html.fromHtml leaves for embedded
                // objects such as images.
                strContent = strContent.replace("\uFFFC", "");
                strContent = strContent.replace("?", "%3f");

                // The text is URL-encoded as UTF-8 after the "?" replacement, and the short URL
                // and the blank line go in ahead of it unencoded.
                Uri uri = Uri.parse("bandapp://create/post?text=" + short_url + "\n\n" + URLEncoder.encode(strContent, "utf-8") + "&route=" + CommonGlobal.HOST);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "\n");
                intent.putExtra(Intent.EXTRA_TEXT, short_url);

                startActivity(intent);
                shareCountUp(info_id, content_type);

                return false;
            }
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band")));
            return true;
        }
    }

    /**
     * Sends the short URL as plain text to the Facebook app with the subject as title, and counts
     * the share. Without the app it only shows a toast.
     */
    private void shareFacebook(String info_id, String content_type, String subject, String short_url) {
        if(CommonUtil.isPackageInstalled("com.facebook.katana", aq.getContext())) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, short_url);
            intent.putExtra(Intent.EXTRA_TITLE, subject);
            intent.setPackage("com.facebook.katana");
            startActivity(intent);
            shareCountUp(info_id, content_type);
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_facebook));
        }
    }

    /**
     * Posts to the KakaoStory channel app through its posting link scheme. It builds a urlinfo
     * object with the title (question marks removed), an empty description, the article type and
     * the image URL when there is one, then URL-encodes it. The post text is the short URL, a
     * blank line and the plain-text content.
     */
    private void shareKakaoStoryChannel(String img_path, String subject, String content, String short_url, String info_id, String content_type) {
        if(CommonUtil.isPackageInstalled("com.kakao.channel", aq.getContext())) {
            String strImagLink = "";
            // With no image the urlinfo leaves out imageurl; only the second assignment here is
            // used.
            if (TextUtils.isEmpty(img_path)) {
                strImagLink = CommonGlobal.HOST + img_path;
                strImagLink = "{title:\"" + subject.replace("?", "") + "\", desc:\"\", type:\"article\"}";
            } else {
                strImagLink = "{title:\"" + subject.replace("?", "") + "\", desc:\"\", imageurl:[\"" + CommonGlobal.HOST + img_path + "\"], type:\"article\"}";
            }

            try {
                strImagLink = URLEncoder.encode(strImagLink, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 encoding fails, urlinfo is sent empty.
                strImagLink = "";
            }

            String strContentHtml = content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "");
            strContentHtml = strContentHtml.replace("p {margin:0; padding:0;}", "");
            String strContent = Html.fromHtml(strContentHtml).toString();
            strContent = strContent.replace("\uFFFC", "");//사용안하는 메모 영역을 대체함.
            // Question marks are turned into "%3f" in the content, which is not URL-encoded
            // otherwise.
            strContent = strContent.replace("?", "%3f"); //지원 하지 않는 문자가 들어 있음.....

            // The link also carries the app package, the app version, API version 1.0, the app
            // name and the subject without question marks.
            Uri uri = Uri.parse("storychannellink://posting?post=" + short_url + "\n\n" + strContent + "&appid=" + CommonGlobal.APP_PAKAGE + "&appver=" + PhonesUtil.getAppVer(aq.getContext()) + "&apiver=1.0&appname=" + getResources().getString(R.string.app_name) + "&urlinfo=" + strImagLink + "&title=" + subject.replace("?", ""));

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            shareCountUp(info_id, content_type);
        } else {
            // The missing-app toast is the same as the one for KakaoStory.
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaostory));
        }
    }

    /**
     * Same as the channel method, but sent to the KakaoStory app through its own posting link
     * scheme.
     */
    private void shareKakaoStory(String img_path, String subject, String content, String short_url, String info_id, String content_type) {
        if(CommonUtil.isPackageInstalled("com.kakao.story", aq.getContext())) {
            String strImagLink = "";
            // With no image, urlinfo holds only the title, the empty description and the type.
            if (TextUtils.isEmpty(img_path)) {
                strImagLink = CommonGlobal.HOST + img_path;
                strImagLink = "{title:\"" + subject.replace("?", "") + "\", desc:\"\", type:\"article\"}";
            } else {
                strImagLink = "{title:\"" + subject.replace("?", "") + "\", desc:\"\", imageurl:[\"" + CommonGlobal.HOST + img_path + "\"], type:\"article\"}";
            }

            try {
                strImagLink = URLEncoder.encode(strImagLink, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                strImagLink = "";
            }

            // The content is cleaned exactly as in the channel method.
            String strContentHtml = content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "");
            strContentHtml = strContentHtml.replace("p {margin:0; padding:0;}", "");
            String strContent = Html.fromHtml(strContentHtml).toString();
            strContent = strContent.replace("\uFFFC", "");//사용안하는 메모 영역을 대체함.
            strContent = strContent.replace("?", "%3f"); //지원 하지 않는 문자가 들어 있음.....

            // Same parameters as the channel link, but a different scheme.
            Uri uri = Uri.parse("storylink://posting?post=" + short_url + "\n\n" + strContent + "&appid=" + CommonGlobal.APP_PAKAGE + "&appver=" + PhonesUtil.getAppVer(aq.getContext()) + "&apiver=1.0&appname=" + getResources().getString(R.string.app_name) + "&urlinfo=" + strImagLink + "&title=" + subject.replace("?", ""));

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            shareCountUp(info_id, content_type);
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaostory));
        }
    }

    /**
     * Sends a KakaoTalk link message when the app is installed, then counts the share. A new
     * builder is created after sending, so the next share starts from an empty builder instead of
     * one holding this message's text, image and button.
     */
    private void shareKakaoTalk(String subject, String info_id, String content_type, String img_path, String short_url) {
        if(CommonUtil.isPackageInstalled("com.kakao.talk", aq.getContext())) {
            sendKakaoTalkLink(subject, info_id, content_type, img_path, null, short_url);
            kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
            shareCountUp(info_id, content_type);
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaotalk));
        }
    }

    /**
     * Counts a share once for each isShare flag: it clears the flag, posts the share-count API,
     * and raises the displayed count by one. The current count is read from the static text view
     * ContentsListAdapter.m_txtShareCount; for example "12" becomes "13". That value goes to the
     * adapter and to DetailView.SHARE_COUNT, so onResume shows the same number.
     */
    private void shareCountUp(String info_id, String content_type) {
        if (isShare) {
            isShare = false;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("info_id", info_id);
            map.put("content_type", content_type);
            callNetwork("/api/api_share_count.php", map);

            int nShareCount = ParseUtil.getInt(ContentsListAdapter.m_txtShareCount.getText()) + 1;
            mAdapter.setShareCheck(nShareCount + "");
            DetailView.SHARE_COUNT = nShareCount + "";
        }
    }


    /**
     * Builds and sends the KakaoTalk message. The text is the bracketed app name, a blank line and
     * the subject, followed by a detail button linking to the short URL. If this throws
     * KakaoParameterException, the catch is empty and nothing is shown.
     */
    private void sendKakaoTalkLink(String subject, String info_id, String content_type, String image_url, String web_url, String short_url) {
        try {
            // Image choice in order: web_url when given (shareKakaoTalk passes null), a default
            // box image when the path names a GIF, the host image when the path is non-empty,
            // otherwise no image. Every image is sized 300 by 300.
            boolean isGif = DetailView.isGifStr(image_url);
            kakaoTalkLinkMessageBuilder.addText("[" + getResources().getString(R.string.app_name) + "]\n\n" + subject);

            if (!StringUtil.isEmpty(web_url)) {
                kakaoTalkLinkMessageBuilder.addImage(web_url, 300, 300);
            } else if(isGif){
                kakaoTalkLinkMessageBuilder.addImage(CommonGlobal.HOST + "/image/common/box_default.jpg", 300, 300);
            }else if(!StringUtil.isEmpty(image_url)){
                kakaoTalkLinkMessageBuilder.addImage(CommonGlobal.HOST + image_url, 300, 300);
            }

            kakaoTalkLinkMessageBuilder.addWebButton(getString(R.string.show_detail), short_url);
            kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), aq.getContext());
        } catch (KakaoParameterException e) {

        }
    }

    /**
     * Downloads the image at imageUrl and saves it as downimage.png at the root of external
     * storage, replacing any earlier copy. It returns the file's Uri in every case, even when the
     * download or the write failed and nothing was written.
     */
    private Uri saveBitmapDownload(String imageUrl) {
        String path = Environment.getExternalStorageDirectory().toString();
        String SUBPATH = "downimage.png";
        File file = new File(path, SUBPATH);
        try (OutputStream output = new FileOutputStream(file)) {
            Bitmap bitmapImage = ImageUtil.getBitmap(imageUrl);

            if(bitmapImage != null) {
                // PNG ignores the quality argument of 100, so the image is saved without loss.
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.fromFile(file);

    }

    /**
     * Maps a tab icon index across all menus to a drawable: 0 to 8 give tab_1 to tab_9, and any
     * other index falls back to tab_1.
     */
    private int getSubMenuDrawableID(int nType) {
        if(nType == 0)
            return R.drawable.tab_1;
        else if(nType == 1)
            return R.drawable.tab_2;
        else if(nType == 2)
            return R.drawable.tab_3;
        else if(nType == 3)
            return R.drawable.tab_4;
        else if(nType == 4)
            return R.drawable.tab_5;
        else if(nType == 5)
            return R.drawable.tab_6;
        else if(nType == 6)
            return R.drawable.tab_7;
        else if(nType == 7)
            return R.drawable.tab_8;
        else if(nType == 8)
            return R.drawable.tab_9;

        return R.drawable.tab_1;
    }
}
