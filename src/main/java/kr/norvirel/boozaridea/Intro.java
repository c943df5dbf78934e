/*
 * Runs the app's start-up screen. It loads configuration and checks the network, asks for consent
 * and the phone-state permission, then either offers Kakao sign-in or, once a login has been
 * recorded, goes straight to a version check. The VersionCheck callback result() starts push
 * registration, and the server's reply to it in successListener stores device and ad settings and
 * sends the matching login request. A successful login leads through addInterstitialAdView, which
 * may show a custom or interstitial ad, to init, which opens DetailView or Main and closes this
 * screen. State passes between steps through fields such as version, reg_id and the Kakao profile
 * strings, and through SharePrefUtil keys that later launches read back.
 */
package kr.norvirel.boozaridea;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.kakaostory.KakaoStoryService;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.request.PostRequest;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.LoginButton;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import kr.norvirel.boozaridea.common.BaseAnalytics;
import kr.norvirel.boozaridea.common.BaseCommonAppCompatActivity;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.dialog.UpdateDialog;
import kr.norvirel.boozaridea.model.api_auto_login;
import kr.norvirel.boozaridea.model.api_login;
import kr.norvirel.boozaridea.model.api_stat_update;
import kr.norvirel.boozaridea.view.CustomADActivity;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.DesigmerAlertDialog;
import kr.co.lorvotec.common.util.DialogUtil;
import kr.co.lorvotec.common.util.NetworkUtil;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;
import kr.co.lorvotec.common.version.IVersionCheckObserver;
import kr.co.lorvotec.common.version.VersionCheck;

/**
 * Acts as the IVersionCheckObserver for the VersionCheck built in Start, so result() is where the
 * version check hands control back. Network replies arrive in successListener and errorListener,
 * keyed by the API path that was requested.
 */
public class Intro extends BaseCommonAppCompatActivity implements IVersionCheckObserver {

    /**
     * Request code passed to the Play services error dialog in checkPlayServices. It is not
     * matched anywhere in this class.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    static final String TAG = "GCM Message";

    /**
     * Stays null until Start runs. onResume uses this to tell whether the start-up flow has
     * already begun in this activity instance.
     */
    VersionCheck version;
    /**
     * Shared by sendTestPush and the image-loader callbacks it creates, so it must be assigned
     * before those callbacks fire.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    AlertDialog.Builder alertDialogBuilder;

    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Process-wide cache for getUUID. After the first successful read, the installation file is
     * not read again in this process.
     */
    private static String sID = null;

    /**
     * Matched in onRequestPermissionsResult to recognise the READ_PHONE_STATE request made from
     * the consent popup.
     */
    private static final int REQUEST_CODE_READ_PHONE_STATE = 4;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Opens the registration page under CommonGlobal.HOST with an ACTION_VIEW intent, so whichever
     * app handles that URL shows it.
     */
    public void goAgree(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonGlobal.HOST + "/web_page/register.php"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is set up first, so failures in the rest of onCreate can be reported.
        Fabric.with(this, new Crashlytics());
        try {
            // A configuration load failure is only printed. Start-up continues with whatever
            // values CommonGlobal already holds.
            LoadConfig.Load(this, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.intro);
        // mContext is set here because the Kakao callbacks, dialogs and preference calls later in
        // this class use it.
        mContext = Intro.this;
        FirebaseApp.initializeApp(mContext);

        if (CommonGlobal.USE_CREATE_SHORT_CUT) {
            CommonUtil.CreateShortCut(this, R.string.app_name, R.drawable.ic_app);
        }
        ImageView bg = findViewById(R.id.bg);
        // INTRO_IMAGE_BG chooses between a full background image and a plain background colour.
        if (CommonGlobal.INTRO_IMAGE_BG) {
            bg.setImageResource(R.drawable.intro_bg);
        } else {
            bg.setBackgroundResource(R.color.intro_bg_color);
        }

        ScreenUtil.setStatusBarColor(Intro.this, R.color.loading_header_color, false);

        mgLogo = findViewById(R.id.logo);
        if (CommonGlobal.INTRO_LOGO_IMAGE_WIDE_FIT) mgLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // With no network, only the dialog's OK button acts, and it closes the activity. onResume
        // still runs after onCreate in either case.
        if (!checkNetwork()) {
            DialogUtil.showDialog(this, getString(R.string.networ_error_title),
                    getString(R.string.networ_error_content), getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intro.this.finish();
                        }
                    });
        } else {
            getAppKeyHash();
            // Resets DetailView's shared access counter each time the intro is created.
            DetailView.accessCount = 0;
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A failure to activate the Facebook app-events logger is ignored so it cannot block
            // start-up.
            AppEventsLogger.activateApp(BaseAnalytics.getGlobalApplicationContext());
        } catch (Exception ignored) {

        }
        ((TextView) findViewById(R.id.txtPermissionTitle)).setText(getString(R.string.app_name) + " 이용을 위한 권한 안내");
        // The popup explains why the permission is needed. It is hidden once consent is known and
        // shown again on every resume until then.
        final RelativeLayout right_confirm_popup = findViewById(R.id.right_confirm_popup);
        // Consent is accepted from either flag. A stored PERMISSION_OK_KEY of "Y" in any case is
        // copied into OK_RIGHT_CONFIRM, so later launches pass on the first check. Start() runs
        // once per activity: a resume after it already ran (or after the permission result ran it)
        // does not start the flow again.
        if (SharePrefUtil.getBoolean(Intro.this, "OK_RIGHT_CONFIRM") || SharePrefUtil.getValue(this, "PERMISSION_OK_KEY").toUpperCase().equals("Y")) {
            // Writing the flag here turns a stored PERMISSION_OK_KEY into the boolean that the
            // first test checks.
            SharePrefUtil.setBoolean(mContext, "OK_RIGHT_CONFIRM", true);
            right_confirm_popup.setVisibility(View.GONE);
            if (version == null) Start();
        } else {
            right_confirm_popup.setVisibility(View.VISIBLE);
            // The click handler is attached again on each resume while consent is missing. Each
            // attachment replaces the previous one.
            findViewById(R.id.right_confirm_popup_ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    right_confirm_popup.setVisibility(View.GONE);
                    // If the permission is already granted, consent is recorded and the flow
                    // starts at once. Otherwise the answer comes back through
                    // onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Intro.this, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_CODE_READ_PHONE_STATE);
                    } else {
                        SharePrefUtil.setBoolean(mContext, "OK_RIGHT_CONFIRM", true);
                        Start();
                    }

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
            // Only a result array of exactly one entry is handled. An empty array, as returned
            // when the request is interrupted, matches neither branch, so nothing starts and the
            // popup reappears on the next resume.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // PERMISSION_OK_KEY, not OK_RIGHT_CONFIRM, is stored here. onResume copies it into
                // OK_RIGHT_CONFIRM on the next launch.
                SharePrefUtil.setValue(Intro.this, "PERMISSION_OK_KEY", "Y");
                Start();
            }
            // A denial cannot be retried from here: a toast is shown and the activity finishes.
            if ((grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                Toast.makeText(getApplicationContext(), "죄송합니다. 권한을 승인하지 않으시면, 앱을 사용할수 없습니다.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Must run at most once per activity, because it replaces version, which is onResume's guard.
     * The view lookups come before initKakaoSdk because that method sets the visibility of these
     * views.
     */
    void Start() {
        version = new VersionCheck(this, this);
        kakao_login_btn = findViewById(R.id.com_kakao_login);
        login = findViewById(R.id.login);
        login_without_kakao = findViewById(R.id.login_without_kakao);
        yackywan = findViewById(R.id.yackywan);
        initKakaoSdk();
    }

    private KakaoLink kakaoLink;
    private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
    private SessionCallback callback;
    private LoginButton kakao_login_btn;
    private Button login;
    private Button login_without_kakao;
    private FrameLayout yackywan;
    private final String TAG_KAKAO = "Kakao_Log";
    private String storeVersion = null;

    private void initKakaoSdk() {

        // first_show_kakao is set to true by the login handlers in successListener. Once it is
        // true, later launches skip the Kakao buttons.
        boolean isKakao = SharePrefUtil.getBoolean(this, "first_show_kakao");

        if (!isKakao) {
            // Before any recorded login, the SDK session callback is registered and the Kakao
            // button is shown. Nothing further happens until SessionCallback reports an opened
            // session.
            callback = new SessionCallback();

            Session.getCurrentSession().addCallback(callback);
            kakao_login_btn.setVisibility(View.VISIBLE);
            yackywan.setVisibility(View.VISIBLE);

        } else {
            kakao_login_btn.setVisibility(View.GONE);
            login_without_kakao.setVisibility(View.GONE);
            yackywan.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            mgLogo.setImageResource(R.drawable.intro_logo);
            // With a login already recorded, the login controls are hidden, the logo is swapped,
            // and the version check starts directly. Its outcome arrives in result().
            version.최신버전여부확인실행();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //카카오톡 로그인 결과는 여기서 받습니다.

        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            //KakaoSDK가 처리한 결과면 SessionCallback이 호출되므로 여기서는 무시한다.
            return;
        }

        // Only results that the Kakao session did not handle reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the signed-in Kakao user. On success it fills the profile fields and starts the
     * version check; on a closed session it ends the intro.
     */
    protected void requestMe() {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                Log.d(TAG_KAKAO, "onFailure error` : " + errorResult);
                Logger.d("failed to get user info. msg=" + errorResult);
                ErrorCode result = ErrorCode.valueOf(Integer.valueOf(errorResult.getErrorCode()));
                // Any session-closed result finishes the activity, whatever the error code.
                if (result == ErrorCode.CLIENT_ERROR_CODE) {
                    Intro.this.finish();
                } else {
                    Intro.this.finish();
                }
            }

            @Override
            public void onSuccess(MeV2Response result) {
                // 동의 요청 후 프로필 정보 획득 가능

                UserAccount kakaoAccount = result.getKakaoAccount();

                Log.d(TAG_KAKAO, "onSuccess userProfile : " + kakaoAccount.getProfile());

                // 프로필 획득
                KAKAOTALK_ID = kakaoAccount.getEmail() != null ? kakaoAccount.getEmail() : String.valueOf(result.getId());
                KAKAOTALK_NICKNAME = kakaoAccount.getProfile().getNickname();
                KAKAOTALK_PROFILE_IMAGE_PATH = kakaoAccount.getProfile().getProfileImageUrl();
                // This flag later makes successListener send api_login_kakao.php instead of
                // api_login_id.php.
                isKakaoTalkLogin = true;

                if (CommonGlobal.USE_KAKAO_AUTO_POSTING) {
                    initKakaoLink();
                    // setting_kakao_posting_once limits the automatic story post to the first
                    // successful Kakao profile fetch on this install. Later logins go straight to
                    // the version check.
                    if (!SharePrefUtil.getBoolean(Intro.this, "setting_kakao_posting_once")) { //카카오스토리 자동포스팅 체크 여부 확인
                        SharePrefUtil.setBoolean(Intro.this, "setting_kakao_posting_once", true);
                        try {
                            requestPostLink();
                            // The version check starts right after the post request is sent,
                            // without waiting for the story callback.
                            version.최신버전여부확인실행();
                        } catch (KakaoParameterException e) {
                            e.printStackTrace();
                        }
                    } else {
                        version.최신버전여부확인실행();
                    }
                } else {
                    version.최신버전여부확인실행();
                }

            }
        });
    }

    /**
     * Filled by requestMe and sent to the server in the api_login_kakao.php request. The
     * empty-string defaults stay in place when the user does not sign in with Kakao.
     */
    private boolean isKakaoTalkLogin = false;
    private String KAKAOTALK_ID = "";
    private String KAKAOTALK_NICKNAME = "";
    private String KAKAOTALK_PROFILE_IMAGE_PATH = "";

    /**
     * On a KakaoParameterException the error is only printed, and kakaoLink and the builder keep
     * their previous values.
     */
    private void initKakaoLink() {
        try {
            kakaoLink = KakaoLink.getKakaoLink(this);
            kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a public KakaoStory link that points at the web page under HOST and at the app's store
     * page. In the message text, every "name_key" is replaced by the nickname, so a template "hi
     * name_key" with nickname "abc" becomes "hi abc".
     */
    private void requestPostLink() throws KakaoParameterException {
        try {
            KakaoStoryService.getInstance().requestPostLink(
                    new KakaoStoryResponseCallback<MyStoryInfo>() {
                        @Override
                        public void onSuccess(MyStoryInfo result) {
                            Log.d(TAG_KAKAO, "succeed in post Link result : " + result.toString());
                            kakao_login_btn.setVisibility(View.GONE);
                            login_without_kakao.setVisibility(View.GONE);
                            login.setVisibility(View.GONE);
                            mgLogo.setImageResource(R.drawable.intro_logo);
                        }
                    },
                    CommonGlobal.HOST + "/web_page/",
                    getResources().getString(R.string.kakao_story_post_link_message).replace("name_key", KAKAOTALK_NICKNAME),
                    PostRequest.StoryPermission.PUBLIC, true,
                    "market://details?id=" + getPackageName(), "execParam", "martketParam",
                    "marketParam"
            );
        } catch (com.kakao.util.KakaoParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives every non-success story outcome the same handling: the login controls are hidden and
     * the intro logo is shown. Subclasses therefore supply only onSuccess.
     */
    private abstract class KakaoStoryResponseCallback<T> extends StoryResponseCallback<T> {
        @Override
        public void onNotKakaoStoryUser() {
            Log.d(TAG_KAKAO, "not KakaoStory user");
            kakao_login_btn.setVisibility(View.GONE);
            login_without_kakao.setVisibility(View.GONE);
            yackywan.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            mgLogo.setImageResource(R.drawable.intro_logo);
        }

        @Override
        public void onFailure(ErrorResult errorResult) {
            Log.d(TAG_KAKAO, "onFailure errorResult : " + errorResult);
            kakao_login_btn.setVisibility(View.GONE);
            login_without_kakao.setVisibility(View.GONE);
            yackywan.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            mgLogo.setImageResource(R.drawable.intro_logo);
        }

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
            Log.d(TAG_KAKAO, "onSessionClosed errorResult : " + errorResult);
            kakao_login_btn.setVisibility(View.GONE);
            login_without_kakao.setVisibility(View.GONE);
            yackywan.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            mgLogo.setImageResource(R.drawable.intro_logo);
        }

        @Override
        public void onNotSignedUp() {
            Log.d(TAG_KAKAO, "onNotSignedUp");
            kakao_login_btn.setVisibility(View.GONE);
            login_without_kakao.setVisibility(View.GONE);
            yackywan.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            mgLogo.setImageResource(R.drawable.intro_logo);
        }
    }

    /**
     * Bridges Kakao session events into this activity. An opened session must pass the consent
     * dialog before the profile is requested.
     */
    private class SessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {
            Log.d(TAG_KAKAO, "onSessionOpened call requestMe()");
            DesigmerAlertDialog dialog = new DesigmerAlertDialog(mContext);
            // Confirming calls requestMe, and cancelling finishes the activity, as the dialog text
            // tells the user.
            dialog.show("필수 제공 항목", "\n\"프로필 정보(닉네임/프로필 사진), 생일\"\n\n" + "을 제공하는 것에 동의합니다.\n(취소 시 앱이 종료됩니다.)", "확인", "취소",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            requestMe();
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intro.this.finish();
                            dialog.cancel();
                        }
                    }
            );
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            Log.d(TAG_KAKAO, "onSessionOpenFailed e : " + exception);
            if (exception != null) {
                Logger.e(exception);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the callback added in initKakaoSdk, so the Kakao session no longer calls
        // into a destroyed activity.
        super.onDestroy();
        /** Clear KAKAOTALK SESSION CALLBACK  **/
        Session.getCurrentSession().removeCallback(callback);
    }

    //test only
    private void sendTestPush() {
        // Builds and posts a local notification that opens DetailView with InfoId 0 and push_yn
        // "Y". Because contentAppend is empty, the text-only branch near the end is the one that
        // runs.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final String subject = getString(R.string.app_name);
        String contentAppend = "";

        Intent intent = new Intent(this, DetailView.class);
        intent.putExtra("InfoId", 0);
        intent.putExtra("ContentType", 0);
        intent.putExtra("push_yn", "Y");

        // Request code 1 together with FLAG_UPDATE_CURRENT makes a matching pending intent take
        // the new extras instead of keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O a notification needs a channel. The channel ID is the app name plus
        // "_channel_01", and creating a channel that already exists does not add a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.e("오레오","오레오");

            String channelID = getString(R.string.app_name) + "_channel_01";
            String channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(this, notificationChannel.getId());
        }else{
            mBuilder = new NotificationCompat.Builder(this);
        }

        // A non-empty contentAppend is treated as an image URL. The image loader is initialised
        // before loading it, and the notification is only built inside the load callbacks.
        if (!TextUtils.isEmpty(contentAppend)) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
            ImageLoader.getInstance().init(config);

            ImageLoader.getInstance().loadImage(contentAppend, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // If the image fails to load, the notification falls back to the big-text
                    // style with the app icon.
                    super.onLoadingFailed(imageUri, view, failReason);
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);
                    // USE_PUSH_NOTIFICATION_BIG_ICON decides whether the app icon is also set as
                    // the large icon.
                    if (CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {
                        mBuilder.setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(bm)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                                .setContentText("테스트 푸쉬");

                        mBuilder.setAutoCancel(true);

                        if (CommonGlobal.USE_PUSH_PRIORITY_MAX) mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                        mBuilder.setContentIntent(contentIntent);
                        Notification notification = mBuilder.build();
                        // Default vibration and sound are added to the built notification's flags
                        // after build(), rather than through the builder.
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        // Every variant posts with ID 1, so a newer test notification replaces the
                        // previous one.
                        mNotificationManager.notify(1, notification);
                    } else {
                        // Issues the notification
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(Intro.this)
                                        .setSmallIcon(getNotificationIcon())
                                        .setColor(getResources().getColor(R.color.main_header_color))
                                        .setContentTitle(getResources().getString(R.string.app_name))
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                                        .setContentText("테스트 푸쉬");

                        mBuilder.setAutoCancel(true);

                        if (CommonGlobal.USE_PUSH_PRIORITY_MAX)
                            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                        mBuilder.setContentIntent(contentIntent);
                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        mNotificationManager.notify(1, notification);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // On a successful load, the downloaded bitmap becomes the expanded big
                    // picture. The app icon is used only as the optional large icon.
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);

                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setBigContentTitle(getResources().getString(R.string.app_name));
                    bigPictureStyle.setSummaryText("테스트 푸쉬");
                    bigPictureStyle.bigPicture(loadedImage);

                    if (CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {
                        mBuilder.setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(bm)
                                .setContentTitle(getResources().getString(R.string.app_name)).setStyle(bigPictureStyle)
                                .setContentText("테스트 푸쉬");

                        mBuilder.setAutoCancel(true);

                        if (CommonGlobal.USE_PUSH_PRIORITY_MAX) mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                        mBuilder.setContentIntent(contentIntent);
                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        mNotificationManager.notify(1, notification);
                    } else {
                        // Issues the notification
                        mBuilder.setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setContentTitle(getResources().getString(R.string.app_name)).setStyle(bigPictureStyle)
                                .setContentText("테스트 푸쉬");

                        mBuilder.setAutoCancel(true);

                        if (CommonGlobal.USE_PUSH_PRIORITY_MAX) mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                        mBuilder.setContentIntent(contentIntent);
                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        mNotificationManager.notify(1, notification);
                    }
                }
            });
        } else {

            // Text-only path: the same two icon variants as above, with the subject shown as big
            // text.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);

            if (CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {
                mBuilder.setSmallIcon(getNotificationIcon())
                        .setColor(getResources().getColor(R.color.main_header_color))
                        .setLargeIcon(bm)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                        .setContentText("테스트 푸쉬");

                mBuilder.setAutoCancel(true);

                if (CommonGlobal.USE_PUSH_PRIORITY_MAX) mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                mNotificationManager.notify(1, notification);
            } else {
                // Issues the notification
                mBuilder.setSmallIcon(getNotificationIcon())
                        .setColor(getResources().getColor(R.color.main_header_color))
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                        .setContentText("테스트 푸쉬");

                mBuilder.setAutoCancel(true);

                if (CommonGlobal.USE_PUSH_PRIORITY_MAX) mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                mNotificationManager.notify(1, notification);
            }
        }

    }

    /**
     * From Lollipop (API 21) the white ic_push icon is returned; on earlier versions ic_launcher
     * is returned.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_push : R.drawable.ic_launcher;
    }

    /**
     * 카카오톡 로그인을 위해 개발 단말에 설치된 패키지 Key Hash 값 알아내는 함수
     */
    private String getAppKeyHash() {

        // Only the first signature is hashed, because the loop returns on its first pass. An
        // exception or an empty signature array gives "".
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);


            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, so the 20-byte digest Base64-encodes to 28 characters,
                // followed by the line break noted below.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the text with a line break.
                return new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            Log.e("name not found", e.toString());
        }

        return "";
    }

    AtomicInteger msgId = new AtomicInteger();

    GoogleCloudMessaging gcm;

    // GCM 레지스트레이션 ID를 구해 서버에 등록한다.
    public boolean getGcmToken() {

        // When Play services are missing or need user action, the method returns false before
        // anything is registered.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            // The cached ID is stored under a key that includes the year and month, for example
            // "RegId" followed by six digits. A new month therefore finds no cached value and
            // registers again.
            reg_id = SharePrefUtil.getValue(Intro.this, "RegId" + getYYYYMM());

            // The first time ResetPushKey is found unset, the cached ID is discarded once, forcing
            // a fresh registration. After that the flag stays "1".
            if (!SharePrefUtil.getValue(Intro.this, "ResetPushKey").equals("1")) {
                SharePrefUtil.setValue(this, "ResetPushKey", "1");
                reg_id = "";
            }

            Log.d("test", "reg_id " + reg_id);
            // An empty ID is fetched in the background before it is sent. A cached ID is sent to
            // the server right away.
            if (StringUtil.isEmpty(reg_id)) {
                registerInBackground();
            } else {
                sendRegistrationIdToBackend();
            }
        } else {
            ToastUtil.show(Intro.this, getString(R.string.action_must_have_google_store));
            Log.i(TAG, "No valid Google Play Services APK found.");
            // Returning false tells the callers in result() not to go on to getAppKeyHash.
            return false;
        }
        return true;
    }

    /**
     * A recoverable Play services problem shows the platform's fix-it dialog. Any other problem
     * finishes the activity. Both cases return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * 구글 클라우드 서비스의 토큰을 백그라운드에서 발급받은 뒤 서버로 전송한다.
     */
    private void registerInBackground() {
        // getToken makes a blocking network call, so it runs off the main thread. onPostExecute
        // then sends the ID from the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    InstanceID instanceID = InstanceID.getInstance(Intro.this);
                    // If getToken throws, reg_id keeps its earlier value and onPostExecute still
                    // sends it to the server.
                    reg_id = instanceID.getToken(CommonGlobal.GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    Log.d("test", "reg_id " + reg_id);

                    msg = "Device registered, registration ID=" + reg_id;
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                sendRegistrationIdToBackend();
            }
        }.execute(null, null, null);
    }

    /**
     * GCM 용 SharedPreferences 를 반환한다.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // Returns the private preferences file named after this class's simple name, "Intro".
        return getSharedPreferences(Intro.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Reports this device's unique ID, push ID, OS and app version. The reply is handled in
     * successListener under the same API path.
     */
    private void sendRegistrationIdToBackend() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uuid", PhonesUtil.getDeviceUniqueID(this, Intro.class));
        params.put("reg_id", reg_id);
        params.put("os", "android");
        params.put("version", PhonesUtil.getAppVer(Intro.this));
        callNetwork(CommonGlobal.HOST, "/api/api_stat_update.php", params);
    }

    @Override
    public void successListener(String response, String method) {
        try {
            if (method.equals("/api/api_stat_update.php")) {
                api_stat_update resModel = JsonToModel.init(Intro.this).getStatUpdate(response);

                // On ret_code "S", the device's settings from the server are stored before the
                // login request is sent.
                if (resModel.getRet_code().equals("S")) {

                    // The push ID is cached under the month key only after the server accepts it,
                    // so getGcmToken can skip registration later in the same month.
                    SharePrefUtil.setValue(Intro.this, "RegId" + getYYYYMM(), reg_id);
                    SharePrefUtil.setValue(Intro.this, "DeviceId", resModel.getDevice_id());
                    SharePrefUtil.setValue(Intro.this, "ad_enable", resModel.getAd_enable());


                    // The native-ad flag is turned off only when ad_end equals "n" in any case. A
                    // null, empty or any other value turns it on.
                    if (resModel.getAd_end() != null && !resModel.getAd_end().isEmpty() && resModel.getAd_end().toLowerCase().equals("n")) {
                        CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER = false;
                    } else {
                        CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER = true;
                    }

                    SharePrefUtil.setValue(Intro.this, "advertising_show_content_three_time", resModel.getAdvertising());

                    SharePrefUtil.setValue(Intro.this, "native_ad_first_row", resModel.getNativeADFirstRow());
                    SharePrefUtil.setValue(Intro.this, "native_ad_next_row_term", resModel.getNativeADNextRowTerm());
                    SharePrefUtil.setValue(Intro.this, "native_ad_finish_popup", resModel.getFinishPopupNativeAD());
                    SharePrefUtil.setValue(Intro.this, "native_ad_list", resModel.getListNativeAD());
                    SharePrefUtil.setValue(Intro.this, "show_ad_detailview_read_count", resModel.getShowADDetailViewReadCount());
                    SharePrefUtil.setValue(Intro.this, "show_ad_on_push", resModel.getShowADPush());
                    SharePrefUtil.setValue(Intro.this, "show_ad_push_position", resModel.getShowADPushPosition());
                    SharePrefUtil.setValue(Intro.this, "show_ad_start_up", resModel.getShowADStartUp());

                    // A missing custom ad count is stored as "0", which addInterstitialAdView
                    // treats as no custom ad.
                    if (resModel.getCustomADCount() != null) {
                        SharePrefUtil.setValue(Intro.this, "custom_ad_count", resModel.getCustomADCount());
                    } else {
                        SharePrefUtil.setValue(Intro.this, "custom_ad_count", "0");
                    }

                    // Kakao users log in with their profile data. Everyone else is looked up by
                    // device IDs through api_login_id.php.
                    if (isKakaoTalkLogin) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("unique_device_id", PhonesUtil.getDeviceUniqueID(Intro.this, Intro.class));
                        params.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
                        params.put("kakao_nick_name", KAKAOTALK_NICKNAME);
                        if (KAKAOTALK_PROFILE_IMAGE_PATH != null && !KAKAOTALK_PROFILE_IMAGE_PATH.equals("")) {
                            params.put("kakao_profile_path", KAKAOTALK_PROFILE_IMAGE_PATH);
                        }
                        params.put("kakao_id", KAKAOTALK_ID);
                        callNetwork("/api/api_login_kakao.php", params);
                    } else {
                        // serial 번호를 가져가서 회원정보가 등록되어 있으면 바로 로그인 처리한다.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("unique_device_id", PhonesUtil.getDeviceUniqueID(Intro.this, Intro.class));
                        params.put("device_id", SharePrefUtil.getValue(Intro.this, "DeviceId"));
                        callNetwork("/api/api_login_id.php", params);
                    }
                } else {
                    // Any code other than "S" shows the server's message and ends the activity.
                    ToastUtil.show(Intro.this, resModel.getRet_msg());
                    finish();
                }
            } else if (method.equals("/api/api_login_id.php")) {
                api_auto_login resModel = JsonToModel.init(Intro.this).getAutoLogin(response);
                // Both "S" and "M" count as success. Null login and Kakao types are stored as "N".
                if (resModel.getRet_code().equals("S") || resModel.getRet_code().equals("M")) {
                    boolean loginStart = false;
                    if (resModel.getLogin_type()==null){
                        resModel.setLogin_type("N");
                    }
                    if (resModel.getKakao_gubun()==null){
                        resModel.setKakao_gubun("N");
                    }
                    SharePrefUtil.setValue(Intro.this, "LoginType", resModel.getLogin_type());
                    SharePrefUtil.setValue(aq.getContext(), "KakaoType", resModel.getKakao_gubun());

                    // Only the "N" login type stores the returned MemberId here. Any other type
                    // starts the app without updating it.
                    if (resModel.getLogin_type() != null && resModel.getLogin_type().equals("N")) {//비식별 회원이면
                        SharePrefUtil.setValue(Intro.this, "MemberId", resModel.getMember_id());
                        loginStart = true;

                    }else if (resModel.getLogin_type()==null){//알수없는결과가 올경우 APP 종료
                        Toast.makeText(this, getResources().getString(R.string.msg_network_error) + "(result : " + response + ")", Toast.LENGTH_LONG).show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QuitApp();
                            }
                        }, 1000);
                    }else {
                        loginStart = true;
                    }
                    kakao_login_btn.setVisibility(View.GONE);
                    login_without_kakao.setVisibility(View.GONE);
                    yackywan.setVisibility(View.GONE);
                    login.setVisibility(View.GONE);
                    mgLogo.setImageResource(R.drawable.intro_logo);
                    // Recording first_show_kakao makes initKakaoSdk skip the Kakao buttons on
                    // later launches.
                    SharePrefUtil.setBoolean(this, "first_show_kakao", true);
                    // USE_INTRO_AD routes through the ad step, which ends in init. Otherwise init
                    // opens the next screen directly.
                    if (loginStart) {
                        if (CommonGlobal.USE_INTRO_AD) {
                            addInterstitialAdView();
                        } else {
                            init();
                        }
                    }
                }
            } else if (method.equals("/api/api_login.php")) {//기존 회원 로그인발송
                // Handles the login submitted from login_dialog. Only "S" closes the dialog and
                // continues. "C", "E" and any other code just show the server message, leaving the
                // user on this screen.
                api_login resModel = JsonToModel.init(aq.getContext()).getLogin(response);
                if (resModel.getRet_code().equals("S")) {
                    SharePrefUtil.setValue(aq.getContext(), "MemberId", resModel.getMember_id());
                    SharePrefUtil.setValue(aq.getContext(), "LoginType", resModel.getLogin_type());

                    // A missing Kakao type is stored as "N" for this login, whereas the Kakao
                    // login below stores "Y".
                    if (resModel.getKakao_gubun()!=null){
                        SharePrefUtil.setValue(aq.getContext(), "KakaoType", resModel.getKakao_gubun());
                    }else {
                        SharePrefUtil.setValue(aq.getContext(), "KakaoType","N");
                    }
                    login_dialog.dismiss();
                    ToastUtil.show(aq.getContext(), resModel.getRet_msg());

                    kakao_login_btn.setVisibility(View.GONE);
                    login_without_kakao.setVisibility(View.GONE);
                    yackywan.setVisibility(View.GONE);
                    login.setVisibility(View.GONE);
                    mgLogo.setImageResource(R.drawable.intro_logo);
                    SharePrefUtil.setBoolean(this, "first_show_kakao", true);

                    if (CommonGlobal.USE_INTRO_AD) {
                        addInterstitialAdView();
                    } else {
                        init();
                    }

                } else if (resModel.getRet_code().equals("C")) {
                    ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                } else if (resModel.getRet_code().equals("E")) {
                    ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                } else {
                    ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                }
            } else if (method.equals("/api/api_login_kakao.php")) {
                // The Kakao login reply is acted on only while no login has been recorded.
                // Otherwise it is ignored apart from logUser.
                boolean isKakao = SharePrefUtil.getBoolean(this, "first_show_kakao");
                if (!isKakao) {            //카카오 연동 최초 1회 팝업 노출
                    api_login resModel = JsonToModel.init(aq.getContext()).getLogin(response);

                    // As with the device-ID login, both "S" and "M" are accepted. A failure only
                    // shows the message, so the user stays on this screen.
                    if (resModel.getRet_code().equals("S") || resModel.getRet_code().equals("M")) {
                        SharePrefUtil.setValue(aq.getContext(), "MemberId", resModel.getMember_id());
                        SharePrefUtil.setValue(aq.getContext(), "LoginType", resModel.getLogin_type());
                        if (resModel.getKakao_gubun()!=null){
                            SharePrefUtil.setValue(aq.getContext(), "KakaoType", resModel.getKakao_gubun());
                        }else {
                            SharePrefUtil.setValue(aq.getContext(), "KakaoType","Y");
                        }
                        ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                        SharePrefUtil.setBoolean(this, "first_show_kakao", true);
                        if (CommonGlobal.USE_INTRO_AD) {
                            addInterstitialAdView();
                        } else {
                            init();
                        }
                    } else {
                        ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                    }
                }
            }

            // Runs after every response that was handled without an exception, refreshing the
            // crash-report user fields with the latest IDs.
            logUser();

        } catch (Exception e) {
            // The toast carries both the exception message and the raw response. QuitApp runs one
            // second later so the toast can be seen first.
            Toast.makeText(this, getResources().getString(R.string.msg_network_error) + "(exception : " + e.getMessage() + "), (result : " + response + ")", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    QuitApp();
                }
            }, 1000);
        }

    }

    @Override
    public void errorListener(String error, String method) {
        Toast.makeText(this, getResources().getString(R.string.msg_network_error) + "(result : " + error + "), (url : " + method + ")", Toast.LENGTH_LONG).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuitApp();
            }
        }, 1000);

    }

    String reg_id;
    private ImageView mgLogo;

    /**
     * When USE_PUSH_CONTENT_AD_FIRST is set and the launch intent carries all three push extras,
     * the content screen opens directly. Otherwise Main opens with STORE_VERSION. Both paths
     * finish this activity so it leaves the back stack.
     */
    public void init() {
        Intent iv = getIntent();

        if (iv.hasExtra("InfoId") && iv.hasExtra("ContentType") && iv.hasExtra("push_yn") && CommonGlobal.USE_PUSH_CONTENT_AD_FIRST) {
            Intent intent = new Intent(Intro.this, DetailView.class);
            intent.putExtra("InfoId", iv.getStringExtra("InfoId"));
            intent.putExtra("ContentType", iv.getStringExtra("ContentType"));
            intent.putExtra("push_yn", iv.getStringExtra("push_yn"));
            intent.putExtra("share_yn", "N");
            startActivity(intent);
            finish();

        } else {
            Intent intent = new Intent(Intro.this, Main.class);
            // STORE_VERSION is null unless result() saw a newer store version that was not a
            // forced update.
            intent.putExtra("storeVersion", STORE_VERSION);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads the whole file into a string using the platform default charset. It assumes the file
     * is small enough for an int-sized array.
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A random UUID string is 36 characters long, so the file holds 36 bytes.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /**
     * Synchronized so that concurrent first calls create the file only once. A read or write
     * failure is rethrown as a RuntimeException.
     */
    public static synchronized String getUUID(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    public boolean checkNetwork() {
        return NetworkUtil.checkNetworkOnly(this);
    }

    /**
     * Formats the current month as four year digits followed by two month digits. Used as the
     * suffix of the push-ID cache key.
     */
    public static String getYYYYMM() {
        Date nowDate = Calendar.getInstance().getTime();
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        return simple.format(nowDate);
    }

    /**
     * Labels crash reports with the device ID, the stored MemberId and the current push ID.
     */
    private void logUser() {
        // You can call any combination of these three methods
        Crashlytics.setUserIdentifier(PhonesUtil.getDeviceUniqueID(Intro.this, Intro.class));
        Crashlytics.setUserEmail(SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        Crashlytics.setUserName("push_id - " + reg_id);
    }

    /**
     * The order matters: the task moves to the background, this activity finishes, and then the
     * whole process is killed. Any unfinished work in the process is lost.
     */
    public void QuitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private InterstitialAd interstitial;

    private void requestNewInterstitial() {
        // The request marks one hard-coded device as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    InterstitialAd mInterstitialAd = null;
    boolean isClose = false;

    void addInterstitialAdView() {

        int count = 0;
        try {
            // A missing or non-numeric count leaves count at 0, which skips the custom ad.
            count = Integer.parseInt(SharePrefUtil.getValue(Intro.this, "custom_ad_count"));
        } catch (Exception e) {

        }

        // The custom ad branch takes priority over the interstitial whenever it is enabled and the
        // server-sent count is positive.
        if (CommonGlobal.USE_CUSTOM_AD && count > 0) {
            Date nowDate = Calendar.getInstance().getTime();
            SimpleDateFormat simple = new SimpleDateFormat("dd", Locale.getDefault());
            String currentDay = simple.format(nowDate);

            // Only the two-digit day of the month is compared. If DO_NOT_SHOW_KEY equals today's
            // value, for example "07" on the seventh, the ad is skipped.
            if (currentDay.equals(SharePrefUtil.getValue(aq.getContext(), "DO_NOT_SHOW_KEY"))) {
                init();
            } else {
                // Any other day resets the key to "0" before opening CustomADActivity.
                SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", "0");
                Intent intent = new Intent(aq.getContext(), CustomADActivity.class);
                startActivity(intent);
            }
            // The intro finishes in both branches, handing off to whichever screen was just
            // started.
            finish();
        } else {
            Log.d("test", " ad enable " + SharePrefUtil.getValue(Intro.this, "ad_enable"));
            // Only the exact string "true" enables the interstitial. Any other stored value goes
            // straight to init.
            if (!"true".equals(SharePrefUtil.getValue(Intro.this, "ad_enable"))) {
                init();
            } else {
                // While the ad is pending, the back button shows a wait message instead of
                // finishing.
                isClose = true;
                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd(this);
                    mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
                    // The listener is attached when the ad object is first created. A loaded ad is
                    // shown at once, and both closing it and a failed load continue to init.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            init();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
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

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            init();
                        }
                    });
                }
                if (CommonGlobal.USE_AD_NOT_SHOW_FIRST_RUN) {
                    // The flag is read before it is set, so the first call on an install sees
                    // false and skips the ad. Every later call loads one.
                    boolean flag = SharePrefUtil.getBoolean(this, "app_first_show");
                    SharePrefUtil.setBoolean(this, "app_first_show", true);
                    if (flag) requestNewInterstitial();
                    else init();
                } else {
                    requestNewInterstitial();
                }
            }
        }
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
    public void onBackPressed() {
        // Back closes the intro only before an interstitial has been requested.
        if (!isClose) {
            finish();
        } else {
            ToastUtil.show(Intro.this, getString(R.string.action_please_wait));
        }
    }

    @Override
    public void result(VersionCheck.Result result, VersionCheck.ForceUpdateType type, String storeVersion) {
        if (VersionCheck.Result.버전높음 == result) {
            if (VersionCheck.ForceUpdateType.강제업데이트필요 == type) {//업데이트 필요
                final UpdateDialog mUpdateDialog = new UpdateDialog(Intro.this, aq);
                // A forced update cannot be dismissed by cancelling. Only the two buttons close
                // the dialog.
                mUpdateDialog.setCancelable(false);
                mUpdateDialog
                        .setOnUpdateButtonClickListener(new UpdateDialog.onUpdateButtonClickListener() {
                            @Override
                            public void onUpdateClick() {
                                // update
                                mUpdateDialog.dismiss();
                                // Update opens the store page and finishes the intro, so the
                                // start-up flow does not continue.
                                callUpdate();
                                finish();
                            }
                        });
                mUpdateDialog
                        .setOnContinueButtonClickListener(new UpdateDialog.onContinueButtonClickListener() {
                            @Override
                            public void onContinueClick() {
                                // 다음에하기
                                mUpdateDialog.cancel();

                                // Continuing after the update prompt takes the same path as a
                                // non-forced result.
                                if (getGcmToken()) getAppKeyHash();
                            }
                        });
                mUpdateDialog.show();
            } else {
                //현재 스토어의 버전을 보관한다.
                STORE_VERSION = storeVersion;
                if (getGcmToken()) getAppKeyHash();
            }
        } else {
            if (getGcmToken()) getAppKeyHash();
        }
    }

    private String STORE_VERSION = null;

    /**
     * Opens the store listing for this package through a market URI.
     */
    public void callUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
    }
}
