/*
 * Robolectric tests that drive the app's start-up through AppHost, from a fresh launch or a pushed
 * intent to Main, a detail screen or a closed app. Each test sets up the server's replies and the
 * stored prefs, launches, clicks views by id name or by a "text:" label, and pumps until a
 * condition holds. It then checks the front activity, dialogs, popups and toasts, the stored prefs
 * and the requests the server recorded. setUp gives every test a new server and a snapshot of
 * static fields the app changes, and restore puts those fields back.
 */
package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.ads.AdActivity;
import java.util.Map;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.dialog.UpdateDialog;
import kr.norvirel.boozaridea.fragment.ContentsMain;
import kr.norvirel.boozaridea.fragment.FavoMain;
import kr.norvirel.boozaridea.fragment.GoodsMain;
import kr.norvirel.boozaridea.view.CustomADActivity;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.norvirel.boozaridea.view.SettingView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;
import standin.signin.LocalAccount;

/** Start-up jobs J01–J08, run as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
    /**
     * Replaced in setUp before each test; tests set its replies (setStoreVersion, setAdSetting)
     * before launching and read its requests and members afterwards.
     */
    private StandInServer server;
    /**
     * JUnit 4 makes a new instance for each test method, so the stack and flags such as
     * grantPermissions start over every time.
     */
    private final AppHost host = new AppHost();
    /**
     * Copies of app statics taken in setUp, so that restore can undo what a test's launch changed.
     */
    private boolean finishNativeAdByServer;
    private int detailAccessCount;

    @Before
    public void setUp() {
        // fresh() stops any running server and starts a new one on port 18080 with seed data only,
        // so every requestCount starts at zero.
        server = TestServer.fresh();
        finishNativeAdByServer = CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER;
        detailAccessCount = DetailView.accessCount;
    }

    @After
    public void restore() {
        // The stat update reply sets this static flag; Intro resets the detail counter.
        CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER = finishNativeAdByServer;
        DetailView.accessCount = detailAccessCount;
    }

    /** Prefs of an install that has accepted the consent and logged in once (Intro stores both). */
    private void returningInstall() {
        // Tests that call this never click the consent popup or the Kakao login; after launch they
        // go straight to the server calls.
        SharePrefUtil.setValue(host.app, "PERMISSION_OK_KEY", "Y");
        SharePrefUtil.setBoolean(host.app, "first_show_kakao", true);
    }

    private boolean frontIs(Class<?> cls) {
        // Compares the exact class, so a subclass does not match; false once the app has closed
        // and nothing is in front.
        return host.front() != null && host.front().getClass() == cls;
    }

    /** Intro does not stay below the screen it handed over to. */
    private boolean introFinished() {
        // Holds when every Intro still on the stack is finishing, and also when none is left.
        return host.stack.stream().noneMatch(c -> c.get() instanceof Intro && !c.get().isFinishing());
    }

    private String uuid() {
        // The device UUID the app keeps, compared with the unique_device_id the server received.
        return SharePrefUtil.getValue(host.app, "NEW_UUID");
    }

    @Test
    public void consentAndGrantedPermissionShowTheKakaoLogin() {
        host.launch();
        // A first launch shows the consent popup and sends the launcher's INSTALL_SHORTCUT
        // broadcast.
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.right_confirm_popup).getVisibility());
        assertTrue(shadowOf(host.app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
        // Accepting stores "Y" under PERMISSION_OK_KEY, the key that returningInstall seeds.
        host.click("right_confirm_popup_ok_btn");
        assertEquals("Y", SharePrefUtil.getValue(host.app, "PERMISSION_OK_KEY"));
        assertEquals(View.GONE, host.front().findViewById(R.id.right_confirm_popup).getVisibility());
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.com_kakao_login).getVisibility());
    }

    @Test
    public void resumesAfterTheGrantStartTheFlowOnce() {
        host.launch();
        host.click("right_confirm_popup_ok_btn");
        host.stack.peek().pause().resume(); // the device resumes Intro after the permission dialog
        host.stack.peek().pause().resume(); // and after each return to it before the login
        host.click("com_kakao_login");
        host.pump(1000);
        // Exactly one dialog means the repeated resumes did not start the login flow a second
        // time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deniedPermissionOrDeclinedKakaoConsentClosesTheApp() {
        // With the grant refused, accepting the consent closes the app and shows a toast about
        // unapproved permissions.
        host.grantPermissions = false;
        host.launch();
        host.click("right_confirm_popup_ok_btn");
        assertNull(host.front());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("권한을 승인하지 않으시면"));

        host.grantPermissions = true;
        // A second launch must still show the consent popup after the denial.
        host.launch();
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.right_confirm_popup).getVisibility());
        host.click("right_confirm_popup_ok_btn");
        host.click("com_kakao_login");
        assertTrue(host.pumpUntil(() -> host.dialog() instanceof AlertDialog, 10000));
        host.clickDialog("negative");
        // Declining the Kakao consent dialog closes the app before any stat update is sent.
        assertNull(host.front());
        assertEquals(0, server.requestCount("/api/api_stat_update.php"));
    }

    @Test
    public void withoutNetworkTheDialogsOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, and the positive button of its
        // dialog closes the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.launch();
        assertTrue(host.dialog() instanceof AlertDialog);
        host.clickDialog("positive");
        assertNull(host.front());
    }

    @Test
    public void firstRunKakaoLoginPostsTheStoryAndLogsInWithTheAccount() {
        host.launch();
        host.click("right_confirm_popup_ok_btn");
        host.click("com_kakao_login");
        // The result of pumpUntil is asserted, so a timeout fails the test instead of letting it
        // go on.
        assertTrue(host.pumpUntil(() -> host.dialog() instanceof AlertDialog, 10000));
        host.clickDialog("positive");
        // A non-empty MemberId marks the end of the Kakao login.
        assertTrue(host.pumpUntil(() -> !SharePrefUtil.getValue(host.app, "MemberId").isEmpty(), 20000));

        LocalAccount account = LocalAccount.get();
        Map<String, String> sent = server.lastParamMap("/api/api_login_kakao.php");
        // The login request must carry the local account's e-mail as kakao_id, its nickname and
        // the stored UUID.
        assertEquals(account.email, sent.get("kakao_id"));
        assertEquals(account.nickname, sent.get("kakao_nick_name"));
        assertEquals(uuid(), sent.get("unique_device_id"));
        Map<String, String> member = server.member(SharePrefUtil.getValue(host.app, "MemberId"));
        assertEquals("kakao", member.get("login_gubun"));
        assertTrue(member.get("sns_ids").contains(account.email));
        assertTrue(SharePrefUtil.getBoolean(host.app, "setting_kakao_posting_once"));
        assertTrue(SharePrefUtil.getBoolean(host.app, "first_show_kakao"));
        // A first run logs in through Kakao only and never calls the id login.
        assertEquals(0, server.requestCount("/api/api_login_id.php"));
    }

    @Test
    public void forcedStoreUpdateAsksAndContinueGoesOn() {
        returningInstall();
        // A forced store version: no stat update may go out while the update dialog waits for an
        // answer.
        server.setStoreVersion("9.0", true);
        host.launch();
        assertTrue(host.pumpUntil(() -> host.dialog() instanceof UpdateDialog, 10000));
        assertEquals(0, server.requestCount("/api/api_stat_update.php"));
        // Continue dismisses the dialog and lets start-up go on to the stat update.
        host.click("update_btn_continue");
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_stat_update.php") > 0, 10000));
        assertFalse(host.dialog() instanceof UpdateDialog);
    }

    @Test
    public void forcedUpdateButtonOpensTheStoreAndCloses() {
        returningInstall();
        // Forced version "1.0.1": the update button closes the app without a stat update.
        server.setStoreVersion("1.0.1", true);
        host.launch();
        assertTrue(host.pumpUntil(() -> host.dialog() instanceof UpdateDialog, 10000));
        host.click("update_btn_update");
        assertNull(host.front());
        assertEquals("market://details?id=" + host.app.getPackageName(), host.externalIntents.get(0).getDataString());
        assertEquals(0, server.requestCount("/api/api_stat_update.php"));
    }

    @Test
    public void optionalStoreUpdateIsShownOnMainOnce() {
        returningInstall();
        // With start_popup "0", Main comes up without the CustomADActivity step that
        // introAdOpensTheStartPopupScreenThenMain sees.
        server.setAdSetting("start_popup", "0");
        // An optional version "1.2" reaches Main as the storeVersion extra and shows the update
        // popup.
        server.setStoreVersion("1.2", false);
        host.launch();
        assertTrue(host.pumpUntil(() -> frontIs(Main.class), 20000));
        assertEquals("1.2", host.front().getIntent().getStringExtra("storeVersion"));
        assertTrue(host.pumpUntil(() -> host.popup() != null, 5000));
        PopupWindow popup = host.popup();
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.update_popup_message)).getText().toString().contains("1.2"));
        popup.getContentView().findViewById(R.id.update_popup_btn_close).performClick();
        assertNull(host.popup());

        // After a trip to Settings and back, the popup must not come up again; it is shown once.
        host.click("text:설정");
        assertTrue(frontIs(SettingView.class));
        host.back();
        assertTrue(host.pumpUntil(() -> frontIs(Main.class), 5000));
        host.pump(200);
        assertNull(host.popup());
    }

    @Test
    public void statUpdateSendsThePushTokenAndStoresDeviceAndAdSettings() {
        returningInstall();
        host.launch();
        // The stat update reply has been handled by the time the id login is sent, so the prefs
        // below can be read.
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_login_id.php") > 0, 20000));
        Map<String, String> sent = server.lastParamMap("/api/api_stat_update.php");
        assertFalse(sent.get("reg_id").isEmpty());
        assertEquals("android", sent.get("os"));
        // DeviceId is the id the server assigned to this UUID.
        assertEquals(server.deviceId(uuid()), SharePrefUtil.getValue(host.app, "DeviceId"));
        // The stored push token's key ends with Intro.getYYYYMM().
        assertEquals(sent.get("reg_id"), SharePrefUtil.getValue(host.app, "RegId" + Intro.getYYYYMM()));
        // These values come from the server's default ad settings in the seed data.
        assertEquals("false", SharePrefUtil.getValue(host.app, "ad_enable"));
        assertEquals("1", SharePrefUtil.getValue(host.app, "custom_ad_count"));
        assertFalse(CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER);
    }

    @Test
    public void refusedStatUpdateShowsTheServerMessageAndCloses() {
        returningInstall();
        // A stat update reply with ret_code "F" makes the app toast ret_msg and close before the
        // id login.
        server.setAdSetting("ret_code", "F");
        server.setAdSetting("ret_msg", "점검 중입니다.");
        host.launch();
        assertTrue(host.pumpUntil(() -> host.front() == null, 20000));
        assertEquals("점검 중입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("/api/api_login_id.php"));
    }

    @Test
    public void laterLaunchLogsInSilentlyByDeviceAndOpensMain() {
        returningInstall();
        server.setAdSetting("start_popup", "0");
        host.launch();
        assertTrue(host.pumpUntil(() -> frontIs(Main.class), 20000));
        Map<String, String> sent = server.lastParamMap("/api/api_login_id.php");
        // The silent login sends the stored UUID and DeviceId, and the member is created with
        // login_gubun "N".
        assertEquals(uuid(), sent.get("unique_device_id"));
        assertEquals(SharePrefUtil.getValue(host.app, "DeviceId"), sent.get("device_id"));
        String memberId = SharePrefUtil.getValue(host.app, "MemberId");
        assertEquals("N", server.member(memberId).get("login_gubun"));
        assertEquals("N", SharePrefUtil.getValue(host.app, "LoginType"));
        assertEquals(0, server.requestCount("/api/api_login_kakao.php"));
        // Without an optional update Main gets no storeVersion extra.
        assertNull(host.front().getIntent().getStringExtra("storeVersion"));
        assertTrue(introFinished());
    }

    @Test
    public void introAdOpensTheStartPopupScreenThenMain() {
        returningInstall();
        host.launch();
        // Under the default settings CustomADActivity comes first, fetches the start popup list
        // and leads to Main when closed.
        assertTrue(host.pumpUntil(() -> frontIs(CustomADActivity.class), 20000));
        assertTrue(introFinished());
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_start_popup_list.php") > 0, 10000));
        host.click("text:닫기");
        assertTrue(host.pumpUntil(() -> frontIs(Main.class), 10000));
    }

    @Test
    public void serverEnabledInterstitialIsShownBeforeMain() {
        returningInstall();
        server.setAdSetting("start_popup", "0");
        // ad_enable "true" puts an AdActivity in front of Main; back dismisses it.
        server.setAdSetting("ad_enable", "true");
        host.launch();
        assertTrue(host.pumpUntil(() -> frontIs(AdActivity.class), 20000));
        host.back();
        assertTrue(host.pumpUntil(() -> frontIs(Main.class), 10000));
        assertTrue(introFinished());
    }

    @Test
    public void pushLaunchGoesToItsDetail() {
        returningInstall();
        server.setAdSetting("start_popup", "0");
        // A push launch opens DetailView with its InfoId and push_yn, and with share_yn "N".
        Intent push = new Intent(host.app, Intro.class)
                .putExtra("InfoId", "1001").putExtra("ContentType", "0").putExtra("push_yn", "Y");
        host.launch(push);
        assertTrue(host.pumpUntil(() -> frontIs(DetailView.class), 20000));
        Intent opened = host.front().getIntent();
        assertEquals("1001", opened.getStringExtra("InfoId"));
        assertEquals("Y", opened.getStringExtra("push_yn"));
        assertEquals("N", opened.getStringExtra("share_yn"));
    }

    @Test
    public void mainShowsTheConfiguredTabsAndPagesAndOpensSettings() {
        // Main is launched directly, with no Intro and no login before it.
        host.launch(new Intent(host.app, Main.class));
        Main main = (Main) host.front();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_menu_03).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_menu_04).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginButtonContainer).getVisibility());
        assertTrue(main.findViewById(R.id.btn_menu_01).isSelected());

        ViewPager pager = main.findViewById(R.id.pager_content);
        // Three pages: btn_menu_02 selects page 1 and btn_menu_03 selects page 2, so the button
        // numbers run one above the zero-based page index.
        assertEquals(3, pager.getAdapter().getCount());
        host.click("btn_menu_02");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.btn_menu_02).isSelected());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ContentsMain));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GoodsMain));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FavoMain));
        host.click("btn_menu_03");
        assertEquals(2, pager.getCurrentItem());
        // By then the pages have requested both content and goods info from the server.
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_cont_info.php") > 0
                && server.requestCount("/api/api_goods_info.php") > 0, 10000));

        host.click("text:설정");
        assertTrue(frontIs(SettingView.class));
        host.back();
        assertTrue(frontIs(Main.class));
        // The login button opens Settings with SHOW_LOGIN_DIALOG set to "Y".
        host.click("loginButtonContainer");
        assertTrue(frontIs(SettingView.class));
        assertEquals("Y", host.front().getIntent().getStringExtra("SHOW_LOGIN_DIALOG"));
    }
}
