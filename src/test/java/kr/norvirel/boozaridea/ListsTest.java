/*
 * Exercises Main's content feed and liking from a tile under Robolectric, against a new server for
 * each test. openMain seeds or skips the login prefs, launches Main and waits for the first page;
 * each test then drives the list with synthetic drags, clicks and direct adapter calls. Content is
 * located either by the cont_info tag on visible views (tile, find) or by adapter position
 * (rowWith), so off-screen rows can still be compared. Each test checks both the widgets and the
 * request parameters the server recorded. The package-visible static helpers take host and server
 * as arguments, so they hold no per-test state of their own.
 */
package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.Map;
import com.felipecsl.gifimageview.library.library.GifImageView;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.norvirel.boozaridea.dialog.LoginDialog;
import kr.norvirel.boozaridea.fragment.ContentsMain;
import kr.norvirel.boozaridea.model.cont_info;
import kr.norvirel.boozaridea.model.info_item_info;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.norvirel.boozaridea.view.SettingView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.server.StandInServer;

/** Main's content feed (J09) and the like from a tile (J10), run on Main as CustomADActivity / Intro start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {
    /**
     * Endpoint paths used as keys into server.requestCount and server.lastParamMap; they must
     * match the paths the app requests exactly.
     */
    static final String CONT = "/api/api_cont_info.php";
    static final String LIKE = "/api/api_like_modify.php";
    private StandInServer server;
    /**
     * One host per test instance; every wait in this class pumps through it.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // The assertions on exact request counts (for example requestCount(LIKE) == 1) assume this
        // server starts each test with no recorded requests.
        server = TestServer.fresh();
        // accessCount is static, so it would otherwise carry over from an earlier test in the same
        // run.
        DetailView.accessCount = 0;
    }

    // ------------------------------------------------------------------ J09 feed

    @Test
    public void feedShowsFirstPageByItemTypeWithBannerAndGifTiles() {
        // Logged in, so openMain has stored MemberId 2001, which is why member_id is 2001 below.
        Main main = openMain(host, server, true);
        Map<String, String> p = server.lastParamMap(CONT);
        assertEquals("0", p.get("category"));
        assertEquals("reg_date", p.get("orderType"));
        assertEquals("0", p.get("page"));
        assertEquals("2001", p.get("member_id"));
        AbsListView list = feed(main);
        // item_type 2 → one big tile; two item_type 1 rows → one row of two tiles; row_type Y → custom-ad row
        assertTrue(isBig(list, "1025"));
        // Equal adapter positions mean both contents sit in the same info_item_info row, one left
        // and one right.
        assertEquals(rowWith(list, "1024"), rowWith(list, "1023"));
        // adRow returns -1 when there is no custom-ad row, and > 0 also rules out the very first
        // row.
        assertTrue(adRow(list) > 0);
        // the GIF tile plays the server's GIF through GifImageView
        scrollUntil(host, list, () -> tile(list, "1022") != null);
        GifImageView gif = tile(list, "1022").findViewById(R.id.ivLeftGif);
        assertTrue(host.pumpUntil(() -> gif.getVisibility() == View.VISIBLE && gif.isAnimating(), 5000));
        // a row reused for another item before its GIF arrives does not show that GIF
        ListAdapter a = list.getAdapter();
        // A null convertView makes the adapter inflate a new row for 1022, whose GIF load starts
        // now.
        View reused = a.getView(rowWith(list, "1022"), null, list);
        // Passing that row back as convertView rebinds it to 1024 before its GIF can arrive, which
        // is how a recycled row is reached.
        a.getView(rowWith(list, "1024"), reused, list);
        View fresh = a.getView(rowWith(list, "1022"), null, list);
        assertTrue(host.pumpUntil(() -> fresh.findViewById(R.id.ivLeftGif).getVisibility() == View.VISIBLE, 5000));
        // The rebound row must end with its GIF view hidden, so a late GIF load must not land on a
        // row now showing 1024.
        assertEquals(View.GONE, reused.findViewById(R.id.ivLeftGif).getVisibility());
        // the banner over the top of the list moves on by itself every 3 s
        scrollToTop(list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutItemEventBannerCont).getVisibility());
        InfiniteViewPager banner = main.findViewById(R.id.infiniteViewEventBanner);
        // Records the page shown now; the banner must move off it by itself within the wait.
        int first = banner.getCurrentItem();
        assertTrue(host.pumpUntil(() -> banner.getCurrentItem() != first, 5000));
    }

    @Test
    public void bannerTileAndAdRowOpenTheirDetails() {
        Main main = openMain(host, server, true);
        InfiniteViewPager banner = main.findViewById(R.id.infiniteViewEventBanner);
        View page = null;
        // The page on screen is the child whose left edge equals the pager's scroll offset; the
        // others sit beside it.
        for (int k = 0; k < banner.getChildCount(); k++) {
            if (banner.getChildAt(k).getLeft() == banner.getScrollX()) page = banner.getChildAt(k);
        }
        page.performClick();
        // detailOpened returns the intent DetailView was started with.
        Intent i = detailOpened();
        // the banner's own category: 1025 and 1020 are contents (0), 5001 a product (500)
        String id = i.getStringExtra("InfoId");
        // The banner's order is not fixed, so any of the three ids is accepted; id is the failure
        // message, showing which one came.
        assertTrue(id, id.equals("1025") || id.equals("1020") || id.equals("5001"));
        assertEquals(id.equals("5001") ? "500" : "0", i.getStringExtra("ContentType"));
        // back waits for the detail's loading dialog first, since Back would otherwise only close
        // that dialog.
        back(main);

        AbsListView list = feed(main);
        tile(list, "1023").performClick();
        i = detailOpened();
        assertEquals("0", i.getStringExtra("ContentType"));
        assertEquals("1023", i.getStringExtra("InfoId"));
        // Opening from a list tile carries share_yn N.
        assertEquals("N", i.getStringExtra("share_yn"));
        back(main);

        // a custom-ad row opens the product its ad_url names, as a product (goods_category: the app has a shop tab)
        scrollUntil(host, list, () -> adRowView(list) != null);
        // performItemClick goes through the list's item-click listener as a tap on the row would;
        // the id argument is 0.
        list.performItemClick(adRowView(list), list.getPositionForView(adRowView(list)), 0);
        i = detailOpened();
        assertEquals("500", i.getStringExtra("ContentType"));
        assertEquals("5002", i.getStringExtra("InfoId"));
    }

    @Test
    public void scrollingHidesTopBarPagesInMoreAndScrollTopAndPullRefreshReload() {
        Main main = openMain(host, server, true);
        AbsListView list = feed(main);
        // A finger moving up 500 px scrolls the content down, and Main slides the toolbar up by
        // giving it a negative top margin.
        drag(host, list, -500);
        assertTrue(topBarOffset() > 0);
        // At least two requests means the first page plus a further one triggered by scrolling
        // toward the end.
        scrollUntil(host, list, () -> server.requestCount(CONT) >= 2);
        assertEquals("1", server.lastParamMap(CONT).get("page"));
        // Tile 1001 must reach the screen once more rows have been appended.
        assertTrue(scrollUntil(host, list, () -> tile(list, "1001") != null));

        // The scroll-up button lives in the list's grandparent, so it is looked up there.
        View up = ((View) list.getParent().getParent()).findViewById(R.id.btScollUp);
        up.performClick();
        // The pump lets the jump to the top and the toolbar reset take effect before the checks.
        host.pump(200);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(0, topBarOffset());

        // Snapshot, so the refresh is detected as a new request however many pages have loaded.
        int before = server.requestCount(CONT);
        // Dragging the list's parent downward by 700 px is the pull gesture; the reload must ask
        // for page 0 again.
        drag(host, (View) list.getParent(), 700);
        assertTrue(host.pumpUntil(() -> server.requestCount(CONT) > before, 5000));
        assertEquals("0", server.lastParamMap(CONT).get("page"));
    }

    @Test
    public void subTabsAskForTheirCategoryAndOrder() {
        Main main = openMain(host, server, true);
        // The third sub-tab must ask for category 1 ordered by like_cnt.
        main.findViewById(R.id.btn_tab_03).performClick();
        // Counts are cumulative: the first page plus this tab's request make 2.
        answered(main, 2);
        assertEquals("1", server.lastParamMap(CONT).get("category"));
        assertEquals("like_cnt", server.lastParamMap(CONT).get("orderType"));
        assertTrue(main.findViewById(R.id.btn_tab_03).isSelected());
        assertFalse(main.findViewById(R.id.btn_tab_01).isSelected());
        AbsListView list = feed(main);
        // most liked first: 1103 (40) beside 1104 (25)
        assertEquals(rowWith(list, "1103"), rowWith(list, "1104"));
        // A smaller adapter position means the row comes earlier in the feed.
        assertTrue(rowWith(list, "1103") < rowWith(list, "1101"));

        main.findViewById(R.id.btn_tab_02).performClick();
        // The third request of the test: the first page, the third tab, then this tab.
        answered(main, 3);
        assertEquals("1", server.lastParamMap(CONT).get("category"));
        assertEquals("reg_date", server.lastParamMap(CONT).get("orderType"));
        // Ordered by reg_date, 1105 now comes before 1103, the reverse of the like_cnt order.
        assertTrue(rowWith(list, "1105") < rowWith(list, "1103"));
    }

    @Test
    public void likeCountsComeBackFromTheDetail() {
        Main main = openMain(host, server, true);
        AbsListView list = feed(main);
        tile(list, "1023").performClick();
        detailOpened();
        DetailView d = (DetailView) host.front();
        // Waits for the comment list to load and the detail to go idle, so the like click lands
        // after loading.
        host.pumpUntil(() -> server.requestCount("/api/api_comt_list_page.php") > 0 && !d.isNetwork, 10000);
        ((View) d.findViewById(R.id.text_like_cnt).getParent()).performClick();
        assertTrue(host.pumpUntil(() -> server.requestCount(LIKE) > 0 && !d.isNetwork, 5000));
        host.back();
        assertTrue(host.pumpUntil(() -> host.front() == main, 5000));
        // Returning to Main takes a few frames before the tile shows the new state.
        host.pump(200);
        // The heart on the list tile must reflect the like made inside the detail.
        assertTrue(tile(list, "1023").findViewById(R.id.btnLikeRight).isSelected());
    }

    // ------------------------------------------------------------------ J10 like from a tile

    @Test
    public void likeFromTileFlipsHeartAndServerCount() {
        Main main = openMain(host, server, true);
        AbsListView list = feed(main);
        View heart = tile(list, "1023").findViewById(R.id.btnLikeRight);
        TextView count = tile(list, "1023").findViewById(R.id.txtLikeCountRight);
        assertFalse(heart.isSelected());
        // The server starts 1023 at 15 likes.
        assertEquals("15", count.getText().toString());
        heart.performClick();
        assertTrue(host.pumpUntil(() -> server.requestCount(LIKE) == 1 && heart.isSelected(), 5000));
        Map<String, String> p = server.lastParamMap(LIKE);
        assertEquals("0", p.get("content_type"));
        assertEquals("1023", p.get("info_id"));
        // like_stat 0 is sent when the item was not yet liked; the second click sends 1 to unlike.
        assertEquals("0", p.get("like_stat"));
        assertTrue(server.isLiked("2001", "1023"));
        assertEquals(16, server.likeCount("1023"));
        // The tile shows the server's count: 15 goes to 16 on like and back to 15 on unlike.
        assertEquals("16", count.getText().toString());

        heart.performClick();
        assertTrue(host.pumpUntil(() -> server.requestCount(LIKE) == 2 && !heart.isSelected(), 5000));
        assertEquals("1", server.lastParamMap(LIKE).get("like_stat"));
        assertFalse(server.isLiked("2001", "1023"));
        assertEquals(15, server.likeCount("1023"));
        assertEquals("15", count.getText().toString());
    }

    @Test
    public void likeWhenLoggedOutOpensTheLoginDialogInSettings() {
        Main main = openMain(host, server, false);
        // Logged out, the feed request carries no member_id at all.
        assertNull(server.lastParamMap(CONT).get("member_id"));
        tile(feed(main), "1023").findViewById(R.id.btnLikeRight).performClick();
        host.pump(300);
        // A logged-out like sends the user to SettingView with SHOW_LOGIN_DIALOG set to Y instead
        // of calling the server.
        assertTrue(host.front() instanceof SettingView);
        assertEquals("Y", host.front().getIntent().getStringExtra("SHOW_LOGIN_DIALOG"));
        assertTrue(host.dialog() instanceof LoginDialog);
        assertEquals(0, server.requestCount(LIKE));
    }

    // ------------------------------------------------------------------ helpers (shared with ListsShopBookmarksSearchTest)

    /** Main as the start screens start it; waits for the first tab's first page. */
    static Main openMain(AppHost host, StandInServer server, boolean loggedIn) {
        // When loggedIn is false nothing is written, so no member id is stored by this method.
        if (loggedIn) {
            SharePrefUtil.setValue(host.app, "MemberId", "2001");
            SharePrefUtil.setValue(host.app, "LoginType", "email");
            SharePrefUtil.setValue(host.app, "KakaoType", "N");
        }
        Main main = (Main) host.launch(new Intent(host.app, Main.class));
        // Waits until the feed has asked the server and holds more than five rows, for at most
        // 10000.
        assertTrue(host.pumpUntil(() -> server.requestCount(CONT) > 0 && feed(main).getCount() > 5, 10000));
        // A little more pumping lets layout and pending callbacks settle before the caller looks
        // at tiles.
        host.pump(300);
        return main;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Only fragments added directly to the activity are searched; the first instance of the
        // class wins, or null if none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    static AbsListView feed(FragmentActivity a) {
        ContentsMain f = fragment(a, ContentsMain.class);
        // Null while ContentsMain is absent or has not created its view yet.
        return f == null || f.getView() == null ? null : (AbsListView) f.getView().findViewById(R.id.listview);
    }

    /** The tile (shown row frame) of the content with this id, or null when it is not on screen. */
    static View tile(ViewGroup list, String infoId) {
        // Only children currently laid out by the list are searched, so off-screen content yields
        // null.
        for (int k = 0; k < list.getChildCount(); k++) {
            View found = find(list.getChildAt(k), infoId);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View v, String infoId) {
        // Depth-first: a view matches when its tag is a cont_info with this id and it is shown, so
        // hidden layouts bound to the same content are skipped.
        if (v.getTag() instanceof cont_info && infoId.equals(((cont_info) v.getTag()).getInfo_id()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), infoId);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Adapter position of the row holding the content. */
    private static int rowWith(AbsListView list, String infoId) {
        // Scans the adapter, not the children, so rows that are off screen still count; non-row
        // items are skipped and -1 means not found.
        ListAdapter a = list.getAdapter();
        for (int k = 0; k < a.getCount(); k++) {
            Object o = a.getItem(k);
            if (o instanceof info_item_info) {
                info_item_info it = (info_item_info) o;
                // && binds tighter than ||, so each side checks its own half for null before
                // comparing ids.
                if (it.left_cont_info != null && infoId.equals(it.left_cont_info.getInfo_id())
                        || it.right_cont_info != null && infoId.equals(it.right_cont_info.getInfo_id())) return k;
            }
        }
        return -1;
    }

    private static boolean isBig(AbsListView list, String infoId) {
        // A content shown as a big tile is tagged on the big layout, whose id is
        // layoutBigItemContInner.
        return tile(list, infoId) != null && tile(list, infoId).getId() == R.id.layoutBigItemContInner;
    }

    private static int adRow(AbsListView list) {
        ListAdapter a = list.getAdapter();
        for (int k = 0; k < a.getCount(); k++) {
            // Position of the first row whose ad_type is CUSTOM_AD.
            if (a.getItem(k) instanceof info_item_info && ((info_item_info) a.getItem(k)).ad_type == info_item_info.AD_TYPE.CUSTOM_AD) return k;
        }
        return -1;
    }

    private static View adRowView(AbsListView list) {
        for (int k = 0; k < list.getChildCount(); k++) {
            // First laid-out row whose ad image is shown; null when no such row is on screen.
            View ad = list.getChildAt(k).findViewById(R.id.ivItemAD);
            if (ad != null && ad.isShown()) return list.getChildAt(k);
        }
        return null;
    }

    private static int topBarOffset() {
        // Main holds the toolbar container statically; its top margin is 0 when fully shown and
        // negative as it slides up, so the negation gives a positive offset.
        return -((ViewGroup.MarginLayoutParams) Main._mToolbarContainer.getLayoutParams()).topMargin;
    }

    /** A finger drag on v by dy px (negative: finger moves up, the content scrolls down), without a fling. */
    static void drag(AppHost host, View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // An upward drag starts at 85 % of the height and a downward one at 10 %, leaving room for
        // the finger to travel.
        float y = dy < 0 ? v.getHeight() * 0.85f : v.getHeight() * 0.1f;
        // One move per 40 px with at least 4: a drag of -500 gives 12 moves, 16 ms apart.
        int steps = Math.max(4, Math.abs(dy) / 40);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= steps; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 16, MotionEvent.ACTION_MOVE, x, y + dy * k / (float) steps, 0));
        }
        // A final move at the end point 400 ms later holds the finger still, so the release
        // carries no speed and no fling follows.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 16 + 400, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 16 + 800, MotionEvent.ACTION_UP, x, y + dy, 0));
        host.pump(50);
    }

    /** Drags the list up a screen at a time until cond holds (at most 15 drags). */
    static boolean scrollUntil(AppHost host, AbsListView list, java.util.function.BooleanSupplier cond) {
        // Each drag covers 70 % of the list's height, and there are at most 15 of them; the final
        // check is returned so callers can assert it.
        for (int k = 0; k < 15 && !cond.getAsBoolean(); k++) {
            drag(host, list, -(int) (list.getHeight() * 0.7f));
            host.pump(100);
        }
        return cond.getAsBoolean();
    }

    private void scrollToTop(AbsListView list) {
        // A positive drag moves the content back toward the top; the result is not checked.
        for (int k = 0; k < 15 && list.getFirstVisiblePosition() > 0; k++) drag(host, list, (int) (list.getHeight() * 0.7f));
    }

    private void answered(Main main, int count) {
        // count is cumulative over the test; isNetwork false means ContentsMain has finished with
        // the response.
        assertTrue(host.pumpUntil(() -> server.requestCount(CONT) >= count && !fragment(main, ContentsMain.class).isNetwork, 5000));
        host.pump(100);
    }

    /** The DetailView in front, with the intent the list gave it. */
    private Intent detailOpened() {
        // The pump lets the started activity come to the front before it is checked.
        host.pump(100);
        assertTrue(host.front() instanceof DetailView);
        return host.front().getIntent();
    }

    /** Back, once the detail has loaded (Back first closes its loading dialog). */
    private void back(Main main) {
        // Waits up to 10000 for the detail's dialog to close before pressing Back.
        assertTrue(host.pumpUntil(() -> host.dialog() == null, 10000));
        host.back();
        assertTrue(host.pumpUntil(() -> host.front() == main, 5000));
    }
}
