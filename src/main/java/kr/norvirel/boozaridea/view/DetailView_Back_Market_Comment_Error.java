/*
 * Shows one content or shop item on a detail screen. The screen holds the item's HTML body in a
 * WebView, like, bookmark and share counters, an optional looping audio track, and a paged comment
 * list. Its comment composer can attach one image and highlight mentioned nicknames. On every
 * resume, init reads the item id and type from the intent and callDetailInfo picks the content or
 * goods endpoint; initComment then asks for the first comment page. Every reply comes back through
 * successListener, which branches on the endpoint path and updates the views and the fields that
 * the click handlers send next. Leaving runs through onBackPressed, which uses preferences, global
 * flags and the static accessCount to decide whether an interstitial ad comes before the main
 * screen.
 */
package kr.norvirel.boozaridea.view;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.felipecsl.gifimageview.library.library.GifDataDownloader;
import com.felipecsl.gifimageview.library.library.GifImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.util.helper.log.Logger;
import com.nostra13.universalimageloader.utils.L;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.open.yyb.ShareModel;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.norvirel.boozaridea.CustomScrollView.ObservableScrollView;
import kr.norvirel.boozaridea.CustomScrollView.ObservableScrollViewCallbacks;
import kr.norvirel.boozaridea.CustomScrollView.ScrollState;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.ComtListAdapter;
import kr.norvirel.boozaridea.adapter.ContentsListAdapter;
import kr.norvirel.boozaridea.common.BaseAnalytics;
import kr.norvirel.boozaridea.common.BaseDetailActivity;
import kr.norvirel.boozaridea.common.BaseWebview;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.dialog.ProfileDialog;
import kr.norvirel.boozaridea.dialog.ShareDialog;
import kr.norvirel.boozaridea.facebook.SelectFriendsListActivity;
import kr.norvirel.boozaridea.fragment.ContentsMain;
import kr.norvirel.boozaridea.kakao.KakaoShare;
import kr.norvirel.boozaridea.model.api_comt_delete;
import kr.norvirel.boozaridea.model.api_comt_insert;
import kr.norvirel.boozaridea.model.api_comt_list;
import kr.norvirel.boozaridea.model.api_cont_info;
import kr.norvirel.boozaridea.model.api_favo_modify;
import kr.norvirel.boozaridea.model.api_goods_info;
import kr.norvirel.boozaridea.model.api_like_modify;
import kr.norvirel.boozaridea.model.api_login;
import kr.norvirel.boozaridea.model.comt_info;
import kr.norvirel.boozaridea.model.cont_info;
import kr.norvirel.boozaridea.model.goods_info;
import kr.norvirel.boozaridea.share.tencentqq.IShareCallback;
import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.DesigmerAlertDialog;
import kr.co.lorvotec.common.cview.CImageView;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

/**
 * Registers itself in several roles: scroll callback of the content scroll view (onScrollChanged),
 * scroll listener of the comment list, and global layout listener on the main layout
 * (onGlobalLayout). The list scroll, item click, down-motion and up-motion callbacks have empty
 * bodies.
 */
public class DetailView_Back_Market_Comment_Error extends BaseDetailActivity implements ObservableScrollViewCallbacks, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener
{
    public static final String ACTION_SHARE_RESULT = "extend_third_share_result";

    ObservableScrollView layoutContentScrollview;

    /**
     * Guards the more-comments button. It is true while a page request is outstanding or no
     * further page is expected, so OnMoreComment sends at most one request until a reply with a
     * full page of 20 clears it.
     */
    private boolean mHasRequestedMore;
    private ListView mGridView;
    /**
     * Static, so it counts across every instance of this screen. init adds one on each resume, the
     * login prompt fires when it equals 3, and onBackPressed tests it against
     * USE_AD_SHOW_CONTENT_COUNT to decide when the interstitial appears.
     */
    public static int accessCount = 0;
    private ComtListAdapter mAdapter;

    /**
     * Temporary image produced by the crop step. selectDelete, a newer crop and onDestroy delete
     * it from storage.
     */
    public File img_file;
    /**
     * File URI shared by the camera, album-copy, rotate and crop steps of onActivityResult. Each
     * step reads and rewrites the same path.
     */
    public Uri mImageCaptureUri;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to run the
     * pick, rotate, crop and attach steps.
     */
    public static final int PICK_FROM_CAMERA = 0;
    public static final int PICK_FROM_ALBUM = 1;
    public static final int CROP_FROM_CAMERA = 2;

    /**
     * Counters and like state kept as text in static fields, so they survive this instance. They
     * change whenever a server reply or a local increment changes the value shown.
     */
    public static String LIKE_COUNT = "0";
    public static String COMMENT_COUNT = "0";
    public static String SHARE_COUNT = "0";
    public static String LIKE_STAT = "0";

    ProfileDialog mDialog;

    /**
     * Rows backing the comment adapter. Wherever the code replaces this list, it also sets
     * mAdapter to null, so setListItem builds a new adapter over the new list.
     */
    ArrayList<comt_info> comtList;
    /**
     * The one watcher currently attached to the comment editor. It is kept so the next nickname
     * tap can remove it before adding a fresh one.
     */
    TextWatcher mentionWatcher;
    /**
     * Attachment list sent with a new comment. It holds zero or one file, because modifyBackground
     * and deleteBackground each replace it with a new list.
     */
    ArrayList<File> arrFile;

    private CallbackManager fbCallbackManager;
    String info_id;
    String content_type;
    String like_stat;
    String favo_stat;
    String subject;
    String content;
    String img_path;
    String img_thmbnail;
    String short_url;
    String short_kakao_url;
    String push_yn;
    String share_yn;
    /**
     * Comment whose delete request is in flight; the delete reply removes this object from
     * comtList. A second delete tapped before the first reply overwrites it.
     */
    comt_info deleteItem;
    String money_url;
    String card_url;
    String keyword;
    /**
     * Editor HTML before and after each change, filled by the mention watcher so a deletion that
     * cuts into a nickname can be detected.
     */
    String strPreComment;
    String strAfterComment;
    Bitmap photo;

    LinearLayout layoutGoodsComment;
    LinearLayout layoutBarContainer;
    FrameLayout layoutContentContainer;
    LinearLayout layoutBottomContainer;
    LinearLayout layoutBottomBar;
    LinearLayout layoutBottomAD;
    LinearLayout layoutAudio;
    LinearLayout shopCommentContainer;

    ImageView btnAudioPlayStop;
    ImageView btnShortShop;
    SeekBar audioSeekBar;
    TextView audioSeekTime;
    AdView mAdView;

    /**
     * Pixel heights of the top and bottom bars, taken from 52 dp and 64 dp in onCreate. The scroll
     * test and the page-finished test use them to decide where the bottom bar sits.
     */
    public int _mTopMenuHeight;
    public int _mBottomMenuHeight;

    FrameLayout m_layoutMain;

    /**
     * Height of the web view, measured 200 ms after its page finished; it stays 0 until then.
     * mScreenHeight comes from ScreenUtil.getDensity in onCreate.
     */
    public int mWebviewHeight;
    public int mScreenHeight;

    /**
     * Full-screen video view handed over by the WebChromeClient, along with its container and
     * callback. A non-null mCustomView means video is currently full screen.
     */
    private View mCustomView;
    private FrameLayout customViewContainer;
    WebView webview;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private myWebChromeClient mWebChromeClient;

    boolean isSearch = false;
    /**
     * Static handle to the most recently created instance. The full-screen video code uses it to
     * change screen mode and orientation.
     */
    public static Activity _activity;
    /**
     * Largest height of the main layout seen so far by onGlobalLayout; later heights below it
     * count as a shrunken layout.
     */
    int m_iMainHeight = 0;

    /**
     * Set by callDetailInfo when the content type belongs to the market category. It decides which
     * comment editor, bars and help overlay are used.
     */
    boolean isMarket = false;
    /**
     * Taken from the Comment intent extra. When true, init scrolls to the end and opens the
     * keyboard on the comment editor.
     */
    boolean comment = false;

    public String strCurrentCategoryName = "";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Cleared when the login prompt is shown, which skips the counted-ad branch of onBackPressed
     * for this screen.
     */
    boolean bShowAd = true;
    boolean bHaveAFavoMenu = false;
    /**
     * Zero-based index of the next comment page to request; it goes up by one after each full page
     * of 20 rows.
     */
    int page = 0;
    private ShareModel model;

    /**
     * Drives the audio progress loop. update() posts a tick every 300 ms, and each tick calls
     * update again only while isHandlerLoop is true.
     */
    private RefreshHandler mRefreshHandler = new RefreshHandler(this);
    public boolean isHandlerLoop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            // Configuration loads before any layout is set. An IOException is printed and onCreate
            // carries on.
            LoadConfig.Load(this, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The callback manager must exist before performFacebookLogin registers its login callback
        // on it.
        fbCallbackManager = CallbackManager.Factory.create();
        _activity = this;

        // An extra value of 0, or no extra at all, picks the standard layout; any other value
        // picks the feed layout. Both layouts must contain every view id looked up below.
        if (getIntent().getIntExtra("LIST_ITEM_UI_STYLE_TYPE", 0) == 0)
            setContentView(R.layout.detail_view_v3);
        else
            setContentView(R.layout.detail_view_v3_feed);

        // The clipboard manager and the Kakao link objects live in static fields of ContentsMain.
        // Each is created only if still null, so other screens share the same objects.
        if (ContentsMain.m_clipBoard == null)
            ContentsMain.m_clipBoard = (ClipboardManager) aq.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        try {
            if (ContentsMain.kakaoLink == null)
                ContentsMain.kakaoLink = KakaoLink.getKakaoLink(aq.getContext());
            if (ContentsMain.kakaoTalkLinkMessageBuilder == null)
                ContentsMain.kakaoTalkLinkMessageBuilder = ContentsMain.kakaoLink.createKakaoTalkLinkMessageBuilder();
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }

        // Resets the launcher badge count to 0.
        CommonUtil.setBadge(this, 0);
        ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);
        // Index 2 of the array returned by getDensity is used as the screen height in pixels for
        // the bottom-bar tests.
        mScreenHeight = ScreenUtil.getDensity(getApplicationContext())[2];

        layoutBottomAD = findViewById(R.id.layoutBottomAD);
        btnAudioPlayStop = findViewById(R.id.btnAudioPlayStop);
        audioSeekBar = findViewById(R.id.audioSeekBar);
        audioSeekTime = findViewById(R.id.audioSeekTime);
        layoutAudio = findViewById(R.id.layoutAudio);
        // The ad strip and the audio bar start hidden. callDetailInfo shows the ad strip for
        // non-market items, and setContLayout shows the audio bar for items with audio.
        layoutBottomAD.setVisibility(View.GONE);
        layoutAudio.setVisibility(View.GONE);

        layoutContentContainer = findViewById(R.id.layoutContentContainer);
        layoutBarContainer = findViewById(R.id.layoutBarContainer);
        layoutBottomBar = findViewById(R.id.layoutBottomBar);
        // At density 3 these come to 192 and 156 pixels. setBottomBarPos replaces the bottom
        // height with the bar's measured height only when it has to look the views up again.
        _mBottomMenuHeight = ScreenUtil.dip2px(64, this);
        _mTopMenuHeight = ScreenUtil.dip2px(52, this);

        btnShortShop = findViewById(R.id.btnShortShop);
        // The same two flags, checked in the same order, choose both the icon here and the action
        // in the listener below, so icon and action stay paired: KakaoTalk link first, then the
        // share dialog, otherwise the market action.
        if (CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK)
            btnShortShop.setImageResource(R.drawable.shop_icon_katalk);
        else if (CommonGlobal.USE_SHOPPING_ICON_TO_SHARE)
            btnShortShop.setImageResource(R.drawable.share_icon);
        else
            btnShortShop.setImageResource(R.drawable.shop_icon);

        btnShortShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK) {
                    shareKakaoTalk();
                } else if (CommonGlobal.USE_SHOPPING_ICON_TO_SHARE) {
                    clickShare(null);
                } else {
                    // The market action runs only when the Application implements BaseAnalytics:
                    // it calls pushMarket and then leaves through onBackPressed. Otherwise the tap
                    // does nothing.
                    Application application = getApplication();
                    if (application instanceof BaseAnalytics) {
                        ((BaseAnalytics) application).pushMarket();
                        onBackPressed();
                    }
                }
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // With a bottom banner, the content area gets a 52 dp bottom margin so the banner does not
        // cover the end of the content.
        if (CommonGlobal.USE_BOTTOM_AD) {
            ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.flContentArea).getLayoutParams();
            contentParams.bottomMargin = CommonUtil.DPtoPX(this, 52);
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Starts loading the interstitial right away, so it may be ready by the time onBackPressed
        // wants it.
        addInterstitialAdView();
    }

    /**
     * Holds the activity through a WeakReference, so queued ticks do not keep a finished screen in
     * memory. A tick that arrives for a collected screen does nothing, and any exception during
     * the tick is swallowed.
     */
    private static class RefreshHandler extends Handler
    {
        WeakReference<DetailView_Back_Market_Comment_Error> _parentRef = null;

        public RefreshHandler(DetailView_Back_Market_Comment_Error parent)
        {
            _parentRef = new WeakReference<DetailView_Back_Market_Comment_Error>(parent);
        }

        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                if (null == _parentRef) return;
                DetailView_Back_Market_Comment_Error parent = _parentRef.get();
                if (null == parent) return;
                // update() runs only while the loop flag is on. update itself clears the flag when
                // the player is missing or paused, so the loop ends one tick later.
                if (parent.isHandlerLoop == true)
                {
                    parent.update();
                }
            }
            catch (Exception e)
            {
                //아무표시안함
            }
        }

        /**
         * Removing pending what-0 messages first keeps at most one tick queued, so repeated
         * update() calls do not multiply the loop.
         */
        public void sleep(long delay)
        {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }
    }

    /**
     * Whether the comment input bar is shown. clickComt toggles it and init sets it, and when true
     * it adds 60 dp to the scroll threshold in onScrollChanged.
     */
    boolean bCommentLayoutShow = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Single callback for every successful request. type is the endpoint path that was passed to
     * callNetwork, and it picks the branch. The pull-to-refresh spinner stops first, whatever the
     * reply.
     */
    @Override
    public void successListener(String json, String type)
    {
        ((SwipeRefreshLayout)findViewById(R.id.layout_reflash)).setRefreshing(false);

        if (type.equals("/api/api_cont_info_detail.php"))
        {
            api_cont_info cont_info = JsonToModel.init(aq.getContext()).getContInfo(json);
            // Ret code S means success. Any other code is dropped without a message here, unlike
            // the login, like and comment branches, which show the server message.
            if (cont_info.getRet_code().equals("S"))
            {
                if (cont_info.getCont_info().size() > 0) {
                    // Only the first item of the reply is shown. An empty list shows a toast and
                    // finishes the screen.
                    setContLayout(cont_info.getCont_info().get(0));
                } else {
                    ToastUtil.show(aq.getContext(), getString(R.string.have_not_info));
                    finish();
                }
                // Comments reload from page 0 after each detail reply, replacing whatever list was
                // built before.
                callComtInfo(true);
            }
        }
        else if (type.equals("/api/api_goods_info_detail.php"))
        {
            api_goods_info goods_info = JsonToModel.init(aq.getContext()).getGoodsInfo(json);
            if (goods_info.getRet_code().equals("S"))
            {
                if (goods_info.getGoods_info().size() > 0) {
                    setGoodsLayout(goods_info.getGoods_info().get(0));
                } else {
                    ToastUtil.show(aq.getContext(), getString(R.string.have_not_info));
                    finish();
                }
                callComtInfo(true);
            }
        }
        else if (type.equals("/api/api_login.php"))
        {
            api_login login = JsonToModel.init(aq.getContext()).getLogin(json);
            if (login.getRet_code().equals("S"))
            {
                // A successful login stores member id, login type, Kakao type and SNS type in
                // preferences, closes the login dialog and reloads the detail. The comment, like
                // and bookmark checks later read these values.
                SharePrefUtil.setValue(aq.getContext(), "MemberId", login.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", login.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", login.getKakao_gubun());
                SharePrefUtil.setValue(aq.getContext(), "SnsType", login.getSns_code());
                login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), login.getRet_msg());
                callDetailInfo();
            }
            else
            {
                ToastUtil.show(aq.getContext(), login.getRet_msg());
            }
        }
        else if (type.equals("/api/api_login_kakao.php")) {
            api_login login = JsonToModel.init(aq.getContext()).getLogin(json);
            // The Kakao login also accepts code M as a success.
            if (login.getRet_code().equals("S") || login.getRet_code().equals("M")) {
                SharePrefUtil.setValue(aq.getContext(), "MemberId", login.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", login.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", login.getKakao_gubun());
                SharePrefUtil.setValue(aq.getContext(), "SnsType", login.getSns_code());
                login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), login.getRet_msg());
                callDetailInfo();
            } else {
                ToastUtil.show(aq.getContext(), login.getRet_msg());
            }
        }
        else if (type.equals("/api/api_like_modify.php"))
        {
            api_like_modify like_modify = JsonToModel.init(aq.getContext()).getLikeModify(json);
            if (like_modify.getRet_code().equals("S"))
            {
                // A reply state of 0 is handled as a change to liked: the like views are selected,
                // like_stat becomes 1, and the shown count goes up by one, so 12 becomes 13. Any
                // other state is handled as unliked, and the count goes down by one.
                if (like_modify.getLike_stat().equals("0"))
                {
                    if (aq.id(R.id.text_like_cnt).getView() != null)
                    aq.id(R.id.text_like_cnt).getView().setSelected(true);
                    if (aq.id(R.id.text_like_title).getView() != null)
                    aq.id(R.id.text_like_title).getView().setSelected(true);
                    if (aq.id(R.id.text_like_cnt).getView() != null)
                    aq.id(R.id.text_like_cnt).getView().setSelected(true);
                    if (aq.id(R.id.btnLikeInstagram).getView() != null)
                    aq.id(R.id.btnLikeInstagram).getView().setSelected(true);
                    like_stat = "1";
                    // The list item selected on the previous screen is kept in step, if it is
                    // still set.
                    if (ContentsListAdapter.selected_cont_info_item != null)
                    ContentsListAdapter.selected_cont_info_item.setLike_stat("1");

                    // The new count is derived from the label on screen, not from the server;
                    // ParseUtil.getInt reads the current text.
                    int like_cnt = ParseUtil.getInt(aq.id(R.id.text_like_cnt).getText());
                    aq.id(R.id.text_like_cnt).text(""+(like_cnt + 1));

                    LIKE_STAT = like_stat;
                    LIKE_COUNT = ""+(like_cnt + 1);

                }
                else
                {
                    if (aq.id(R.id.text_like_cnt).getView() != null)
                    aq.id(R.id.text_like_cnt).getView().setSelected(false);
                    if (aq.id(R.id.text_like_title).getView() != null)
                    aq.id(R.id.text_like_title).getView().setSelected(false);
                    if (aq.id(R.id.text_like_cnt).getView() != null)
                    aq.id(R.id.text_like_cnt).getView().setSelected(false);
                    if (aq.id(R.id.btnLikeInstagram).getView() != null)
                    aq.id(R.id.btnLikeInstagram).getView().setSelected(false);
                    like_stat = "0";
                    if (ContentsListAdapter.selected_cont_info_item != null)
                    ContentsListAdapter.selected_cont_info_item.setLike_stat("0");

                    int like_cnt = ParseUtil.getInt(aq.id(R.id.text_like_cnt).getText());
                    aq.id(R.id.text_like_cnt).text(""+(like_cnt - 1));

                    LIKE_STAT = like_stat;
                    LIKE_COUNT = ""+(like_cnt - 1);
                }
            }
            else
            {
                ToastUtil.show(aq.getContext(), like_modify.getRet_msg());
            }
        }
        else if (type.equals("/api/api_favo_modify.php"))
        {
            api_favo_modify favo_modify = JsonToModel.init(aq.getContext()).getFavoModify(json);
            if (favo_modify.getRet_code().equals("S"))
            {
                // Same pattern as likes: a reply of 0 selects the bookmark button and stores 1 for
                // the next request; any other state clears it and stores 0.
                if (favo_modify.getFavo_stat().equals("0"))
                {
                    aq.id(R.id.btn_bookmark).getView().setSelected(true);
                    favo_stat = "1";
                }
                else
                {
                    aq.id(R.id.btn_bookmark).getView().setSelected(false);
                    favo_stat = "0";
                }
            }
            else
            {
                ToastUtil.show(aq.getContext(), favo_modify.getRet_msg());
            }
        }
        else if (type.equals("/api/api_comt_list_page.php"))
        {
            api_comt_list comt_list = JsonToModel.init(aq.getContext()).getComtList(json);
            if (comt_list.getRet_code().equals("S"))
            {

                // A non-empty page updates the list and both counters. An empty page only zeroes
                // the counters and hides the more button.
                if (comt_list.getComt_info().size() > 0)
                {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                    // A huge height, 1,000,000 pixels per loaded page (2,000,000 once page is 1),
                    // makes the list inside the scroll view lay out every row. refreshCommentView
                    // then shrinks it to the real sum of the row heights.
                    params.height = (page + 1) * 1000000;
                    mGridView.setLayoutParams(params);
                    // Each further page goes in front of the rows already held, so later pages
                    // appear above earlier ones.
                    comtList.addAll(0, comt_list.getComt_info());
                    setListItem();
                    aq.id(R.id.text_comt_cnt).text(comt_list.getCount());
                    aq.id(R.id.txtCommentCount).text(comt_list.getCount());

                    // A page of 20 or more rows is taken as a sign that more may exist: the more
                    // button shows, the request guard clears, and page advances. A shorter page
                    // hides the button and leaves the guard set, so no further request goes out.
                    if (comt_list.getComt_info().size() >= 20) {
                        aq.id(R.id.btMoreComment).visible();
                        aq.id(R.id.btMoreComment_line).visible();
                        mHasRequestedMore = false;
                        page++;
                    } else {
                        aq.id(R.id.btMoreComment).gone();
                        aq.id(R.id.btMoreComment_line).gone();
                    }
                    refreshCommentView(false);
                    COMMENT_COUNT = comt_list.getCount();
                }
                else {
                    aq.id(R.id.text_comt_cnt).text("0");
                    aq.id(R.id.txtCommentCount).text("0");
                    aq.id(R.id.btMoreComment).gone();
                    aq.id(R.id.btMoreComment_line).gone();
                    COMMENT_COUNT = "0";
                }

            }
            else
            {
                ToastUtil.show(aq.getContext(), comt_list.getRet_msg());
            }
        }
        else if (type.equals("/api/api_comt_insert_page_push.php"))
        {
            // The attached image and its temp file are dropped as soon as the insert reply
            // arrives, whether or not the insert succeeded.
            selectDelete();
            api_comt_insert comt_insert = JsonToModel.init(aq.getContext()).getComtInsert(json);
            if (comt_insert.getRet_code().equals("S"))
            {
                // An insert reply carries a fresh first page, so paging restarts at 0 and both
                // list and adapter are replaced rather than extended. refreshCommentView(true)
                // then also scrolls the outer view to its end.
                page = 0;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                params.height = (page + 1) * 1000000;
                mGridView.setLayoutParams(params);
                aq.id(R.id.edit_comt_market).text("");
                aq.id(R.id.edit_comt).text("");
                aq.id(R.id.layout_image).gone();

                comtList = comt_insert.getComt_info();
                mAdapter = null;
                setListItem();
                aq.id(R.id.text_comt_cnt).text(comt_insert.getCount());
                aq.id(R.id.txtCommentCount).text(comt_insert.getCount());
                if (comt_insert.getComt_info().size() >= 20) {
                    aq.id(R.id.btMoreComment).visible();
                    aq.id(R.id.btMoreComment_line).visible();
                    mHasRequestedMore = false;
                    page++;
                } else {
                    aq.id(R.id.btMoreComment).gone();
                    aq.id(R.id.btMoreComment_line).gone();
                }
                refreshCommentView(true);
                COMMENT_COUNT = comt_insert.getCount();
            }
            else
            {
                ToastUtil.show(aq.getContext(), comt_insert.getRet_msg());
            }
        }
        else if (type.equals("/api/api_comt_delete_page.php"))
        {
            api_comt_delete comt_delete = JsonToModel.init(aq.getContext()).getComtDelete(json);
            if (comt_delete.getRet_code().equals("S"))
            {
                ToastUtil.show(aq.getContext(), comt_delete.getRet_msg());
                // Removes the object that onDeleteClick recorded, redraws the list, and takes the
                // server's count for both counters.
                comtList.remove(deleteItem);
                mAdapter.notifyDataSetChanged();
                aq.id(R.id.text_comt_cnt).text(comt_delete.getCount());
                aq.id(R.id.txtCommentCount).text(comt_delete.getCount());
                refreshCommentView(false);
                COMMENT_COUNT = comt_delete.getCount();
            }
            else
            {
                ToastUtil.show(aq.getContext(), comt_delete.getRet_msg());
            }
        }
    }

    /**
     * Waits 200 ms for the list to lay out, then sets its height to the summed heights of its
     * child views, so the outer scroll view scrolls the whole list. For example, rows of 150, 200
     * and 150 pixels give 500. With scrollDown, the outer view then jumps to its end.
     */
    private void refreshCommentView(final boolean scrollDown)
    {
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                int height = 0;
                // getChildCount covers only the rows the list has laid out, which is why callers
                // first give the list a huge height.
                int childCount = mGridView.getChildCount();
                for(int i = 0; i < childCount; i++)
                {
                    height += mGridView.getChildAt(i).getHeight();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                params.height = height;
                mGridView.setLayoutParams(params);

                if (scrollDown == true) layoutContentScrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200);

    }

    /**
     * On failure only the spinner stops; no message is shown and no state is reset.
     */
    @Override
    public void errorListener(String json, String type) {
        ((SwipeRefreshLayout)findViewById(R.id.layout_reflash)).setRefreshing(false);
    }

    /**
     * Audio is rebuilt on every start and, unless MUST_SOUND_PLAY is set, released on every stop.
     * onDestroy releases it in the MUST_SOUND_PLAY case.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        resumeAudio();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (CommonGlobal.MUST_SOUND_PLAY == false)
            pauseAudio();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (webview != null)    {
            try {
                // Calls WebView.onPause through reflection and ignores every lookup or invocation
                // failure. onResume mirrors this with WebView.onResume.
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(webview, (Object[]) null);

            } catch(ClassNotFoundException cnfe) {

            } catch(NoSuchMethodException nsme) {

            } catch(InvocationTargetException ite) {

            } catch (IllegalAccessException iae) { }
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // init must run before initComment because it reads content_type and info_id from the
        // intent, and callComtInfo sends both. Both run on every resume, so returning to the
        // screen reloads the detail and the comments.
        init();
        initComment();
        if (webview != null)    {
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("onResume", (Class[]) null)
                        .invoke(webview, (Object[]) null);

            } catch(ClassNotFoundException cnfe) {

            } catch(NoSuchMethodException nsme) {

            } catch(InvocationTargetException ite) {

            } catch (IllegalAccessException iae) { }
        }

    }


    /**
     * Creates the attachment list only once, so an image attached before leaving the screen
     * survives a resume. It then looks up the list view and requests the first page.
     */
    public void initComment() {
        if (arrFile == null)
            arrFile = new ArrayList<File>();

        mGridView = findViewById(R.id.grid_view);

        callComtInfo(true);
    }

    /**
     * With init true, paging resets to page 0 with a new empty list and no adapter, and the more
     * guard is set until a reply decides. With init false, it requests the current page, and the
     * reply adds rows through successListener.
     */
    public void callComtInfo(boolean init) {
        if (init) {
            mAdapter = null;
            page = 0;
            comtList = new ArrayList<comt_info>();
            mHasRequestedMore = true;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content_type", content_type);
        param.put("info_id", info_id);
        param.put("page", ParseUtil.getString(page));
        callNetwork("/api/api_comt_list_page.php", param);
    }

    /**
     * Click handler for the more button. The guard lets only one request run until a full-page
     * reply clears it.
     */
    public void OnMoreComment(View target) {
        if (!mHasRequestedMore) {
            mHasRequestedMore = true;
            callComtInfo(false);
        }
    }

    /**
     * Checks login, builds the comment as HTML from the active editor, gathers mentioned nicknames
     * for the push, then posts everything with the attachment list. With guest writing configured,
     * a disabled login feature blocks writing, and a missing member id opens the settings login
     * dialog. Otherwise a missing member id or a login type of N opens that dialog.
     */
    public void sendMsg(View target) {

        if (CommonGlobal.USE_GUEST_WRITE_COMMENT_ABLE) {
            if (CommonGlobal.USE_LOGIN == false) {
                ToastUtil.show(this, getResources().getString(R.string.cannotwritecomment) );
                return;
            }
            if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
                Intent intent = new Intent(aq.getContext(), SettingView.class);
                intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
                startActivity(intent);
                return;
            }
        } else {

            if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId")) || SharePrefUtil.getValue(aq.getContext(), "LoginType").equals("N"))
            {
                Intent intent = new Intent(aq.getContext(), SettingView.class);
                intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
                startActivity(intent);
                return;
            }
        }

        List listMenuMarket = new ArrayList();
        String comt = "";
        // The market category's content types come from the CONTENT_CATEGORY_SERVER_SENDING_TYPE
        // row at MARKET_CONTENT_INDEX. A value of -1 means no market category and leaves the list
        // empty.
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1)
            Collections.addAll(listMenuMarket, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
        if (listMenuMarket.contains(content_type)) {
            // Market items take their text from the second market editor. The message may be blank
            // only when an image is attached, and whitespace-only text counts as blank.
            if (((StringUtil.isEmpty(aq.id(R.id.edit_comt_market).getText().toString().trim())) && StringUtil.isEmpty(aq.id(R.id.edit_comt_market_2).getText().toString().trim())) && arrFile.size() == 0) {
                ToastUtil.show(aq.getContext(), getString(R.string.must_input_message));
                return;
            }
            comt = Html.toHtml(((EditText) findViewById(R.id.edit_comt_market_2)).getText());
        } else {
            if (StringUtil.isEmpty(aq.id(R.id.edit_comt).getText().toString().trim()) && arrFile.size() == 0) {
                ToastUtil.show(aq.getContext(), getString(R.string.must_input_message));
                return;
            }

            // Strips the underline tags that Html.toHtml writes for underlined spans in the normal
            // editor.
            comt = Html.toHtml(((EditText) findViewById(R.id.edit_comt)).getText()).replace("<u>", "").replace("</u>", "");
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content_type", content_type);
        param.put("info_id", info_id);
        param.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        param.put("comt", comt);
        param.put("parent_id", "0");
        // Collect the highlighted nicknames in the comment for the push notification
        String push = "";
        // Each piece split at a closing font tag gets that tag added back, then every opening font
        // tag inside it is located. The name starts after an opening tag of the length built from
        // nick_name_color and ends at the closing tag. Each name is appended with the separator
        // |||, so two mentions give name1|||name2|||.
        String[] fontPieces = comt.split("</font>");
        for (int i = 0; i < fontPieces.length; i++) {
            fontPieces[i] = fontPieces[i] + "</font>";
            while (fontPieces[i].indexOf("<font") != -1) {
                int openIndex = fontPieces[i].indexOf("<font");
                int nameStart = openIndex + ("<font color='" + getResources().getString(R.string.nick_name_color) + "'>").length();
                int closeIndex = fontPieces[i].indexOf("</font>", openIndex);

                push += Html.fromHtml(fontPieces[i].substring(nameStart + 1, closeIndex)) + "|||";
                fontPieces[i] = fontPieces[i].substring(closeIndex + 7, fontPieces[i].length());
            }
        }
        // The same scan for span tags that carry the color in upper case, searching from the last
        // opening tag. A name colored by either tag form ends up in the same push string.
        String[] spanPieces = comt.split("</span>");
        for (int i = 0; i < spanPieces.length; i++) {
            spanPieces[i] = spanPieces[i] + "</span>";
            while (spanPieces[i].lastIndexOf("<span") != -1) {
                int openIndex = spanPieces[i].lastIndexOf("<span");
                int nameStart = openIndex + ("<span style=\"color:" + getResources().getString(R.string.nick_name_color).toUpperCase() + ";\">").length();
                int closeIndex = spanPieces[i].indexOf("</span>", openIndex);

                push += (Html.fromHtml(spanPieces[i].substring(nameStart, closeIndex))) + "|||";
                spanPieces[i] = spanPieces[i].substring(closeIndex + 7, spanPieces[i].length());
            }
        }
        param.put("push_nickname", push);

        // The editors and the mention list are cleared right after the request is queued, without
        // waiting for the reply; the insert reply clears the editors again and resets the list.
        callNetwork("/api/api_comt_insert_page_push.php", param, arrFile);
        strPreComment = "";
        strAfterComment = "";

        // Mention tracking resets along with the editors, so the 10-name limit applies to each
        // comment separately.
        if (arrNickName != null)
            arrNickName.clear();
        aq.id(R.id.edit_comt_market).text("");
        aq.id(R.id.edit_comt).text("");
        aq.id(R.id.layout_image).gone();

    }

    /**
     * Hides the preview and deletes the temp file behind it, leaving no attachment.
     */
    public void deleteSelectImage(View target) {
        aq.id(R.id.layout_image).gone();
        selectDelete();
    }

    ArrayList<String> arrNickName;
    /**
     * Creates the adapter once per list; later calls only signal a data change. The first call
     * also wires the delete and nickname-tap handlers, which capture the listMenuMarket built in
     * that call.
     */
    public void setListItem() {
        List listMenuMarket = new ArrayList();
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1)
            Collections.addAll(listMenuMarket, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
        if (mAdapter == null) {
            mAdapter = new ComtListAdapter(aq, R.layout.list_item_comt, comtList);
            mGridView.setAdapter(mAdapter);

            mGridView.setOnScrollListener(this);
            mAdapter.setOnButtonClickListener(new ComtListAdapter.onButtonClickListener() {
                @Override
                public void onDeleteClick(comt_info item) {
                    // Records the row so the delete reply can remove exactly this object from
                    // comtList.
                    deleteItem = item;

                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("comt_id", item.getComt_id());
                    param.put("info_id", item.getInfo_id());
                    param.put("content_type", item.getContent_type());
                    callNetwork("/api/api_comt_delete_page.php", param);
                }
            });
            mAdapter.setOnItemClickListener(new ComtListAdapter.onItemClickListener() {
                @Override
                public void onItemClick(String nick) {
                    // Inserts the tapped nickname at the cursor as a colored font tag followed by
                    // a space. Before that, it attaches a watcher that removes a whole nickname
                    // when a deletion cuts into it. Market items use the second market editor and
                    // copy the result into the first.
                    try {
                        final EditText et;
                        if (listMenuMarket.contains(content_type)) {
                            et = findViewById(R.id.edit_comt_market_2);
                        } else {
                            et = findViewById(R.id.edit_comt);
                        }
                        // One mention watcher at a time: the one an earlier tap added goes first.
                        et.removeTextChangedListener(mentionWatcher);
                        et.addTextChangedListener(mentionWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                // Captures the HTML before each edit so onTextChanged can compare
                                // lengths and positions.
                                strPreComment = Html.toHtml(et.getText());
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                strAfterComment = Html.toHtml(et.getText());
                                // When a deletion reaches into a highlighted nickname, remove the whole nickname tag
                                if (strPreComment.length() > strAfterComment.length()) {
                                    // sameIndex is the first position where the two HTML strings
                                    // differ. If the shorter one is a prefix of the longer one, it
                                    // is the full length of the shorter one.
                                    int sameIndex = strAfterComment.length();
                                    for (int i = 0; i < strAfterComment.length(); i++) {
                                        if (strPreComment.charAt(i) != strAfterComment.charAt(i)) {
                                            sameIndex = i;
                                            break;
                                        }
                                    }
                                    boolean isCheckStart = false;
                                    int isCheckStartIndex = 0;
                                    // Scans forward from the change in 7-character windows.
                                    // Reaching a closing font tag before any opening tag means the
                                    // change fell inside a nickname; meeting an opening tag first
                                    // means it did not, and nothing more is done.
                                    for (int i = 0; i < strAfterComment.length(); i++) {
                                        if (strAfterComment.length() >= sameIndex + i + 7) {
                                            String startSub = strAfterComment.substring(sameIndex + i, sameIndex + i + 7);
                                            if (!startSub.contains("<font")) {
                                                if (startSub.contains("</font>")) {
                                                    isCheckStart = true;
                                                    isCheckStartIndex = i;
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                    }


                                    if (isCheckStart) {

                                        // Walks back from the change until just after the opening
                                        // font tag, so findtStartIndex - 6 is where that tag
                                        // begins.
                                        int findtStartIndex = sameIndex;
                                        String startStr = strAfterComment.substring(0, sameIndex + isCheckStartIndex + 7);
                                        for (int i = sameIndex; i >= 0; i--) {
                                            if (i - 6 >= 0) {
                                                String subTag = startStr.substring(i - 6, i);
                                                if (subTag.contains("<font")) {
                                                    break;
                                                }
                                            }
                                            findtStartIndex--;
                                        }
                                        // Finds the closing tag in the old HTML, so both the old
                                        // range and the new range cover the whole tag around the
                                        // nickname.
                                        int isCheckEndIndex = strPreComment.length();
                                        for (int i = 0; i < strPreComment.length(); i++) {
                                            if (strPreComment.length() >= sameIndex + i + 7) {
                                                String endSub = strPreComment.substring(sameIndex + i, sameIndex + i + 7);
                                                if (endSub.contains("</font>")) {
                                                    isCheckEndIndex = i;
                                                    break;
                                                }
                                            }
                                        }
                                        String convertHtmlPreComment = Html.fromHtml(strPreComment.subSequence(findtStartIndex - 6, sameIndex + isCheckEndIndex + 7).toString()).toString();
                                        String tempString = strAfterComment.subSequence(findtStartIndex - 6, sameIndex + isCheckStartIndex + 7).toString();
                                        String convertHtmlAfterComment = Html.fromHtml(tempString).toString();

                                        // duplicateStrLen counts how many leading characters of
                                        // the nickname survive the deletion. For example, deleting
                                        // the last letter of abc leaves ab, so it is 2. With the
                                        // nickname at the very start and start at 2, the cursor
                                        // goes back to 0, where the removed nickname began.
                                        int duplicateStrLen = 0;
                                        for (int i = 0; i < convertHtmlAfterComment.length(); i++) {
                                            if (convertHtmlPreComment.charAt(i) == convertHtmlAfterComment.charAt(i)) {
                                                duplicateStrLen = i + 1;
                                            } else {
                                                break;
                                            }
                                        }

                                        // Removes the damaged tag from the new HTML. The paragraph
                                        // wrapper that Html.toHtml adds is stripped before
                                        // fromHtml so no extra line break appears.
                                        strAfterComment = strAfterComment.replace(tempString, "");
                                        et.setText(Html.fromHtml(strAfterComment.replace("<p dir=\"ltr\">", "").replace("</p>\n", "")));
                                        int startCur = start - duplicateStrLen;
                                        if (startCur < 0)
                                            et.setSelection(0);
                                        else
                                            et.setSelection(startCur);
                                    }
                                    Log.d("openshow", charSequence.toString());
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                Log.d("openshow", editable.toString());
                            }
                        });
                        // Plain-text conversion drops the color of earlier nicknames; the loop
                        // below wraps each tracked nickname in its color tag again.
                        String comt = Html.fromHtml(Html.toHtml(et.getText()).replace("<p dir=\"ltr\">", "").replace("</p>\n", "")).toString();
                        int selection = et.getSelectionStart();

                        String a = comt.substring(0, selection);
                        String b = comt.substring(selection, comt.length());
                        // The &nbsp; after the name becomes one space, which is why the cursor
                        // later goes to selection + nick.length() + 1.
                        comt = a + "<font color='" + getResources().getString(R.string.nick_name_color) + "'>" + nick + "</font>&nbsp;" + b;
                        if (arrNickName != null) {
                            // Names no longer in the text are dropped from tracking, so the limit
                            // counts only names still present. The i-- keeps the loop on the right
                            // index after a removal.
                            for (int i = 0; i < arrNickName.size(); i++) {
                                if (comt.contains(arrNickName.get(i))) {
                                    comt = comt.replace(arrNickName.get(i), "<font color='" + getResources().getString(R.string.nick_name_color) + "'>" + arrNickName.get(i) + "</font>");
                                } else {
                                    arrNickName.remove(i);
                                    i--;
                                }
                            }
                        } else {
                            arrNickName = new ArrayList<String>();
                        }
                        // At most 10 nicknames: with 10 already tracked, a tap only shows the
                        // limit toast and inserts nothing.
                        if (arrNickName.size() > 9) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.comment_nickname_size_limit_prefix) + "10" + getString(R.string.comment_nickname_size_limit_endfix));
                        } else {
                            arrNickName.add(nick);
                            et.setText(Html.fromHtml(comt));

                            try {
                                // If that position lies past the end of the text, the cursor goes
                                // to the end instead.
                                et.setSelection(selection + nick.length() + 1);
                            } catch (Exception e) {
                                et.setSelection(et.length());
                            }
                            if (listMenuMarket.contains(content_type)) {
                                EditText edit_comt_market = findViewById(R.id.edit_comt_market);

                                edit_comt_market.setText(et.getText());
                                edit_comt_market.setSelection(et.getText().length());
                            }
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        // Index errors from the substring work above are logged, and the tap is
                        // dropped.
                        Logger.d(e.getMessage());
                    }
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void addImage(View target)
    {
        showSelectPic();
    }

    /**
     * Replaces the attachment list with just this file and shows its preview, so at most one image
     * is sent.
     */
    public void modifyBackground(File file, Bitmap image)
    {
        arrFile = new ArrayList<File>();
        arrFile.add(file);
        aq.id(R.id.layout_image).visible();
        aq.id(R.id.img_temp_comt).image(image);
    }

    /**
     * Hides the preview and empties the attachment list; the file on disk is left alone, and
     * selectDelete handles deletion.
     */
    public void deleteBackground()
    {
        aq.id(R.id.layout_image).gone();
        arrFile = new ArrayList<File>();
    }

    public void modifyProfile()
    {
        aq.id(R.id.img_profile).image(photo);
    }
    public void deleteProfile()
    {
        aq.id(R.id.img_profile).image((Bitmap)null);
    }

    /**
     * The dialog offers camera, album or delete, and any choice closes it.
     */
    public void showSelectPic() {
        mDialog = new ProfileDialog(DetailView_Back_Market_Comment_Error.this);
        mDialog.onOnSetItemClickListener(new ProfileDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int itemId) {
                switch (itemId) {
                    case R.id.layout_camera:
                        selectCamera();
                        break;
                    case R.id.layout_album:
                        selectAlbum();
                        break;
                    case R.id.layout_delete:
                        selectDelete();
                        break;
                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * The picked item comes back to onActivityResult under PICK_FROM_ALBUM as a content URI.
     */
    public void selectAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);

        startActivityForResult(intent, PICK_FROM_ALBUM);
    }

    /**
     * The camera writes its picture to a new temp file named after the current time. Its URI stays
     * in mImageCaptureUri for the rotate and crop steps.
     */
    public void selectCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mImageCaptureUri = createSaveCropFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    /**
     * Deletes the temp image if it exists, forgets it, then clears the preview and the attachment
     * list.
     */
    public void selectDelete() {
        if (img_file != null) {
            if (img_file.exists()) {
                img_file.delete();
            }
            img_file = null;
        }
        deleteBackground();
    }

    /**
     * The name is tmp_ plus the current milliseconds plus .png, in the external storage root; at
     * 123 ms it would be tmp_123.png.
     */
    private Uri createSaveCropFile() {
        String url = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".png";

        return Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), url));
    }

    /**
     * Resolves a content URI to a file path through the DATA column, taking the first row of a
     * newest-modified-first ordering. A null URI queries the whole external image table, which
     * yields the newest image. No rows gives null, and a NullPointerException during the lookup is
     * logged and also gives null.
     */
    private File getImageFile(Uri uri) {
        if (uri == null)
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor mImageCursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (mImageCursor != null && mImageCursor.getCount() >= 1) {
                int column_index = mImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                mImageCursor.moveToFirst();
                String next = mImageCursor.getString(column_index);
                if (mImageCursor != null) {
                    mImageCursor.close();
                }
                return new File(next);
            } else {
                if (mImageCursor != null) mImageCursor.close();
                return null;
            }
        } catch (NullPointerException e) {
            Logger.d(e.getMessage());

            return null;
        }
    }

    /**
     * Returns false when either file cannot be opened or a read or write fails. The input stream
     * is closed in the finally block even if copying fails.
     */
    public static boolean copyFile(File src, File dst) {
        boolean result = true;
        InputStream in;
        try {
            in = new FileInputStream(src);
            try {
                result &= copyToFile(in, dst);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    private static boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            OutputStream out = new FileOutputStream(destFile);
            try {
                try {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    // read returns -1 at end of stream, which ends the loop; each chunk is written
                    // with its real length, up to 4096 bytes.
                    while ((bytesRead = inputStream.read(buffer)) >= 0) {
                        out.write(buffer, 0, bytesRead);
                    }
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Results other than RESULT_OK are ignored. The flow runs album or camera, then rotation by
     * EXIF and the system crop activity writing back to the same file, then shrinking and
     * attaching the crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Copies the picked image into a new temp file, so the later steps write only to
                // the copy.
                case PICK_FROM_ALBUM:
                    mImageCaptureUri = data.getData();
                    File file = getImageFile(mImageCaptureUri);
                    if (file != null) {
                        mImageCaptureUri = createSaveCropFile();
                        copyFile(file, new File(mImageCaptureUri.getPath()));
                    } else {
                        ToastUtil.show(this, getString(R.string.label_pic_load_error));
                    }
                // No break above, so the album case falls into this one and both sources go
                // through rotation and cropping of the file at mImageCaptureUri.
                case PICK_FROM_CAMERA:
                    modifyRotation(mImageCaptureUri);
                    // The crop output goes to the same URI, so the crop overwrites its input, and
                    // the CROP_FROM_CAMERA case reads that path.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(mImageCaptureUri, "image/*");
                    intent.putExtra("output", mImageCaptureUri);
                    startActivityForResult(intent, CROP_FROM_CAMERA);
                    break;
                case CROP_FROM_CAMERA:
                    final String tempPath = mImageCaptureUri.getPath();

                    // The previous attachment's temp file is deleted before the new one takes its
                    // place.
                    if (img_file != null && img_file.exists()) {
                        img_file.delete();
                    }

                    img_file = new File(tempPath);

                    // While the file is over 500 KB (512,000 bytes), it is decoded at half width
                    // and height and written back as PNG. Each pass starts from the previous
                    // output, so 4000x3000 becomes 2000x1500, then 1000x750, until the file fits.
                    while (img_file.length() > 500 * 1024) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        options.inPurgeable = true;
                        options.inDither = true;

                        photo = BitmapFactory.decodeFile(tempPath, options);
                        FileOutputStream fos = null;

                        try {

                            fos = new FileOutputStream(img_file);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);

                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        img_file = new File(tempPath);
                    }

                    // The final bitmap is decoded at full scale and kept in photo for the preview.
                    photo = BitmapFactory.decodeFile(tempPath);

                    modifyBackground(img_file, photo);


                    break;

            }

        }
    }

    /**
     * Rewrites the image at the URI, rotated upright according to its EXIF orientation tag. It
     * decodes at a quarter of the width and height (inSampleSize 4), so the file also shrinks, for
     * example from 4000x3000 to 1000x750. Any failure leaves the file as it was.
     */
    public void modifyRotation(Uri uri) {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inPurgeable = true;
            options.inDither = true;

            final String tempPath = uri.getPath();
            Bitmap returnedBitmap = rotate(BitmapFactory.decodeFile(tempPath, options), exifOrientationToDegrees(new ExifInterface(tempPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)));

            FileOutputStream fos = null;
            try {

                fos = new FileOutputStream(uri.getPath());
                returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rotates about the bitmap's center. A degree of 0 or a null source returns the source. When
     * createBitmap gives a new bitmap the source is recycled, so callers must not use it
     * afterwards; if memory runs out, the unrotated source comes back.
     */
    public Bitmap rotate(Bitmap src, int degree) {

        if (degree != 0 && src != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, ((float) src.getWidth()) / 2, ((float) src.getHeight()) / 2);

            try {
                Bitmap converted = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                if (src != converted) {
                    src.recycle();
                    src = converted;
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return src;
    }

    /**
     * The temp image is deleted when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (img_file != null && img_file.exists()) {
            img_file.delete();
        }

        // With MUST_SOUND_PLAY, onStop keeps the audio playing, so the player is released here
        // instead.
        if (CommonGlobal.MUST_SOUND_PLAY)
        {
            this.pauseAudio();
        }

    }

    public void addDiaryImg(String migom_id, Bitmap photo) {
    }

    public void addStoryImg(File file, Bitmap photo) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A height below the largest one seen is logged as Show and moves the market comment input to
     * its lower form. An equal height is logged as Hide and moves it back. A new maximum is only
     * recorded.
     */
    @Override
    public void onGlobalLayout() {
        int height = m_layoutMain.getHeight();
        if(height > m_iMainHeight) {
            this.m_iMainHeight = height;
        }
        else if(m_iMainHeight > height)
        {
            Log.d("desigmer","Show");
            setGoodsCommentPos(false);
        }
        else
        {
            Log.d("desigmer","Hide");
            setGoodsCommentPos(true);
        }
    }

    /**
     * Moves the bottom bar into the content while scrolling toward the end past the web view's
     * end, and back to the fixed bar while scrolling back above it. Example at density 3 with no
     * comment bar: web view 3000, screen 1920 and top bar 156 give 1236. If dip2px(153) is 459,
     * the right side is scrollY - 485, so the bar moves once scrollY reaches 1721.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int commentLayoutHeight = 0;

        if (bCommentLayoutShow)
            commentLayoutHeight = ScreenUtil.dip2px(60, this);

        if (scrollY - nPreScrollY> 0 && this.mWebviewHeight - mScreenHeight + _mTopMenuHeight <= scrollY-ScreenUtil.dip2px(153, this) - 30 + 4 - commentLayoutHeight) {
            setBottomBarPos(true);
            Log.d("hos", "Up");
            if (CommonGlobal.USE_SHOPPING_ICON)
                aq.id(R.id.btnShortShop).gone();
        } else if (scrollY - nPreScrollY <= 0 && this.mWebviewHeight - mScreenHeight + _mTopMenuHeight > scrollY-ScreenUtil.dip2px(153, this) - 30 + 4 - commentLayoutHeight) {
            setBottomBarPos(false);
            Log.d("hos", "Down");
            if (CommonGlobal.USE_SHOPPING_ICON) {
                if (!isMarket)
                    aq.id(R.id.btnShortShop).visible();
            }
        } else {
            Log.d("hos", "Normal");
        }
        Log.d("hos", "scrollY - nPreScrollY = " + (scrollY - nPreScrollY) + "WebView = " + (this.mWebviewHeight - mScreenHeight + _mTopMenuHeight)
                + ", ScrollY = " + (scrollY-ScreenUtil.dip2px(153, this) - ScreenUtil.dip2px(8, this) + 4));
        // Remembered so the next call can tell the scroll direction.
        nPreScrollY = scrollY;
    }

    @Override
    public void onDownMotionEvent() {

    }

    int nPreScrollY = 0;

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    boolean isGif = false;

    /**
     * Splits on dots and checks only the second part, ignoring case. img.GIF gives true, img.png
     * gives false, img.gif.png gives true, and a name without a dot gives false.
     */
    public static boolean isGifStr(String str)
    {
        String[] arr = str.split("\\.");

        if(arr.length > 1 && arr[1].equalsIgnoreCase("gif"))
            return true;
        return false;
    }

    /**
     * Reparents layoutBottomBar: up puts it inside the content container, down puts it back into
     * the bar container at index 1. The parent checks mean a repeated call in the same direction
     * changes nothing. FIX_COMMENT_EDIT_LAYOUT forces up, and market content returns unchanged.
     * Moving up also needs a comment count above 0 unless that flag is set, and a count label that
     * is not a number cancels the move.
     */
    private void setBottomBarPos(boolean isUp)
    {
        if (CommonGlobal.FIX_COMMENT_EDIT_LAYOUT)
        {
            isUp = true;
        }

        List listMenuMarket = new ArrayList();

        if (CommonGlobal.MARKET_CONTENT_INDEX != -1)
            Collections.addAll(listMenuMarket, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);

        if (listMenuMarket.contains(content_type))
            return;

        try {
            if (isUp) {
                if (!CommonGlobal.FIX_COMMENT_EDIT_LAYOUT && Integer.valueOf(aq.id(R.id.text_comt_cnt).getText().toString()) <= 0)
                    return;
            }
        } catch (Exception e) {
            return;
        }

        // Looks the views up again if they are not set yet, and takes the bottom height from the
        // bar's measured height.
        if (layoutContentContainer == null) {
            layoutContentContainer = findViewById(R.id.layoutContentContainer);
            layoutBarContainer = findViewById(R.id.layoutBarContainer);
            layoutBottomBar = findViewById(R.id.layoutBottomBar);
            _mBottomMenuHeight = layoutBottomBar.getHeight();
        }

        if (isUp) {
            if (layoutBottomBar.getParent() == layoutBarContainer) {

                layoutBarContainer.removeView(layoutBottomBar);
                layoutContentContainer.addView(layoutBottomBar);
                // While the bar sits inside the content, the shop shortcut is hidden.
                aq.id(R.id.btnShortShop).gone();
            }
        } else {
            if (layoutBottomBar.getParent() == layoutContentContainer) {
                layoutContentContainer.removeView(layoutBottomBar);
                layoutBarContainer.addView(layoutBottomBar, 1);
                if (CommonGlobal.USE_SHOPPING_ICON)
                    aq.id(R.id.btnShortShop).visible();
                else
                    aq.id(R.id.btnShortShop).gone();
            }
        }
    }

    /**
     * Fills the screen from a content item: title, date, HTML body in the web view, counters, like
     * and bookmark state, the audio bar, and the one-tap share buttons. Null short URLs become
     * empty strings, so the share texts never contain null.
     */
    public void setContLayout(final cont_info contInfo)
    {
        aq.id(R.id.layoutGoodsComment_2).gone();
        subject = contInfo.getSubject();
        content = contInfo.getContent();
        short_url = contInfo.getShortUrl();
        short_kakao_url = contInfo.getShort_kakao_url();
        if (short_url == null)
            short_url = "";
        if (short_kakao_url == null)
            short_kakao_url = "";

        // Only the first image path is kept; the share methods use it as the preview image.
        if (contInfo.getImg_path() != null && contInfo.getImg_path().size() > 0)   {
            if (contInfo.getImg_path().get(0) != null) {
                if (isGifStr(contInfo.getImg_path().get(0)))    {
                    isGif = true;
                }
                img_path = contInfo.getImg_path().get(0);
            }
        }

        aq.id(R.id.txtContnetTitle).text(contInfo.getSubject());
        aq.id(R.id.txtDate).text(contInfo.getRegdate());

        LinearLayout layout_content = (LinearLayout)aq.id(R.id.layout_content).getView();
        LinearLayout layout_content_bottom = (LinearLayout)aq.id(R.id.layout_content_bottom).getView();

        layout_content_bottom.setVisibility(View.GONE);
        layout_content.removeAllViews();
        layout_content_bottom.removeAllViews();

        initWebview(contInfo.getContent());

        aq.id(R.id.text_like_cnt).text(contInfo.getLike_cnt());
        LIKE_COUNT = contInfo.getLike_cnt();
        aq.id(R.id.text_comt_cnt).text(contInfo.getComt_cnt());
        aq.id(R.id.txtCommentCount).text(contInfo.getComt_cnt());
        COMMENT_COUNT = contInfo.getComt_cnt();
        aq.id(R.id.text_share_cnt).text(contInfo.getShare_cnt());
        SHARE_COUNT = contInfo.getShare_cnt();
        like_stat = contInfo.getLike_stat();
        LIKE_STAT = like_stat;

        // Any like state other than 0 selects the like views; a state of 0 leaves their selection
        // as it was.
        if (!like_stat.equals("0")) {
            if (aq.id(R.id.text_like_cnt).getView() != null)
				aq.id(R.id.text_like_cnt).getView().setSelected(true);
            if (aq.id(R.id.text_like_title).getView() != null)
				aq.id(R.id.text_like_title).getView().setSelected(true);
            if (aq.id(R.id.text_like_cnt).getView() != null)
				aq.id(R.id.text_like_cnt).getView().setSelected(true);
            if (aq.id(R.id.btnLikeInstagram).getView() != null)
                aq.id(R.id.btnLikeInstagram).getView().setSelected(true);
        }

        favo_stat = contInfo.getFavo_stat();
        if (!favo_stat.equals("0"))
            aq.id(R.id.btn_bookmark).getView().setSelected(true);

        // With an audio URL, the play button toggles the static player, the seek bar maps 0 to 100
        // onto the track, and a simulated tap starts playback, which then waits for preparation.
        if (!TextUtils.isEmpty(contInfo.getAudio_url()))
        {
            this.btnAudioPlayStop.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With no player, released by pauseAudio or after an error, the tap does
                    // nothing.
                    if (mediaPlayer == null)
                        return;
                    if (mediaPlayer.isPlaying())
                    {
                        if (mediaPlayer != null)
                            mediaPlayer.pause();
                    }
                    else
                    {
                        if (mediaPlayer != null)
                        {
                            // Before preparation, the tap only marks playback as wanted;
                            // onPrepared starts it.
                            if (audioPrepared) mediaPlayer.start();
                            else startWhenPrepared = true;
                            isHandlerLoop = true;
                            update();
                        }
                    }
                }
            });

            layoutAudio.setVisibility(View.VISIBLE);
            // The seek bar moves only by dragging, and only drags seek the player.
            audioSeekBar.setClickable(false);
            audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try
                    {
                        if (mediaPlayer == null) return;
                        if (fromUser)    {
                            // The seek position comes from the percent: progress 40 on a 200,000
                            // ms track gives 80,000 ms. Updates from update() pass fromUser as
                            // false and never seek.
                            final int mSec = (int)(mediaPlayer.getDuration() / 100.0f * progress);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try
                                    {
                                        mediaPlayer.seekTo(mSec);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            });

                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

            });
            // A max of 100 makes progress a percentage, matching both update() and the seek math.
            this.audioSeekBar.setMax(100);
            // The audio path is relative and is joined to CommonGlobal.HOST.
            this.setAudioURL(CommonGlobal.HOST + contInfo.getAudio_url());
            if (this.btnAudioPlayStop != null)
                this.btnAudioPlayStop.callOnClick();
        }
        else {
            layoutAudio.setVisibility(View.GONE);
        }

        if (CommonGlobal.ALWAYS_SHOW_COMMENT_INPUT)
            aq.id(R.id.space_market).visible();
        else
            aq.id(R.id.space_market).gone();

        aq.id(R.id.btKakaoTalk).gone();
        aq.id(R.id.btBand).gone();
        aq.id(R.id.btKakaoStory).gone();
        aq.id(R.id.btFacebook).gone();
        aq.id(R.id.btURL).gone();

        // Each feed-type code turns on one share button: 0 KakaoTalk, 1 Band, 2 KakaoStory, 3
        // Facebook, 4 URL. All five were hidden just above.
        if (contInfo.getFeed_type() != null && !contInfo.getFeed_type().equals("")) {
            String[] feed_type = contInfo.getFeed_type().split("|");
            if (feed_type != null) {
                for (int i = 0; i < feed_type.length; i++) {
                    if (feed_type[i].equals("0")) {
                        aq.id(R.id.btKakaoTalk).visible();
                    } else if (feed_type[i].equals("1")) {
                        aq.id(R.id.btBand).visible();
                    } else if (feed_type[i].equals("2")) {
                        aq.id(R.id.btKakaoStory).visible();
                    } else if (feed_type[i].equals("3")) {
                        aq.id(R.id.btFacebook).visible();
                    } else if (feed_type[i].equals("4")) {
                        aq.id(R.id.btURL).visible();
                    }
                }
            }
        }
    }

    /**
     * Static, so all instances of this screen share one player. setAudioURL creates it only when
     * none exists, and clearAudioURL releases it and sets the field to null.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * A null URL does nothing, which is what resumeAudio does before any audio was set. An
     * existing player is kept even when the URL differs.
     */
    public void setAudioURL(String strAudioURL)
    {
        if (strAudioURL == null) return;

        if (mediaPlayer == null)   {
            mediaPlayer = new MediaPlayer();
            audioPrepared = false;
            startWhenPrepared = false;
            try {
                lastPlayAudioURL = strAudioURL;
                mediaPlayer.setDataSource(strAudioURL);
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        // Shows the track length as minutes and seconds; 125,000 ms gives 02:05.
                        audioSeekTime.setText(String.format("%02d:%02d", mediaPlayer.getDuration() / 1000 / 60, mediaPlayer.getDuration() / 1000 % 60));
                        // Restores the position that pauseAudio saved, then clears it so it is
                        // used only once.
                        if (lastPausePos > 0)
                        {
                            mediaPlayer.seekTo(lastPausePos);
                            lastPausePos = 0;
                        }
                        audioPrepared = true;
                        if (startWhenPrepared)
                        {
                            startWhenPrepared = false;
                            mp.start();
                            isHandlerLoop = true;
                            update();
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()   {
                    @Override
                    public void onCompletion(MediaPlayer mp)    {
                        // On completion or error the player is released and the button and bar
                        // reset, so a later tap finds no player and does nothing.
                        clearAudioURL();
                        initAudioComponent();
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()   {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra)    {
                        return false;
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()   {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra)    {
                        clearAudioURL();
                        initAudioComponent();
                        return false;
                    }
                });
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
                {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent)
                    {
                        audioSeekBar.setSecondaryProgress(percent);
                    }
                });

                mediaPlayer.prepareAsync();
                if (CommonGlobal.USE_AUDIO_LOOP) {
                    mediaPlayer.setLooping(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                clearAudioURL();
            }
        }
    }

    /**
     * Stops the player if it is playing, releases it and drops the reference. Exceptions from a
     * player in a bad state are ignored, so the field is cleared either way.
     */
    public void clearAudioURL()
    {
        if (mediaPlayer != null)
        {
            try
            {
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            catch (Exception e)   {
            }
            mediaPlayer = null;
        }
    }
    /**
     * Resets the button icon, sets progress to 0 and ends the update loop; exceptions are ignored.
     */
    public void initAudioComponent()
    {
        try
        {
            btnAudioPlayStop.setImageResource(R.drawable.audio_stop);
            audioSeekBar.setProgress(0);
            isHandlerLoop = false;
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Saves the position only while playing, stops the loop and releases the player. resumeAudio
     * rebuilds the player from lastPlayAudioURL, and onPrepared seeks back to lastPausePos.
     */
    public void pauseAudio()
    {
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                lastPausePos = mediaPlayer.getCurrentPosition();
            }
        }

        isHandlerLoop = false;
        clearAudioURL();
    }
    /**
     * The rebuilt player is prepared again but started only if startWhenPrepared gets set, so
     * update() usually finds it paused and ends the loop.
     */
    public void resumeAudio()
    {
        setAudioURL(lastPlayAudioURL);
        isHandlerLoop = true;
        update();
    }

    /**
     * While playing, shows the play icon and sets progress as a percentage; 30,000 of 120,000 ms
     * gives 25. Otherwise it shows the stop icon and ends the loop. It always posts the next tick,
     * which handleMessage drops once the loop flag is off.
     */
    private void update()
    {
        try
        {
            Log.d("test", "update");
            if (mediaPlayer != null)
            {
                if (mediaPlayer.isPlaying())
                {
                    btnAudioPlayStop.setImageResource(R.drawable.audio_play);
                    Log.d("test", "update 2");
                    audioSeekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100.0f));
                }
                else
                {
                    btnAudioPlayStop.setImageResource(R.drawable.audio_stop);
                    isHandlerLoop = false;
                }
            }
            else
            {
                btnAudioPlayStop.setImageResource(R.drawable.audio_stop);
                isHandlerLoop = false;
            }
        }
        catch (Exception e)
        {
        }
        mRefreshHandler.sleep(300);
    }

    String lastPlayAudioURL = null;
    int lastPausePos = 0;
    // The player prepares in the background; a start asked before it is ready waits for onPrepared.
    boolean audioPrepared = false;
    boolean startWhenPrepared = false;
    /**
     * Loads the given HTML string with no base URL after removing target=_blank attributes.
     * Without that attribute, link taps reach shouldOverrideUrlLoading instead of a new-window
     * request, since multiple windows are enabled and no onCreateWindow is provided.
     */
    private void initWebview(String url)
    {
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Plugins enabled
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Multiple windows enabled
        webview.getSettings().setSupportMultipleWindows(true);
        customViewContainer = findViewById(R.id.customViewContainer);

        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setSaveFormData(true);
        webview.getSettings().setDomStorageEnabled(true);

        webview.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // The height is read 200 ms after the page finishes, giving layout time to apply
                // the content height.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        //This method will be executed once the timer is over
                        mWebviewHeight = webview.getHeight();
                        Log.d("hos", "finished webview.getHeight() - " + webview.getHeight());

                        // The bar goes into the content when the page is short. Web view 1000,
                        // bottom bar 192 and top bar 156 on a 1920 screen give 1000 + 192 + 96 =
                        // 1288, which is at most 1764, so it moves up.
                        setBottomBarPos(mWebviewHeight + _mBottomMenuHeight + _mBottomMenuHeight/ 2  <= mScreenHeight - _mTopMenuHeight);
                        Log.d("hos", "finished mWebviewHeight - " + mWebviewHeight);
                    }
                }, 200);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Links ending in .jpeg, .jpg or .png are downloaded by the system DownloadManager
                // into the public Downloads folder under the last path part, so a/b/c.png is saved
                // as c.png. Every other link goes to another app through ACTION_VIEW. Returning
                // true keeps the web view itself from navigating.
                if (url.toLowerCase().endsWith(".jpeg") || url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png")) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    String[] urls = url.split("/");
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, urls[urls.length - 1]);
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity( i );
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error)
            {
                // Calling the default implementation keeps the WebView's default response to
                // certificate errors, which cancels the load.
                super.onReceivedSslError(view, handler, error);
            }

        });
        webview.setWebChromeClient(mWebChromeClient = new myWebChromeClient());
        webview.loadDataWithBaseURL(null, url.replace("target=\"_blank\"",""), "text/html", "UTF-8", null);
    }

    /**
     * True while a full-screen video view is shown.
     */
    public boolean inCustomView() {

        return (mCustomView != null);

    }


    /**
     * Delegates to the chrome client, which restores the web view and portrait mode.
     */
    public void hideCustomView() {

        mWebChromeClient.onHideCustomView();

    }
    /**
     * Shows page video full screen. The web view is hidden, the video view goes into
     * customViewContainer, and the screen switches to full-screen landscape; hiding reverses this
     * back to portrait.
     */
    class myWebChromeClient extends WebChromeClient
    {
        private Bitmap mDefaultVideoPoster;

        private View mVideoProgressView;
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // A second request while one view is already shown is refused at once through its
                // callback.
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            webview.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;

            CommonUtil.setFullScreenAndOrientation(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, DetailView_Back_Market_Comment_Error._activity);
            CommonUtil.setSoftKeyHideAndShow(false, DetailView_Back_Market_Comment_Error._activity);
        }
        @Override
        public View getVideoLoadingProgressView() {

            // Inflated on first use and reused each time video loads.
            if (mVideoProgressView == null) {

                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                mVideoProgressView = inflater.inflate(R.layout.video_progress, null);

            }
            return mVideoProgressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Nothing to undo when no custom view is showing.
            if (mCustomView == null)
                return;

            webview.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);

            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            // The web view is told the custom view is gone before the reference is cleared.
            customViewCallback.onCustomViewHidden();

            mCustomView = null;
            CommonUtil.setFullScreenAndOrientation(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, DetailView_Back_Market_Comment_Error._activity);
            CommonUtil.setSoftKeyHideAndShow(true, DetailView_Back_Market_Comment_Error._activity);
        }
    }

    /**
     * Maps the three rotation EXIF values to degrees. Every other value, including normal and the
     * flipped orientations, gives 0.
     */
    public int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Applies only to market content. Up shows the first goods comment layout, copies the second
     * editor's text into the first, and hides the market spacer. Down shows the second layout and
     * the spacer. Both move focus to the second editor and put its cursor at the first editor's
     * selection start.
     */
    private void setGoodsCommentPos(boolean isUp) {
        List listMenuMarket = new ArrayList();

        if (CommonGlobal.MARKET_CONTENT_INDEX != -1)
            Collections.addAll(listMenuMarket, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);

        if (!listMenuMarket.contains(content_type))
            return;

        if (layoutBottomContainer == null) {
            shopCommentContainer = findViewById(R.id.shop_comment_container);
            layoutBottomContainer = findViewById(R.id.layoutBottomContainer);
            layoutGoodsComment = findViewById(R.id.layoutGoodsComment);
        }
        ViewConfiguration.get(this).hasPermanentMenuKey();
        KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // The text is copied from the second editor into the first before the cursor is set, so
        // the two stay equal.
        if (isUp) {
            aq.id(R.id.layoutGoodsComment).visible();
            aq.id(R.id.layoutGoodsComment_2).gone();
            EditText edit_comt_market = findViewById(R.id.edit_comt_market);
            edit_comt_market.setText(aq.id(R.id.edit_comt_market_2).getText());
            EditText edit_comt_market_2 = findViewById(R.id.edit_comt_market_2);
            edit_comt_market_2.requestFocus();
            edit_comt_market_2.setSelection(edit_comt_market.getSelectionStart());


            aq.id(R.id.space_market).gone();
        } else {
            EditText edit_comt_market = findViewById(R.id.edit_comt_market);
            EditText edit_comt_market_2 = findViewById(R.id.edit_comt_market_2);

            edit_comt_market_2.requestFocus();
            edit_comt_market_2.setSelection(edit_comt_market.getSelectionStart());

            aq.id(R.id.layoutGoodsComment).gone();
            aq.id(R.id.layoutGoodsComment_2).visible();
            aq.id(R.id.space_market).visible();
        }
    }

    /**
     * Fills the shop item view: texts, price, free-shipping label, hot-deal and new badges, card
     * and money links, the thumbnail, and the item images under the web view. GIF images are
     * downloaded as bytes and animated, with a loading dialog open until their bytes arrive, and a
     * tap toggles the animation. Other images go through ImageUtil into a CImageView.
     */
    public void setGoodsLayout(final goods_info goodsInfo) {

        layoutAudio.setVisibility(View.GONE);
        subject = goodsInfo.getTitle();
        content = goodsInfo.getContent();
        short_url = goodsInfo.getShortUrl();
        if (short_url == null)
            short_url = "";

        // The thumbnail becomes img_path, the image that the share methods use.
        if (!TextUtils.isEmpty(goodsInfo.getThumbnail()))    {
            if (isGifStr(goodsInfo.getThumbnail()))    {
                isGif = true;
            }
            img_path = goodsInfo.getThumbnail();
        }
        Log.d("test", "img_path " + img_path);

        aq.id(R.id.text_subject).text(goodsInfo.getTitle());
        aq.id(R.id.text_sub_subject).text(goodsInfo.getSubTitle());
        aq.id(R.id.text_content).text(goodsInfo.getContent());
        aq.id(R.id.text_price).text(goodsInfo.getGoods_price(getApplicationContext()));

        aq.id(R.id.text_freetrans).visibility(View.VISIBLE);
        aq.id(R.id.text_freetrans).textColor(getResources().getColor(R.color.list_item_sub_title_color));

        aq.id(R.id.text_freetrans).text(goodsInfo.getGoods_freetran());
        aq.id(R.id.txtCommentCount).text(goodsInfo.getComt_cnt());

        if (goodsInfo.getHotdeal_yn().equals("Y"))
            aq.id(R.id.img_hotdeal).visible();
        else
            aq.id(R.id.img_hotdeal).gone();
        if (goodsInfo.getNew_icon().equals("Y"))
            aq.id(R.id.mgNewGoods).visible();
        else
            aq.id(R.id.mgNewGoods).gone();

        card_url = goodsInfo.getCard_url();
        money_url = goodsInfo.getMoney_url();
        keyword = goodsInfo.getKeyword();

        if (!TextUtils.isEmpty(img_path)) {
            ImageUtil.setImage(aq, aq.id(R.id.img_goods).getImageView(), CommonGlobal.HOST + img_path);
        }
        LinearLayout layout_content_bottom = (LinearLayout)aq.id(R.id.layout_content_bottom).getView();

        layout_content_bottom.setVisibility(View.GONE);
        layout_content_bottom.removeAllViews();
        initWebview(goodsInfo.getContent());
        for(final String images : goodsInfo.getImg_path())
        {
            boolean isGifMove = false;
            if (isGifStr(images))    {
                isGifMove = true;
            }
            if (isGifMove == true)   {
                startLoadingDialog();
                final GifImageView mImgGifGoods = new GifImageView(aq.getContext());
                new GifDataDownloader()
                {
                    @Override
                    protected void onPostExecute(final byte[] bytes)
                    {
                        mImgGifGoods.setBytes(bytes);
                        mImgGifGoods.startAnimation();
                        stopLoadingDialog();

                        mImgGifGoods.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mImgGifGoods.isAnimating())
                                    mImgGifGoods.stopAnimation();
                                else
                                    mImgGifGoods.startAnimation();
                            }
                        });
                     }
                }.execute(CommonGlobal.HOST + images);
                layout_content_bottom.addView(mImgGifGoods);
            } else {
                CImageView imgview = new CImageView(aq.getContext());

                ImageUtil.setImage(aq, imgview, CommonGlobal.HOST + images);
                layout_content_bottom.addView(imgview);
            }
        }

        aq.id(R.id.text_like_cnt).text(goodsInfo.getLike_cnt());
        aq.id(R.id.text_comt_cnt).text(goodsInfo.getComt_cnt());
        aq.id(R.id.txtCommentCount).text(goodsInfo.getComt_cnt());
        aq.id(R.id.text_share_cnt).text(goodsInfo.getShare_cnt());
        like_stat = goodsInfo.getLike_stat();

        if (!like_stat.equals("0")) {
            if (aq.id(R.id.text_like_cnt).getView() != null)
			aq.id(R.id.text_like_cnt).getView().setSelected(true);
            if (aq.id(R.id.text_like_title).getView() != null)
			aq.id(R.id.text_like_title).getView().setSelected(true);
            if (aq.id(R.id.text_like_cnt).getView() != null)
			aq.id(R.id.text_like_cnt).getView().setSelected(true);
            if (aq.id(R.id.btnLikeInstagram).getView() != null)
                aq.id(R.id.btnLikeInstagram).getView().setSelected(true);
        }

        favo_stat = goodsInfo.getFavo_stat();
        if (!favo_stat.equals("0"))
            aq.id(R.id.btn_bookmark).getView().setSelected(true);

        aq.id(R.id.space_market).visible();

    }

    /**
     * Gives the view's width as a percent of the display width, truncated; 540 of 1080 pixels
     * gives 50.
     */
    private int getScale(BaseWebview webview)
    {
        int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int viewWidth = webview.getRight() - webview.getLeft();
        Double val = Double.valueOf((double) viewWidth / (double) width);
        val = val * 100d;
        return val.intValue();
    }

    public void closeBack(View target)
    {
        onBackPressed();
    }

    /**
     * btn_s_m1 opens the card URL, or shows a notice when there is none; any failure to start it
     * shows the URL error. btn_s_m3 opens the inquiry URL or an email draft, depending on
     * bShopInquiryUseYellowID. Other ids do nothing.
     */
    public void clickMenu(View target)
    {
        switch(target.getId())
        {
            case R.id.btn_s_m1:
                if (StringUtil.isEmpty(card_url))   {
                    ToastUtil.show(aq.getContext(), getString(R.string.notice_goods_not_card));
                    return;
                }
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(card_url));
                    startActivity(i);
                }
                catch (android.content.ActivityNotFoundException e)
                {
                    ToastUtil.show(getApplicationContext(), getString(R.string.url_error));
                }
                catch (Exception e)
                {
                    ToastUtil.show(getApplicationContext(), getString(R.string.url_error));
                }


                break;
            case R.id.btn_s_m3:
                if (CommonGlobal.bShopInquiryUseYellowID) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonGlobal.SHOP_INQUIRY_URL));
                    startActivity(i);

                }   else {
                    Uri uri = Uri.parse("mailto:" + CommonGlobal.SHOP_INQUIRY_EMAIL);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Opens the login dialog when no member id is stored; otherwise sends the current like state,
     * and the reply flips it.
     */
    public void clickLike(View target)
    {
        if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId")))
        {
            Intent intent = new Intent(aq.getContext(), SettingView.class);
            intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
            startActivity(intent);
            return;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content_type", content_type);
        param.put("info_id", info_id);
        param.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        try {
            // Normalises the state sent to the server: null, empty or below 1 becomes 0, and
            // anything from 1 up becomes 1, so 2 becomes 1. Text that is not a number also becomes
            // 0.
            if (like_stat == null || like_stat.equals("") || Integer.valueOf(like_stat) < 1) {   // 좋아요미체크
                like_stat = "0";
            } else {
                like_stat = "1";
            }
        }
        catch (NumberFormatException e)
        {
            Logger.d(e.getMessage());
            like_stat = "0";
        }
        param.put("like_stat", like_stat);
        callNetwork("/api/api_like_modify.php", param);
    }

    /**
     * Sends favo_stat as it is; the reply flips it and the button's selection.
     */
    public void clickBookmark(View target)
    {
        if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId")))
        {
            Intent intent = new Intent(aq.getContext(), SettingView.class);
            intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
            startActivity(intent);
            return;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content_type", content_type);
        param.put("info_id", info_id);
        param.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        param.put("favo_stat", favo_stat);
        callNetwork("/api/api_favo_modify.php", param);
    }

    /**
     * Toggles the comment input only when neither FIX_COMMENT_EDIT_LAYOUT nor
     * ALWAYS_SHOW_COMMENT_INPUT is set; with either flag on, the tap does nothing.
     */
    public void clickComt(View target)
    {
        if(CommonGlobal.FIX_COMMENT_EDIT_LAYOUT || CommonGlobal.ALWAYS_SHOW_COMMENT_INPUT) {}
        else {
            if(CommonGlobal.FIX_COMMENT_EDIT_LAYOUT) {
                if (bCommentLayoutShow == true) {
                    aq.id(R.id.comt_layout).gone();
                }
                else {
                    aq.id(R.id.comt_layout).visible();
                }
            }
            else {
                // Hiding the input puts the shop button 75 dp above the bottom; showing it raises
                // the button to 139 dp so it stays above the input. Both keep it 15 dp from the
                // right.
                if (bCommentLayoutShow == true) {
                    aq.id(R.id.comt_layout).gone();
                    if (btnShortShop != null)   {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnShortShop.getLayoutParams();
                        params.bottomMargin = ScreenUtil.dip2px(75, this);
                        params.rightMargin = ScreenUtil.dip2px(15, this);
                        btnShortShop.setLayoutParams(params);
                    }
                }
                else {
                    aq.id(R.id.comt_layout).visible();
                    if (btnShortShop != null)   {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnShortShop.getLayoutParams();
                        params.bottomMargin = ScreenUtil.dip2px(139, this);
                        params.rightMargin = ScreenUtil.dip2px(15, this);
                        btnShortShop.setLayoutParams(params);
                    }
                }
            }
            // The flag flips after the views change, so it always describes the state now shown.
            bCommentLayoutShow = !bCommentLayoutShow;
        }
    }

    /**
     * isShare is armed before each choice, so a completed share through shareCountUp raises the
     * counter once. A choice that returns true, after sending the user to a store, leaves the
     * dialog open; every other choice closes it.
     */
    public void clickShare(View view) {
        final ShareDialog mShareDialog = new ShareDialog(DetailView_Back_Market_Comment_Error.this);
        URLEncoder.encode(content + "\n\n" + CommonGlobal.HOST + "/web_page/detail.php?id=" + info_id + "&cate=" + content_type);
        mShareDialog.onOnSetItemClickListener(new ShareDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int itemId) {
                isShare = true;
                boolean isReturn = false;
                switch (itemId) {
                    case R.id.layout_kakaotalk:
                        shareKakaoTalk();
                        break;
                    case R.id.layout_naverband:
                        isReturn = shareNaverBand(info_id, content_type, content, short_url);
                        break;
                    case R.id.layout_kakaostory:
                        shareKakaoStory();
                        break;
                    case R.id.layout_line:
                        shareLine();
                        break;
                    case R.id.layout_kakaostorychannel:
                        shareKakaoStoryChannel(img_path, subject, content, short_url, info_id, content_type);
                        break;
                    case R.id.layout_qq:
                        shareQQ();
                        break;
                    case R.id.layout_whatsapp:
                        shareWhatsApp();
                        break;
                    case R.id.layout_facebook:
                        shareFacebook();
                        break;
                    case R.id.layout_instagram:
                        isReturn = shareInstagram(img_path, info_id, content_type);
                        break;
                    case R.id.layout_url:
                        shareUrl();
                        break;
                    case R.id.layout_weibo:
                        shareWeibo();
                        break;
                    case R.id.layout_wechat:
                        shareWeChat();
                        break;
                    case R.id.layout_sms:
                        shareSMS();
                        break;
                    case R.id.layout_others:
                        shareOther();
                        break;
                }
                if (isReturn)
                    return;
                mShareDialog.dismiss();
            }
        });
        mShareDialog.show();
    }

    /**
     * Matches the tapped view by identity against each one-tap share button. isReturn is not read
     * here, since there is no dialog to keep open.
     */
    public void onClickOneShare(View target)
    {
        isShare = true;
        boolean isReturn = false;
        if (target == aq.id(R.id.btKakaoTalk).getView())
        {
            shareKakaoTalk();
        }
        else if (target == aq.id(R.id.btBand).getView())
        {
            isReturn = shareNaverBand(info_id, content_type, content, short_url);
        }
        else if (target == aq.id(R.id.btKakaoStory).getView())
        {
            shareKakaoStory();
        }
        else if (target == aq.id(R.id.btFacebook).getView())
        {
            shareFacebook();
        }
        else if (target == aq.id(R.id.btURL).getView())
        {
            shareUrl();
        }
        else if (target == aq.id(R.id.btLine).getView())
        {
            shareLine();
        }
        else if (target == aq.id(R.id.btQQ).getView())
        {
            shareQQ();
        }
        else if (target == aq.id(R.id.btWhatsApp).getView())
        {
            shareWhatsApp();
        }
        else if (target == aq.id(R.id.btWeibo).getView())
        {
            shareWeibo();
        }
        else if (target == aq.id(R.id.btWeChat).getView())
        {
            shareWeChat();
        }
    }

    /**
     * Opens the messaging app through the mms-sms type with subject and short URL as the body. If
     * no app handles it, the error is only logged.
     */
    public void shareSMS() {
        Intent share = null;

        try {
            share = new Intent(Intent.ACTION_VIEW);
            share.putExtra("sms_body", subject + "\n" + short_url);
            share.setType("vnd.android-dir/mms-sms");
            startActivity(share);
        } catch (ActivityNotFoundException activityNotFound) {
            Logger.d(activityNotFound.getMessage());
        }
    }

    /**
     * Opens the system chooser for a text/html share of the subject and short URL; sharing from
     * here does not raise the share counter.
     */
    public void shareOther() {
        //모든 공유 카카오톡 페북 등
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/html");

        it.putExtra(Intent.EXTRA_SUBJECT, subject);
        it.putExtra(Intent.EXTRA_TEXT, subject + "\n" + short_url);

        Intent chooser = Intent.createChooser(it, "공유");
        startActivity(chooser);
    }

    private void shareLine() {
        if (CommonUtil.isPackageInstalled("jp.naver.line.android", aq.getContext()) == false) {
            ToastUtil.show(this, getString(R.string.have_not_line));
            Intent popup = new Intent();
            popup.setAction(Intent.ACTION_VIEW);
            popup.setData(Uri.parse("market://details?id=jp.naver.line.android"));
            startActivity(popup);
        } else {
            String strTitle = content;
            strTitle = strTitle.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "");
            strTitle = Html.fromHtml(strTitle).toString();
            strTitle = strTitle.replace("\uFFFC", "");
            strTitle = strTitle.replace("?", "%3f");
            String strLine = "line://msg/text/" + short_url;
            strLine = strLine.replaceAll("\n", "");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(strLine));
            startActivity(intent);
        }
    }

    private Tencent mTencent;
    /**
     * With the app missing, shows a toast and opens its store page. Otherwise it shares title,
     * cleaned body, short URL, image URL and app name through the Tencent SDK, and the shared
     * listener reports the outcome.
     */
    private void shareQQ() {

        mTencent = Tencent.createInstance("222222", aq.getContext().getApplicationContext());
        if (CommonUtil.isPackageInstalled("com.tencent.mobileqq", aq.getContext()) == false) {
            ToastUtil.show(this, getString(R.string.have_not_qq));
            Intent popup = new Intent();
            popup.setAction(Intent.ACTION_VIEW);
            popup.setData(Uri.parse("market://details?id=com.tencent.mobileqq"));
            startActivity(popup);
        } else {
            String strImg = CommonGlobal.HOST + img_path;
            // Share bodies are cleaned the same way in every share method: two inline CSS rule
            // strings are removed, the HTML becomes plain text, the U+FFFC placeholders that
            // fromHtml leaves for images are dropped, and ? is written as %3f.
            String strBody = content;
            strBody = strBody.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "");
            strBody = Html.fromHtml(strBody).toString();
            strBody = strBody.replace("\uFFFC", "");
            strBody = strBody.replace("?", "%3f");
            Bundle params = new Bundle();

            params.putString("title", subject);
            params.putString("summary", strBody);
            params.putString("targetUrl", short_url);
            params.putString("imageUrl", strImg);
            params.putString("appName", aq.getContext().getString(R.string.app_name));

            mTencent.shareToQQ(this, params, generateShareListener());
        }
    }

    /**
     * Qzone variant: req_type 1, the raw content without the cleaning used for QQ, and the image
     * passed as a one-element list.
     */
    private void QQZone() {

        mTencent = Tencent.createInstance("222222", aq.getContext().getApplicationContext());
        if (CommonUtil.isPackageInstalled("com.tencent.mobileqq", aq.getContext()) == false) {
            ToastUtil.show(this, getString(R.string.have_not_qq));
            Intent popup = new Intent();
            popup.setAction(Intent.ACTION_VIEW);
            popup.setData(Uri.parse("market://details?id=com.tencent.mobileqq"));
            startActivity(popup);
        } else {
            String strImg = CommonGlobal.HOST + img_path;
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", subject);
            params.putString("summary", content);
            params.putString("targetUrl", short_url);
            ArrayList<String> imgList = new ArrayList<String>();
            imgList.add(strImg);
            params.putStringArrayList("imageUrl", imgList);

            mTencent.shareToQzone(this, params, generateShareListener());
        }
    }


    private IUiListener shareListener;

    /**
     * Builds the listener once and reuses it. Each outcome is logged and, when callback is set,
     * reported as true only on completion.
     */
    private IUiListener generateShareListener() {
        if (shareListener == null) {
            shareListener = new IUiListener() {

                @Override
                public void onComplete(Object response) {
                    L.i("qq share success", response.toString());
                    if (callback != null) {
                        callback.onShareCallback(true);
                    }
                }

                @Override
                public void onError(UiError e) {
                    L.i("qq share fail:" + "code" + e.errorCode + "\tmessage:" + e.errorMessage + "\tdetail:" + e.errorDetail);
                    if (callback != null) {
                        callback.onShareCallback(false);
                    }
                }

                @Override
                public void onCancel() {
                    L.i("qq share cancel");
                    if (callback != null)
                    {
                        callback.onShareCallback(false);
                    }
                }
            };
        }
        return shareListener;
    }

    /**
     * Shares to the app's package with short URL, subject and cleaned body, separated by blank
     * lines. A missing app, found before or during the start, shows a toast, and the pre-check
     * also opens the store.
     */
    private void shareWhatsApp() {
        if (CommonUtil.isPackageInstalled("com.whatsapp", aq.getContext()) == true) {
            String strBody = content;
            strBody = strBody.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "");
            strBody = Html.fromHtml(strBody).toString();
            strBody = strBody.replace("\uFFFC", "");
            strBody = strBody.replace("?", "%3f");

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, short_url + "\n\n" + subject + "\n\n" + strBody);
            try {
                startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(aq.getContext(), getString(R.string.have_not_whatsapp));
            }
        } else {
            ToastUtil.show(this, getString(R.string.have_not_whatsapp));
            Intent popup = new Intent();
            popup.setAction(Intent.ACTION_VIEW);
            popup.setData(Uri.parse("market://details?id=com.whatsapp"));
            startActivity(popup);
        }
    }


    public static final String EXTEND_SHARE_570 = "extend_share_570";
    public static final String PARAM_SHARE_FROM = "share_from";

    public static final String SHARE_APP_NAME = "shareAppName";

    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Registers with the Weibo SDK on each call. Without the app it only shows a toast; with it,
     * title, cleaned body, URL, back scheme, app name, source tag and the app icon as JPEG bytes
     * go to shareMessageToWeiyou. Any exception is ignored.
     */
    private void shareWeibo() {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "222222");
        mWeiboShareAPI.registerApp();
        try {
            if (mWeiboShareAPI.isWeiboAppInstalled() == false) {
                ToastUtil.show(this, getString(R.string.have_not_sina_weibo));
            } else {
                String strBody = content;
                strBody = strBody.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "");
                strBody = Html.fromHtml(strBody).toString();
                strBody = strBody.replace("\uFFFC", "");
                strBody = strBody.replace("?", "%3f");
                Bundle params = new Bundle();

                Bitmap share_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);
                params.putString("shareTitle", subject);
                params.putString("shareDesc", strBody);
                params.putString("shareUrl", short_url);
                params.putString("shareBackScheme", "weiboDemo://share");

                params.putString(SHARE_APP_NAME, getString(R.string.app_name));
                params.putString(PARAM_SHARE_FROM, EXTEND_SHARE_570);
                params.putByteArray("shareImage", bitMapToBytes(share_bitmap));

                mWeiboShareAPI.shareMessageToWeiyou(this, params);
            }
        }
        catch (Exception e)    {

        }
    }

    /**
     * Compresses as JPEG at quality 100 and returns the bytes, or null if compression throws.
     */
    public byte[] bitMapToBytes(Bitmap bitmap) {

        ByteArrayOutputStream baos = null;
        byte [] content = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            content = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(baos != null)
                    baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;

    }

    private void shareWeChat() {
        if (CommonUtil.isPackageInstalled("com.tencent.mm", aq.getContext()) == false) {
            ToastUtil.show(this, getString(R.string.have_not_wechat));
            Intent popup = new Intent();
            popup.setAction(Intent.ACTION_VIEW);
            popup.setData(Uri.parse("market://details?id=com.tencent.mm"));
            startActivity(popup);
        } else {
            String strBody = content;
            strBody = strBody.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "");
            strBody = Html.fromHtml(strBody).toString();
            strBody = strBody.replace("\uFFFC", "");
            strBody = strBody.replace("?", "%3f");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, short_url + "\n\n" + subject + "\n\n" + strBody);
            sendIntent.setType("text/*");
            sendIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            startActivity(sendIntent);
        }
    }

    /**
     * Copies short_url to the shared clipboard and counts a share. With no clipboard manager it
     * does nothing.
     */
    private void shareUrl() {
        if (ContentsMain.m_clipBoard != null)
        {
            ClipData clipData = ClipData.newPlainText("text/plain", short_url);
            ContentsMain.m_clipBoard.setPrimaryClip(clipData);
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.copy_url) );
            shareCountUp();
        }
    }

    /**
     * Sends subject, app name and short URL to the app's package. A missing app shows a toast, and
     * the share counter rises only after the activity starts.
     */
    private void shareFacebook() {
        if (CommonUtil.isPackageInstalled("com.facebook.katana", aq.getContext()) == true) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, short_url);
                shareIntent.putExtra(Intent.EXTRA_TITLE, subject);

                shareIntent.setPackage("com.facebook.katana");

                startActivity(shareIntent);
                shareCountUp();
            } catch (ActivityNotFoundException e) {
                Logger.d(e.getMessage());
                ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_facebook) );
            }
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_facebook) );
        }
    }

    /**
     * Armed by the share entry points and cleared by shareCountUp, so one share action raises the
     * counter at most once.
     */
    boolean isShare = false;

    /**
     * appinfo is a JSON-like string with the title, an empty description, an optional image URL
     * and type article, URL-encoded into urlinfo. ? and # are removed from titles and # from the
     * body, since both characters end the path or query part of a URI.
     */
    private void shareKakaoStory() {
        if (CommonUtil.isPackageInstalled("com.kakao.story", aq.getContext()) == false) //우선 카카오 스토리가 설치 되어 있는지 체크한다.
        {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaostory) );
        } else {
            String appinfo = "";
            if(TextUtils.isEmpty(img_path)){
                if(subject != null) appinfo = "{title:\""+subject.replace("?", "").replace("#", "")+"\", desc:\"\", type:\"article\"}";
            }
            else {
                String imgUrl = CommonGlobal.HOST + img_path;
                if(subject != null) appinfo = "{title:\""+subject.replace("?", "").replace("#", "")+"\", desc:\"\", imageurl:[\""+imgUrl+"\"], type:\"article\"}";
            }

            // A null subject becomes empty only after appinfo is built, so in that case appinfo
            // stays empty.
            if (subject == null)
                subject = "";
            String encodeappinfo = "";
            try {
                encodeappinfo = URLEncoder.encode(appinfo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            if (content == null)
                content = "";
            String strBody = content;
            strBody = strBody.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "");
            strBody = Html.fromHtml(strBody).toString();
            strBody = strBody.replace("\uFFFC", "");
            strBody = strBody.replace("?", "%3f");
            strBody = strBody.replace("#", "");
            Uri kakaoTalkLinkUri = Uri.parse("storylink://posting?post=" + short_url + "\n\n" + strBody + "&appid=" + CommonGlobal.APP_PAKAGE + "&appver=" + PhonesUtil.getAppVer(aq.getContext()) + "&apiver=1.0&appname=" + getResources().getString(R.string.app_name) + "&urlinfo=" + encodeappinfo + "&title=" + subject.replace("?", "").replace("#", ""));
            Intent kakaoTalkLinkIntent = new Intent(Intent.ACTION_VIEW, kakaoTalkLinkUri);

            try {
                startActivity(kakaoTalkLinkIntent);
                shareCountUp();
            } catch (ActivityNotFoundException e) {
                Logger.d(e.getMessage());
            }
        }
    }

    /**
     * Requires the app to be installed and shows a toast otherwise. After a send, a new message
     * builder replaces the shared one and the share is counted.
     */
    private void shareKakaoTalk() {
        if (CommonUtil.isPackageInstalled("com.kakao.talk", aq.getContext()) == true)    {

            if (sendKakaoTalkLink() == true) {
                ContentsMain.kakaoTalkLinkMessageBuilder = ContentsMain.kakaoLink.createKakaoTalkLinkMessageBuilder();
                shareCountUp();
            }
            else
            {
                ToastUtil.show(this, getString(R.string.not_have_kakao_key));
            }
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaotalk));
        }
    }

    /**
     * Sends the share-count request and raises the on-screen counter by one without waiting for
     * the reply, so 7 becomes 8; SHARE_COUNT follows the label.
     */
    private void shareCountUp() {
        if (isShare == true) {
            isShare = false;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("info_id", info_id);
            param.put("content_type", content_type);
            callNetwork("/api/api_share_count.php", param);

            int share_cnt = ParseUtil.getInt(aq.id(R.id.text_share_cnt).getText());
            aq.id(R.id.text_share_cnt).text("" + (share_cnt + 1));
            SHARE_COUNT = "" + (share_cnt + 1);
        }
    }

    /**
     * Hands short_kakao_url to KakaoShare.shareScrapContent and returns true after the call.
     */
    private boolean sendKakaoTalkLink() {

        KakaoShare share = new KakaoShare();
        share.shareScrapContent(DetailView_Back_Market_Comment_Error.this, short_kakao_url);
        return true;
    }
    /**
     * The parameters shadow the fields of the same names; the callers pass those fields. Builds
     * the same posting link as shareKakaoStory under the storychannellink scheme, removing only ?
     * from the title.
     */
    private void shareKakaoStoryChannel(String img_path, String subject, String content, String short_url, String info_id, String content_type)
    {
        if (CommonUtil.isPackageInstalled("com.kakao.channel", aq.getContext()) == false) //우선 카카오 스토리가 설치 되어 있는지 체크한다.
        {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaostory) );
        } else {
            String appinfo = "";
            if(TextUtils.isEmpty(img_path)){
                appinfo = "{title:\""+subject.replace("?", "")+"\", desc:\"\", type:\"article\"}";
            }
            else {
                String imgUrl = CommonGlobal.HOST + img_path;
                appinfo = "{title:\""+subject.replace("?", "")+"\", desc:\"\", imageurl:[\""+imgUrl+"\"], type:\"article\"}";
            }

            String encodeappinfo = "";
            try {
                encodeappinfo = URLEncoder.encode(appinfo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            String strBody = content;
            strBody = strBody.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "");
            strBody = Html.fromHtml(strBody).toString();
            strBody = strBody.replace("\uFFFC", "");
            strBody = strBody.replace("?", "%3f");
            Uri kakaoTalkLinkUri = Uri.parse("storychannellink://posting?post=" + short_url + "\n\n" + strBody + "&appid=" + CommonGlobal.APP_PAKAGE + "&appver=" + PhonesUtil.getAppVer(aq.getContext()) + "&apiver=1.0&appname=" + getResources().getString(R.string.app_name) + "&urlinfo=" + encodeappinfo + "&title=" + subject.replace("?", ""));
            Intent kakaoTalkLinkIntent = new Intent(Intent.ACTION_VIEW, kakaoTalkLinkUri);
            startActivity(kakaoTalkLinkIntent);
            shareCountUp();
        }
    }

    /**
     * Returns true when it sent the user to the store, either because the app has no launch intent
     * or because any step of sharing threw. Returns false once a share was started.
     */
    private boolean shareInstagram(String img_path, String info_id, String content_type) {
        try {
            PackageManager pm = aq.getContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.instagram.android");
            if (intent == null) {
                Intent instagramMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android"));
                startActivity(instagramMarketIntent);
                return true;
            } else {
                String strImagePath = CommonGlobal.HOST + img_path;

                Uri imageUri = saveBitmapDownload(strImagePath);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setPackage("com.instagram.android");
                startActivity(share);

                shareCountUp();
            }
        } catch (Exception e) {
            Intent instagramMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android"));
            startActivity(instagramMarketIntent);
            return true;
        }
        return false;
    }

    /**
     * Writes the image as downimage.png in the external storage root, replacing any earlier one,
     * and returns its file URI. The URI is returned even when getBitmap gave null or the write
     * failed.
     */
    private Uri saveBitmapDownload(String strbitmap) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File file = new File(extStorageDirectory, "downimage.png");
        OutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            Bitmap bitmap = ImageUtil.getBitmap(strbitmap);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    /**
     * Returns true after sending the user to the store, when the app has no launch intent or
     * sharing threw, and false after starting the share.
     */
    private boolean shareNaverBand(String info_id, String content_type, String content, String short_url) {
        try {

            PackageManager pm = aq.getContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.nhn.android.band");
            if (intent == null) {
                Intent instagramMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
                startActivity(instagramMarketIntent);
                return true;
            } else {
                String strBody = content;
                strBody = strBody.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "");
                strBody = Html.fromHtml(strBody).toString();
                strBody = strBody.replace("\uFFFC", "");
                strBody = strBody.replace("?", "%3f");
                // The body is URL-encoded as UTF-8, while short_url and the newlines go in as they
                // are; route carries the host.
                Uri bandUri = Uri.parse("bandapp://create/post?text=" + short_url + "\n\n" + URLEncoder.encode(strBody, "utf-8") + "&route=" + CommonGlobal.HOST);
                Intent shareInfo = new Intent(Intent.ACTION_VIEW, bandUri);
                shareInfo.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "\n");
                shareInfo.putExtra(Intent.EXTRA_TEXT, short_url);
                startActivity(shareInfo);
                shareCountUp();
            }
        } catch (Exception e) {
            Intent instagramMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
            startActivity(instagramMarketIntent);
            return true;
        }
        return false;
    }

    private void moveSelectFriendsActivity() {
        Intent intent = new Intent(DetailView_Back_Market_Comment_Error.this, SelectFriendsListActivity.class);
        startActivity(intent);
    }

    /**
     * Asks for four read permissions, then registers a callback on fbCallbackManager. On success
     * it opens the friend list screen and finishes this one; cancel and error are only logged.
     */
    private void performFacebookLogin() {
        Log.d("facebook", "in performFacebookLogin");
        if (AccessToken.getCurrentAccessToken() != null) {
            Log.d("facebook", "facebook accessToken is not null, it means already logged in with this app");
        }

        List<String> permissions = Arrays.asList("public_profile", "email", "user_friends", "user_photos");
        LoginManager.getInstance().logInWithReadPermissions(DetailView_Back_Market_Comment_Error.this, permissions);
        LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("facebook", "onSuccess loginResult : " + loginResult.toString());
                moveSelectFriendsActivity();
                finish();
            }

            @Override
            public void onCancel() {
                Log.d("facebook", "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("facebook", "onError error : " + error.toString());
            }
        });
    }

    /**
     * Waits for the interstitial. Message 0 shows a please-wait toast once and then polls with
     * message 1 every 500 ms until the ad has loaded or failed; at that point it finishes the
     * screen and calls show on the ad.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == 0) {
                if (bAdLoaded == false && bADLoadFailed == false) {
                    handler.sendEmptyMessageDelayed(1, 500);
                    ToastUtil.show(aq.getContext(), getString(R.string.action_please_wait));
                }
                else
                {
                    finish();
                    mInterstitialAd.show();
                }
            }
            else if (msg.what == 1)
            {
                if (bAdLoaded == false && bADLoadFailed == false) {
                    handler.sendEmptyMessageDelayed(1, 500);
                }
                else
                {
                    finish();
                    mInterstitialAd.show();
                }
            }
        };
    };

    @Override
    public void onBackPressed()
    {
        // First branch: a push-opened item when ads follow push content, or any item without
        // share_yn. Without ad_enable set to true in preferences, it simply finishes and, unless
        // opened from search, brings the main screen to the front.
        if((!StringUtil.isEmpty(push_yn) && CommonGlobal.USE_PUSH_CONTENT_AD_LAST) || (StringUtil.isEmpty(share_yn)))
        {
            if (!("true".equals(SharePrefUtil.getValue(this, "ad_enable"))))   {
                finish();
                if (!isSearch) {
                    Intent i = new Intent(aq.getContext(), Main.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(i);
                }
            }
            else {
                // With a loaded ad and USE_CUSTOM_AD, the custom ad screen opens unless
                // DO_NOT_SHOW_KEY equals today's day of month as two digits, such as 07; from
                // search, no screen opens and it only finishes. Without USE_CUSTOM_AD, the
                // interstitial is shown through handler.
                if (bAdLoaded == true)   {
                    if (CommonGlobal.USE_CUSTOM_AD)   {
                        Date today = Calendar.getInstance().getTime();
                        SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd", Locale.getDefault());
                        String datetime = simpleDateformat.format(today);
                        String check_do_not_show = SharePrefUtil.getValue(aq.getContext(), "DO_NOT_SHOW_KEY");
                        if (!isSearch) {
                            if (datetime.equals(check_do_not_show)) {
                                startActivity(new Intent(aq.getContext(), Main.class));
                            } else {
                                SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", "0");
                                startActivity(new Intent(aq.getContext(), CustomADActivity.class));
                            }
                        }
                        finish();
                    }   else {
                        handler.sendEmptyMessage(0);
                    }
                }
                else {
                    // With no ad yet, a failed load exits normally, and a pending load asks the
                    // user to wait and stays on the screen.
                    if (bADLoadFailed)   {
                        finish();
                        if (!isSearch) {
                            Intent i = new Intent(aq.getContext(), Main.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(i);
                        }
                    }   else {
                        ToastUtil.show(aq.getContext(), getString(R.string.action_please_wait));
                    }
                }
            }
        }
        else {
            // The second branch applies the counting rules only when ads are enabled, bShowAd is
            // set and USE_AD_SHOW_CONTENT_THREE_TIME is on. An empty preference value counts as Y.
            if ("true".equals(SharePrefUtil.getValue(this, "ad_enable")) && bShowAd && CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME)    {
                String advertisingShowContentThreeTime = SharePrefUtil.getValue(this, "advertising_show_content_three_time");
                if (advertisingShowContentThreeTime.equals("")) {
                    advertisingShowContentThreeTime = "Y";
                }
                if (!CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME || advertisingShowContentThreeTime == null || advertisingShowContentThreeTime.equals("") || !advertisingShowContentThreeTime.equals("Y"))
                {
                    finish();
                    if (!isSearch) {
                        Intent i = new Intent(aq.getContext(), Main.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        startActivity(i);
                    }
                }
                else
                {
                    // Unless the first-content flag is set, an ad shows only when accessCount is a
                    // multiple of USE_AD_SHOW_CONTENT_COUNT. With a count of 3, visits 3 and 6
                    // qualify and visit 4 exits directly.
                    if (accessCount % CommonGlobal.USE_AD_SHOW_CONTENT_COUNT != 0 && !CommonGlobal.USE_AD_SHOW_FIRST_CONTENT_SHOW)
                    {
                        finish();
                        if (!isSearch) {
                            Intent i = new Intent(aq.getContext(), Main.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(i);
                        }
                    }
                    else {
                        // The first-content flag is used up here. In run-once mode, only
                        // accessCount equal to the count, the first multiple, shows the ad.
                        // Otherwise accessCount restarts at 0 before each ad.
                        CommonGlobal.USE_AD_SHOW_FIRST_CONTENT_SHOW = false;
                        if (CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME_APP_RUN_ONCE)   {
                            if (accessCount == CommonGlobal.USE_AD_SHOW_CONTENT_COUNT) {
                                handler.sendEmptyMessage(0);
                            }
                            else {
                                finish();
                                if (!isSearch) {
                                    Intent i = new Intent(aq.getContext(), Main.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    startActivity(i);
                                }
                            }
                        }
                        else {
                            accessCount = 0;
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }   else {
                finish();
                // When the counting rules are skipped, accessCount is set to the count, so the
                // next screen opened makes it count + 1 and the modulo test starts over from a
                // multiple.
                if (CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME)
                    accessCount = CommonGlobal.USE_AD_SHOW_CONTENT_COUNT;
                if (!isSearch) {
                    Intent i = new Intent(aq.getContext(), Main.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * Creates the interstitial and its listener once, then requests an ad on every call. The
     * loaded and failed flags steer onBackPressed and handler, and closing the ad opens the main
     * screen and finishes.
     */
    void addInterstitialAdView()
    {
        if (mInterstitialAd == null)
        {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));

            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    startActivity(new Intent(aq.getContext(), Main.class));
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bADLoadFailed = false;
                    bAdLoaded = true;
                }
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    bADLoadFailed = false;
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    bADLoadFailed = true;
                }
            });
        }

        requestNewInterstitial();
    }

    /**
     * Builds a request that registers one test device id and starts loading; the listener's flags
     * record the outcome.
     */
    private void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
    }

    InterstitialAd mInterstitialAd = null;
    boolean bAdLoaded = false;
    boolean bADLoadFailed = false;

    /**
     * Runs on every resume. It finds the market slot, hooks the layout listener, reads ids from
     * the intent, sets up refresh, comment bar, help overlay and login prompt, then requests the
     * detail.
     */
    public void init()
    {
        // MARKET_CONTENT_INDEX becomes the first menu slot whose type is 1. With no such slot, the
        // global keeps the value it already had.
        for (int i = 0; i < CommonGlobal.MENU_CONTENT_TYPE.length; i++)
        {
            if (CommonGlobal.MENU_CONTENT_TYPE[i] == 1)
            {
                CommonGlobal.MARKET_CONTENT_INDEX = i;
                break;
            }
        }

        m_layoutMain = findViewById(R.id.layoutMain);
        // Removing the listener before adding it keeps exactly one layout listener across repeated
        // resumes.
        m_layoutMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        m_layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(this);
        CommonGlobal.ADCOUNT++;
        Intent intent = getIntent();
        // A VIEW intent, opened from a link, carries the ids as query parameters. Other intents
        // carry them as extras, together with the Comment and isSearch flags.
        if (Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            Uri uri = intent.getData();
            content_type = uri.getQueryParameter("content_type");
            info_id = uri.getQueryParameter("info_id");
            push_yn = uri.getQueryParameter("push_yn");
            share_yn = uri.getQueryParameter("share_yn");
        }
        else
        {
            content_type = intent.getStringExtra("ContentType");
            info_id = intent.getStringExtra("InfoId");
            push_yn = intent.getStringExtra("push_yn");
            share_yn = intent.getStringExtra("share_yn");
            comment = intent.getBooleanExtra("Comment", false);
            isSearch = intent.getBooleanExtra("isSearch", false);
        }
        Log.d("test", "intent.getAction() " + intent.getAction());
        Log.d("test", "content_type " + content_type);
        Log.d("test", "info_id " + info_id);
        Log.d("test", "push_yn " + push_yn);
        Log.d("test", "share_yn " + share_yn);

        // Without a content type nothing can be requested, so the screen shows a toast and
        // finishes.
        if (content_type == null)
        {
            ToastUtil.show(aq.getContext(), getString(R.string.have_not_info));
            finish();
            return;
        }

        ((SwipeRefreshLayout)findViewById(R.id.layout_reflash)).setColorSchemeColors(getResources().getColor(R.color.main_header_color));
        ((SwipeRefreshLayout)findViewById(R.id.layout_reflash)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets comment paging the way callComtInfo(true) does, then
                // reloads the detail, whose reply reloads the comments.
                mAdapter = null;
                page = 0;
                comtList = new ArrayList<comt_info>();
                mHasRequestedMore = true;
                callDetailInfo();
            }
        });

        layoutContentScrollview = findViewById(R.id.layoutContentScrollView);
        layoutContentScrollview.setScrollViewCallbacks(this);

        // isMarket here still holds the value from the previous callDetailInfo, which comes at the
        // end of init, so it is false on the first resume.
        if (CommonGlobal.FIX_COMMENT_EDIT_LAYOUT)   {
            setBottomBarPos(true);
            if (isMarket) {
                aq.id(R.id.comt_layout).gone();
            }
            else {
                if (CommonGlobal.USE_SHOPPING_ICON)
                    aq.id(R.id.btnShortShop).visible();
                else
                    aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.comt_layout).visible();
            }
        } else {
            aq.id(R.id.comt_layout).gone();
        }

        // An always-visible input marks the bar as shown and raises the shop button to 139 dp,
        // matching the shown state in clickComt.
        if (CommonGlobal.ALWAYS_SHOW_COMMENT_INPUT && isMarket == false)
        {
            bCommentLayoutShow = true;
            if (btnShortShop != null)   {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnShortShop.getLayoutParams();
                params.bottomMargin = ScreenUtil.dip2px(139, this);
                params.rightMargin = ScreenUtil.dip2px(15, this);
                btnShortShop.setLayoutParams(params);
            }
            aq.id(R.id.comt_layout).visible();
        }

        final FrameLayout topHelp = findViewById(R.id.topHelp);

        topHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topHelp.setVisibility(View.GONE);
            }
        });

        // The help overlay appears once per install: only when a menu slot has type 2 and the item
        // is not market content. The flag is saved as soon as the overlay shows, and a tap hides
        // it.
        boolean detail_first_show = SharePrefUtil.getBoolean(this, "detail_first_show");

        for (int i = 0; i < CommonGlobal.MENU_CONTENT_TYPE.length; i++)
        {
            if (CommonGlobal.MENU_CONTENT_TYPE[i] == 2)
            {
                bHaveAFavoMenu = true;
                break;
            }
        }

        if (bHaveAFavoMenu)	{
            if (detail_first_show) {
                topHelp.setVisibility(View.GONE);
            } else {
                if (isMarket == false) {
                    SharePrefUtil.setBoolean(this, "detail_first_show", true);
                    topHelp.setVisibility(View.VISIBLE);
                }
                else    {
                    topHelp.setVisibility(View.GONE);
                }
            }
        }

        boolean detail_first_show2 = SharePrefUtil.getBoolean(this, "detail_first_show2");
        // Counted on every resume, so both the login prompt at 3 and the ad modulo in
        // onBackPressed count resumes as well as newly opened screens.
        accessCount++;

        // Shown at most once per install, because detail_first_show2 is saved before the member
        // check.
        if (CommonGlobal.USE_LOGIN_SCREEN && !detail_first_show2 && accessCount == 3) {
            SharePrefUtil.setBoolean(this, "detail_first_show2", true);
            if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId")))  {
                bShowAd = false;
                showLoginDialog();
            }
        }

        // The 600 ms delay gives layout time before scrolling to the end and opening the keyboard
        // on the editor that isMarket selects.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (comment) {
                    layoutContentScrollview.fullScroll(ScrollView.FOCUS_DOWN);
                    final EditText et;
                    if (isMarket) {
                        et = findViewById(R.id.edit_comt_market);
                    } else {
                        et = findViewById(R.id.edit_comt);
                    }
                    et.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 600);
        callDetailInfo();
    }

    /**
     * Opens the settings login dialog only when still logged out and accessCount is exactly 3.
     */
    private void showLoginDialog()
    {
        if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId")) && accessCount == 3)
        {
            Intent intent = new Intent(aq.getContext(), SettingView.class);
            intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
            startActivity(intent);
        }
    }

    /**
     * Matches content_type against the first four category rows of
     * CONTENT_CATEGORY_SERVER_SENDING_TYPE in order and sets the header title and icon of the
     * first match. It then requests the goods detail when that row is the market row, otherwise
     * the content detail. A type found in none of the rows sends no request.
     */
    public void callDetailInfo()
    {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("info_id", info_id);
        param.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));

        List listMenu1 = new ArrayList();
        boolean bMarket1;
        // bMarket1 is true only when MARKET_CONTENT_INDEX is 0, and the row added is the same
        // either way; the same holds for indexes 1 to 3. Rows 3 and 4 are skipped when the array
        // is shorter.
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1 && CommonGlobal.MARKET_CONTENT_INDEX == 0) {
            Collections.addAll(listMenu1, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
            bMarket1 = true;
        } else {
            Collections.addAll(listMenu1, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[0]);
            bMarket1 = false;
        }

        List listMenu2 = new ArrayList();
        boolean bMarket2;
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1 && CommonGlobal.MARKET_CONTENT_INDEX == 1) {
            Collections.addAll(listMenu2, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
            bMarket2 = true;
        } else {
            Collections.addAll(listMenu2, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[1]);
            bMarket2 = false;
        }

        List listMenu3 = new ArrayList();
        boolean bMarket3;
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1 && CommonGlobal.MARKET_CONTENT_INDEX == 2) {
            Collections.addAll(listMenu3, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
            bMarket3 = true;
        } else {
            if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length > 2)
                Collections.addAll(listMenu3, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[2]);
            bMarket3 = false;
        }

        List listMenu4 = new ArrayList();
        boolean bMarket4;
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1 && CommonGlobal.MARKET_CONTENT_INDEX == 3) {
            Collections.addAll(listMenu4, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
            bMarket4 = true;
        } else {
            if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length > 3)
                Collections.addAll(listMenu4, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[3]);
            bMarket4 = false;
        }

        if (listMenu1.contains(content_type)) {
            strCurrentCategoryName = getString(R.string.tab_1);
            aq.id(R.id.txtTitle).text(getResources().getText(R.string.tab_1));
            ((ImageView) findViewById(R.id.imgHeaderIcon)).setImageDrawable(getResources().getDrawable(R.drawable.sub_icon01));
            // Market layout: the goods view, goods bottom bar, shop comment area and description
            // title are shown, while the content header, normal bottom bar, shop shortcut,
            // bookmark and ad strip are hidden.
            if (bMarket1) {
                aq.id(R.id.layout_goods).visible();
                aq.id(R.id.layoutBottomBar).gone();
                aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).visible();
                aq.id(R.id.layout_content_header).gone();
                aq.id(R.id.btn_bookmark).gone();
                aq.id(R.id.shop_comment_container).visible();
                aq.id(R.id.txtGoodsDescriptionTitle).visible();
                layoutBottomAD.setVisibility(View.GONE);
                callNetwork("/api/api_goods_info_detail.php", param);
                isMarket = true;
            } else {
                aq.id(R.id.layout_goods).gone();
                aq.id(R.id.layoutBottomBar).visible();
                if (CommonGlobal.USE_SHOPPING_ICON)
                    aq.id(R.id.btnShortShop).visible();
                else
                    aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).gone();
                aq.id(R.id.layout_content_header).visible();
                aq.id(R.id.shop_comment_container).gone();
                aq.id(R.id.txtGoodsDescriptionTitle).gone();
                if (!bHaveAFavoMenu)
                    aq.id(R.id.btn_bookmark).gone();
                layoutBottomAD.setVisibility(View.VISIBLE);
                callNetwork("/api/api_cont_info_detail.php", param);
                isMarket = false;
            }
        } else if (listMenu2.contains(content_type)) {
            strCurrentCategoryName = getString(R.string.tab_2);
            aq.id(R.id.txtTitle).text(getResources().getText(R.string.tab_2));
            ((ImageView) findViewById(R.id.imgHeaderIcon)).setImageDrawable(getResources().getDrawable(R.drawable.sub_icon02));
            if (bMarket2) {
                aq.id(R.id.layout_goods).visible();
                aq.id(R.id.layoutBottomBar).gone();
                aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).visible();
                aq.id(R.id.layout_content_header).gone();
                aq.id(R.id.btn_bookmark).gone();
                aq.id(R.id.shop_comment_container).visible();
                aq.id(R.id.txtGoodsDescriptionTitle).visible();
                layoutBottomAD.setVisibility(View.GONE);
                callNetwork("/api/api_goods_info_detail.php", param);
                isMarket = true;
            } else {
                aq.id(R.id.layout_goods).gone();
                aq.id(R.id.layoutBottomBar).visible();
                if (CommonGlobal.USE_SHOPPING_ICON)
                    aq.id(R.id.btnShortShop).visible();
                else
                    aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).gone();
                aq.id(R.id.layout_content_header).visible();
                aq.id(R.id.shop_comment_container).gone();
                aq.id(R.id.txtGoodsDescriptionTitle).gone();
                if (!bHaveAFavoMenu)
                    aq.id(R.id.btn_bookmark).gone();
                layoutBottomAD.setVisibility(View.VISIBLE);
                callNetwork("/api/api_cont_info_detail.php", param);
                isMarket = false;
            }
        } else if (listMenu3.contains(content_type)) {
            strCurrentCategoryName = getString(R.string.tab_3);
            aq.id(R.id.txtTitle).text(getResources().getText(R.string.tab_3));
            ((ImageView) findViewById(R.id.imgHeaderIcon)).setImageDrawable(getResources().getDrawable(R.drawable.sub_icon03));
            if (bMarket3) {
                aq.id(R.id.layout_goods).visible();
                aq.id(R.id.layoutBottomBar).gone();
                aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).visible();
                aq.id(R.id.layout_content_header).gone();
                aq.id(R.id.btn_bookmark).gone();
                aq.id(R.id.shop_comment_container).visible();
                aq.id(R.id.txtGoodsDescriptionTitle).visible();
                layoutBottomAD.setVisibility(View.GONE);
                callNetwork("/api/api_goods_info_detail.php", param);
                isMarket = true;
            } else {
                aq.id(R.id.layout_goods).gone();
                aq.id(R.id.layoutBottomBar).visible();
                if (CommonGlobal.USE_SHOPPING_ICON)
                    aq.id(R.id.btnShortShop).visible();
                else
                    aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).gone();
                aq.id(R.id.layout_content_header).visible();
                aq.id(R.id.shop_comment_container).gone();
                aq.id(R.id.txtGoodsDescriptionTitle).gone();
                if (!bHaveAFavoMenu)
                    aq.id(R.id.btn_bookmark).gone();
                layoutBottomAD.setVisibility(View.VISIBLE);
                callNetwork("/api/api_cont_info_detail.php", param);
                isMarket = false;
            }
        } else if (listMenu4.contains(content_type)) {
            strCurrentCategoryName = getString(R.string.tab_4);
            aq.id(R.id.txtTitle).text(getResources().getText(R.string.tab_4));
            ((ImageView) findViewById(R.id.imgHeaderIcon)).setImageDrawable(getResources().getDrawable(R.drawable.sub_icon03));
            if (bMarket4) {
                aq.id(R.id.layout_goods).visible();
                aq.id(R.id.layoutBottomBar).gone();
                aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).visible();
                aq.id(R.id.layout_content_header).gone();
                aq.id(R.id.btn_bookmark).gone();
                aq.id(R.id.shop_comment_container).visible();
                aq.id(R.id.txtGoodsDescriptionTitle).visible();
                layoutBottomAD.setVisibility(View.GONE);
                callNetwork("/api/api_goods_info_detail.php", param);
                isMarket = true;
            } else {
                aq.id(R.id.layout_goods).gone();
                aq.id(R.id.layoutBottomBar).visible();
                if (CommonGlobal.USE_SHOPPING_ICON)
                    aq.id(R.id.btnShortShop).visible();
                else
                    aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).gone();
                aq.id(R.id.layout_content_header).visible();
                aq.id(R.id.shop_comment_container).gone();
                aq.id(R.id.txtGoodsDescriptionTitle).gone();
                if (!bHaveAFavoMenu)
                    aq.id(R.id.btn_bookmark).gone();
                layoutBottomAD.setVisibility(View.VISIBLE);
                callNetwork("/api/api_cont_info_detail.php", param);
                isMarket = false;
            }
        }
    }

    /**
     * Share result listener used by generateShareListener; while it is null, outcomes are only
     * logged.
     */
    private IShareCallback callback;
}
