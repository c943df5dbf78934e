/*
 * Checks the lorvotec helper library as the app's callers use it, against a new local server from
 * TestServer.fresh() and Robolectric's looper, which AppHost.pumpUntil runs until each
 * asynchronous reply arrives. The request test gathers observer callbacks into one list and waits
 * for it to grow by one before each next request, so each index matches one request. The settings
 * test reaches CommonUtil's cached Properties by reflection, installs altered copies, and reloads
 * LoadConfig to rebuild the CommonGlobal tables. Its finally block reinstalls the real table so
 * later tests see the shipped settings.
 */
package kr.norvirel.boozaridea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.androidquery.callback.AjaxStatus;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import kr.co.lorvotec.common.CommonFragmentActivity;
import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.SampleDialog;
import kr.co.lorvotec.common.aq.AQURLRequester;
import kr.co.lorvotec.common.aq.IURLRequestObserver;
import kr.co.lorvotec.common.util.FileUtil;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.StringHelper;
import kr.co.lorvotec.common.util.StringUtil;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.LoadConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import standin.server.StandInServer;

/** The helper library kr.co.lorvotec.common as its callers use it, and the settings table the lists rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
    /**
     * Replaced in setUp, so request counts, recorded parameters and app logs come only from the
     * running test.
     */
    private StandInServer server;
    /**
     * Supplies the application context and the looper-pumping helpers that every asynchronous wait
     * here uses.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        server = TestServer.fresh();
    }

    @Test
    public void aqUrlRequesterPostsToTheServerAndReportsReplyOrFailure() {
        // Holds finish results as they come and failures as "fail <code>", in arrival order.
        List<String> got = new ArrayList<>();
        AQURLRequester requester = new AQURLRequester(host.app, new IURLRequestObserver() {
            @Override
            public void finish(String url, String result) {
                got.add(result);
            }

            @Override
            public void fail(String url, AjaxStatus status) {
                got.add("fail " + status.getCode());
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("page", "0");
        // Posts page=0; the server's recorded parameters at the check below show the map arrived
        // as form fields.
        requester.postUrlJson(server.baseUrl() + "/api/api_notice_list.php", params);
        assertTrue(host.pumpUntil(() -> got.size() == 1, 15000));
        assertTrue(got.get(0), got.get(0).contains("\"ret_code\":\"S\"") && got.get(0).contains("서비스 점검 안내"));
        assertEquals("0", server.lastParamMap("/api/api_notice_list.php").get("page"));

        // An unknown path reaches fail, not finish, and the AjaxStatus code is the server's 404.
        requester.getUrlString(server.baseUrl() + "/no/such/page", false);
        assertTrue(host.pumpUntil(() -> got.size() == 2, 15000));
        assertEquals("fail 404", got.get(1));

        // isEncode escapes what a URL cannot carry, not the URL's own : / ? & =
        requester.getUrlJson(server.baseUrl() + "/api/api_notice_list.php?page=0&q=점검 안내", true);
        assertTrue(host.pumpUntil(() -> got.size() == 3, 15000));
        assertTrue(got.get(2), got.get(2).contains("\"ret_code\":\"S\""));
        // The server reads q back with its space and Korean text intact, so those were escaped
        // while & and = still split the query.
        assertEquals("점검 안내", server.lastParamMap("/api/api_notice_list.php").get("q"));
        // The same escaping holds on the plain-string call, here with only an ASCII space.
        requester.getUrlString(server.baseUrl() + "/api/api_notice_list.php?page=1&q=a b", true);
        assertTrue(host.pumpUntil(() -> got.size() == 4, 15000));
        assertEquals("a b", server.lastParamMap("/api/api_notice_list.php").get("q"));
    }

    @Test
    public void sampleDialogButtonsCloseItOrCallTheGivenListener() {
        // A real Activity gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> taps = new ArrayList<>();
        SampleDialog dialog = new SampleDialog(activity);
        // The close button dismisses without running this listener, which is why taps ends up
        // holding only "finish ok".
        dialog.show("본문", v -> taps.add("ok"));
        dialog.getView().findViewById(kr.co.lorvotec.common.R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // showFinish takes a title, body and button text, and its ok button runs the given
        // listener.
        dialog.showFinish("제목", "본문", "확인", v -> taps.add("finish ok"));
        dialog.getView().findViewById(kr.co.lorvotec.common.R.id.btn_ok).performClick();
        assertEquals(List.of("finish ok"), taps);
    }

    @Test
    public void textNumberFileAndNetworkHelpersOnPlainInput() throws Exception {
        assertEquals("", StringUtil.mark(null));
        // A fraction keeps its decimal: 3.5 gives "3.5", while 1234.0 drops the ".0" and gains a
        // thousands comma.
        assertEquals("3.5", StringUtil.makeRateType(3.5));
        assertEquals("1,234", StringUtil.makeRateType(1234.0));
        assertEquals("c", StringHelper.substringAfterLast("a.b.c", "."));
        assertEquals(2.5f, ParseUtil.getFloat("2.5"), 0f);
        // Parts are compared as numbers, so 2.0 must rank above 1.10.0.
        assertTrue(ParseUtil.getVersionInt("2.0") > ParseUtil.getVersionInt("1.10.0"));

        // The space in the folder name makes a URL-escaped path differ from the expected plain
        // path.
        File dir = Files.createTempDirectory("lib dir").toFile();
        File made = new File(dir, "sub/new.txt");
        // makeFile must also create the missing "sub" folder.
        assertTrue(FileUtil.makeFile(made.getPath()) && made.isFile());
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        File classes = new File(dir, "classes");
        classes.mkdirs();
        // The loader's only root is dir/classes, with no parent loader; the expected path puts
        // x.properties beside that folder, in dir.
        thread.setContextClassLoader(new URLClassLoader(new URL[]{classes.toURI().toURL()}, null));
        try {
            assertEquals(new File(dir, "x.properties").getPath(), FileUtil.getPropertyFilePath("x.properties"));
        } finally {
            // Restored even on failure so later code loads classes normally.
            thread.setContextClassLoader(old);
        }

        // a Wi-Fi-only device with Wi-Fi off has no mobile network at all
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is present but disconnected and the mobile entry is removed; for that state
        // getTelcommChk is expected to report "4".
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("4", PhonesUtil.getTelcommChk(host.app));
    }

    @Test
    public void setAppLogRcmPostsTheEntryToTheAppLogAddress() {
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class).setup().get();
        // MCSTART is the library's own CommonGlobal constant, not the app's class of the same
        // name.
        activity.setAppLogRcm(kr.co.lorvotec.common.CommonGlobal.MCSTART, "open_detail", "1002", "0", "00");
        assertTrue(host.pumpUntil(() -> !server.appLogs().isEmpty(), 15000));
        String entry = server.appLogs().get(0);
        // The logged entry carries the event name, first data value and last argument as mcInf,
        // plus the app's package name.
        assertTrue(entry, entry.contains("\"eventNm\":\"open_detail\"") && entry.contains("\"eventData1\":\"1002\"")
                && entry.contains("\"appPkgNm\":\"kr.norvirel.boozaridea\"") && entry.contains("\"mcInf\":\"00\""));
    }

    @Test
    public void pricesAndCountsReadAsTheListsShowThem() {
        // Read from resources so the checks hold whatever the strings contain.
        String won = host.app.getString(R.string.won);
        String free = host.app.getString(R.string.free);
        // goods_info.getGoods_price: (price, IGNORE_PRICE_PASING, ADD_WON_FRONT, won, free, CHANGE_ZERO_TO_FREE)
        assertEquals("19,800 " + won, StringUtil.makeStringWithCommaWithSymbol("19800", false, false, won, free, false));
        // Surrounding spaces are trimmed, and ADD_WON_FRONT puts the sign first: " 1234567 "
        // becomes won + " 1,234,567".
        assertEquals(won + " 1,234,567", StringUtil.makeStringWithCommaWithSymbol(" 1234567 ", false, true, won, free, false));
        // An empty price reads as zero, shown as "0 " + won while zero is not turned into free.
        assertEquals("0 " + won, StringUtil.makeStringWithCommaWithSymbol("", false, false, won, free, false));
        assertEquals(free, StringUtil.makeStringWithCommaWithSymbol("0", false, false, won, free, true));
        assertEquals(free, StringUtil.makeStringWithCommaWithSymbol(null, false, false, won, free, true));
        // Ignoring price parsing returns the text untouched: no comma and no sign.
        assertEquals("19800", StringUtil.makeStringWithCommaWithSymbol("19800", true, false, won, free, false));
        // like and share counts are read back from their TextViews (a CharSequence) and sent page numbers as text
        assertEquals(1234, ParseUtil.getInt((CharSequence) "1,234"));
        assertEquals(0, ParseUtil.getInt((CharSequence) ""));
        assertEquals("3", ParseUtil.getString(3));
    }

    @Test
    public void categoryCodesFollowTheMenuAndOrderSettings() throws Exception {
        // The cache is a private static field, so reflection is the only way to swap it.
        Field cached = CommonUtil.class.getDeclaredField("properties");
        cached.setAccessible(true);
        // Fills the cache before it is read, so real is never null.
        CommonUtil.getProperty("HOST", host.app);
        Properties real = (Properties) cached.get(null);
        try {
            // the shipped settings: 0:0:0-1-2 with orders 0:0:1-0-0
            load(cached, real, null, null, false);
            assertEquals(real.getProperty("HOST"), CommonGlobal.REDIRECT_URI);   // the web pages' base follows HOST
            // Shipped menu 0:0:0-1-2 with orders 0:0:1-0-0: the contents page numbers 0, 1, then 1
            // again because the third entry is the popular half of the second, sorted by like_cnt;
            // shop is 500 and the last page "-".
            assertCodes(new String[][]{{"0", "1", "1"}, {"500"}, {"-"}}, new String[][]{{"reg_date", "reg_date", "like_cnt"}, {"reg_date"}, {"reg_date"}});
            assertArrayEquals(new int[]{0, 1, 2}, CommonGlobal.MENU_CONTENT_TYPE);
            assertArrayEquals(new int[]{0, 0, 1}, CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[0]);
            // a new / popular pair of one category shares its number; counters run on across pages
            load(cached, real, "0:0-1-2", "0:1-0-0", false);
            assertCodes(new String[][]{{"0", "0"}, {"500"}, {"-"}}, new String[][]{{"reg_date", "like_cnt"}, {"reg_date"}, {"reg_date"}});
            // Four pages: two plain contents entries get 0 and 1, the next page's entry continues
            // at 2, the two shop entries get 500 and 501, and type 2 gives "-".
            load(cached, real, "0:0-0-1:1-2", "0:0-0-0:0-0", false);
            assertCodes(new String[][]{{"0", "1"}, {"2"}, {"500", "501"}, {"-"}}, null);
            // the old server numbering: shop from 5, contents skip 5 and 6
            load(cached, real, "0:0:0:0:0:0-1-2", "0:0:0:0:0:0-0-0", true);
            // Six contents entries count 0 to 4 and then 7, while the shop page takes 5.
            assertCodes(new String[][]{{"0", "1", "2", "3", "4", "7"}, {"5"}, {"-"}}, null);
        } finally {
            // Reinstalls the real table even when a check fails, so CommonGlobal returns to the
            // shipped values.
            load(cached, real, null, null, false);
        }
    }

    /**
     * Builds a copy of the real settings, overrides menu and order only when menu is given, and
     * always writes the old-server flag; the unmodified case reinstalls the real object itself.
     */
    private void load(Field cached, Properties real, String menu, String order, boolean oldServer) throws Exception {
        Properties p = new Properties();
        p.putAll(real);
        if (menu != null) {
            p.setProperty("MENU_CONTENT_TYPE", menu);
            p.setProperty("CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE", order);
        }
        p.setProperty("USE_OLD_SERVER_SENDING_TYPE", String.valueOf(oldServer));
        cached.set(null, menu == null && !oldServer ? real : p);
        // Clearing the flag makes Load rebuild the CommonGlobal tables from the newly installed
        // Properties.
        LoadConfig.bLoadComplete = false;
        LoadConfig.Load(host.app, true);
    }

    /**
     * MAX_PAGE must equal the number of expected pages; a null orders array skips the order
     * checks.
     */
    private static void assertCodes(String[][] codes, String[][] orders) {
        assertEquals(codes.length, CommonGlobal.MAX_PAGE);
        for (int i = 0; i < codes.length; i++) {
            assertArrayEquals("page " + i, codes[i], CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i]);
            if (orders != null) assertArrayEquals("page " + i, orders[i], CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i]);
        }
    }
}
