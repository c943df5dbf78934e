/*
 * Shows one piece of content or one shop item on a detail screen, with everything done on it: the
 * body rendered in a WebView, optional looping audio, likes, bookmarks, sharing to many apps, and
 * a paged comment list with mentions and one attached picture. onResume runs init and initComment,
 * which read the type and id from the intent or deep-link URI, pick the content or goods API by
 * the category the type belongs to, and request the first comment page. successListener receives
 * every reply by its API path and fills the layout, the counters and the comment list. The bottom
 * bar moves between a fixed container and the end of the scrolled content as the scroll position
 * and the measured WebView height change. Audio runs on one static MediaPlayer that prepares
 * asynchronously, while a weakly held handler ticks every 300 ms to move the seek bar as long as
 * isHandlerLoop is true.
 */
package kr.norvirel.boozaridea.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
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
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.actionsheet.ActionSheet;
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
import com.soundcloud.android.crop.Crop;
import com.tencent.open.yyb.ShareModel;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
import kr.norvirel.boozaridea.common.AcBaseCommonFunc;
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
 * 콘텐츠의 상세보기 뷰.
 * 하단탭 따로 관리 - 스크롤 위치에 따라 컨텐츠 영역 안 또는 밖에 놓인다.
 */
public class DetailView extends BaseDetailActivity implements ObservableScrollViewCallbacks,
        AbsListView.OnScrollListener, ActionSheet.ActionSheetListener, AdapterView.OnItemClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Request-code constants. The camera flow below passes the literal 1 to startActivityForResult
     * and onActivityResult compares requestCode with 1, not with these names.
     */
    public static final int PICK_FROM_CAMERA = 0;
    public static final int PICK_FROM_ALBUM = 1;
    public static final int CROP_FROM_CAMERA = 2;
    /**
     * Keys and values placed in the extras Bundle that shareWeibo hands to the share API, next to
     * the title, description, URL and image bytes.
     */
    public static final String EXTEND_SHARE_570 = "extend_share_570";
    public static final String ACTION_SHARE_RESULT = "extend_third_share_result";
    public static final String PARAM_SHARE_FROM = "share_from";
    public static final String SHARE_APP_NAME = "shareAppName";
    /**
     * Public static mirrors of the like, comment and share counters and of the like state. They
     * are written by setContLayout and by the like, share and comment replies, so they outlast
     * this activity and hold the values of whichever detail screen set them last. All are decimal
     * strings, "0" before any load.
     */
    public static String LIKE_COUNT = "0";
    public static String LIKE_STAT = "0";
    public static String COMMENT_COUNT = "0";
    public static String SHARE_COUNT = "0";
    private static final int REQUEST_IMAGE_ALBUM = 1000;
    private static final int REQUEST_IMAGE_CROP = 1100;
    /**
     * Both permission requests ask for the same two storage permissions; the code that comes back
     * tells onRequestPermissionsResult whether to open the camera or the image picker.
     */
    private static final int MY_PERMISSION_REQUEST_STORAGE = 2000;
    private static final int MY_PERMISSION_REQUEST_CAMERA = 2001;
    public static int accessCount = 0; // 로그인 띄우기 위함.
    /**
     * Static reference to the most recently created DetailView, set in onCreate; the
     * WebChromeClient passes it to the full-screen and soft-key helpers when a video enters or
     * leaves full screen.
     */
    public static Activity _activity;
    /**
     * One player shared by every instance in the process. It is null when there is no audio;
     * setAudioURL creates it only when null and clearAudioURL releases it and sets it back to
     * null, so those two calls must stay paired.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Pixel sizes used by the scroll and page-finished thresholds that decide where the bottom bar
     * sits; the menu heights start as 64 dp and 52 dp converted to pixels in onCreate.
     */
    public int mScreenHeight;
    public int _mBottomMenuHeight;
    public int _mTopMenuHeight;
    /**
     * WebView height in pixels, measured 200 ms after the page finishes loading; it stays 0 until
     * then, which makes onScrollChanged's threshold depend only on the screen and menu sizes.
     */
    public int mWebviewHeight;
    /**
     * Temporary file of the cropped comment picture; selectDelete and onDestroy delete it from
     * disk and the ActionSheet cancel branch drops the reference.
     */
    public File img_file;
    /**
     * Files uploaded with the next comment. modifyBackground replaces the list with a one-element
     * list and deleteBackground with an empty one, so at most one picture is attached.
     */
    ArrayList<File> arrFile;
    /**
     * Nicknames mentioned so far in the comment box, created on the first mention; the mention
     * handler refuses an eleventh name and sendMsg clears the list after posting.
     */
    ArrayList<String> arrNickName;
    SeekBar audioSeekBar;
    TextView audioSeekTime;
    ImageView btnAudioPlayStop, btnShortShop;
    LinearLayout layoutAudio, shopCommentContainer, layoutBarContainer, layoutBottomAD,
            layoutBottomContainer, layoutBottomBar, layoutGoodsComment;
    FrameLayout layoutContentContainer, m_layoutMain; // 최상단 레이아웃
    ObservableScrollView layoutContentScrollview;
    WebView webview;
    /**
     * info_id, content_type, push_yn and share_yn come from the intent or deep-link URI in init;
     * subject, content, img_path, short_url and short_kakao_url are filled by setContLayout or
     * setGoodsLayout and read by the share methods. Both URL fields are turned from null into ""
     * when loaded.
     */
    String info_id, content_type, subject, content, share_yn, img_thmbnail, img_path, lastPlayAudioURL,
            strAfterComment, strPreComment, short_kakao_url;
    String card_url, money_url, keyword;
    String push_yn, favo_stat, short_url, like_stat;
    Bitmap bmp;
    /**
     * True when content_type belongs to the category marked as the market; callDetailInfo assigns
     * it and the comment input, help overlay, ad counter and shop button all branch on it.
     */
    boolean isMarket = false;
    /**
     * Taken from the "Comment" extra; when true, init scrolls to the bottom and opens the keyboard
     * on the comment box 600 ms after it runs. Deep links never set it.
     */
    boolean comment = false;
    /**
     * True when some menu slot has content type 2; only then can the first-visit help overlay show
     * and, for the fourth category, the bookmark button stay visible.
     */
    boolean bHaveAFavoMenu = false;
    /**
     * Scroll position from the previous onScrollChanged call; the difference to the new value
     * gives the scroll direction.
     */
    int nPreScrollY = 0;
    /**
     * Zero-based comment page sent to the list API; it is advanced only after a reply holds a full
     * page of 20 comments and reset to 0 on a fresh load or after posting.
     */
    int page;
    boolean isGif = false;
    /**
     * Playback position in milliseconds saved by pauseAudio; onPrepared seeks to it once and sets
     * it back to 0, so a value of 0 means start from the beginning.
     */
    int lastPausePos = 0;
    // The player prepares in the background; a start asked before it is ready waits for onPrepared.
    boolean audioPrepared = false;
    boolean startWhenPrepared = false;
    /**
     * Largest height of the root layout seen so far; onGlobalLayout compares each new height with
     * it to tell whether the soft keyboard is open.
     */
    int m_iMainHeight = 0;
    private ListView mGridView;

    /**
     * Guard for "more comments": true while a page request is pending or when no further page
     * exists; OnMoreComment asks for the next page only while it is false.
     */
    private boolean mHasRequestedMore;
    private ComtListAdapter mAdapter;
    ArrayList<comt_info> comtList;
    /**
     * The mention-deleting watcher currently attached to a comment box, kept so the next mention
     * tap can remove it before adding a new one.
     */
    TextWatcher mentionWatcher;
    /**
     * Comment chosen for deletion; the delete reply removes exactly this object from comtList, so
     * it must not change between the request and the reply.
     */
    comt_info deleteItem;
    ProfileDialog mDialog;
    public Uri mImageCaptureUri;
    /**
     * Handler driving the 300 ms seek-bar refresh; it holds this activity only weakly.
     */
    private RefreshHandler mRefreshHandler = new RefreshHandler(this);
    /**
     * While true, each handler tick calls update again; update clears it as soon as the player is
     * missing or not playing, which ends the tick loop.
     */
    public boolean isHandlerLoop = false;
    /**
     * Container and callback for full-screen video from the WebView; mCustomView is non-null only
     * while such a view is shown.
     */
    private FrameLayout customViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private myWebChromeClient mWebChromeClient;
    /**
     * Localized name of the tab the current content belongs to, set by callDetailInfo.
     */
    public String strCurrentCategoryName = "";
    /**
     * Whether the comment input is shown; it adds 60 dp to the scroll threshold in onScrollChanged
     * and is flipped by clickComt.
     */
    boolean bCommentLayoutShow = false;
    /**
     * Set when a share is started from the share dialog or a share button; shareCountUp counts one
     * share only while it is true and then clears it.
     */
    boolean isShare = false;
    /**
     * Set by the first back press that goes on to show an ad; later presses only show a wait
     * message, and the ad listener finishes this screen only when it is set.
     */
    boolean isClose = false;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True when opened from search; back then simply finishes, with no ad and no jump to the main
     * screen.
     */
    private boolean isSearch = false;

    /**
     * QQ SDK instance, created anew on each QQ or QZone share.
     */
    private Tencent mTencent;
    private IShareCallback callback;
    private ShareModel model;
    private IUiListener shareListener;


    /**
     * Sets up the parts that exist once per activity: config, Facebook callback manager, layout,
     * shared clipboard and Kakao link objects, status bar, audio views, shop button and bottom
     * banner. Loading the content itself is left to init, which onResume calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Config is loaded before the layout is inflated; an IOException is only printed and
            // setup goes on with whatever values are already in place.
            LoadConfig.Load(DetailView.this, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        fbCallbackManager = CallbackManager.Factory.create();

        _activity = this;

        // Extra value 0, or a missing extra, selects the standard layout; any other value selects
        // the feed layout. Both must contain every view id looked up below.
        if (getIntent().getIntExtra("LIST_ITEM_UI_STYLE_TYPE", 0) == 0) {
            setContentView(R.layout.detail_view_v3);
        } else {
            setContentView(R.layout.detail_view_v3_feed);
        }

        // The clipboard manager and Kakao link objects live in static fields of ContentsMain and
        // are created only when still null, so one instance serves every screen; shareUrl and
        // shareKakaoTalk rely on them.
        if (ContentsMain.m_clipBoard == null) {
            ContentsMain.m_clipBoard = (ClipboardManager) aq.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }

        try {
            if (ContentsMain.kakaoLink == null) {
                // A KakaoParameterException leaves kakaoLink and the builder null; shareKakaoTalk
                // later dereferences kakaoLink when it rebuilds the builder.
                ContentsMain.kakaoLink = KakaoLink.getKakaoLink(aq.getContext());
            }
            if (ContentsMain.kakaoTalkLinkMessageBuilder == null) {
                ContentsMain.kakaoTalkLinkMessageBuilder = ContentsMain.kakaoLink.createKakaoTalkLinkMessageBuilder();
            }
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
        CommonUtil.setBadge(this, 0);

        ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);
        mScreenHeight = ScreenUtil.getDensity(getApplicationContext())[2];

        layoutBottomAD = findViewById(R.id.layoutBottomAD);
        btnAudioPlayStop = findViewById(R.id.btnAudioPlayStop);
        audioSeekBar = findViewById(R.id.audioSeekBar);
        audioSeekTime = findViewById(R.id.audioSeekTime);
        layoutAudio = findViewById(R.id.layoutAudio);
        layoutBottomAD.setVisibility(View.GONE);
        layoutAudio.setVisibility(View.GONE);
        layoutContentContainer = findViewById(R.id.layoutContentContainer);
        layoutBarContainer = findViewById(R.id.layoutBarContainer);
        layoutBottomBar = findViewById(R.id.layoutBottomBar);
        _mBottomMenuHeight = ScreenUtil.dip2px(64, DetailView.this);
        _mTopMenuHeight = ScreenUtil.dip2px(52, DetailView.this);

        btnShortShop = findViewById(R.id.btnShortShop);
        // Picks the shop button icon; the first true flag wins, in the same order that the click
        // handler below uses, so icon and action always match.
        if (CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK) {
            btnShortShop.setImageResource(R.drawable.shop_icon_katalk);
        } else if (CommonGlobal.USE_SHOPPING_ICON_TO_SHARE) {
            btnShortShop.setImageResource(R.drawable.share_icon);
        } else {
            btnShortShop.setImageResource(R.drawable.shop_icon);
        }

        btnShortShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK) {
                    shareKakaoTalk();
                } else if (CommonGlobal.USE_SHOPPING_ICON_TO_SHARE) {
                    clickShare(null);
                } else {
                    // The market action runs only when the Application subclass is BaseAnalytics;
                    // it then presses back, so the shop is reached through whatever onBackPressed
                    // opens.
                    Application _app = DetailView.this.getApplication();
                    if (_app instanceof BaseAnalytics) {
                        ((BaseAnalytics) _app).pushMarket();

                        if (isSearch) { // 검색에서 넘어온 처리
                            isSearch = false;
                        }

                        DetailView.this.onBackPressed();
                    }
                }
            }
        });

        // Bottom banner ad, loaded only when the global flag is set; otherwise the ad view is
        // hidden.
        if (CommonGlobal.USE_BOTTOM_AD) {
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE); // 광고 띄우고
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        } else {
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the request and rebuilds the screen state. It runs from onResume, not only once, so
     * the help, login and interstitial checks below, accessCount, ADCOUNT and the global-layout
     * listener registration happen again on every return to this screen.
     */
    public void init() {
        // Stores the index of the first menu slot whose content type is 1 as the market index;
        // when no slot has type 1 the stored index is left as it was.
        for (int i = 0; i < CommonGlobal.MENU_CONTENT_TYPE.length; i++) {
            if (CommonGlobal.MENU_CONTENT_TYPE[i] == 1) {
                CommonGlobal.MARKET_CONTENT_INDEX = i;
                break;
            }
        }

        m_layoutMain = findViewById(R.id.layoutMain);
        m_layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(this);

        Intent intent = getIntent();
        isSearch = intent.getBooleanExtra("isSearch", false);

        // A VIEW intent carries its values as URI query parameters; any other intent carries them
        // as string extras. Only the extra path reads the "Comment" flag.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            content_type = uri.getQueryParameter("content_type");
            info_id = uri.getQueryParameter("info_id");
            push_yn = uri.getQueryParameter("push_yn");
            share_yn = uri.getQueryParameter("share_yn");
        } else {
            content_type = intent.getStringExtra("ContentType");
            info_id = intent.getStringExtra("InfoId");
            push_yn = intent.getStringExtra("push_yn");
            share_yn = intent.getStringExtra("share_yn");
            comment = intent.getBooleanExtra("Comment", false);
        }

        Log.d("test", "intent.getAction() " + intent.getAction());
        Log.d("test", "content_type " + content_type);
        Log.d("test", "info_id " + info_id);
        Log.d("test", "push_yn " + push_yn);
        Log.d("test", "share_yn " + share_yn);

        // Without a content type nothing can be loaded, so the screen closes right after a toast
        // and none of the setup below runs.
        if (content_type == null) {
            ToastUtil.show(aq.getContext(), getString(R.string.have_not_info));
            finish();
            return;
        }

        // callDetailInfo assigns isMarket itself, right after it calls callNetwork, so the
        // isMarket checks further down in init already see the value for this content type.
        callDetailInfo();
        ((SwipeRefreshLayout) findViewById(R.id.layout_reflash)).setColorSchemeColors(getResources().getColor(R.color.main_header_color));
        ((SwipeRefreshLayout) findViewById(R.id.layout_reflash)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh resets comment paging and reloads the detail; the detail reply then
            // calls callComtInfo(true), which refills the comment list from page 0.
            @Override
            public void onRefresh() {
                mAdapter = null;
                page = 0;
                comtList = new ArrayList<>();
                mHasRequestedMore = true;
                callDetailInfo();
            }
        });

        layoutContentScrollview = findViewById(R.id.layoutContentScrollView);
        layoutContentScrollview.setScrollViewCallbacks(this);

        // With a fixed comment layout the bar is placed at the end of the content at once; market
        // items hide the normal comment input because they use their own goods comment views.
        if (CommonGlobal.FIX_COMMENT_EDIT_LAYOUT) {
            setBottomBarPos(true);

            if (isMarket) {
                aq.id(R.id.comt_layout).gone();
            } else {
                if (CommonGlobal.USE_SHOPPING_ICON == true) {
                    aq.id(R.id.btnShortShop).visible();
                } else {
                    aq.id(R.id.btnShortShop).gone();
                }
                aq.id(R.id.comt_layout).visible();

            }
        } else { // 평소에 숨기는거
            aq.id(R.id.comt_layout).gone();
        }

        // An always-visible input lifts the shop button to 139 dp above the bottom so it clears
        // the input, and bCommentLayoutShow makes the scroll threshold 60 dp larger.
        if (CommonGlobal.ALWAYS_SHOW_COMMENT_INPUT) {
            // 마켓모드 아닐때
            if (isMarket == false) {
                bCommentLayoutShow = true;

                ImageView btn = btnShortShop;
                if (btn != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btn.getLayoutParams();
                    lp.bottomMargin = ScreenUtil.dip2px(139, DetailView.this);
                    lp.rightMargin = ScreenUtil.dip2px(15, DetailView.this);
                    btn.setLayoutParams(lp);
                }

                aq.id(R.id.comt_layout).visible();
            }
        }

        // The help overlay shows at most once: only when a favourites menu exists, the saved flag
        // is still false and the item is not a market item; the flag is saved at the moment it is
        // shown, and a tap hides it.
        final FrameLayout topHelp = findViewById(R.id.topHelp); // 도움말 뷰
        topHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topHelp.setVisibility(View.GONE);
            }
        });
        boolean firstShow = SharePrefUtil.getBoolean(this, "detail_first_show");

        for (int i = 0; i < CommonGlobal.MENU_CONTENT_TYPE.length; i++) {
            if (CommonGlobal.MENU_CONTENT_TYPE[i] == 2) {
                bHaveAFavoMenu = true;
                break;
            }
        }
        if (bHaveAFavoMenu) {
            if (firstShow) {
                topHelp.setVisibility(View.GONE);
            } else {
                if (isMarket == false) {
                    SharePrefUtil.setBoolean(this, "detail_first_show", true);
                    topHelp.setVisibility(View.VISIBLE);
                } else {
                    topHelp.setVisibility(View.GONE);
                }
            }
        }
        // Login prompt for guests. showLoginDialog reacts only when accessCount is exactly 3: on
        // the third detail view in this process the flag is saved and the settings screen opens;
        // once the flag is true the block is skipped in every later run.
        boolean bShow = SharePrefUtil.getBoolean(this, "detail_first_show2");
        // accessCount is static and counts detail views in this process.
        accessCount++;
        // ADCOUNT counts non-market detail views across the app and drives the interstitial below.
        if (isMarket == false) {
            CommonGlobal.ADCOUNT++;
        }
        if (CommonGlobal.USE_LOGIN_SCREEN && bShow == false) {
            if (accessCount == 3) {
                SharePrefUtil.setBoolean(this, "detail_first_show2", true);
            }

            showLoginDialog();
        }

        // Interstitial every N views when the stored switch is "Y". With USE_AD_SHOW_CONTENT_COUNT
        // at 3, the first two views only raise ADCOUNT; the third resets it to 0 and loads an ad,
        // which shows over this content without closing it.
        if (CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME) {
            String value = SharePrefUtil.getValue(this, "advertising_show_content_three_time");
            if (CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME && value != null && !value.equals("") && value.equals("Y")) {
                if (CommonGlobal.ADCOUNT >= CommonGlobal.USE_AD_SHOW_CONTENT_COUNT) {
                    CommonGlobal.ADCOUNT = 0;
                    addInterstitialAdView();
                }
            }
        } else {
            // With the feature off, accessCount is set to the ad count value instead.
            accessCount = CommonGlobal.USE_AD_SHOW_CONTENT_COUNT;
        }

        // The 600 ms delay leaves time for the content to lay out before scrolling to the bottom;
        // the market comment box is focused for market items and the normal one otherwise.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (comment) {
                    layoutContentScrollview.fullScroll(ScrollView.FOCUS_DOWN);

                    EditText _editText;
                    if (isMarket) {
                        _editText = findViewById(R.id.edit_comt_market);
                    } else {
                        _editText = findViewById(R.id.edit_comt);
                    }
                    _editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(_editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 600);
    }

    /**
     * 로그인 dialog
     */
    private void showLoginDialog() {
        String value = SharePrefUtil.getValue(aq.getContext(), "MemberId");

        // Only guests are asked. The settings screen with the login dialog opens when the count is
        // exactly 3, not on later views.
        if (StringUtil.isEmpty(value)) {
            if (accessCount == 3) {
                Intent intent = new Intent(aq.getContext(), SettingView.class);
                intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
                startActivity(intent);
            }
        }
    }

    /**
     * Moves the bottom bar between the fixed bar container (contentBottom false, inserted at index
     * 1) and the end of the scrolled content (contentBottom true). A fixed comment layout forces
     * the content position, market items never move the bar, and without a fixed layout the bar is
     * moved into the content only when the comment count text parses to a number above 0.
     */
    private void setBottomBarPos(boolean contentBottom) {
        if (CommonGlobal.FIX_COMMENT_EDIT_LAYOUT) {
            contentBottom = true;
        }

        // The category at the market index lists the server type strings of market items; a match
        // means this is a shop item and the bar stays where it is.
        List<String> listMenuMarket = new ArrayList<String>();
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1) {
            Collections.addAll(listMenuMarket, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
        }

        if (listMenuMarket.contains(content_type)) {
            return;
        }

        try {
            if (contentBottom) {
                if (!CommonGlobal.FIX_COMMENT_EDIT_LAYOUT) {
                    // The count is read back from the counter text view; a non-numeric text makes
                    // valueOf throw, and the catch below then leaves the bar unmoved.
                    int cnt = Integer.valueOf(aq.id(R.id.text_comt_cnt).getText().toString());
                    if (cnt <= 0) {
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            return;
        }

        // Views are looked up again only when onCreate's lookups have not run; in that case the
        // bottom menu height becomes the bar's measured height instead of 64 dp.
        if (layoutContentContainer == null) {
            layoutContentContainer = findViewById(R.id.layoutContentContainer);
            layoutBarContainer = findViewById(R.id.layoutBarContainer);
            layoutBottomBar = findViewById(R.id.layoutBottomBar);
            _mBottomMenuHeight = layoutBottomBar.getHeight();
        }

        if (contentBottom) {

            // The parent checks make each move idempotent: a bar already in the target container
            // is left alone, so repeated scroll callbacks do not re-add it. Moving into the
            // content also hides the shop button.
            if (layoutBottomBar.getParent() == layoutBarContainer) {
                layoutBarContainer.removeView(layoutBottomBar);
                layoutContentContainer.addView(layoutBottomBar);
                aq.id(R.id.btnShortShop).gone();

            }

        } else {

            if (layoutBottomBar.getParent() == layoutContentContainer) {
                layoutContentContainer.removeView(layoutBottomBar);
                layoutBarContainer.addView(layoutBottomBar, 1);
                if (CommonGlobal.USE_SHOPPING_ICON == true) {
                    aq.id(R.id.btnShortShop).visible();
                } else {
                    aq.id(R.id.btnShortShop).gone();
                }
            }
        }
    }

    /**
     * Chooses the bar position from the scroll direction and the distance left to the end of the
     * WebView. For example with 1 px per dp, no comment input, WebView 2000, screen 1800 and top
     * menu 52, the left side is 252 and the right side is scrollY - 179, so scrolling down past
     * scrollY 431 puts the bar into the content and scrolling up below 431 returns it to the fixed
     * container.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // 달라진 값일때
        // scrollY값이 +값이여야 함.
        int height = 0;
        if (bCommentLayoutShow) {
            height = ScreenUtil.dip2px(60, DetailView.this);
        }

        if (scrollY - nPreScrollY > 0
                && mWebviewHeight - mScreenHeight + _mTopMenuHeight <= scrollY - ScreenUtil.dip2px(153, DetailView.this) - 30 + 4 - height) {

            setBottomBarPos(true);
            Log.d("hos", "Up");
            if (CommonGlobal.USE_SHOPPING_ICON == true) {
                aq.id(R.id.btnShortShop).gone();
            }
        } else if (scrollY - nPreScrollY <= 0
                && mWebviewHeight - mScreenHeight + _mTopMenuHeight > scrollY - ScreenUtil.dip2px(153, DetailView.this) - 30 + 4 - height) {

            setBottomBarPos(false);
            Log.d("hos", "Down");
            if (CommonGlobal.USE_SHOPPING_ICON == true) {

                if (isMarket == false) {
                    aq.id(R.id.btnShortShop).visible();
                }
            }
        } else {
            Log.d("hos", "Normal");
        }
        Log.d("hos", "scrollY - nPreScrollY = " + (scrollY - nPreScrollY) + "WebView = " + (mWebviewHeight - mScreenHeight + _mTopMenuHeight) + ", ScrollY = " + (scrollY - ScreenUtil.dip2px(153, DetailView.this) - ScreenUtil.dip2px(8, DetailView.this) + 4));
        // Saved after the checks so the next call compares against this position.
        nPreScrollY = scrollY;
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Decides whether the content type is an article or a shop item and which of the first four
     * tabs it belongs to, sets title and icon, arranges the matching views, and requests either
     * the goods detail API or the content detail API with the id and stored member id. A type in
     * none of the four lists changes nothing and sends no request.
     */
    public void callDetailInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("info_id", info_id);
        params.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));

        // Each list holds the server type strings of one of the first four menu slots; the slot
        // that equals the market index also marks its types as market. Slots 0 and 1 are read
        // without a length check, so the category array needs at least two entries; slots 2 and 3
        // are skipped when the array is shorter.
        List<String> listMenu0 = new ArrayList<String>();
        boolean isMarket0 = false;
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1 && CommonGlobal.MARKET_CONTENT_INDEX == 0) {
            Collections.addAll(listMenu0, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
            isMarket0 = true;
        } else {
            Collections.addAll(listMenu0, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[0]);
        }

        List<String> listMenu1 = new ArrayList<String>();
        boolean isMarket1 = false;
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1 && CommonGlobal.MARKET_CONTENT_INDEX == 1) {
            Collections.addAll(listMenu1, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
            isMarket1 = true;
        } else {
            Collections.addAll(listMenu1, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[1]);
        }

        List<String> listMenu2 = new ArrayList<String>();
        boolean isMarket2 = false;
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1 && CommonGlobal.MARKET_CONTENT_INDEX == 2) {
            Collections.addAll(listMenu2, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
            isMarket2 = true;
        } else {
            if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length > 2) {
                Collections.addAll(listMenu2, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[2]);
            }
        }

        List<String> listMenu3 = new ArrayList<String>();
        boolean isMarket3 = false;
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1 && CommonGlobal.MARKET_CONTENT_INDEX == 3) {
            Collections.addAll(listMenu3, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
            isMarket3 = true;
        } else {
            if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length > 3) {
                Collections.addAll(listMenu3, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[3]);
            }
        }

        if (listMenu0.contains(content_type)) {
            strCurrentCategoryName = getString(R.string.tab_1);
            aq.id(R.id.txtTitle).text(getResources().getText(R.string.tab_1));
            ((ImageView) findViewById(R.id.imgHeaderIcon)).setImageDrawable(getResources().getDrawable(R.drawable.sub_icon01));

            // Market layout: goods header and goods bottom bar are shown, the article bar, shop
            // button, bookmark and bottom ad are hidden, and the goods detail API is requested.
            // The same pattern repeats in each branch below.
            if (isMarket0) {
                aq.id(R.id.layout_goods).visible();
                aq.id(R.id.layoutBottomBar).gone();
                aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).visible();
                aq.id(R.id.layout_content_header).gone();
                aq.id(R.id.btn_bookmark).gone();
                aq.id(R.id.shop_comment_container).visible();
                aq.id(R.id.txtGoodsDescriptionTitle).visible();
                layoutBottomAD.setVisibility(View.GONE);
                callNetwork("/api/api_goods_info_detail.php", params);
                isMarket = true;
            } else {
                aq.id(R.id.layout_goods).gone();
                aq.id(R.id.layoutBottomBar).visible();
                if (CommonGlobal.USE_SHOPPING_ICON == true) {
                    aq.id(R.id.btnShortShop).visible();
                } else {
                    aq.id(R.id.btnShortShop).gone();
                }
                aq.id(R.id.layoutGoodsBottomBar).gone();
                aq.id(R.id.layout_content_header).visible();
                aq.id(R.id.shop_comment_container).gone();
                aq.id(R.id.txtGoodsDescriptionTitle).gone();
                layoutBottomAD.setVisibility(View.VISIBLE);
                callNetwork("/api/api_cont_info_detail.php", params);
                isMarket = false;
            }

        } else if (listMenu1.contains(content_type)) {
            strCurrentCategoryName = getString(R.string.tab_2);
            aq.id(R.id.txtTitle).text(getResources().getText(R.string.tab_2));
            ((ImageView) findViewById(R.id.imgHeaderIcon)).setImageDrawable(getResources().getDrawable(R.drawable.sub_icon02));

            if (isMarket1) {
                aq.id(R.id.layout_goods).visible();
                aq.id(R.id.layoutBottomBar).gone();
                aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).visible();
                aq.id(R.id.layout_content_header).gone();
                aq.id(R.id.btn_bookmark).gone();
                aq.id(R.id.shop_comment_container).visible();
                aq.id(R.id.txtGoodsDescriptionTitle).visible();
                layoutBottomAD.setVisibility(View.GONE);
                callNetwork("/api/api_goods_info_detail.php", params);
                isMarket = true;
            } else {
                aq.id(R.id.layout_goods).gone();
                aq.id(R.id.layoutBottomBar).visible();
                if (CommonGlobal.USE_SHOPPING_ICON == true) {
                    aq.id(R.id.btnShortShop).visible();
                } else {
                    aq.id(R.id.btnShortShop).gone();
                }
                aq.id(R.id.layoutGoodsBottomBar).gone();
                aq.id(R.id.layout_content_header).visible();
                aq.id(R.id.shop_comment_container).gone();
                aq.id(R.id.txtGoodsDescriptionTitle).gone();
                layoutBottomAD.setVisibility(View.VISIBLE);
                callNetwork("/api/api_cont_info_detail.php", params);
                isMarket = false;
            }

        } else if (listMenu2.contains(content_type)) {
            strCurrentCategoryName = getString(R.string.tab_3);
            aq.id(R.id.txtTitle).text(getResources().getText(R.string.tab_3));
            ((ImageView) findViewById(R.id.imgHeaderIcon)).setImageDrawable(getResources().getDrawable(R.drawable.sub_icon03));

            if (isMarket2) {
                aq.id(R.id.layout_goods).visible();
                aq.id(R.id.layoutBottomBar).gone();
                aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).visible();
                aq.id(R.id.layout_content_header).gone();
                aq.id(R.id.btn_bookmark).gone();
                aq.id(R.id.shop_comment_container).visible();
                aq.id(R.id.txtGoodsDescriptionTitle).visible();
                layoutBottomAD.setVisibility(View.GONE);
                callNetwork("/api/api_goods_info_detail.php", params);
                isMarket = true;
            } else {
                aq.id(R.id.layout_goods).gone();
                aq.id(R.id.layoutBottomBar).visible();
                if (CommonGlobal.USE_SHOPPING_ICON == true) {
                    aq.id(R.id.btnShortShop).visible();
                } else {
                    aq.id(R.id.btnShortShop).gone();
                }
                aq.id(R.id.layoutGoodsBottomBar).gone();
                aq.id(R.id.layout_content_header).visible();
                aq.id(R.id.shop_comment_container).gone();
                aq.id(R.id.txtGoodsDescriptionTitle).gone();
                layoutBottomAD.setVisibility(View.VISIBLE);
                callNetwork("/api/api_cont_info_detail.php", params);
                isMarket = false;
            }

        } else if (listMenu3.contains(content_type)) {
            strCurrentCategoryName = getString(R.string.tab_4);
            aq.id(R.id.txtTitle).text(getResources().getText(R.string.tab_4));
            ((ImageView) findViewById(R.id.imgHeaderIcon)).setImageDrawable(getResources().getDrawable(R.drawable.sub_icon03));

            if (isMarket3) {
                aq.id(R.id.layout_goods).visible();
                aq.id(R.id.layoutBottomBar).gone();
                aq.id(R.id.btnShortShop).gone();
                aq.id(R.id.layoutGoodsBottomBar).visible();
                aq.id(R.id.layout_content_header).gone();
                aq.id(R.id.btn_bookmark).gone();
                aq.id(R.id.shop_comment_container).visible();
                aq.id(R.id.txtGoodsDescriptionTitle).visible();
                layoutBottomAD.setVisibility(View.GONE);
                callNetwork("/api/api_goods_info_detail.php", params);
                isMarket = true;
            } else {
                aq.id(R.id.layout_goods).gone();
                aq.id(R.id.layoutBottomBar).visible();
                if (CommonGlobal.USE_SHOPPING_ICON == true) {
                    aq.id(R.id.btnShortShop).visible();
                } else {
                    aq.id(R.id.btnShortShop).gone();
                }
                aq.id(R.id.layoutGoodsBottomBar).gone();
                aq.id(R.id.layout_content_header).visible();
                aq.id(R.id.shop_comment_container).gone();
                aq.id(R.id.txtGoodsDescriptionTitle).gone();

                // 상세보기 용 북마크 버튼은 즐겨찾기로 설정한 메뉴가 있을때만 생김.
                if (bHaveAFavoMenu == false) {
                    aq.id(R.id.btn_bookmark).gone();
                }

                layoutBottomAD.setVisibility(View.VISIBLE);
                callNetwork("/api/api_cont_info_detail.php", params);
                isMarket = false;
            }
        }
    }

    // 확장자가 gif 인지 확인
    public static boolean isGifStr(String url) {
        // Splits on dots and compares only the second piece with "gif", ignoring case. "a.gif"
        // gives ["a","gif"] and returns true; "a.png" returns false; a string with no dot gives a
        // single piece and returns false.
        String extensions[] = url.split("\\.");
        if (extensions.length > 1 && extensions[1].equalsIgnoreCase("gif"))
            return true;
        else
            return false;
    }

    /**
     * Creates and starts preparing the shared player for url; it does nothing for a null url or
     * when a player already exists, so switching to a new url needs clearAudioURL first. Playback
     * itself starts in onPrepared when a start was requested, or later from the play button.
     */
    public void setAudioURL(final String url) {
        if (url == null) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Both flags are reset with the new player so a start requested for an earlier player
            // cannot fire on this one.
            audioPrepared = false;
            startWhenPrepared = false;
            try {
                lastPlayAudioURL = url;
                mediaPlayer.setDataSource(url);
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Shows the total length as minutes and seconds: a duration of 125000 ms
                        // gives 125 s, shown as "02:05".
                        audioSeekTime.setText(String.format("%02d:%02d", mediaPlayer.getDuration() / 1000 / 60, mediaPlayer.getDuration() / 1000 % 60));
                        if (lastPausePos > 0) {
                            mediaPlayer.seekTo(lastPausePos);
                            lastPausePos = 0;
                        }
                        audioPrepared = true;
                        if (startWhenPrepared) {
                            startWhenPrepared = false;
                            mp.start();
                            isHandlerLoop = true;
                            update();
                        }
                    }
                });

                // The player is set to loop; when completion or an error does arrive, the player
                // is released and the button and seek bar go back to their stopped state.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        clearAudioURL();
                        initAudioComponent();
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        clearAudioURL();
                        initAudioComponent();
                        return false;
                    }
                });

                // Buffering arrives as a percentage, which fits the seek bar's maximum of 100 set
                // in setContLayout.
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        audioSeekBar.setSecondaryProgress(percent);
                    }
                });

                // prepareAsync() keeps the network read off the UI thread; onPrepared starts the
                // playback that setContLayout asks for right after.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while setting the source or listeners releases the half-built player,
                // leaving mediaPlayer null.
                clearAudioURL();
            }
        }
    }

    /**
     * Stops and releases the shared player and sets it to null; exceptions from a player in an
     * invalid state are ignored so the reference is always cleared.
     */
    public void clearAudioURL() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception ex) {
            }
            mediaPlayer = null;
        }
    }

    /**
     * Resets the play button icon and seek bar and stops the refresh loop; the catch covers views
     * that are not yet bound.
     */
    public void initAudioComponent() {
        try {
            btnAudioPlayStop.setImageResource(R.drawable.audio_stop);
            audioSeekBar.setProgress(0);
            isHandlerLoop = false;
        } catch (Exception ex) {
        }
    }

    /**
     * Saves the current position only when playing, so a paused player resumes from 0, then stops
     * the tick loop and releases the player; resumeAudio later builds a new one for the same URL.
     */
    public void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            lastPausePos = mediaPlayer.getCurrentPosition();
        }
        isHandlerLoop = false;
        clearAudioURL();
    }

    /**
     * Runs from onStart. It rebuilds the player from the last URL; with no URL yet (first start)
     * setAudioURL returns at once and update only resets the icon. Actual playback resumes when
     * the detail reply reaches setContLayout, whose button click starts the prepared player.
     */
    public void resumeAudio() {
        setAudioURL(lastPlayAudioURL);
        isHandlerLoop = true;
        update();
    }

    /**
     * Fills the article layout from the reply: text fields for sharing, the first image path, the
     * WebView body, counters, like and bookmark state, the audio bar and the per-item share
     * buttons.
     */
    public void setContLayout(cont_info cont_info) {
        aq.id(R.id.layoutGoodsComment_2).gone();

        subject = cont_info.getSubject();
        content = cont_info.getContent();
        short_url = cont_info.getShortUrl();
        short_kakao_url = cont_info.getShort_kakao_url();
        if (short_url == null) {
            short_url = "";
        }
        if (short_kakao_url == null) {
            short_kakao_url = "";
        }

        // Only the first image path is kept; it becomes the share image and decides isGif.
        if (cont_info.getImg_path() != null && cont_info.getImg_path().size() > 0) {
            if (cont_info.getImg_path().get(0) != null) {
                if (isGifStr(cont_info.getImg_path().get(0))) {
                    isGif = true;
                }
                img_path = cont_info.getImg_path().get(0);
            }
        }

        aq.id(R.id.txtContnetTitle).text(cont_info.getSubject());
        aq.id(R.id.txtDate).text(cont_info.getRegdate());

        LinearLayout layout_content = (LinearLayout) aq.id(R.id.layout_content).getView();
        LinearLayout layout_content_bottom = (LinearLayout) aq.id(R.id.layout_content_bottom).getView();
        layout_content_bottom.setVisibility(View.GONE); // 하단부 컨텐츠는 더이상 안씀

        layout_content.removeAllViews();
        layout_content_bottom.removeAllViews();

        initWebview(cont_info.getContent());

        // Each counter text is also copied into the static mirrors so other screens can show the
        // updated values.
        aq.id(R.id.text_like_cnt).text(cont_info.getLike_cnt()); // 좋아요
        LIKE_COUNT = cont_info.getLike_cnt();
        aq.id(R.id.text_comt_cnt).text(cont_info.getComt_cnt()); // 댓글
        aq.id(R.id.txtCommentCount).text(cont_info.getComt_cnt()); // 댓글
        COMMENT_COUNT = cont_info.getComt_cnt();
        aq.id(R.id.text_share_cnt).text(cont_info.getShare_cnt()); // 공유
        SHARE_COUNT = cont_info.getShare_cnt();
        like_stat = cont_info.getLike_stat();
        LIKE_STAT = like_stat;

        // Any like state other than "0" marks the like views selected; the null checks cover
        // layouts that lack some of these views.
        if (!like_stat.equals("0")) {
            if (aq.id(R.id.text_like_cnt).getView() != null) {
                aq.id(R.id.text_like_cnt).getView().setSelected(true);
            }
            if (aq.id(R.id.text_like_title).getView() != null) {
                aq.id(R.id.text_like_title).getView().setSelected(true);
            }
            if (aq.id(R.id.text_like_cnt).getView() != null) {
                aq.id(R.id.text_like_cnt).getView().setSelected(true);
            }
            if (aq.id(R.id.btnLikeInstagram).getView() != null) {
                aq.id(R.id.btnLikeInstagram).getView().setSelected(true);
            }
        }
        favo_stat = cont_info.getFavo_stat();
        if (!favo_stat.equals("0")) {
            aq.id(R.id.btn_bookmark).getView().setSelected(true);
        }

        // Audio is wired only when the item has an audio URL; otherwise the audio bar stays hidden
        // and the shared player is not touched here.
        if (!TextUtils.isEmpty(cont_info.getAudio_url())) { // 음성파일
            btnAudioPlayStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap toggles: playing pauses the player; otherwise it starts a prepared
                    // player or asks onPrepared to start it, and in both cases restarts the 300 ms
                    // tick loop.
                    if (mediaPlayer == null) {
                        return;
                    }
                    if (mediaPlayer.isPlaying()) {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                    } else {
                        if (mediaPlayer != null) {
                            if (audioPrepared) mediaPlayer.start();
                            else startWhenPrepared = true;
                        }
                        isHandlerLoop = true;
                        update();
                    }
                }
            });

            layoutAudio.setVisibility(View.VISIBLE);
            audioSeekBar.setClickable(false);
            audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromTouch) {
                    try {
                        if (mediaPlayer == null) {
                            return;
                        }
                        if (fromTouch) {
                            // Touch progress is a percentage of the duration: with 120000 ms and
                            // progress 40, the target is 1200 * 40 = 48000 ms.
                            final int mSec = (int) (mediaPlayer.getDuration() / 100.0f * progress);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mediaPlayer.seekTo(mSec);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            audioSeekBar.setMax(100);
            // The audio path from the reply is appended to the host; an existing player is kept,
            // since setAudioURL ignores the call when one exists.
            setAudioURL(CommonGlobal.HOST + cont_info.getAudio_url());

            if (btnAudioPlayStop != null) {
                // Starts playback, once the player is prepared, through the same path as a tap on
                // the button.
                btnAudioPlayStop.callOnClick();
            }
        } else {
            layoutAudio.setVisibility(View.GONE);
        }

        if (CommonGlobal.ALWAYS_SHOW_COMMENT_INPUT) {
            aq.id(R.id.space_market).visible();
        } else {
            aq.id(R.id.space_market).gone();
        }

        // All one-tap share buttons start hidden and feed_type turns some back on. Splitting with
        // the regex "|" yields single characters, so "0|3" gives "0", "|" and "3"; the separators
        // match no branch and codes 0 to 4 show KakaoTalk, Band, KakaoStory, Facebook and URL.
        aq.id(R.id.btKakaoTalk).gone();
        aq.id(R.id.btBand).gone();
        aq.id(R.id.btKakaoStory).gone();
        aq.id(R.id.btFacebook).gone();
        aq.id(R.id.btURL).gone();

        if (cont_info.getFeed_type() != null && !cont_info.getFeed_type().equals("")) {
            String[] feed = cont_info.getFeed_type().split("|");

            if (feed != null) {
                for (int i = 0; i < feed.length; i++) {
                    if (feed[i].equals("0")) {
                        aq.id(R.id.btKakaoTalk).visible();
                    } else if (feed[i].equals("1")) {
                        aq.id(R.id.btBand).visible();
                    } else if (feed[i].equals("2")) {
                        aq.id(R.id.btKakaoStory).visible();
                    } else if (feed[i].equals("3")) {
                        aq.id(R.id.btFacebook).visible();
                    } else if (feed[i].equals("4")) {
                        aq.id(R.id.btURL).visible();
                    }
                }
            }
        }
    }

    /**
     * 웹뷰 초기화
     *
     * @param _content
     */
    private void initWebview(String _content) {
        // Configures the WebView for the item body: JavaScript, DOM storage and multiple windows
        // on, a client that handles links and SSL errors itself, a chrome client for full-screen
        // video, then loads the cleaned HTML.
        webview = findViewById(R.id.webview);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setSupportMultipleWindows(true);

        customViewContainer = findViewById(R.id.customViewContainer);

        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setSaveFormData(true);
        webview.getSettings().setDomStorageEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                // Measuring is delayed 200 ms after the page finishes so the WebView has its final
                // height. Example: WebView 1000, bottom menu 64, top menu 52, screen 1800 gives
                // 1000 + 64 + 32 = 1096, which is at most 1748, so a short page gets the bar at
                // the end of its content.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebviewHeight = webview.getHeight();

                        Log.d("hos", "finished webview.getHeight() - " + webview.getHeight());

                        if (mWebviewHeight + _mBottomMenuHeight + _mBottomMenuHeight / 2 <= mScreenHeight - _mTopMenuHeight) {
                            setBottomBarPos(true);
                        } else {
                            setBottomBarPos(false);
                        }

                        Log.d("hos", "finished mWebviewHeight - " + mWebviewHeight);
                    }
                }, 200);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png")) {
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    String[] split = url.split("/");
                    String filename = split[split.length - 1];
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true for every URL means the WebView itself never navigates away from
                // the loaded body.
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // Maps the primary SSL error to a message; untrusted, bad-date and invalid
                // certificates share one message. Both dialog buttons cancel the request; the
                // second also makes the WebView go back.
                int messageId;

                switch (error.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        messageId = R.string.ssl_notyetvalid;
                        break;
                    case SslError.SSL_EXPIRED:
                        messageId = R.string.ssl_expired;
                        break;
                    case SslError.SSL_IDMISMATCH:
                        messageId = R.string.ssl_idmismatch;
                        break;
                    case SslError.SSL_UNTRUSTED:
                    case SslError.SSL_DATE_INVALID:
                    case SslError.SSL_INVALID:
                        messageId = R.string.ssl_untrusted;
                        break;
                    default:
                        messageId = R.string.ssl_default;
                        break;
                }
                DesigmerAlertDialog alert = new DesigmerAlertDialog(DetailView.this);
                alert.show(messageId, R.string.ok, R.string.canel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (handler != null)
                            handler.cancel();
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (handler != null)
                            handler.cancel();
                        view.goBack();
                        dialog.cancel();
                    }
                });
            }
        });

        mWebChromeClient = new myWebChromeClient();
        webview.setWebChromeClient(mWebChromeClient);

        // Removes target="_blank" so links stay on this WebView's client path, and rewrites the
        // "&39;" sequence before loading.
        String rp_target = "target=\"_blank\"";
        String rp_sharp2_change = "&39;";
        String change_sharp2 = "&#39;";
        _content = _content.replace(rp_target, "");

        // Turns "&39;" into "&#39;".
        _content = _content.replace(rp_sharp2_change, change_sharp2);

        // Loaded as HTML, not as a data URL, so a '#' or '%' in it (CSS colours, entities) stays
        // as it is.
        webview.loadDataWithBaseURL(null, _content, "text/html", "UTF-8", null);
    }

    /**
     * True while a full-screen video view from the WebView is shown.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }

    /**
     * Leaves full-screen video by the same path the WebView uses, restoring the WebView and
     * portrait mode.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    /**
     * 키보드 표시 여부에 따라 상품 댓글 입력 레이아웃을 전환하는 메서드
     */
    private void setGoodsCommentPos(boolean showKeyboard) {
        // Switches between the two goods comment boxes, only for market items: true shows
        // layoutGoodsComment and hides the spacer, false shows layoutGoodsComment_2 and the
        // spacer. The text is copied from the second box into the first, and in both cases the
        // second box gets focus with the first box's cursor position.
        List<String> listMenuMarket = new ArrayList<String>();
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1) {
            Collections.addAll(listMenuMarket, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
        }

        if (listMenuMarket.contains(content_type)) {
            // The three containers are looked up once, on the first call for a market item.
            if (layoutBottomContainer == null) {
                shopCommentContainer = findViewById(R.id.shop_comment_container);
                layoutBottomContainer = findViewById(R.id.layoutBottomContainer);
                layoutGoodsComment = findViewById(R.id.layoutGoodsComment);
            }

            ViewConfiguration.get(this).hasPermanentMenuKey();
            KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            if (showKeyboard) {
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
    }

    /**
     * Tracks the root layout height to follow the soft keyboard: a taller height only raises the
     * stored maximum, a smaller one calls setGoodsCommentPos(false), and a height equal to the
     * maximum calls setGoodsCommentPos(true). The maximum never shrinks, so the first full height
     * seen is the reference.
     */
    @Override
    public void onGlobalLayout() {
        int height = m_layoutMain.getHeight();

        if (height > m_iMainHeight) {
            m_iMainHeight = height;
        } else if (m_iMainHeight > height) {
            Log.d("desigmer", "Show");
            setGoodsCommentPos(false);
        } else {
            Log.d("desigmer", "Hide");
            setGoodsCommentPos(true);
        }
    }

    /**
     * Tick handler for the audio seek bar. It keeps only a weak reference, so a queued message
     * cannot keep a finished activity alive, and it calls update only while the activity's
     * isHandlerLoop is set.
     */
    private static class RefreshHandler extends Handler {
        WeakReference<DetailView> _parentRef = null;

        public RefreshHandler(DetailView parent) {
            _parentRef = new WeakReference<DetailView>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (_parentRef == null) {
                    return;
                }
                DetailView parent = _parentRef.get();
                if (parent == null) {
                    return;
                }

                if (parent.isHandlerLoop) {
                    parent.update();
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Removes any queued tick before posting the next, so at most one tick is pending however
         * often update runs.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * Sets the play icon and seek progress from the player, or the stop icon and isHandlerLoop
     * false when the player is missing or not playing, then always queues the next tick. Progress
     * is position over duration times 100: 30000 of 120000 ms gives 25.
     */
    private void update() {
        try {
            Log.d("test", "update");
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    btnAudioPlayStop.setImageResource(R.drawable.audio_play);
                    Log.d("test", "update 2");
                    audioSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
                } else {
                    btnAudioPlayStop.setImageResource(R.drawable.audio_stop);
                    isHandlerLoop = false;
                }
            } else {
                btnAudioPlayStop.setImageResource(R.drawable.audio_stop);
                isHandlerLoop = false;
            }
        } catch (Exception ex) {
        }
        mRefreshHandler.sleep(300);
    }

    /**
     * Fills the shop item layout from the reply: text, price and delivery note, hot-deal and new
     * badges, card and payment links, the main image, the WebView body, any extra images and the
     * counters. Audio is hidden for shop items.
     */
    public void setGoodsLayout(goods_info goods_info) {
        layoutAudio.setVisibility(View.GONE);

        subject = goods_info.getTitle();
        content = goods_info.getContent();
        short_url = goods_info.getShortUrl();
        short_kakao_url = goods_info.getShort_kakao_url();
        if (short_url == null) {
            short_url = "";
        }
        if (short_kakao_url == null) {
            short_kakao_url = "";
        }

        // The thumbnail doubles as the share image path and sets isGif, like the first image does
        // for articles.
        if (!TextUtils.isEmpty(goods_info.getThumbnail())) {
            if (isGifStr(goods_info.getThumbnail())) {
                isGif = true;
            }
            img_path = goods_info.getThumbnail();
        }
        Log.d("test", "img_path " + img_path);
        aq.id(R.id.text_subject).text(goods_info.getTitle());
        aq.id(R.id.text_sub_subject).text(goods_info.getSubTitle());
        aq.id(R.id.text_content).text(goods_info.getContent());
        aq.id(R.id.text_price).text(goods_info.getGoods_price(getApplicationContext()));
        aq.id(R.id.text_freetrans).visibility(View.VISIBLE);
        aq.id(R.id.text_freetrans).textColor(getResources().getColor(R.color.list_item_sub_title_color));
        aq.id(R.id.text_freetrans).text(goods_info.getGoods_freetran());
        aq.id(R.id.txtCommentCount).text(goods_info.getComt_cnt());

        // Badges show only for the exact value "Y"; any other value hides them.
        if (goods_info.getHotdeal_yn().equals("Y")) {
            aq.id(R.id.img_hotdeal).visible();
        } else {
            aq.id(R.id.img_hotdeal).gone();
        }

        if (goods_info.getNew_icon().equals("Y")) {
            aq.id(R.id.mgNewGoods).visible();
        } else {
            aq.id(R.id.mgNewGoods).gone();
        }

        card_url = goods_info.getCard_url();
        money_url = goods_info.getMoney_url();
        keyword = goods_info.getKeyword();

        if (!TextUtils.isEmpty(img_path)) {
            ImageUtil.setImage(aq, aq.id(R.id.img_goods).getImageView(), CommonGlobal.HOST + img_path);
        }

        LinearLayout layout_content_bottom = (LinearLayout) aq.id(R.id.layout_content_bottom).getView();
        layout_content_bottom.setVisibility(View.GONE);
        layout_content_bottom.removeAllViews();

        // 웹뷰 초기화
        initWebview(goods_info.getContent());
        // Each extra image becomes a view in layout_content_bottom: GIFs are downloaded as bytes
        // while the loading dialog is up and then animated, with a tap toggling the animation;
        // other images go through ImageUtil.
        for (String imgPath : goods_info.getImg_path()) {
            if (isGifStr(imgPath)) {
                startLoadingDialog();
                final GifImageView gifImageView = new GifImageView(aq.getContext());
                GifDataDownloader gifDownloader = new GifDataDownloader() {
                    @Override
                    protected void onPostExecute(final byte[] bytes) {
                        gifImageView.setBytes(bytes);
                        gifImageView.startAnimation();

                        stopLoadingDialog();

                        gifImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (gifImageView.isAnimating()) {
                                    gifImageView.stopAnimation();
                                } else {
                                    gifImageView.startAnimation();
                                }
                            }
                        });
                    }
                };

                gifDownloader.execute(CommonGlobal.HOST + imgPath);
                layout_content_bottom.addView(gifImageView);

            } else {
                CImageView cImageView = new CImageView(aq.getContext());
                ImageUtil.setImage(aq, cImageView, CommonGlobal.HOST + imgPath);
                layout_content_bottom.addView(cImageView);
            }
        }

        aq.id(R.id.text_like_cnt).text(goods_info.getLike_cnt());
        aq.id(R.id.text_comt_cnt).text(goods_info.getComt_cnt());
        aq.id(R.id.txtCommentCount).text(goods_info.getComt_cnt());
        aq.id(R.id.text_share_cnt).text(goods_info.getShare_cnt());
        like_stat = goods_info.getLike_stat();

        if (!like_stat.equals("0")) {
            if (aq.id(R.id.text_like_cnt).getView() != null) {
                aq.id(R.id.text_like_cnt).getView().setSelected(true);
            }
            if (aq.id(R.id.text_like_title).getView() != null) {
                aq.id(R.id.text_like_title).getView().setSelected(true);
            }
            if (aq.id(R.id.text_like_cnt).getView() != null) {
                aq.id(R.id.text_like_cnt).getView().setSelected(true);
            }
            if (aq.id(R.id.btnLikeInstagram).getView() != null) {
                aq.id(R.id.btnLikeInstagram).getView().setSelected(true);
            }
        }

        favo_stat = goods_info.getFavo_stat();
        if (!favo_stat.equals("0")) {
            aq.id(R.id.btn_bookmark).getView().setSelected(true);
        }

        aq.id(R.id.space_market).visible();
    }

    /**
     * Returns the view's width as a whole percentage of the display width: a 540 px view on a 1080
     * px display gives 50.
     */
    private int getScale(BaseWebview v) {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int webviewWidth = v.getRight() - v.getLeft();
        Double val = new Double(webviewWidth) / new Double(width);
        val = val * 100d;
        return val.intValue();
    }

    /**
     * Shop menu buttons: the first opens the item's card link, or shows a notice when the item has
     * none, and shows an error toast when no app can open it; the inquiry button opens the
     * configured inquiry URL or a mail compose screen to the shop address.
     */
    public void clickMenu(View v) {
        switch (v.getId()) {
            case R.id.btn_s_m1:
                if (!StringUtil.isEmpty(card_url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(card_url)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.url_error));
                    } catch (Exception e) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.url_error));
                    }

                } else {
                    ToastUtil.show(aq.getContext(), getString(R.string.notice_goods_not_card));
                }
                break;

            case R.id.btn_s_m3:
                if (CommonGlobal.bShopInquiryUseYellowID) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonGlobal.SHOP_INQUIRY_URL)));
                } else {
                    Uri uri = Uri.parse("mailto:" + CommonGlobal.SHOP_INQUIRY_EMAIL);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                }
                break;
        }
    }

    /**
     * Guests are sent to settings with the login dialog. Members send the current like state, not
     * the wanted one; the reply's like_stat of "0" means the item is now liked, and
     * successListener flips the views and count.
     */
    public void clickLike(View view) {
        String value = SharePrefUtil.getValue(aq.getContext(), "MemberId");

        if (StringUtil.isEmpty(value)) {
            Intent intent = new Intent(aq.getContext(), SettingView.class);
            intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
            startActivity(intent);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_type", content_type);
        params.put("info_id", info_id);
        params.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));

        try {
            // Normalizes the state to "1" or "0": "3" becomes "1", "" or null becomes "0", and a
            // non-number such as "x" is caught and becomes "0".
            if (like_stat != null && !like_stat.equals("") && Integer.valueOf(like_stat) >= 1) {
                like_stat = "1";
            } else {
                like_stat = "0";
            }
        } catch (NumberFormatException e) {
            like_stat = "0";
            Logger.d(e.getMessage());
        }
        params.put("like_stat", like_stat);
        callNetwork("/api/api_like_modify.php", params);
    }

    /**
     * Like clickLike, guests go to login and members send the current favo_stat; the reply decides
     * the new bookmark state.
     */
    public void clickBookmark(View view) {
        String value = SharePrefUtil.getValue(aq.getContext(), "MemberId");

        if (StringUtil.isEmpty(value)) {
            Intent intent = new Intent(aq.getContext(), SettingView.class);
            intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
            startActivity(intent);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_type", content_type);
        params.put("info_id", info_id);
        params.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        params.put("favo_stat", favo_stat);

        callNetwork("/api/api_favo_modify.php", params);
    }

    /**
     * Toggles the comment input only when neither the fixed nor the always-shown input mode is on.
     * Showing it lifts the shop button to 139 dp above the bottom, hiding it drops the button to
     * 75 dp, and bCommentLayoutShow flips after each tap.
     */
    public void clickComt(View view) {
        if (!CommonGlobal.FIX_COMMENT_EDIT_LAYOUT && !CommonGlobal.ALWAYS_SHOW_COMMENT_INPUT) {
            if (CommonGlobal.FIX_COMMENT_EDIT_LAYOUT) {
                if (bCommentLayoutShow) {
                    aq.id(R.id.comt_layout).gone();
                } else {
                    aq.id(R.id.comt_layout).visible();
                }
            } else if (bCommentLayoutShow) {
                aq.id(R.id.comt_layout).gone();

                // 쇼핑몰 아이콘 없으면 의미 없음
                ImageView btn = btnShortShop;
                if (btn != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btn.getLayoutParams();
                    lp.bottomMargin = ScreenUtil.dip2px(75, DetailView.this);
                    lp.rightMargin = ScreenUtil.dip2px(15, DetailView.this);
                    btn.setLayoutParams(lp);

                }
            } else {
                aq.id(R.id.comt_layout).visible();

                // 쇼핑몰 아이콘 없으면 의미 없음.
                ImageView btn = btnShortShop;
                if (btn != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btn.getLayoutParams();
                    lp.bottomMargin = ScreenUtil.dip2px(139, DetailView.this);
                    lp.rightMargin = ScreenUtil.dip2px(15, DetailView.this);
                    btn.setLayoutParams(lp);
                }
            }
            bCommentLayoutShow = !bCommentLayoutShow;
        }
    }

    /**
     * Opens the share dialog; each choice marks isShare so the share is counted once, calls the
     * matching share method and closes the dialog.
     */
    public void clickShare(View view) {
        final ShareDialog mShareDialog = new ShareDialog(DetailView.this);

        URLEncoder.encode(content + "\n\n" + CommonGlobal.HOST + "/web_page/detail.php?id=" + info_id + "&cate=" + content_type);

        mShareDialog.onOnSetItemClickListener(new ShareDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int itemId) {
                isShare = true;

                switch (itemId) {
                    case R.id.layout_kakaotalk:
                        shareKakaoTalk();
                        break;
                    case R.id.layout_naverband:
                        // Band and Instagram return true when they sent the user to the store
                        // instead of sharing; the dialog then stays open.
                        if (shareNaverBand(info_id, content_type, content, short_url)) {
                            return;
                        }
                        break;
                    case R.id.layout_kakaostory:
                        shareKakaoStory();
                        break;
                    case R.id.layout_kakaostorychannel:
                        shareKakaoStoryChannel(img_path, subject, content, short_url, info_id, content_type);
                        break;
                    case R.id.layout_facebook:
                        shareFacebook();
                        break;
                    case R.id.layout_url:
                        shareUrl();
                        break;
                    case R.id.layout_others:
                        shareOther();
                        break;
                    case R.id.layout_sms:
                        shareSMS();
                        break;
                    case R.id.layout_line:
                        shareLine();
                        break;
                    case R.id.layout_qq:
                        shareQQ();
                        break;
                    case R.id.layout_wechat:
                        shareWeChat();
                        break;
                    case R.id.layout_whatsapp:
                        shareWhatsApp();
                        break;
                    case R.id.layout_weibo:
                        shareWeibo();
                        break;
                    case R.id.layout_instagram:
                        if (shareInstagram(img_path, info_id, content_type)) {
                            return;
                        }
                        break;
                }
                mShareDialog.dismiss();
            }
        });
        mShareDialog.show();
    }

    /**
     * One-tap share buttons below the content, matched by view identity; each sets isShare first
     * so a completed share is counted.
     */
    public void onClickOneShare(View view) {
        isShare = true;
        if (view == aq.id(R.id.btKakaoTalk).getView()) {
            shareKakaoTalk();
        } else if (view == aq.id(R.id.btBand).getView()) {
            shareNaverBand(info_id, content_type, content, short_url);
        } else if (view == aq.id(R.id.btKakaoStory).getView()) {
            shareKakaoStory();
        } else if (view == aq.id(R.id.btFacebook).getView()) {
            shareFacebook();
        } else if (view == aq.id(R.id.btURL).getView()) {
            shareUrl();
        } else if (view == aq.id(R.id.btLine).getView()) {
            shareLine();
        } else if (view == aq.id(R.id.btQQ).getView()) {
            shareQQ();
        } else if (view == aq.id(R.id.btWhatsApp).getView()) {
            shareWhatsApp();
        } else if (view == aq.id(R.id.btWeibo).getView()) {
            shareWeibo();
        } else if (view == aq.id(R.id.btWeChat).getView()) {
            shareWeChat();
        }
    }

    /**
     * Opens the SMS app with the subject and short URL on two lines; a missing SMS app is only
     * logged.
     */
    public void shareSMS() {
        Intent it;
        try {
            String share_content = subject + "\n" + short_url;
            it = new Intent(Intent.ACTION_VIEW);
            it.putExtra("sms_body", share_content);
            it.setType("vnd.android-dir/mms-sms");
            startActivity(it);

        } catch (ActivityNotFoundException e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * System chooser for any app that accepts text, with the subject as subject and the subject
     * plus short URL as text.
     */
    public void shareOther() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        String share_content = subject + "\n" + short_url;

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, share_content);
        Intent chooser = Intent.createChooser(intent, "공유");
        startActivity(chooser);
    }

    private void shareLine() {
        if (CommonUtil.isPackageInstalled("jp.naver.line.android", aq.getContext())) {

            // Same cleanup as the other share methods: two fixed CSS rule strings are removed
            // before turning the HTML into plain text, the object-replacement character that
            // Html.fromHtml leaves for images is dropped, and each "?" becomes "%3f".
            String value = Html.fromHtml(content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "")).toString();
            value = value.replace("￼", "");
            value = value.replace("?", "%3f");

            final String url = "line://msg/text/" + short_url;
            String result = url.replaceAll("\n", "");

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(result));
            startActivity(intent);

        } else {
            ToastUtil.show(DetailView.this, getString(R.string.have_not_line));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=jp.naver.line.android"));
            startActivity(intent);
        }

    }

    /**
     * Shares title, plain-text summary, short URL, image URL and app name to QQ when it is
     * installed; results go to generateShareListener. Without QQ it shows a toast and the store
     * page.
     */
    private void shareQQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", aq.getContext().getApplicationContext());

        if (CommonUtil.isPackageInstalled("com.tencent.mobileqq", aq.getContext())) {
            String imgurl = CommonGlobal.HOST + img_path;

            String value = Html.fromHtml(content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "")).toString();
            value = value.replace("￼", "");
            value = value.replace("?", "%3f");

            Bundle bundle = new Bundle();
            bundle.putString("title", subject);
            bundle.putString("summary", value);
            bundle.putString("targetUrl", short_url);
            bundle.putString("imageUrl", imgurl);
            bundle.putString("appName", aq.getContext().getString(R.string.app_name));

            mTencent.shareToQQ(DetailView.this, bundle, generateShareListener());
        } else {
            ToastUtil.show(DetailView.this, getString(R.string.have_not_qq));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.tencent.mobileqq"));
            startActivity(intent);
        }
    }

    /**
     * QZone variant: req_type 1, the raw content as summary and the image URL inside a one-element
     * list.
     */
    private void QQZone() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", aq.getContext().getApplicationContext());

        if (CommonUtil.isPackageInstalled("com.tencent.mobileqq", aq.getContext())) {
            String imgurl = CommonGlobal.HOST + img_path;
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", subject);
            bundle.putString("summary", content);
            bundle.putString("targetUrl", short_url);
            ArrayList<String> list = new ArrayList<String>();
            list.add(imgurl);
            bundle.putStringArrayList("imageUrl", list);

            mTencent.shareToQzone(DetailView.this, bundle, generateShareListener());
        } else {
            ToastUtil.show(DetailView.this, getString(R.string.have_not_qq));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.tencent.mobileqq"));
            startActivity(intent);
        }
    }

    /**
     * Creates one listener on first use and reuses it for every QQ share; cancel and error report
     * false and completion reports true to callback when one is set.
     */
    private IUiListener generateShareListener() {

        if (shareListener == null) {
            shareListener = new IUiListener() {

                @Override
                public void onCancel() {
                    L.i("qq share cancel");
                    if (callback != null) {
                        callback.onShareCallback(false);
                    }
                }

                @Override
                public void onComplete(Object response) {
                    L.i("qq share success", response.toString());
                    if (callback != null) {
                        callback.onShareCallback(true);
                    }
                }

                @Override
                public void onError(UiError e) {
                    L.i("qq share fail" + ":code" + e.errorCode + "\tmessage:" + e.errorMessage + "\tdetail:" + e.errorDetail);
                    if (callback != null) {
                        callback.onShareCallback(false);
                    }
                }
            };

        }

        return shareListener;
    }

    /**
     * Sends short URL, subject and plain text, separated by blank lines, to WhatsApp only; without
     * WhatsApp it shows a toast and the store page.
     */
    private void shareWhatsApp() {
        if (CommonUtil.isPackageInstalled("com.whatsapp", aq.getContext())) {
            String value = Html.fromHtml(content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "")).toString();
            value = value.replace("￼", "");
            value = value.replace("?", "%3f");

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_TEXT, short_url + "\n\n" + subject + "\n\n" + value);
            try {
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(aq.getContext(), getString(R.string.have_not_whatsapp));
            }
        } else {
            ToastUtil.show(DetailView.this, getString(R.string.have_not_whatsapp));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.whatsapp"));
            startActivity(intent);
        }
    }

    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Registers the Weibo share API each time and, when the app is installed, sends title, plain
     * text, short URL, app name and the app icon as JPEG bytes; any exception is ignored.
     */
    private void shareWeibo() {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(DetailView.this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        try {
            if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                ToastUtil.show(DetailView.this, getString(R.string.have_not_sina_weibo));
            } else {
                String value = Html.fromHtml(content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "")).toString();
                value = value.replace("￼", "");
                value = value.replace("?", "%3f");

                Bitmap shareBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_app);

                Bundle extras = new Bundle();
                extras.putString("shareTitle", subject);
                extras.putString("shareDesc", value);
                extras.putString("shareUrl", short_url);
                extras.putString("shareBackScheme", "weiboDemo://share");
                extras.putString(SHARE_APP_NAME, getString(R.string.app_name));
                extras.putString(PARAM_SHARE_FROM, EXTEND_SHARE_570);
                extras.putByteArray("shareImage", bitMapToBytes(shareBitmap));

                mWeiboShareAPI.shareMessageToWeiyou(DetailView.this, extras);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes, or null when encoding
     * throws.
     */
    public byte[] bitMapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                    baos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Sends the text to WeChat's share screen by explicit component; without WeChat it shows a
     * toast and the store page.
     */
    private void shareWeChat() {
        if (CommonUtil.isPackageInstalled("com.tencent.mm", aq.getContext())) {
            String value = Html.fromHtml(content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "")).toString();
            value = value.replace("￼", "");
            value = value.replace("?", "%3f");

            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, short_url + "\n\n" + subject + "\n\n" + value);
            intent.setType("text/*");
            intent.setComponent(comp);
            startActivity(intent);
        } else {
            ToastUtil.show(DetailView.this, getString(R.string.have_not_wechat));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
            startActivity(intent);
        }
    }

    /**
     * Copies the short URL to the shared clipboard and counts the share; nothing happens when the
     * clipboard manager was never obtained.
     */
    private void shareUrl() {
        if (ContentsMain.m_clipBoard != null) {
            ClipData clipData = ClipData.newPlainText("text/plain", short_url);
            ContentsMain.m_clipBoard.setPrimaryClip(clipData);

            ToastUtil.show(aq.getContext(), getResources().getString(R.string.copy_url));
            shareCountUp();
        }
    }

    /**
     * Sends the short URL as text to the Facebook app only, counting the share when the intent
     * starts; a missing app gives a toast in both branches.
     */
    private void shareFacebook() {
        if (CommonUtil.isPackageInstalled("com.facebook.katana", aq.getContext())) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, short_url); // 공유하고싶은 text
                shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
                shareIntent.setPackage("com.facebook.katana");
                startActivity(shareIntent);
                shareCountUp();
            } catch (ActivityNotFoundException e) {
                Logger.d(e.getMessage());
                ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_facebook));
            }
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_facebook));
        }
    }

    /**
     * Builds a KakaoStory posting link. The link info is a small title/type record, with the image
     * URL added when img_path is set, and is URL-encoded; "?" and "#" are stripped from the title,
     * and null subject or content are replaced by "" in the fields themselves.
     */
    private void shareKakaoStory() {
        if (CommonUtil.isPackageInstalled("com.kakao.story", aq.getContext())) {
            String metainfoAndroid = "";
            if (TextUtils.isEmpty(img_path)) {
                if (subject != null) {
                    metainfoAndroid = "{title:\"" + subject.replace("?", "").replace("#", "") + "\", desc:\"" + "" + "\", type:\"article\"}";
                } else {
                    metainfoAndroid = "";
                }
            } else {
                if (subject != null) {
                    metainfoAndroid = "{title:\"" + subject.replace("?", "").replace("#", "") + "\", " + "desc:\"\", imageurl:[\"" + CommonGlobal.HOST + img_path + "\"], type:\"article\"}";
                } else {
                    metainfoAndroid = "";
                }
            }

            if (subject == null) {
                subject = "";
            }

            String encodeMetainfoAndroid = "";
            try {
                encodeMetainfoAndroid = URLEncoder.encode(metainfoAndroid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            if (content == null) {
                content = "";
            }
            String value = Html.fromHtml(content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "")).toString();
            value = value.replace("￼", "");
            value = value.replace("?", "%3f");
            value = value.replace("#", "");

            // The post text holds the short URL, a blank line and the cleaned text; the app id,
            // version, API version, app name, encoded link info and title follow as query
            // parameters.
            Uri storyLink = Uri.parse("storylink://posting?post=" + short_url + "\n\n" +
                            value +
                            "&appid=" + CommonGlobal.APP_PAKAGE + "&appver="
                            + PhonesUtil.getAppVer(aq.getContext())
                            + "&apiver=1.0&appname=" + getResources().getString(R.string.app_name) + "&urlinfo="
                            + encodeMetainfoAndroid + "&title=" + subject.replace("?", "").replace("#", "")
            );

            Intent intent = new Intent(Intent.ACTION_VIEW, storyLink);
            try {
                startActivity(intent);
                shareCountUp();
            } catch (ActivityNotFoundException e) {
                /* 카카오스토리 미설치 */
                Logger.d(e.getMessage());
            }
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaostory));
        }
    }

    /**
     * Sends the Kakao link when KakaoTalk is installed and then builds a fresh message builder,
     * since a builder is used for one message; sendKakaoTalkLink always returns true, so the key
     * toast branch is never reached from here.
     */
    private void shareKakaoTalk() {
        if (CommonUtil.isPackageInstalled("com.kakao.talk", aq.getContext())) {
            if (sendKakaoTalkLink()) {
                ContentsMain.kakaoTalkLinkMessageBuilder = ContentsMain.kakaoLink.createKakaoTalkLinkMessageBuilder();
                shareCountUp();
            } else {
                ToastUtil.show(DetailView.this, getString(R.string.not_have_kakao_key));
            }
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaotalk));
        }
    }

    /**
     * Counts one share on the server and on screen, only when isShare is set and clearing it, so
     * one action is counted at most once. A counter showing "7" becomes "8" and SHARE_COUNT
     * becomes "8".
     */
    private void shareCountUp() {
        if (isShare) {
            isShare = false;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("info_id", info_id);
            params.put("content_type", content_type);
            callNetwork("/api/api_share_count.php", params);

            int cnt = ParseUtil.getInt(aq.id(R.id.text_share_cnt).getText());
            aq.id(R.id.text_share_cnt).text("" + (cnt + 1));
            SHARE_COUNT = String.valueOf(cnt + 1);
        }
    }

    /**
     * Sends the scrap link for short_kakao_url through KakaoShare and reports success
     * unconditionally.
     */
    private boolean sendKakaoTalkLink() {
        KakaoShare share = new KakaoShare();
        share.shareScrapContent(DetailView.this, short_kakao_url);
        return true;
    }

    /**
     * KakaoStory channel variant of shareKakaoStory, built from its parameters; only "?" is
     * stripped from the title and subject and content must not be null here.
     */
    private void shareKakaoStoryChannel(String imgPath, String subject, String content, String shortUrl, String infoID, String contentType) {
        if (CommonUtil.isPackageInstalled("com.kakao.channel", aq.getContext())) {
            String metainfoAndroid = "";
            if (TextUtils.isEmpty(imgPath)) {
                metainfoAndroid = "{title:\"" + subject.replace("?", "") + "\", desc:\"" + "" + "\", type:\"article\"}";
            } else {
                metainfoAndroid = "{title:\"" + subject.replace("?", "") + "\", desc:\"\", imageurl:[\"" + CommonGlobal.HOST + imgPath + "\"], type:\"article\"}";
            }

            String encodeMetainfoAndroid = "";
            try {
                encodeMetainfoAndroid = URLEncoder.encode(metainfoAndroid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            String ct = Html.fromHtml(content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "")).toString();
            ct = ct.replace("￼", "");
            ct = ct.replace("?", "%3f");

            Uri storychannel = Uri.parse("storychannellink://posting?post=" + shortUrl + "\n\n" +
                            ct + "&appid=" + CommonGlobal.APP_PAKAGE + "&appver="
                            + PhonesUtil.getAppVer(aq.getContext())
                            + "&apiver=1.0&appname=" + getResources().getString(R.string.app_name) + "&urlinfo="
                            + encodeMetainfoAndroid
                            + "&title=" + subject.replace("?", "")
            );

            Intent intent = new Intent(Intent.ACTION_VIEW, storychannel);

            startActivity(intent);

            shareCountUp();
        } else {
            ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaostory));
        }
    }

    /**
     * Returns true when the user was sent to the store (app missing or any exception) and false
     * after handing the image to Instagram. The image is first downloaded and written to external
     * storage by saveBitmapDownload.
     */
    private boolean shareInstagram(String img_path, String info_id, String content_type) {
        try {
            PackageManager packManager = aq.getContext().getPackageManager();
            Intent intentInstagram = packManager.getLaunchIntentForPackage("com.instagram.android");
            if (intentInstagram == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android"));
                startActivity(intent);
                return true;
            } else {
                Uri uri = saveBitmapDownload(CommonGlobal.HOST + img_path);


                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setPackage("com.instagram.android");
                startActivity(intent);
                shareCountUp();

                return false;
            }

        } catch (Exception e) {
            final String appPackageName = "com.instagram.android";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            startActivity(intent);
            return true;
        }
    }

    /**
     * Writes the downloaded image as PNG to a fixed file name in the external storage root,
     * replacing the previous one, and returns a file URI for it. The URI is returned even when the
     * download or the write failed, in which case the file may be empty or absent.
     */
    private Uri saveBitmapDownload(String strurl) {
        String foldername = Environment.getExternalStorageDirectory().toString();
        String filename = "downimage.png";
        File file = new File(foldername, filename);
        try {
            OutputStream fout = null;
            fout = new FileOutputStream(file);
            Bitmap bitmap = ImageUtil.getBitmap(strurl);

            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.fromFile(file);
    }

    /**
     * Returns true when the store page was opened (Band missing or any exception) and false after
     * opening Band's post screen with the short URL and the URL-encoded plain text.
     */
    private boolean shareNaverBand(String info_id, String content_type, String content, String short_url) {
        try {
            PackageManager packManager = aq.getContext().getPackageManager();
            Intent intentNaverBand = packManager.getLaunchIntentForPackage("com.nhn.android.band");

            if (intentNaverBand == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
                startActivity(intent);
                return true;
            } else {
                String value = Html.fromHtml(content.replace("p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}", "").replace("p {margin:0; padding:0;}", "")).toString();
                value = value.replace("￼", "");
                value = value.replace("?", "%3f");

                String encodeContent = URLEncoder.encode(value, "utf-8");
                Uri uri = Uri.parse("bandapp://create/post?text=" + short_url + "\n\n" + encodeContent + "&route=" + CommonGlobal.HOST);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "\n");
                intent.putExtra(Intent.EXTRA_TEXT, short_url);
                startActivity(intent);
                shareCountUp();

                return false;
            }
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
            startActivity(intent);
            return true;
        }
    }

    /**
     * Back button in the layout, handled exactly like the system back key.
     */
    public void closeBack(View view) {
        onBackPressed();
    }

    private void moveSelectFriendsActivity() {
        Intent intent = new Intent(this, SelectFriendsListActivity.class);
        startActivity(intent);
    }

    private CallbackManager fbCallbackManager;

    /**
     * Starts a Facebook login with four read permissions and registers the callback; a successful
     * login opens the friend list and closes this screen, while cancel and error are only logged.
     */
    private void performFacebookLogin() {

        Log.d("facebook", "in performFacebookLogin");

        if (AccessToken.getCurrentAccessToken() != null) {
            // 이미 페이스북 로그인이 되어 있을때의 처리
            Log.d("facebook", "facebook accessToken is not null, it means already logged in with this app");
        }

        List<String> permissionNeeds = Arrays.asList("public_profile", "email", "user_friends", "user_photos");
        LoginManager.getInstance().logInWithReadPermissions(DetailView.this, permissionNeeds);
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
     * Back handling. From search it just finishes. Items opened from a push (with
     * USE_PUSH_CONTENT_AD_LAST) or without a share flag may show an ad first when the stored
     * ad_enable is "true"; otherwise, and for shared links, it finishes and brings the main screen
     * forward.
     */
    @Override
    public void onBackPressed() {
        if (isSearch) { // 검색에서 넘어온 경우 바로 종료
            finish();
            return;
        }

        if ((!StringUtil.isEmpty(push_yn) && CommonGlobal.USE_PUSH_CONTENT_AD_LAST) || StringUtil.isEmpty(share_yn)) {
            if (!"true".equals(SharePrefUtil.getValue(this, "ad_enable"))) {
                finish();
                Intent intent = new Intent(aq.getContext(), Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            } else if (!isClose) {
                isClose = true;
                if (CommonGlobal.USE_CUSTOM_AD) {
                    Date today = Calendar.getInstance().getTime();
                    // Compares today's day of month, two digits, with the stored skip value: on
                    // the 7th a stored "07" goes straight to Main; any other value is reset to "0"
                    // and the custom ad screen opens. Both paths finish this screen.
                    String day = new SimpleDateFormat("dd", Locale.getDefault()).format(today);
                    if (day.equals(SharePrefUtil.getValue(aq.getContext(), "DO_NOT_SHOW_KEY"))) {
                        startActivity(new Intent(aq.getContext(), Main.class));
                    } else {
                        SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", "0");
                        startActivity(new Intent(aq.getContext(), CustomADActivity.class));
                    }
                    finish();
                } else {
                    addInterstitialAdView();
                }
            } else {
                ToastUtil.show(aq.getContext(), getString(R.string.action_please_wait));
            }
        } else {
            finish();
            Intent intent = new Intent(aq.getContext(), Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the audio player from the last URL when the screen becomes visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        resumeAudio();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Audio stops when the screen is hidden unless sound must keep playing; in that case
        // onDestroy stops it.
        if (!CommonGlobal.MUST_SOUND_PLAY) {
            pauseAudio();
        }
    }

    /**
     * Reloads the detail and the first comment page on every resume, then resumes the WebView
     * through reflection, where a failure is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
        initComment();
        if (webview != null) {
            try {
                Class.forName("android.webkit.WebView").getMethod("onResume").invoke(webview, (Object[]) null);

            } catch (ClassNotFoundException cnfe) {
            } catch (NoSuchMethodException nsme) {
            } catch (IllegalAccessException iae) {
            } catch (InvocationTargetException ite) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webview != null) {
            try {
                // Pauses the WebView's processing while hidden, again by reflection with failures
                // ignored.
                Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webview, (Object[]) null);

            } catch (ClassNotFoundException cnfe) {
            } catch (NoSuchMethodException nsme) {
            } catch (IllegalAccessException iae) {
            } catch (InvocationTargetException ite) {
            }

        }
    }

    /**
     * Makes sure the attachment list exists, binds the comment list view and requests comments
     * from page 0.
     */
    public void initComment() {
        if (arrFile == null) {
            arrFile = new ArrayList<File>();
        }
        mGridView = findViewById(R.id.grid_view);
        callComtInfo(true);
    }

    /**
     * Requests one comment page for this item. With bInit the adapter, list and page are reset and
     * more-loading is blocked until the reply shows there is another page.
     */
    public void callComtInfo(boolean bInit) {
        if (bInit) {
            mAdapter = null;
            page = 0;
            comtList = new ArrayList<comt_info>();
            mHasRequestedMore = true;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_type", content_type);
        params.put("info_id", info_id);
        params.put("page", ParseUtil.getString(page));
        callNetwork("/api/api_comt_list_page.php", params);
    }

    /**
     * Posts a comment with its body as HTML, the mentioned nicknames for push and the attached
     * file, then clears the input. Guests are sent to login unless guest comments are allowed;
     * when they are not, LoginType "N" is also refused.
     */
    public void sendMsg(View view) {

        if (CommonGlobal.USE_GUEST_WRITE_COMMENT_ABLE) {
            if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {

                Intent intent = new Intent(aq.getContext(), SettingView.class);
                intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
                startActivity(intent);
                return;
            }
        } else {
            if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))
                    || SharePrefUtil.getValue(aq.getContext(), "LoginType").equals("N")) {

                Intent intent = new Intent(aq.getContext(), SettingView.class);
                intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
                startActivity(intent);
                return;
            }
        }

        List<String> listMenuMarket = new ArrayList<String>();
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1) {
            Collections.addAll(listMenuMarket, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
        }

        String body = "";
        // Market items check both goods boxes but send the HTML of the second box; a comment with
        // no text is still allowed when a picture is attached.
        if (listMenuMarket.contains(content_type)) {
            if (StringUtil.isEmpty(aq.id(R.id.edit_comt_market).getText().toString().trim())
                    && StringUtil.isEmpty(aq.id(R.id.edit_comt_market_2).getText().toString().trim())
                    && arrFile.size() == 0) {
                ToastUtil.show(aq.getContext(), getString(R.string.must_input_message));
                return;
            } else {
                EditText edit_comt_market_2 = findViewById(R.id.edit_comt_market_2);

                body = Html.toHtml(edit_comt_market_2.getText());
            }
        } else {
            if (StringUtil.isEmpty(aq.id(R.id.edit_comt).getText().toString().trim()) && arrFile.size() == 0) {
                ToastUtil.show(aq.getContext(), getString(R.string.must_input_message));
                return;
            } else {
                EditText edit_comt = findViewById(R.id.edit_comt);

                body = Html.toHtml(edit_comt.getText()).replace("<u>", "").replace("</u>", "");
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_type", content_type);
        params.put("info_id", info_id);
        params.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        params.put("comt", body);
        params.put("parent_id", "0");

        // 댓글 본문에서 멘션된 닉네임을 추출
        String fontNickNames = "";
        String nickString = body;
        // Splits on the closing font tag and restores it on each piece, then takes every
        // font-tagged name in a piece from left to right, cutting the piece after each close tag.
        String[] fontPieces = nickString.split("</font>");
        for (int i = 0; i < fontPieces.length; i++) {
            fontPieces[i] = fontPieces[i] + "</font>";
            while (true) {
                int openIndex = fontPieces[i].indexOf("<font");
                if (openIndex == -1) break;
                else {
                    int closeIndex = fontPieces[i].indexOf("</font>", openIndex);
                    String _nick = "<font color='" + getResources().getString(R.string.nick_name_color) + "'>";
                    // nameStart assumes the opening tag in body is exactly one character longer than
                    // this template. Any other tag shape shifts the extracted text. Each name is
                    // added with a "|||" terminator, so two mentions give "a|||b|||".
                    int nameStart = openIndex + _nick.length() + 1;
                    int end = closeIndex;
                    String _nickName = Html.fromHtml(fontPieces[i].substring(nameStart, end)).toString();
                    fontNickNames = fontNickNames + _nickName + "|||";

                    String closeTag = "</font>";
                    fontPieces[i] = fontPieces[i].substring(closeIndex + closeTag.length(), fontPieces[i].length());
                }
            }
        }

        // Same extraction for span-tagged names, but each piece is searched from its last "<span"
        // and the name is taken right after a span template whose colour is in upper case. A piece
        // without "<span" ends the loop at once.
        String spanNickNames = "";
        String[] spanPieces = nickString.split("</span>");
        for (int i = 0; i < spanPieces.length; i++) {
            spanPieces[i] = spanPieces[i] + "</span>";
            while (true) {
                int openIndex = spanPieces[i].lastIndexOf("<span");
                if (openIndex == -1) break;
                else {
                    int closeIndex = spanPieces[i].indexOf("</span>", openIndex);
                    String _nick = "<span style=\"color:"+ getResources().getString(R.string.nick_name_color).toUpperCase() +";\">";
                    int nameStart = openIndex + _nick.length();
                    int end = closeIndex;
                    String _nickName = Html.fromHtml(spanPieces[i].substring(nameStart, end)).toString();
                    spanNickNames = spanNickNames + _nickName + "|||";

                    String closeTag = "</span>";
                    spanPieces[i] = spanPieces[i].substring(closeIndex + closeTag.length(), spanPieces[i].length());
                }
            }
        }

        // Font names come first, then span names, each followed by "|||"; an empty string means no
        // mentions.
        String push_nickname = fontNickNames + spanNickNames;
        params.put("push_nickname", push_nickname);

        // Sends the attachment list with the text parameters; the reply is handled under the same
        // API path in successListener.
        callNetwork("/api/api_comt_insert_page_push.php", params, arrFile);

        // 값 초기화
        strPreComment = "";
        strAfterComment = "";
        if (arrNickName != null) {
            arrNickName.clear();
        }

        aq.id(R.id.edit_comt_market).text("");
        aq.id(R.id.edit_comt).text("");
        aq.id(R.id.layout_image).gone();
    }

    /**
     * Hides the preview and deletes the attached picture file.
     */
    public void deleteSelectImage(View view) {
        aq.id(R.id.layout_image).gone();
        selectDelete();
    }

    /**
     * Binds comtList to the list on first use, together with the delete and mention listeners, and
     * afterwards only notifies the adapter. Callers that replace comtList must set mAdapter to
     * null first, or the old adapter keeps the old list.
     */
    public void setListItem() {

        final List<String> listMenuMarket = new ArrayList<String>();
        if (CommonGlobal.MARKET_CONTENT_INDEX != -1) {
            Collections.addAll(listMenuMarket, CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX]);
        }

        if (mAdapter == null) {
            mAdapter = new ComtListAdapter(aq, R.layout.list_item_comt, comtList);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnScrollListener(this);

            mAdapter.setOnButtonClickListener(new ComtListAdapter.onButtonClickListener() {

                // Remembers the item so the delete reply can remove it, then asks the server to
                // delete it by comment id, item id and type.
                @Override
                public void onDeleteClick(comt_info item) {
                    deleteItem = item;

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("comt_id", item.getComt_id());
                    params.put("info_id", item.getInfo_id());
                    params.put("content_type", item.getContent_type());

                    callNetwork("/api/api_comt_delete_page.php", params);
                }
            });

            mAdapter.setOnItemClickListener(new ComtListAdapter.onItemClickListener() {

                // Inserts a colour-tagged mention of the tapped nickname at the cursor of the
                // active comment box, followed by a non-breaking space, and attaches a watcher
                // that deletes a whole mention when a character inside it is removed.
                @Override
                public void onItemClick(String nickName) {
                    try {
                        EditText edit_comt = null;
                        if (listMenuMarket.contains(content_type)) {
                            edit_comt = findViewById(R.id.edit_comt_market_2);
                        } else {
                            edit_comt = findViewById(R.id.edit_comt);
                        }

                        final EditText et = edit_comt;

                        // One mention watcher at a time: the one an earlier tap added goes first.
                        edit_comt.removeTextChangedListener(mentionWatcher);
                        edit_comt.addTextChangedListener(mentionWatcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                strAfterComment = Html.toHtml(et.getText());
                                // Only a shrinking HTML text means a deletion. The first loop
                                // finds the first index where the old and new HTML differ.
                                if (strPreComment.length() > strAfterComment.length()) {

                                    // 지워지기 시작한 위치
                                    int position;
                                    for (position = 0; position < strAfterComment.length()
                                            && strPreComment.charAt(position) == strAfterComment.charAt(position); position++) {
                                    }

                                    // 지워진 위치가 닉네임 태그 안인지 확인
                                    boolean isCheckNickName = false;
                                    int i;
                                    // Looks forward from that index in 7-character windows: a
                                    // "<font" first means the deletion was outside a mention, a
                                    // "</font>" first means it was inside one.
                                    for (i = 0; i < strAfterComment.length(); i++) {

                                        if (strAfterComment.length() < position + i + 7) {
                                            continue;
                                        }

                                        String strFontForm = strAfterComment.substring(position + i, position + i + 7);
                                        if (strFontForm.contains("<font")) {
                                            isCheckNickName = false;
                                            break;
                                        } else if (strFontForm.contains("</font>")) {
                                            isCheckNickName = true;
                                            break;
                                        }
                                    }

                                    if (isCheckNickName) {
                                        // 먼저 선택한 곳이 어떤 <font 인지 찾자.
                                        String strForm = strAfterComment.substring(0, position + i + 7);
                                        int prePosition;
                                        // Walks back from the deletion point to the start of the
                                        // enclosing "<font" tag; the matching loop below finds
                                        // where the mention closed in the old text.
                                        for (prePosition = position; prePosition >= 0; prePosition--) {
                                            if (prePosition - 6 >= 0 && strForm.substring(prePosition - 6, prePosition).contains("<font")) {
                                                break;
                                            }
                                        }

                                        int prePosition2;
                                        for (prePosition2 = 0; prePosition2 < strPreComment.length(); prePosition2++) {
                                            if (strPreComment.length() >= position + prePosition2 + 7
                                                    && strPreComment.substring(position + prePosition2, position + prePosition2 + 7).contains("</font>")) {
                                                break;
                                            }
                                        }

                                        // Plain text of the mention before and after the deletion;
                                        // their common prefix length is used to place the caret.
                                        String convertHtmlPreComment = Html.fromHtml(strPreComment.subSequence(prePosition - 6, position + prePosition2 + 7).toString()).toString();
                                        CharSequence mentionHtml = strAfterComment.subSequence(prePosition - 6, position + i + 7);
                                        String convertHtmlAfterComment = Html.fromHtml(mentionHtml.toString()).toString();

                                        int len;
                                        for (len = 0; len < convertHtmlAfterComment.length() && convertHtmlPreComment.charAt(len) == convertHtmlAfterComment.charAt(len); len++) {
                                        }

                                        // 닉네임 전체를 한번에 지운다
                                        strAfterComment = strAfterComment.replace(mentionHtml, "");

                                        // Paragraph wrappers added by Html.toHtml are removed
                                        // before the cleaned HTML goes back into the box, so the
                                        // text does not gain a new paragraph each time.
                                        et.setText(Html.fromHtml(strAfterComment.replace("<p dir=\"ltr\">", "").replace("</p>\n", "")));
                                        // The caret goes back by the mention's surviving prefix
                                        // length, clamped at 0.
                                        int nLen = start - len;
                                        et.setSelection(nLen < 0 ? 0 : nLen);
                                    }

                                    Log.d("openshow", s.toString());
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                strPreComment = Html.toHtml(et.getText());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                Log.d("openshow", s.toString());
                            }
                        });

                        // Plain text of the box without paragraph wrappers; the cursor index is
                        // taken in this text, so text before and after it is split at the cursor.
                        String content = Html.fromHtml(Html.toHtml(edit_comt.getText()).replace("<p dir=\"ltr\">", "").replace("</p>\n", "")).toString();

                        String inputText = content;
                        int cursorPos = edit_comt.getSelectionStart();
                        int mark_pos = edit_comt.getSelectionStart();
                        String textBefore = inputText.substring(0, mark_pos);

                        // The &nbsp; after a mention renders as one character, which is the + 1 in
                        // the caret position below.
                        String mark = "<font color='" + getResources().getString(R.string.nick_name_color) + "'>" + nickName + "</font>" + "&nbsp;";
                        String textAfter = inputText.substring(edit_comt.getSelectionStart(), inputText.length());

                        String result = textBefore + mark + textAfter;

                        // Earlier mentions lost their colour in the plain-text conversion, so
                        // every remembered name still in the text is wrapped in a colour tag
                        // again; names no longer found are dropped from the list, with the index
                        // stepped back to re-check the shifted entry.
                        if (arrNickName != null) {
                            for (int i = 0; i < arrNickName.size(); i++) {
                                if (result.contains(arrNickName.get(i))) {
                                    result = result.replace(arrNickName.get(i), "<font color='" + getResources().getString(R.string.nick_name_color) + "'>" + arrNickName.get(i) + "</font>");
                                } else {
                                    arrNickName.remove(i);
                                    i--;
                                }
                            }
                        } else {
                            arrNickName = new ArrayList<String>();
                        }

                        // At most 10 names: with 10 already stored a further tap only shows the
                        // limit message.
                        if (arrNickName.size() > 9) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.comment_nickname_size_limit_prefix) + "10" + getString(R.string.comment_nickname_size_limit_endfix));
                            return;
                        }

                        arrNickName.add(nickName);
                        edit_comt.setText(Html.fromHtml(result));

                        try {
                            // The new caret is after the name and the space; when that index is
                            // past the end, it moves to the end of the text.
                            edit_comt.setSelection(cursorPos + nickName.length() + 1);
                        } catch (Exception e) {
                            edit_comt.setSelection(edit_comt.length());
                        }

                        // For market items the first goods box gets the same text, caret at its
                        // end.
                        if (listMenuMarket.contains(content_type)) {
                            EditText edit_comt_market = findViewById(R.id.edit_comt_market);
                            edit_comt_market.setText(edit_comt.getText());
                            edit_comt_market.setSelection(edit_comt.getText().length());
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        Logger.d(e.getMessage());
                    }

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    // 댓글 이미지 첨부
    public void addImage(View view) {
        showSelectPic();
    }

    /**
     * Makes the given file the only attachment and shows the bitmap as a preview.
     */
    public void modifyBackground(File file, Bitmap bmp) {
        arrFile = new ArrayList<File>();
        arrFile.add(file);

        aq.id(R.id.layout_image).visible();
        aq.id(R.id.img_temp_comt).image(bmp);
    }

    public void deleteBackground() {
        aq.id(R.id.layout_image).gone();
        arrFile = new ArrayList<File>();
    }

    /**
     * Loads the next comment page; the guard stops a second request until the current one has come
     * back with a full page.
     */
    public void OnMoreComment(View view) {
        if (!mHasRequestedMore) {
            mHasRequestedMore = true;
            callComtInfo(false);
        }
    }

    /**
     * ActionSheet choice: 0 opens the camera, 1 the album, any other index drops the pending
     * bitmap and file reference.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        if (index == 0) {
            checkPermissionForCamera();
        } else if (index == 1) {
            checkPermissionForAlbum();
        } else {
            bmp = null;
            img_file = null;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 이미지 선택 다이얼로그
     */
    public void showSelectPic() {

        // Dialog to take a photo, pick one or remove the attached one; the dialog closes after any
        // choice.
        mDialog = new ProfileDialog(DetailView.this);
        mDialog.onOnSetItemClickListener(new ProfileDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int itemId) {
                switch (itemId) {
                    case R.id.layout_camera:
                        checkPermissionForCamera();
                        break;

                    case R.id.layout_album:
                        checkPermissionForAlbum();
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
     * 프로필 사진 설정하기
     */
    public void modifyProfile() {
        aq.id(R.id.img_profile).image(bmp);
    }

    /**
     * 프로필 이미지 삭제하기
     */
    public void deleteProfile() {
        aq.id(R.id.img_profile).image((Bitmap) null);
    }

    /**
     * Deletes the temporary cropped image and stops audio when onStop left it playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (img_file != null && img_file.exists())
            img_file.delete();

        if (CommonGlobal.MUST_SOUND_PLAY) {
            pauseAudio();
        }
    }

    /**
     * Deletes the cropped file when it exists, clears the reference and removes the attachment and
     * preview.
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

    private void checkPermissionForAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Album and camera both need read and write storage. Without them, both are requested
            // under MY_PERMISSION_REQUEST_STORAGE (the camera under MY_PERMISSION_REQUEST_CAMERA).
            if ((PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                goPickImage();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Read/Write external storage", Toast.LENGTH_SHORT).show();
                }

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST_STORAGE);
            }
        } else {
            goPickImage();
        }
    }

    /**
     * Same permission check as checkPermissionForAlbum, but success or a granted request opens the
     * camera.
     */
    private void checkPermissionForCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                goCamera();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Read/Write external storage", Toast.LENGTH_SHORT).show();
                }

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST_CAMERA);
            }
        } else {
            goCamera();
        }
    }

    /**
     * Both request codes share one check, and all other codes are ignored. A denied or cancelled
     * request only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_STORAGE:
            case MY_PERMISSION_REQUEST_CAMERA:
                // Results follow the request order, READ first and then WRITE. A cancelled request
                // has none.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == MY_PERMISSION_REQUEST_CAMERA) goCamera();
                    else goPickImage();
                } else {
                    Toast.makeText(this, getApplicationContext().getString(R.string.must_agree_permission), Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Opens the cropper library's picker and crop screen; its result arrives with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void goPickImage() {
        CropImage.activity()
                .start(this);
    }

    /**
     * Camera output goes to a fixed file in the cache "img" folder, shared through the app's
     * FileProvider; the same path is read back by beginCrop() when onActivityResult sees request
     * code 1.
     */
    private void goCamera() {
        File imagePath = new File(getApplicationContext().getCacheDir(), "img");
        if (!imagePath.exists()) imagePath.mkdirs();
        File newFile = new File(imagePath, "camera.png");
        Uri contentUri = FileProvider.getUriForFile(this, "kr.norvirel.boozaridea.fileprovider", newFile);
        startActivityForResult(CropImage.getCameraIntent(this, contentUri), 1);
    }

    /**
     * Crops with the other crop library to a square of at most 1024 by 1024 into a cache file.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).withAspect(1, 1).withMaxSize(1024, 1024).start(this);
    }

    /**
     * Opens the cropper on the photo just taken; when the camera wrote no file it shows an error
     * toast instead.
     */
    private void beginCrop() {
        File imagePath = new File(getApplicationContext().getCacheDir(), "img");

        File newFile = new File(imagePath, "camera.png");
        Uri contentUri = FileProvider.getUriForFile(this, "kr.norvirel.boozaridea.fileprovider", newFile);

        if (newFile.exists()) {
            CropImage.activity(contentUri).start(this);
        } else {
            Toast.makeText(this, getApplicationContext().getString(R.string.unknown_issue_put_photo_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the cropped image, rotates it by the EXIF orientation, saves a temporary copy and
     * shows it as the attachment. Any failure is swallowed, so the previous attachment stays.
     */
    private void handleCrop(CropImage.ActivityResult result) {
        Uri uri = result.getUri();
        try {
            bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            ExifInterface exif = new ExifInterface(uri.getPath());

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            bmp = rotate(bmp, exifOrientationToDegrees(orientation));

            img_file = AcBaseCommonFunc.saveTempImageForCrop(result.getUri(), getApplicationContext());

            modifyBackground(img_file, bmp);
        } catch (Exception e) {
        }
    }

    /**
     * A crop result goes to handleCrop, or shows the crop error; a successful camera capture
     * (request code 1) starts the crop of the saved photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(result);
            if (resultCode == RESULT_OK) {
                handleCrop(cropResult);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, cropResult.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                this.beginCrop();
            }
        }
    }

    /**
     * Rotates around the centre by degree and returns the new bitmap, recycling the source when a
     * new one was made. A degree of 0, a null source or running out of memory returns src
     * unchanged.
     */
    public Bitmap rotate(Bitmap src, int degree) {
        if (degree != 0 && src != null) {
            // Matrix object
            Matrix matrix = new Matrix();
            // Setting Bitmap rotate degree around the center.
            matrix.setRotate(degree, src.getWidth() / 2.0f, src.getHeight() / 2.0f);

            // create a bitmap from the original using the matrix modified
            try {
                Bitmap rotatedBitmap = Bitmap.createBitmap(
                        src,
                        0,
                        0,
                        src.getWidth(),
                        src.getHeight(),
                        matrix,
                        true
                );
                if (src != rotatedBitmap) {
                    src.recycle();
                    src = rotatedBitmap;
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return src;
    }

    /**
     * Maps the three rotation values to 90, 180 and 270 degrees; every other orientation,
     * including flips, gives 0.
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

    public void addDiaryImg(String _info_id, Bitmap _bitmap) {

    }

    public void addStoryImg(File _file, Bitmap _bitmap) {

    }

    /**
     * Handles every API reply by the path that was passed to callNetwork, after stopping the
     * pull-to-refresh spinner. Replies whose return code is not "S" show the server message; an
     * empty detail list closes the screen.
     */
    @Override
    public void successListener(String data, String method) {

        ((SwipeRefreshLayout) findViewById(R.id.layout_reflash)).setRefreshing(false);
        if (method.equals("/api/api_cont_info_detail.php")) {
            api_cont_info api_cont_info = JsonToModel.init(aq.getContext()).getContInfo(data);
            if (api_cont_info.getRet_code().equals("S")) {
                if (api_cont_info.getCont_info().size() > 0) {
                    cont_info cont_info = api_cont_info.getCont_info().get(0);

                    setContLayout(cont_info);
                } else {
                    ToastUtil.show(aq.getContext(), getString(R.string.have_not_info));
                    finish();
                }
                // After a successful detail reply the comments are reloaded from page 0.
                callComtInfo(true);
            }
        } else if (method.equals("/api/api_goods_info_detail.php")) {
            api_goods_info api_goods_info = JsonToModel.init(aq.getContext()).getGoodsInfo(data);
            if (api_goods_info.getRet_code().equals("S")) {
                if (api_goods_info.getGoods_info().size() > 0) {
                    goods_info goods_info = api_goods_info.getGoods_info().get(0);
                    setGoodsLayout(goods_info);
                } else {
                    ToastUtil.show(aq.getContext(), getString(R.string.have_not_info));
                    finish();
                }
                callComtInfo(true);
            }
        } else if (method.equals("/api/api_login.php")) {
            // A successful login stores the member id and login types, refreshes the detail so
            // like and bookmark state follow the member, and shows the server message.
            api_login api_login = JsonToModel.init(aq.getContext()).getLogin(data);

            if (api_login.getRet_code().equals("S")) {

                SharePrefUtil.setValue(aq.getContext(), "MemberId", api_login.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", api_login.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", api_login.getKakao_gubun()); // 일반, 기업
                SharePrefUtil.setValue(aq.getContext(), "SnsType", api_login.getSns_code());

                login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), api_login.getRet_msg());
                callDetailInfo();
            } else {
                ToastUtil.show(aq.getContext(), api_login.getRet_msg());
            }

        } else if (method.equals("/api/api_login_kakao.php")) {
            api_login api_login = JsonToModel.init(aq.getContext()).getLogin(data);

            // The Kakao login also accepts return code "M" as success.
            if (api_login.getRet_code().equals("S") || api_login.getRet_code().equals("M")) {

                SharePrefUtil.setValue(aq.getContext(), "MemberId", api_login.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", api_login.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", api_login.getKakao_gubun()); // 일반, 기업
                SharePrefUtil.setValue(aq.getContext(), "SnsType", api_login.getSns_code());

                login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), api_login.getRet_msg());
                callDetailInfo();
            } else {
                ToastUtil.show(aq.getContext(), api_login.getRet_msg());
            }

        } else if (method.equals("/api/api_like_modify.php")) {
            // The reply reports the state before the change: "0" means the item is now liked, so
            // the views are selected and the count goes up by one; any other value unselects and
            // counts down. The list item shared through ContentsListAdapter gets the same state.
            api_like_modify api_like_modify = JsonToModel.init(aq.getContext()).getLikeModify(data);
            if (api_like_modify.getRet_code().equals("S")) {

                if (api_like_modify.getLike_stat().equals("0")) {
                    if (aq.id(R.id.text_like_cnt).getView() != null) {
                        aq.id(R.id.text_like_cnt).getView().setSelected(true);
                    }
                    if (aq.id(R.id.text_like_title).getView() != null) {
                        aq.id(R.id.text_like_title).getView().setSelected(true);
                    }
                    if (aq.id(R.id.text_like_cnt).getView() != null) {
                        aq.id(R.id.text_like_cnt).getView().setSelected(true);
                    }
                    if (aq.id(R.id.btnLikeInstagram).getView() != null) {
                        aq.id(R.id.btnLikeInstagram).getView().setSelected(true);
                    }

                    like_stat = "1";
                    if (ContentsListAdapter.selected_cont_info_item != null) {
                        ContentsListAdapter.selected_cont_info_item.setLike_stat("1");
                    }
                    int cnt = ParseUtil.getInt(aq.id(R.id.text_like_cnt).getText());
                    aq.id(R.id.text_like_cnt).text("" + (cnt + 1));

                    LIKE_STAT = like_stat;
                    LIKE_COUNT = "" + (cnt + 1);
                } else {
                    if (aq.id(R.id.text_like_cnt).getView() != null) {
                        aq.id(R.id.text_like_cnt).getView().setSelected(false);
                    }
                    if (aq.id(R.id.text_like_title).getView() != null) {
                        aq.id(R.id.text_like_title).getView().setSelected(false);
                    }
                    if (aq.id(R.id.text_like_cnt).getView() != null) {
                        aq.id(R.id.text_like_cnt).getView().setSelected(false);
                    }
                    if (aq.id(R.id.btnLikeInstagram).getView() != null) {
                        aq.id(R.id.btnLikeInstagram).getView().setSelected(false);
                    }

                    like_stat = "0";
                    if (ContentsListAdapter.selected_cont_info_item != null) {
                        ContentsListAdapter.selected_cont_info_item.setLike_stat("0");
                    }
                    int cnt = ParseUtil.getInt(aq.id(R.id.text_like_cnt).getText());
                    aq.id(R.id.text_like_cnt).text("" + (cnt - 1));

                    LIKE_STAT = like_stat;
                    LIKE_COUNT = "" + (cnt - 1);

                }
            } else {
                ToastUtil.show(aq.getContext(), api_like_modify.getRet_msg());
            }
        } else if (method.equals("/api/api_favo_modify.php")) {
            // As with likes, "0" in the reply means the item is now bookmarked.
            api_favo_modify api_favo_modify = JsonToModel.init(aq.getContext()).getFavoModify(data);
            if (api_favo_modify.getRet_code().equals("S")) {

                if (api_favo_modify.getFavo_stat().equals("0")) {
                    aq.id(R.id.btn_bookmark).getView().setSelected(true);
                    favo_stat = "1";
                } else {
                    aq.id(R.id.btn_bookmark).getView().setSelected(false);
                    favo_stat = "0";
                }
            } else {
                ToastUtil.show(aq.getContext(), api_favo_modify.getRet_msg());
            }
        } else if (method.equals("/api/api_comt_list_page.php")) {
            // A non-empty page is put before the existing comments and the counters are updated;
            // an empty reply sets both counters to "0" and hides the more button.
            api_comt_list api_comt_list = JsonToModel.init(aq.getContext()).getComtList(data);
            if (api_comt_list.getRet_code().equals("S")) {

                if (api_comt_list.getComt_info().size() > 0) {

                    // A very large temporary height, 1000000 px per loaded page, lets the list
                    // inside the scroll view lay out all rows; refreshCommentView then shrinks it
                    // to the sum of the row heights.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                    params.height = (page + 1) * 1000000;
                    mGridView.setLayoutParams(params);

                    comtList.addAll(0, api_comt_list.getComt_info());

                    setListItem();

                    aq.id(R.id.text_comt_cnt).text(api_comt_list.getCount());
                    aq.id(R.id.txtCommentCount).text(api_comt_list.getCount());

                    // A full page of 20 means there may be more, so the more button shows and the
                    // next page is allowed; a shorter page ends paging.
                    if (api_comt_list.getComt_info().size() >= 20) {
                        aq.id(R.id.btMoreComment).visible();
                        aq.id(R.id.btMoreComment_line).visible();
                        mHasRequestedMore = false;
                        page++;
                    } else {
                        aq.id(R.id.btMoreComment).gone();
                        aq.id(R.id.btMoreComment_line).gone();
                    }

                    refreshCommentView(false);
                    COMMENT_COUNT = api_comt_list.getCount();
                } else {
                    aq.id(R.id.text_comt_cnt).text("0");
                    aq.id(R.id.txtCommentCount).text("0");
                    aq.id(R.id.btMoreComment).gone();
                    aq.id(R.id.btMoreComment_line).gone();
                    COMMENT_COUNT = "0";
                }
            } else {
                ToastUtil.show(aq.getContext(), api_comt_list.getRet_msg());
            }
        } else if (method.equals("/api/api_comt_insert_page_push.php")) {
            // Posting returns the first page of comments: the attachment is removed, page is set
            // to 0, the list and adapter are rebuilt from the reply, and the view scrolls to the
            // bottom after the height is fixed.
            selectDelete();
            api_comt_insert api_comt_insert = JsonToModel.init(aq.getContext()).getComtInsert(data);
            if (api_comt_insert.getRet_code().equals("S")) {
                page = 0;

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                params.height = (page + 1) * 1000000;
                mGridView.setLayoutParams(params);

                aq.id(R.id.edit_comt_market).text("");
                aq.id(R.id.edit_comt).text("");
                aq.id(R.id.layout_image).gone();

                comtList = api_comt_insert.getComt_info();
                mAdapter = null;
                setListItem();

                aq.id(R.id.text_comt_cnt).text(api_comt_insert.getCount());
                aq.id(R.id.txtCommentCount).text(api_comt_insert.getCount());

                if (api_comt_insert.getComt_info().size() >= 20) {
                    aq.id(R.id.btMoreComment).visible();
                    aq.id(R.id.btMoreComment_line).visible();
                    mHasRequestedMore = false;
                    page++;
                } else {
                    aq.id(R.id.btMoreComment).gone();
                    aq.id(R.id.btMoreComment_line).gone();
                }
                refreshCommentView(true);

                COMMENT_COUNT = api_comt_insert.getCount();
            } else {
                ToastUtil.show(aq.getContext(), api_comt_insert.getRet_msg());
            }
        } else if (method.equals("/api/api_comt_delete_page.php")) {
            api_comt_delete api_comt_delete = JsonToModel.init(aq.getContext()).getComtDelete(data);
            // Removes the stored deleteItem from the list and shows the new counts from the reply.
            if (api_comt_delete.getRet_code().equals("S")) {
                ToastUtil.show(aq.getContext(), api_comt_delete.getRet_msg());
                comtList.remove(deleteItem);
                mAdapter.notifyDataSetChanged(); // 리스트 갱신.

                aq.id(R.id.text_comt_cnt).text(api_comt_delete.getCount());
                aq.id(R.id.txtCommentCount).text(api_comt_delete.getCount());
                refreshCommentView(false);

                COMMENT_COUNT = api_comt_delete.getCount();
            } else {
                ToastUtil.show(aq.getContext(), api_comt_delete.getRet_msg());
            }
        }
    }

    /**
     * Every failed request only stops the refresh spinner.
     */
    @Override
    public void errorListener(String error, String method) {
        ((SwipeRefreshLayout) findViewById(R.id.layout_reflash)).setRefreshing(false);
    }

    /**
     * Waits 200 ms for the rows to lay out, sets the list height to the sum of its child heights,
     * and scrolls to the bottom when asked, as after posting.
     */
    private void refreshCommentView(final boolean isFocusComment) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int total_height = 0;
                for (int i = 0; i < mGridView.getChildCount(); i++) {
                    total_height += mGridView.getChildAt(i).getHeight();
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                params.height = total_height;
                mGridView.setLayoutParams(params);

                if (isFocusComment) {
                    // 코멘트 작성 후 맨 아래로.
                    layoutContentScrollview.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }, 200);
    }

    /**
     * The Interstitial Ad
     */
    InterstitialAd mInterstitialAd = null;

    /**
     * Load Interstitial
     */
    private void requestNewInterstitial() {
        // Builds an ad request with one registered test device and starts loading; the listener
        // shows the ad when it loads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
    }

    void addInterstitialAdView() {
        // onBackPressed sets isClose before it calls this: then the ad, closed or failed, leads to
        // Main. From init (isClose false) the ad only shows over the content, which stays open.
        // Same ad_enable check as onBackPressed.
        if (!"true".equals(SharePrefUtil.getValue(aq.getContext(), "ad_enable"))) {
            if (isClose) {
                startActivity(new Intent(aq.getContext(), Main.class));
                finish();
            }
            return;
        }

        // The interstitial and its listener are created once per activity; later calls only
        // request a new ad.
        if (mInterstitialAd == null) {
            // 전면 광고를 사용할 때 필요
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (isClose) {
                        startActivity(new Intent(aq.getContext(), Main.class));
                        finish();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Shown as soon as it loads. Closing it after Back goes to Main and finishes
                    // this screen.
                    mInterstitialAd.show();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                // A failed load goes through the close path, so after a back press the user still
                // reaches the main screen.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    onAdClosed();
                }
            });
        }
        requestNewInterstitial();
    }

    ////////////////////////////////////////////Web Chrome Client 관련/////////////////////////////////////////

    /*
     * Web Chrome Client
     */
    class myWebChromeClient extends WebChromeClient {
        /**
         * Lazily built loading view shown while a video loads; the poster field stays null here.
         */
        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        /**
         * The variant with an orientation ignores it and uses the two-argument path.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one full-screen view at a time: a second request is told at once that its view
            // is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            webview.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;

            // Full-screen video switches to landscape and hides the soft keys; onHideCustomView
            // restores portrait and the keys.
            CommonUtil.setFullScreenAndOrientation(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, _activity);
            CommonUtil.setSoftKeyHideAndShow(false, _activity);
        }

        @Override
        public View getVideoLoadingProgressView() {

            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
            }
            return mVideoProgressView;
        }

        /**
         * Reverses onShowCustomView: the WebView comes back, the custom view is removed, the
         * WebView is told the view is hidden, and mCustomView is cleared so inCustomView returns
         * false.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            if (mCustomView == null)
                return;

            webview.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);

            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            customViewCallback.onCustomViewHidden();

            mCustomView = null;
            CommonUtil.setFullScreenAndOrientation(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, _activity);
            CommonUtil.setSoftKeyHideAndShow(true, _activity);

        }
    }
}
