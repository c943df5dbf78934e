/*
 * Covers Main's shop tab, bookmarks tab and the search screen against a new local server per test.
 * Each test opens Main through ListsTest.openMain as a logged-in or logged-out member, taps views
 * by id name through AppHost, and pumps the looper until the server's request counts or the list
 * adapters reach the state it waits for. Assertions read the server's recorded parameters to see
 * what was requested, and the adapters and shown child views to see what was drawn. The helpers at
 * the end find a fragment, its list or grid, the goods rows and a shown grid cell by its title.
 */
package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import com.androidquery.AQuery;
import kr.norvirel.boozaridea.adapter.GoodsGridAdapter;
import kr.norvirel.boozaridea.model.goods_info;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.fragment.ContentsMain;
import kr.norvirel.boozaridea.fragment.FavoMain;
import kr.norvirel.boozaridea.fragment.GoodsMain;
import kr.norvirel.boozaridea.model.favo_info;
import kr.norvirel.boozaridea.model.info_goods_info;
import kr.norvirel.boozaridea.model.info_item_info;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.norvirel.boozaridea.view.SearchActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.server.StandInServer;

/** Main's shop tab (J12), bookmarks tab (J13) and the search screen (J14). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsShopBookmarksSearchTest {
    /**
     * Request paths whose counts and last parameters the server records.
     */
    static final String GOODS = "/api/api_goods_info.php";
    static final String FAVO = "/api/api_favo_info.php";
    private StandInServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        server = TestServer.fresh();
        // A static counter, reset so each test starts from zero.
        DetailView.accessCount = 0;
    }

    // ------------------------------------------------------------------ J12 shop

    /** Main's shop tab, once its first page is listed. */
    private AbsListView shopList() {
        // true opens Main logged in; the bookmark tests show this as member_id 2001, against an
        // empty member_id when false.
        Main main = ListsTest.openMain(host, server, true);
        host.click("btn_menu_02");
        AbsListView list = list(fragment(main, GoodsMain.class).getView());
        // Waits until the adapter holds more than the two leading entries, i.e. the first page's
        // rows have been added.
        assertTrue(host.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 5000));
        return list;
    }

    @Test
    public void shopTabShowsBannerTopProductAndPricedGridAndOpensAProduct() {
        AbsListView list = shopList();
        // The shop tab asks for category 500, the same code the settings give the shop page,
        // starting from page 0.
        assertEquals("500", server.lastParamMap(GOODS).get("category"));
        assertEquals("0", server.lastParamMap(GOODS).get("page"));
        // header: the shop banner and the newest top product
        View header = list.getChildAt(1);
        assertEquals(View.VISIBLE, header.findViewById(R.id.ivBanner).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.layoutGoodsTop).getVisibility());
        assertEquals("원목 수납함", text(header, R.id.text_subject));
        assertEquals("35,000 원", text(header, R.id.text_price));
        assertEquals("무료배송", text(header, R.id.text_freetrans));
        // grid: two products a row, item_type 2/4 alone, prices with the won sign after them, zero as "0 원"
        assertEquals("5008", rows(list).get(0).left_goods_info.getInfo_id());
        assertEquals("5007", rows(list).get(0).right_goods_info.getInfo_id());
        // The second row's product stands alone, so its right slot stays null.
        assertNull(rows(list).get(1).right_goods_info);
        assertEquals("0 원", text(cell(list, "무료 스티커"), R.id.text_price));
        assertEquals("15,500 원", text(cell(list, "미니 공구 세트"), R.id.text_price));

        // The tap opens DetailView with the shop code as ContentType and the product's id as
        // InfoId.
        cell(list, "미니 공구 세트").performClick();
        host.pump(100);
        assertTrue(host.front() instanceof DetailView);
        assertEquals("500", host.front().getIntent().getStringExtra("ContentType"));
        assertEquals("5007", host.front().getIntent().getStringExtra("InfoId"));
    }

    @Test
    public void shopPagesInMoreWhileAPageIsFullAndPullRefreshStartsOver() {
        AbsListView list = shopList();
        // 20 products and 2 top products make a full page: scrolling to its end asks for the next one
        assertTrue(ListsTest.scrollUntil(host, list, () -> server.requestCount(GOODS) >= 2));
        assertEquals("1", server.lastParamMap(GOODS).get("page"));
        // Keeps scrolling until a product from the short last page is drawn.
        assertTrue(ListsTest.scrollUntil(host, list, () -> cell(list, "빈티지 액자") != null));
        // the last page (2 products) stops the paging
        ListsTest.drag(host, list, -700);
        assertEquals(2, server.requestCount(GOODS));

        ((View) list.getParent().getParent()).findViewById(R.id.btScollUp).performClick();
        host.pump(200);
        assertEquals(0, list.getFirstVisiblePosition());
        // Dragging the list's parent down is the pull to refresh; it re-requests page 0, making
        // three requests in all.
        ListsTest.drag(host, (View) list.getParent(), 700);
        assertTrue(host.pumpUntil(() -> server.requestCount(GOODS) == 3, 5000));
        assertEquals("0", server.lastParamMap(GOODS).get("page"));
    }

    @Test
    public void priceTextPutsTheWonSignInFrontAndZeroAsFreeWhenConfigured() throws Exception {
        // Load runs first, so the two flags set next replace what it read.
        LoadConfig.Load(host.app, true);
        try {
            CommonGlobal.ADD_WON_FRONT = true;
            CommonGlobal.CHANGE_ZERO_TO_FREE = true;
            Main main = ListsTest.openMain(host, server, true);
            host.click("btn_menu_02");
            AbsListView list = list(fragment(main, GoodsMain.class).getView());
            assertTrue(host.pumpUntil(() -> cell(list, "무료 스티커") != null, 5000));
            // With CHANGE_ZERO_TO_FREE the zero-priced product shows the free text instead of "0
            // 원".
            assertEquals("무료", text(cell(list, "무료 스티커"), R.id.text_price));
            assertEquals("원 15,500", text(cell(list, "미니 공구 세트"), R.id.text_price));
            // The header's top product follows the same front-sign rule.
            assertEquals("원 35,000", text(list.getChildAt(1), R.id.text_price));
        } finally {
            // Reset because the other tests expect the sign after the price and zero shown as "0
            // 원".
            CommonGlobal.ADD_WON_FRONT = false;
            CommonGlobal.CHANGE_ZERO_TO_FREE = false;
        }
    }

    @Test
    public void aReusedShopRowKeepsNoCellOfTheRowBefore() {
        ArrayList<info_goods_info> rows = new ArrayList<>();
        // Row 0 is a pair of type 1, row 1 pairs a type 1 with a type 2, and row 2 has no
        // products.
        for (String[] t : new String[][] {{"1", "1"}, {"1", "2"}, {null, null}}) {
            info_goods_info row = new info_goods_info();
            row.left_goods_info = t[0] == null ? null : goods(t[0]);
            row.right_goods_info = t[1] == null ? null : goods(t[1]);
            rows.add(row);
        }
        GoodsGridAdapter a = new GoodsGridAdapter(new AQuery(host.app), rows, 0, false);
        View v = a.getView(0, null, null);
        // The third child of layoutGoodsItems is the right cell; the same view is reused for the
        // later rows.
        View right = ((ViewGroup) v.findViewById(R.id.layoutGoodsItems)).getChildAt(2);
        // a right entry of type 2 is not drawn in a pair row, nor is the last row's right cell kept
        a.getView(1, v, null);
        assertEquals(View.INVISIBLE, right.getVisibility());
        // Hiding the right cell is not enough: the earlier row's click listener must be removed as
        // well.
        assertFalse(right.hasOnClickListeners());
        a.getView(0, v, null);
        // Row 0 shows the right cell again first, so row 2 with both sides null must hide it
        // itself.
        a.getView(2, v, null);
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    /**
     * Every test product costs 1000 and varies only in item_type.
     */
    private static goods_info goods(String type) {
        goods_info g = new goods_info();
        g.setItem_type(type);
        g.setGoods_price("1000");
        return g;
    }

    // ------------------------------------------------------------------ J13 bookmarks

    @Test
    public void bookmarksTabListsTheMembersBookmarksOpensThemAndReloadsOnReturn() {
        Main main = ListsTest.openMain(host, server, true);
        host.click("btn_menu_03");
        AbsListView grid = favoGrid(main);
        // Five entries: three blank cells under the top bar and two bookmarks.
        assertTrue(host.pumpUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5, 5000));
        assertEquals("2001", server.lastParamMap(FAVO).get("member_id"));
        assertEquals("0", server.lastParamMap(FAVO).get("page"));
        // three blank cells under the top bar, then the bookmarks with their thumbnail, title and category icon
        assertEquals("1025", ((favo_info) grid.getAdapter().getItem(3)).getInfo_id());
        View content = grid.getChildAt(3), product = grid.getChildAt(4);
        assertEquals("오늘의 추천 아이디어", text(content, R.id.tvTitle));
        // Shadow drawables report their source resource: icon01 marks a contents bookmark and
        // icon02 a product.
        assertEquals(R.drawable.bookmark_icon01, shadowOf(content.findViewById(R.id.img_icon).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bookmark_icon02, shadowOf(product.findViewById(R.id.img_icon).getBackground()).getCreatedFromResId());
        // Thumbnails load asynchronously, so the wait lasts until the image is set.
        assertTrue(host.pumpUntil(() -> ((ImageView) product.findViewById(R.id.img_thumbnail)).getDrawable() != null, 5000));

        // Taken before the tap, so a reload on return shows up as a higher count.
        int before = server.requestCount(FAVO);
        // Position 4 is the product bookmark, which opens with the shop code 500 and id 5001.
        grid.performItemClick(product, 4, 0);
        host.pump(100);
        assertTrue(host.front() instanceof DetailView);
        assertEquals("500", host.front().getIntent().getStringExtra("ContentType"));
        assertEquals("5001", host.front().getIntent().getStringExtra("InfoId"));
        // the tab reloads whenever it comes back
        assertTrue(host.pumpUntil(() -> host.dialog() == null, 10000));
        host.back();
        assertTrue(host.pumpUntil(() -> host.front() == main && server.requestCount(FAVO) > before, 5000));
    }

    @Test
    public void bookmarkMadeInAFeedDetailAppearsInTheTab() {
        Main main = ListsTest.openMain(host, server, true);
        ListsTest.tile(ListsTest.feed(main), "1023").performClick();
        host.pump(100);
        DetailView d = (DetailView) host.front();
        // Waits until the detail has fetched its comments and isNetwork is false before tapping.
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_comt_list_page.php") > 0 && !d.isNetwork, 10000));
        host.click("btn_bookmark");
        // Waits until the server records the bookmark and the detail is idle again.
        assertTrue(host.pumpUntil(() -> server.isBookmarked("2001", "1023") && !d.isNetwork, 5000));
        host.back();
        assertTrue(host.pumpUntil(() -> host.front() == main, 5000));
        host.click("btn_menu_03");
        AbsListView grid = favoGrid(main);
        // Six entries now, and the new bookmark comes first, at position 3 right after the blank
        // cells.
        assertTrue(host.pumpUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6, 5000));
        assertEquals("1023", ((favo_info) grid.getAdapter().getItem(3)).getInfo_id());
        host.pump(500);
    }

    @Test
    public void bookmarksTabIsEmptyWhenLoggedOut() {
        Main main = ListsTest.openMain(host, server, false);
        host.click("btn_menu_03");
        AbsListView grid = favoGrid(main);
        assertTrue(host.pumpUntil(() -> server.requestCount(FAVO) > 0 && grid.getAdapter() != null, 5000));
        // Logged out, the request still goes out but with an empty member_id, and nothing is
        // listed.
        assertEquals("", server.lastParamMap(FAVO).get("member_id"));
        assertEquals(0, grid.getAdapter().getCount());
    }

    // ------------------------------------------------------------------ J14 search

    @Test
    public void searchFindsOnlyMatchingContentsAndGoodsAndItsTabsSwitchPages() {
        Main main = ListsTest.openMain(host, server, true);
        // Counts taken before the search so the wait below sees only the search's own requests.
        int contBefore = server.requestCount(ListsTest.CONT), goodsBefore = server.requestCount(GOODS);
        // what Main's (hidden) search bar starts
        main.startActivity(new Intent(main, SearchActivity.class).putExtra("category", "0").putExtra("is_search", true)
                .putExtra("keyword", "캠핑"));
        host.pump(100);
        SearchActivity s = (SearchActivity) host.front();
        // Waits for both searches and for both pages to have adapters.
        assertTrue(host.pumpUntil(() -> server.requestCount(ListsTest.CONT) > contBefore && server.requestCount(GOODS) > goodsBefore
                && ListsTest.feed(s) != null && ListsTest.feed(s).getAdapter() != null
                && list(fragment(s, GoodsMain.class).getView()).getAdapter() != null, 5000));
        assertEquals("캠핑", server.lastParamMap(ListsTest.CONT).get("search"));
        assertEquals("0", server.lastParamMap(ListsTest.CONT).get("category"));
        // Both the contents and shop requests carry the keyword; the shop search keeps category
        // 500.
        assertEquals("캠핑", server.lastParamMap(GOODS).get("search"));
        assertEquals("500", server.lastParamMap(GOODS).get("category"));

        ListAdapter found = ListsTest.feed(s).getAdapter();
        List<String> ids = new ArrayList<>();
        // Only info_item_info entries hold contents; each one's left item gives an id.
        for (int k = 0; k < found.getCount(); k++) {
            Object o = found.getItem(k);
            if (o instanceof info_item_info) ids.add(((info_item_info) o).left_cont_info.getInfo_id());
        }
        // Only 1009 matches the keyword among contents, and only 5003 among products.
        assertEquals(List.of("1009"), ids);
        List<info_goods_info> goods = rows(list(fragment(s, GoodsMain.class).getView()));
        assertEquals(1, goods.size());
        assertEquals("5003", goods.get(0).left_goods_info.getInfo_id());
        // no banner or sub-tabs while searching
        assertEquals(View.GONE, fragment(s, ContentsMain.class).getView().findViewById(R.id.layoutItemEventBannerCont).getVisibility());
        // No sub-tab bar is built, so its first button is absent.
        assertNull(s.findViewById(R.id.btn_tab_01));

        // The menu buttons switch the pager between page 0 and 1 and mark the matching button as
        // selected.
        assertTrue(s.findViewById(R.id.btn_menu_01).isSelected());
        host.click("btn_menu_02");
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) s.findViewById(R.id.pager_content)).getCurrentItem());
        assertTrue(s.findViewById(R.id.btn_menu_02).isSelected());
        host.click("btn_menu_01");
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) s.findViewById(R.id.pager_content)).getCurrentItem());
        // Taps the view whose visible text is the arrow character, which closes the search and
        // returns to Main.
        host.click("text:〈");
        assertTrue(host.pumpUntil(() -> host.front() == main, 5000));
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> cls) {
        return ListsTest.fragment(a, cls);
    }

    private static AbsListView list(View root) {
        // A null root gives null, so waits on a fragment not yet built do not throw.
        return root == null ? null : (AbsListView) root.findViewById(R.id.listview);
    }

    private AbsListView favoGrid(Main main) {
        // FavoMain and its view may appear only after the tab is chosen, so the grid is looked up
        // once both exist.
        assertTrue(host.pumpUntil(() -> fragment(main, FavoMain.class) != null && fragment(main, FavoMain.class).getView() != null, 5000));
        return (AbsListView) fragment(main, FavoMain.class).getView().findViewById(R.id.grid_view);
    }

    /**
     * Keeps only goods rows and skips the adapter's other entries, such as the header.
     */
    private static List<info_goods_info> rows(AbsListView list) {
        List<info_goods_info> rows = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int k = 0; k < a.getCount(); k++) {
            if (a.getItem(k) instanceof info_goods_info) rows.add((info_goods_info) a.getItem(k));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The shown grid cell whose title is subject (the cell view that takes the tap). */
    private static View cell(ViewGroup list, String subject) {
        // Looks through both the pair layout and the big-item layout of each shown row, skipping
        // hidden groups and hidden cells so a cell left in a reused row is never matched; returns
        // null when no shown cell has that title, which the scroll waits rely on.
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            for (int group : new int[] {R.id.layoutGoodsItems, R.id.layoutGoodsBigItems}) {
                ViewGroup g = row.findViewById(group);
                if (g == null || !g.isShown()) continue;
                for (int c = 0; c < g.getChildCount(); c++) {
                    View cell = g.getChildAt(c);
                    TextView t = cell.findViewById(R.id.text_subject);
                    if (t != null && cell.isShown() && subject.contentEquals(t.getText())) return cell;
                }
            }
        }
        return null;
    }
}
