/*
 * Drives DetailView's share targets, shop buttons, guest login prompt, interstitial ad and Back
 * paths through an AppHost against a fresh StandInServer. setUp loads the configuration, zeroes
 * the static view and ad counters, and saves the CommonGlobal flags that tests change; tearDown
 * puts those flags back. Details are opened through open(), which waits until the comment list has
 * been requested and the screen is no longer busy, so every check sees a loaded page. share() taps
 * one target in the share dialog and returns the intent that tap sent, if any. The share tests
 * compare that intent with shortUrl and with the server's share count.
 */
package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.ads.AdActivity;
import java.io.File;
import java.nio.file.Files;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.dialog.LoginDialog;
import kr.norvirel.boozaridea.dialog.ShareDialog;
import kr.norvirel.boozaridea.view.CustomADActivity;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.norvirel.boozaridea.view.SettingView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** Detail jobs J18 (share), J22 (shop buttons, shop icon) and J23 (login nag, interstitial, Back). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareShopTest {
    /**
     * Counted share targets call this endpoint; the other targets must leave its request count
     * unchanged.
     */
    private static final String SHARE_COUNT = "/api/api_share_count.php";
    private StandInServer server;
    private final AppHost host = new AppHost();
    /**
     * The CommonGlobal values as they were before the test, restored in tearDown.
     */
    private boolean kakaoLinkIcon, shareIcon, inquiryUrl, customAd;
    private int adCount;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        LoadConfig.Load(host.app, true); // as Intro does at launch, before the settings are saved below
        // As a fresh process: Intro resets the view counter at launch, the ad counter starts at 0.
        DetailView.accessCount = 0;
        CommonGlobal.ADCOUNT = 0;
        kakaoLinkIcon = CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK;
        shareIcon = CommonGlobal.USE_SHOPPING_ICON_TO_SHARE;
        inquiryUrl = CommonGlobal.bShopInquiryUseYellowID;
        customAd = CommonGlobal.USE_CUSTOM_AD;
        adCount = CommonGlobal.USE_AD_SHOW_CONTENT_COUNT;
    }

    @After
    public void tearDown() {
        CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK = kakaoLinkIcon;
        CommonGlobal.USE_SHOPPING_ICON_TO_SHARE = shareIcon;
        CommonGlobal.bShopInquiryUseYellowID = inquiryUrl;
        CommonGlobal.USE_CUSTOM_AD = customAd;
        CommonGlobal.USE_AD_SHOW_CONTENT_COUNT = adCount;
        // ADCOUNT is zeroed rather than restored, because setUp always starts it at zero.
        CommonGlobal.ADCOUNT = 0;
    }

    /** Opens a detail as a list tile does, and waits until its detail and comment replies are in. */
    private DetailView open(String type, String id) {
        // The extras a list tile sends: style 0, share_yn N, and isSearch false.
        return open(new Intent(host.app, DetailView.class).putExtra("ContentType", type).putExtra("InfoId", id)
                .putExtra("LIST_ITEM_UI_STYLE_TYPE", 0).putExtra("share_yn", "N").putExtra("isSearch", false));
    }

    private DetailView open(Intent intent) {
        // The count before launch matters: the wait needs it to grow, so a comment request made by
        // an earlier detail cannot end this wait.
        int comments = server.requestCount("/api/api_comt_list_page.php");
        DetailView d = (DetailView) host.launch(intent);
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_comt_list_page.php") > comments && !d.isNetwork, 20000));
        return d;
    }

    private String shortUrl(String id, String cate) {
        // For example, id 1001 with cate 0 gives the base URL plus
        // "/web_page/detail.php?id=1001&cate=0".
        return server.baseUrl() + "/web_page/detail.php?id=" + id + "&cate=" + cate;
    }

    private Intent lastExternal() {
        // Returns null when nothing has been sent out.
        return host.externalIntents.isEmpty() ? null : host.externalIntents.get(host.externalIntents.size() - 1);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps one target in the share dialog (opening the dialog first) and returns the intent it sent out, if any. */
    private Intent share(DetailView d, String target) {
        // Opens the dialog only when it is not already showing, because some missing-app targets
        // keep it open after a tap.
        if (!(host.dialog() instanceof ShareDialog)) host.click("text:공유");
        assertTrue(host.dialog() instanceof ShareDialog);
        // The size is taken before the tap, so the result is null when this tap sent nothing,
        // rather than an intent from an earlier tap.
        int sent = host.externalIntents.size();
        host.click(target);
        // Waits for any share-count request started by the tap to finish.
        assertTrue(host.pumpUntil(() -> !d.isNetwork, 10000));
        return host.externalIntents.size() > sent ? lastExternal() : null;
    }

    // ------------------------------------------------------------------ J18 share

    @Test
    public void kakaoTalkShareHandsOnTheShortUrlAndCountsTheShare() throws Exception {
        // Marks the messenger app as installed, so the share is sent to it instead of showing the
        // missing-app toast.
        host.install("com.kakao.talk");
        DetailView d = open("0", "1001");
        int before = server.shareCount("1001");

        Intent sent = share(d, "layout_kakaotalk");

        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.kakao.talk", sent.getPackage());
        assertEquals("kakaolink", sent.getData().getScheme());
        // The link's objs parameter is a JSON array; its first object is the text label and its
        // second the button, and both must carry the short URL.
        JSONArray objs = new JSONArray(sent.getData().getQueryParameter("objs"));
        JSONObject label = objs.getJSONObject(0), button = objs.getJSONObject(1);
        assertEquals(shortUrl("1001", "0"), label.getString("text"));
        assertEquals(shortUrl("1001", "0"), button.getJSONObject("action").getString("url"));
        // The share is counted once on the server and shown on screen, and the dialog closes.
        assertEquals(before + 1, server.shareCount("1001"));
        assertEquals(String.valueOf(before + 1), text(d, R.id.text_share_cnt));
        assertNull(host.dialog());
    }

    @Test
    public void missingShareAppsShowTheirToastOrStoreLinkAndCountNothing() {
        // No share apps are installed here.
        DetailView d = open("0", "1001");
        // target, toast (null: none), store link (null: none); Band and Instagram keep the dialog open
        String[][] cases = {
            {"layout_kakaotalk", d.getString(R.string.have_not_kakaotalk), null},
            {"layout_kakaostory", d.getString(R.string.have_not_kakaostory), null},
            {"layout_kakaostorychannel", d.getString(R.string.have_not_kakaostory), null},
            {"layout_facebook", d.getString(R.string.have_not_facebook), null},
            {"layout_weibo", d.getString(R.string.have_not_sina_weibo), null},
            {"layout_line", d.getString(R.string.have_not_line), "market://details?id=jp.naver.line.android"},
            {"layout_qq", d.getString(R.string.have_not_qq), "market://details?id=com.tencent.mobileqq"},
            {"layout_whatsapp", d.getString(R.string.have_not_whatsapp), "market://details?id=com.whatsapp"},
            {"layout_wechat", d.getString(R.string.have_not_wechat), "market://details?id=com.tencent.mm"},
            {"layout_naverband", null, "market://details?id=com.nhn.android.band"},
            {"layout_instagram", null, "market://details?id=com.instagram.android"},
        };
        // Per row, the toast count must rise by exactly one when a toast is expected, and stay the
        // same otherwise.
        for (String[] c : cases) {
            int toasts = ShadowToast.shownToastCount();
            Intent sent = share(d, c[0]);
            assertEquals(c[0], c[1] == null ? toasts : toasts + 1, ShadowToast.shownToastCount());
            if (c[1] != null) assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(c[0], c[2], sent == null ? null : sent.getDataString());
            // The dialog stays open exactly when no toast is expected. A row with both a toast and
            // a store link, such as the LINE row, closes it.
            assertEquals(c[0], c[1] == null, host.dialog() instanceof ShareDialog);
        }
        // No missing-app tap is counted, so the count endpoint is never called and the on-screen
        // count equals the server's.
        assertEquals(0, server.requestCount(SHARE_COUNT));
        assertEquals(String.valueOf(server.shareCount("1001")), text(d, R.id.text_share_cnt));
    }

    @Test
    public void installedTargetsGetTheShortUrlAndOnlySomeSharesAreCounted() throws Exception {
        // Every share target is installed, so each tap sends an intent instead of showing a toast.
        host.install("com.kakao.story", "com.kakao.channel", "com.nhn.android.band", "com.facebook.katana",
                "com.instagram.android", "jp.naver.line.android", "com.tencent.mobileqq", "com.whatsapp",
                "com.tencent.mm", "com.sina.weibo");
        DetailView d = open("0", "1001");
        String url = shortUrl("1001", "0");
        int before = server.shareCount("1001");

        // Counted: KakaoStory, story channel, Band (its one-tap button), Facebook, copy URL, Instagram.
        Intent story = share(d, "layout_kakaostory");
        assertTrue(story.getDataString().startsWith("storylink://posting?post=" + url));
        Intent channel = share(d, "layout_kakaostorychannel");
        assertTrue(channel.getDataString().startsWith("storychannellink://posting?post=" + url));
        // btBand is clicked directly rather than through share(), so the wait and the intent
        // lookup are done here by hand.
        host.click("btBand");
        assertTrue(host.pumpUntil(() -> !d.isNetwork, 10000));
        assertTrue(lastExternal().getDataString().startsWith("bandapp://create/post?text=" + url));
        Intent facebook = share(d, "layout_facebook");
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(url, facebook.getStringExtra(Intent.EXTRA_TEXT));
        // Copying the URL sends no intent, so share() returns null; the clipboard and the toast
        // show the result.
        assertNull(share(d, "layout_url"));
        ClipboardManager clip = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(d.getString(R.string.copy_url), ShadowToast.getTextOfLatestToast());
        Intent instagram = share(d, "layout_instagram");
        assertEquals("com.instagram.android", instagram.getPackage());
        byte[] png = Files.readAllBytes(new File(((Uri) instagram.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
        // Bytes 1 to 3 of a PNG file's signature spell "PNG", so the file handed on is a written
        // PNG image.
        assertTrue("the item's image is saved before it is handed on", png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
        // Six counted targets, one share each, give before + 6.
        assertEquals(before + 6, server.shareCount("1001"));

        // Not counted: SMS, the chooser, LINE, QQ, WhatsApp, WeChat, Weibo.
        assertTrue(share(d, "layout_sms").getStringExtra("sms_body").endsWith(url));
        Intent chooser = share(d, "layout_others");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
        assertEquals("line://msg/text/" + url, share(d, "layout_line").getDataString());
        assertEquals(url, share(d, "layout_qq").getStringExtra("targetUrl"));
        Intent whatsapp = share(d, "layout_whatsapp");
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith(url));
        Intent wechat = share(d, "layout_wechat");
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).startsWith(url));
        assertEquals(url, share(d, "layout_weibo").getStringExtra("shareUrl"));

        // The pause lets any late count request arrive, so the checks below also prove that the
        // uncounted targets sent none.
        host.pump(500);
        assertEquals(6, server.requestCount(SHARE_COUNT));
        assertEquals(before + 6, server.shareCount("1001"));
        assertEquals(String.valueOf(before + 6), text(d, R.id.text_share_cnt));
    }

    // ------------------------------------------------------------------ J22 shop

    @Test
    public void productButtonsOpenTheBuyLinkAndTheInquiry() {
        // Content type 500 is a product, which shows the buy and inquiry buttons.
        DetailView d = open("500", "5001");
        host.click("btn_s_m1");
        assertEquals(Intent.ACTION_VIEW, lastExternal().getAction());
        assertEquals(server.baseUrl() + "/web_page/buy.php?id=5001", lastExternal().getDataString());

        host.click("btn_s_m3");
        assertEquals(Intent.ACTION_SENDTO, lastExternal().getAction());
        // The inquiry button uses the shop mail address by default, and the shop inquiry URL once
        // bShopInquiryUseYellowID is set.
        assertEquals("mailto:" + CommonGlobal.SHOP_INQUIRY_EMAIL, lastExternal().getDataString());
        CommonGlobal.bShopInquiryUseYellowID = true;
        host.click("btn_s_m3");
        assertEquals(Intent.ACTION_VIEW, lastExternal().getAction());
        assertEquals(CommonGlobal.SHOP_INQUIRY_URL, lastExternal().getDataString());
        // Neither button closes the detail.
        assertTrue(d == host.front());
    }

    @Test
    public void shopIconOnAContentGoesToTheShopTab() {
        DetailView d = open("0", "1001");
        assertTrue(d.findViewById(R.id.btnShortShop).isShown());
        // On a content item the shop icon finishes the detail, and Main then shows pager page 1.
        host.click("btnShortShop");
        assertTrue(d.isFinishing());
        assertTrue(host.pumpUntil(() -> host.front() instanceof Main, 10000));
        ViewPager pager = host.front().findViewById(R.id.pager_content);
        assertTrue(host.pumpUntil(() -> pager.getCurrentItem() == 1, 5000));
    }

    @Test
    public void shopIconSharesWhenSetToKakaoTalkOrShare() {
        host.install("com.kakao.talk");
        // With the link flag set, the shop icon sends the share link for this item, whose objs
        // contain id=1002, straight to the installed app.
        CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK = true;
        DetailView d = open("0", "1002");
        host.click("btnShortShop");
        assertEquals("com.kakao.talk", lastExternal().getPackage());
        assertTrue(lastExternal().getData().getQueryParameter("objs").contains("id=1002"));

        CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK = false;
        CommonGlobal.USE_SHOPPING_ICON_TO_SHARE = true;
        // With only the share flag set, the icon opens the share dialog and the detail stays in
        // front.
        host.click("btnShortShop");
        assertTrue(host.dialog() instanceof ShareDialog);
        assertTrue(d == host.front());
    }

    // ------------------------------------------------------------------ J23 login nag, interstitial, Back

    @Test
    public void aGuestIsAskedToLogInOnTheThirdDetailOnce() {
        // A guest, with no member id, opens two details with no prompt.
        open("0", "1001");
        open("0", "1002");
        assertTrue(host.front() instanceof DetailView);
        // The third detail is launched without open(), and the test waits for SettingView instead
        // of the detail's replies.
        host.launch(new Intent(host.app, DetailView.class).putExtra("ContentType", "0").putExtra("InfoId", "1003")
                .putExtra("share_yn", "N"));
        assertTrue(host.pumpUntil(() -> host.front() instanceof SettingView, 5000));
        assertEquals("Y", host.front().getIntent().getStringExtra("SHOW_LOGIN_DIALOG"));
        assertTrue(host.dialog() instanceof LoginDialog);
        // Kept, so later launches (which reset the count) do not ask again.
        assertTrue(SharePrefUtil.getBoolean(host.app, "detail_first_show2"));
    }

    @Test
    public void everyNthDetailShowsTheInterstitialWhenTheServerEnablesAds() {
        // As Intro stores the stat update's ad settings (ad_enable, advertising); a member, so no login nag.
        SharePrefUtil.setValue(host.app, "MemberId", "2001");
        SharePrefUtil.setValue(host.app, "advertising_show_content_three_time", "Y");
        // An interstitial is due on every second counted content detail. Trace: 1001 is 1, product
        // 5001 is skipped, and 1002 is 2. Later, 1003 is 3 and 1004 is 4.
        CommonGlobal.USE_AD_SHOW_CONTENT_COUNT = 2;

        // With the server's ads off the Nth detail just stays open.
        SharePrefUtil.setValue(host.app, "ad_enable", "false");
        open("0", "1001");
        open("500", "5001"); // products do not count
        assertTrue(host.front() instanceof DetailView);
        host.launch(new Intent(host.app, DetailView.class).putExtra("ContentType", "0").putExtra("InfoId", "1002")
                .putExtra("share_yn", "N"));
        host.pump(500);
        // The ad was due on 1002, but with ad_enable false the detail stays in front.
        assertEquals("1002", host.front().getIntent().getStringExtra("InfoId"));

        SharePrefUtil.setValue(host.app, "ad_enable", "true");
        open("0", "1003");
        assertTrue(host.front() instanceof DetailView);
        host.launch(new Intent(host.app, DetailView.class).putExtra("ContentType", "0").putExtra("InfoId", "1004")
                .putExtra("share_yn", "N"));
        // With ad_enable true, the fourth counted detail brings up the ad activity.
        assertTrue(host.pumpUntil(() -> host.front() instanceof AdActivity, 10000));
        host.back();   // closing the ad leaves the content to read
        host.pump(500);
        assertEquals("1004", host.front().getIntent().getStringExtra("InfoId"));
    }

    @Test
    public void backGoesToMainDirectlyOrThroughTheConfiguredAd() {
        SharePrefUtil.setValue(host.app, "MemberId", "2001"); // a member, so no login nag
        SharePrefUtil.setValue(host.app, "ad_enable", "true");

        // From a list: straight to Main, ads or not.
        DetailView d = open("0", "1001");
        // Back from a detail opened from a list finishes it and goes to Main.
        host.back();
        assertTrue(d.isFinishing());
        assertTrue(host.pumpUntil(() -> host.front() instanceof Main, 10000));

        // From a push: through the custom ad, or (without it) the interstitial whose close goes to Main.
        Intent pushed = new Intent(host.app, DetailView.class).putExtra("InfoId", "1001").putExtra("ContentType", "0")
                .putExtra("push_yn", "Y");
        // A detail opened from a push, with USE_CUSTOM_AD as loaded in setUp, goes to the custom
        // ad on Back.
        d = open(pushed);
        host.back();
        assertTrue(d.isFinishing());
        assertTrue(host.front() instanceof CustomADActivity);

        CommonGlobal.USE_CUSTOM_AD = false;
        // new Intent(pushed) copies the pushed intent, so the extras added below leave the
        // original unchanged.
        d = open(new Intent(pushed));
        host.back();
        // Without the custom ad, Back shows the interstitial, and Back on the interstitial reaches
        // Main.
        assertTrue(host.pumpUntil(() -> host.front() instanceof AdActivity, 10000));
        host.back();
        assertTrue(host.pumpUntil(() -> host.front() instanceof Main, 10000));
        assertTrue(d.isFinishing());

        // From a search the detail just closes.
        d = open(new Intent(pushed).putExtra("isSearch", true));
        // With isSearch true, Back only finishes the detail, and Main from the earlier steps is in
        // front again.
        host.back();
        assertTrue(d.isFinishing());
        assertTrue(host.front() instanceof Main);
    }
}
