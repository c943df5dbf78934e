package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.NativeExpressAdView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.norvirel.boozaridea.adapter.CustomADAdapter;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.dialog.ExitADDialog;
import kr.norvirel.boozaridea.view.CustomADActivity;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.norvirel.boozaridea.view.NoticeView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** The exit popup (J35), the custom start popup (J07), pushes and the badge (J36) and the deep link (J37). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushExitTest {
    /**
     * Endpoint of the exit popup's app list, counted to tell whether the popup asked the server.
     */
    static final String EXIT_LIST = "/api/api_popup_list.php";
    /**
     * Text of the toast Main shows after the first Back; it is compared exactly.
     */
    static final String EXIT_TOAST = "뒤로 버튼을 한번 더 누르면 앱이 종료 됩니다.";
    /**
     * Action of the launcher-badge broadcast that lastBadge filters on.
     */
    static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    private StandInServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        server = TestServer.fresh();
        SharePrefUtil.setValue(host.app, "MemberId", "2001");
        SharePrefUtil.setValue(host.app, "LoginType", "email");
    }

    // ------------------------------------------------------------------ J35 exit popup

    @Test
    public void backOnMainListsTheServersAppsWhoseRowOpensItsPageAndExitCloses() {
        Main main = openMain();
        host.back();
        // The first Back on Main opens the exit dialog rather than finishing.
        assertTrue(host.pumpUntil(() -> host.dialog() instanceof ExitADDialog, 15000));
        ListView list = host.dialog().findViewById(R.id.listview);
        // The server's list has three apps; the rows appear once laid out.
        assertTrue(host.pumpUntil(() -> list.getChildCount() == 3, 15000));
        View first = list.getChildAt(0);
        // The position text is the row number followed by the position_end_fix string.
        assertEquals("1" + host.app.getString(R.string.position_end_fix), text(first, R.id.tvPosition));
        assertEquals("지금 받아 보세요", text(first, R.id.tvExplain));
        // getCreatedFromResId names the drawable resource set on the row's type icon: i_new on the
        // first row, i_hot on the third.
        assertEquals(R.drawable.i_new, shadowOf(((ImageView) first.findViewById(R.id.img_type)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.i_hot, shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.img_type)).getDrawable()).getCreatedFromResId());

        host.click("text:새로 나온 앱");
        // externalIntents collects the intents sent outside the app; the newest one is the
        // click's.
        Intent opened = host.externalIntents.get(host.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.baseUrl() + "/web_page/?app=new", opened.getDataString());

        // The exit button finishes Main itself.
        host.click("layout_exit");
        assertTrue(main.isFinishing());
    }

    @Test
    public void emptyListOrNoNetworkFallBackToTheDoubleBackExitWithTheInterstitialWhenAdsAreOn() {
        // the server answers "S" with no ads: the first Back warns, the second closes
        server.clearExitPopups();
        Main main = openMain();
        // The first Back only warns with the toast; the second finishes Main.
        assertDoubleBackCloses(main);
        // Two requests for two Backs: each empty answer falls back to the toast path.
        assertEquals(2, server.requestCount(EXIT_LIST));
        assertFalse(host.front() instanceof AdActivity);

        // offline, ads on: no request; the second Back shows the preloaded interstitial as Main closes
        SharePrefUtil.setValue(host.app, "ad_enable", "true");
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the app treats itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        main = openMain();
        assertDoubleBackCloses(main);
        // The count stays at 2, so neither offline Back asked the server.
        assertEquals(2, server.requestCount(EXIT_LIST));
        assertTrue(host.front() instanceof AdActivity);
    }

    @Test
    public void nativeAdVariantShowsTheAdInsteadOfTheServersList() {
        boolean nativeAd = CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD;
        boolean byServer = CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER;
        try {
            CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD = true;
            CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER = true;
            Main main = openMain();
            host.back();
            // Checked right after Back without waiting, since this variant needs no server answer.
            assertTrue(host.dialog() instanceof ExitADDialog);
            FrameLayout ad = host.dialog().findViewById(R.id.flItemNativeAD);
            // The native ad view is placed as the first child of the ad frame while the list is
            // hidden.
            assertTrue(ad.getChildAt(0) instanceof NativeExpressAdView);
            assertEquals(View.GONE, host.dialog().findViewById(R.id.listview).getVisibility());
            assertEquals(0, server.requestCount(EXIT_LIST));
            host.click("layout_exit");
            assertTrue(main.isFinishing());
        } finally {
            CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD = nativeAd;
            CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER = byServer;
        }
    }

    // ------------------------------------------------------------------ J07 custom start popup

    @Test
    public void startPopupGoOpensTheShownPageAndNotTodayKeepsTodaysDay() throws Exception {
        LoadConfig.Load(host.app, false); // as Intro has done before it opens the popup
        Activity popup = host.launch(new Intent(host.app, CustomADActivity.class));
        ViewPager pager = popup.findViewById(R.id.pager_content);
        assertTrue(host.pumpUntil(() -> pager.getAdapter() != null, 15000));
        // Two pages come from the loaded config.
        assertEquals(2, pager.getAdapter().getCount());
        new CustomADAdapter(((FragmentActivity) popup).getSupportFragmentManager(), new ArrayList<>());
        // Building a new adapter on an empty list must leave the pager's two pages unchanged.
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup dots = popup.findViewById(R.id.llScrollPositionContainer);
        // One dot per page; the selected dot follows the current page.
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1, false);
        // Lets the page-change callback run so the second dot is selected.
        host.pump(0);
        assertTrue(dots.getChildAt(1).isSelected());
        host.click("text:자세히 보기");
        assertTrue(host.front() instanceof Main);
        assertEquals(server.baseUrl() + "/web_page/?event=shop", host.externalIntents.get(host.externalIntents.size() - 1).getDataString());
        // The go button stores 0 under DO_NOT_SHOW_KEY, so the popup is not suppressed.
        assertEquals("0", SharePrefUtil.getValue(host.app, "DO_NOT_SHOW_KEY"));

        host.launch(new Intent(host.app, CustomADActivity.class));
        host.click("text:오늘 하루 보지 않기");
        assertTrue(host.front() instanceof Main);
        // Not today stores the day of the month as two digits, for example 07 on the 7th,
        // formatted in the default locale.
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()), SharePrefUtil.getValue(host.app, "DO_NOT_SHOW_KEY"));
    }

    // ------------------------------------------------------------------ J36 push

    @Test
    public void firebasePushPostsTheNotificationWhoseTapOpensTheItemAndSetsTheBadge() {
        // The payload is written as key:value pairs joined by semicolons.
        Pushes.firebase(host, Pushes.map("push_type:content;info_id:1002;content_type:0;subject:새 글이 올라왔어요;content:읽어 보세요;badge_count:3"));
        Notification n = host.lastNotification;
        assertNotNull(n);
        String appName = host.app.getString(R.string.app_name);
        // The title is the app name, the text is the content and the big text is the subject.
        assertEquals(appName, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("읽어 보세요", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("새 글이 올라왔어요", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Posts go to a channel named after the app with the _channel_01 suffix, created at
        // maximum importance.
        assertEquals(appName + "_channel_01", n.getChannelId());
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_MAX, nm.getNotificationChannel(n.getChannelId()).getImportance());
        assertEquals(Notification.PRIORITY_MAX, n.priority);
        assertEquals(3, lastBadge());

        // as configured (USE_PUSH_CONTENT_AD_FIRST) the tap goes through Intro, carrying the item
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intro.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("InfoId"));
        assertEquals("0", opened.getStringExtra("ContentType"));
        // push_yn Y marks the open as coming from a push.
        assertEquals("Y", opened.getStringExtra("push_yn"));

        // an image push whose image fails, with the big icon off, is posted to the channel too
        boolean bigIcon = CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON;
        try {
            CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON = false;
            // The image URL points to a missing file, so the image fetch fails.
            Pushes.firebase(host, Pushes.map("push_type:content;info_id:1002;content_type:0;subject:a;content:b;imgurl:" + server.baseUrl() + "/image/none.png"));
            // The failed fetch still posts a new notification, which replaces the one kept in n.
            assertTrue(host.pumpUntil(() -> host.lastNotification != n, 15000));
            assertEquals(appName + "_channel_01", host.lastNotification.getChannelId());
        } finally {
            CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON = bigIcon;
        }
    }

    @Test
    public void optOutBadgeOnlyAndUntypedPushesPostNoNotification() {
        // push_yn N opts out of notifications on both the Firebase and the legacy path.
        SharePrefUtil.setValue(host.app, "push_yn", "N");
        Pushes.firebase(host, Pushes.map("push_type:content;info_id:1002;content_type:0;subject:a;content:b;badge_count:3"));
        Pushes.c2dm(host, Pushes.map("push_type:content;info_id:1002;content_type:0;subject:a;content:b;badge_count:3"));
        // Waits for the legacy path's service to finish before checking.
        assertTrue(host.pumpUntil(host::servicesDone, 15000));
        assertNull(host.lastNotification);
        // -1 means no badge broadcast was sent while opted out.
        assertEquals(-1, lastBadge());
        // The legacy path must release its wake lock even when it posts nothing.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        SharePrefUtil.setValue(host.app, "push_yn", "Y");
        // A badge-only push updates the badge to 4 without a notification.
        Pushes.firebase(host, Pushes.map("push_type:content;info_id:1002;content_type:0;badge_count:4;is_badge_only:true"));
        assertNull(host.lastNotification);
        assertEquals(4, lastBadge());

        // A push with no push_type posts nothing and leaves the badge at 4, the last broadcast
        // value.
        Pushes.firebase(host, Pushes.map("info_id:1002;content_type:0;subject:a;content:b;badge_count:9"));
        assertNull(host.lastNotification);
        assertEquals(4, lastBadge());

        // a legacy push of a type with no screen sets only the badge
        Pushes.c2dm(host, Pushes.map("push_type:event;info_id:1002;subject:a;content:b;badge_count:6"));
        assertTrue(host.pumpUntil(host::servicesDone, 15000));
        assertNull(host.lastNotification);
        assertEquals(6, lastBadge());
    }

    @Test
    public void legacyGcmBroadcastRunsTheServiceWhosePictureNoticeOpensTheNotice() {
        Pushes.c2dm(host, Pushes.map("push_type:notice;info_id:2;subject:공지;content:점검 안내;badge_count:5;imgurl:"
                + server.baseUrl() + "/image/content/red.png"));
        // The picture is fetched before posting, so the notification arrives later.
        assertTrue(host.pumpUntil(() -> host.lastNotification != null, 15000));
        Notification n = host.lastNotification;
        // EXTRA_PICTURE is present only when the picture was attached to the notification.
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("점검 안내", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(host.app.getString(R.string.app_name) + "_channel_01", n.getChannelId());
        // The badge is checked only after the service has finished.
        assertTrue(host.pumpUntil(host::servicesDone, 15000));
        assertEquals(5, lastBadge());

        // The tap must open NoticeView with InfoId 2, which then asks for the notice list.
        Pushes.tap(host);
        assertTrue(host.front() instanceof NoticeView);
        assertEquals("2", host.front().getIntent().getStringExtra("InfoId"));
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_notice_list.php") > 0, 15000));
    }

    // ------------------------------------------------------------------ J37 deep link

    @Test
    public void deepLinkOpensThatDetail() {
        // setPackage keeps the view intent within this app, and DetailView must take it.
        Activity a = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("boozaridea://detail?content_type=0&info_id=1002&push_yn=N&share_yn=N"))
                .setPackage(host.app.getPackageName()));
        assertTrue(a instanceof DetailView);
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_cont_info_detail.php") > 0, 15000));
        assertEquals("1002", server.lastParamMap("/api/api_cont_info_detail.php").get("info_id"));
        // text returns null until the title view holds text, so comparing from the literal side is
        // null-safe.
        assertTrue(host.pumpUntil(() -> "창틀 청소법".equals(text(a.getWindow().getDecorView(), R.id.txtContnetTitle)), 15000));
    }

    // ------------------------------------------------------------------ helpers

    private Main openMain() {
        // Unlike the feed tests' openMain, this neither sets login prefs (setUp does) nor waits
        // for rows, only for the first request and for no dialog.
        Main main = (Main) host.launch(new Intent(host.app, Main.class));
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_cont_info.php") > 0 && host.dialog() == null, 15000));
        return main;
    }

    private void assertDoubleBackCloses(Main main) {
        // Snapshot of the toast count, so only a toast raised by this Back counts.
        int toasts = ShadowToast.shownToastCount();
        host.back();
        assertTrue(host.pumpUntil(() -> ShadowToast.shownToastCount() > toasts, 15000));
        assertEquals(EXIT_TOAST, ShadowToast.getTextOfLatestToast());
        // After one Back Main must still be running.
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(host.pumpUntil(main::isFinishing, 15000));
    }

    /** The count of the last launcher-badge broadcast, or -1 when none was sent. */
    private int lastBadge() {
        // Pumping first delivers any pending broadcast before the scan.
        host.pump(0);
        int count = -1;
        List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
        for (Intent i : sent) {
            // The loop runs to the end, so the last badge broadcast wins.
            if (BADGE.equals(i.getAction())) count = i.getIntExtra("badge_count", -1);
        }
        return count;
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Null when the id is absent or the view is not a TextView; String.valueOf turns a null
        // text into "null".
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
    }
}
