/*
 * Tests the item detail screen, DetailView and an older copy of it, under Robolectric against a
 * local test server that records requests and keeps likes, bookmarks and comments. Each test
 * resets that server and opens the activity with the same extras the list adapters send. It then
 * pumps the host's main looper until the expected endpoint has been hit and the activity's
 * isNetwork flag has dropped, and checks both the views and the server's state. The request counts
 * in these waits are cumulative from setUp, so a second call to the same endpoint waits for a
 * count of 2.
 */
package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.norvirel.boozaridea.common.BaseWebview;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.DetailView_Back_Market_Comment_Error;
import kr.norvirel.boozaridea.view.SettingView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/** Detail jobs J15–J17 and J19–J21, run on DetailView opened as the lists open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
    /**
     * The comment-list request is the signal open() waits on: once it has been answered, the
     * detail has finished its first load.
     */
    private static final String COMMENTS = "/api/api_comt_list_page.php";
    /**
     * Replaced in setUp, so every test starts with request counts at zero and seeded data;
     * assertions such as exactly one goods-detail request depend on that.
     */
    private StandInServer server;
    /**
     * JUnit makes a new instance per test method, so each test gets its own host, app context and
     * queue of started intents.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // fresh() gives new counts and seeded data; the exact numbers asserted below (23 comments,
        // 3 on item 1025) rely on it.
        server = TestServer.fresh();
        // counts detail views per process; each test starts as a fresh process would
        DetailView.accessCount = 0;
    }

    /**
     * Member 2001 with an email login counts as a full member. Call this before open() when the
     * detail must load that member's like and bookmark state; tests that skip it run as a guest.
     */
    private void logIn() {
        SharePrefUtil.setValue(host.app, "MemberId", "2001");
        SharePrefUtil.setValue(host.app, "LoginType", "email");
    }

    /** Opens the detail with the extras ContentsListAdapter / GoodsGridAdapter put, and waits for its comment list. */
    private Activity open(Class<? extends Activity> cls, String type, String id) {
        // Type "0" opens a content item and "500" a product, as the tests use them. The remaining
        // extras are fixed at the values the list adapters put.
        Intent i = new Intent(host.app, cls).putExtra("ContentType", type).putExtra("InfoId", id)
                .putExtra("LIST_ITEM_UI_STYLE_TYPE", 0).putExtra("share_yn", "N").putExtra("isSearch", false);
        // Taken before the launch so the wait below needs a new comment request, not one left over
        // from an earlier open in the same test.
        int before = server.requestCount(COMMENTS);
        Activity a = host.launch(i);
        // A null return means the activity finished during launch, for example for an unknown id.
        if (a == null) return null; // closed at once
        // && binds tighter than ||, so this waits for the activity to finish, or for a new comment
        // request with the network flag down. The boolean result is ignored: after a 10 s timeout
        // the test goes on and fails at its own assertions.
        host.pumpUntil(() -> a.isFinishing() || server.requestCount(COMMENTS) > before && !busy(a), 10000);
        // The extra 300 ms lets work queued after the flag drops (adapter updates, layout) run
        // before the views are read.
        host.pump(300);
        return a;
    }

    private DetailView open(String type, String id) {
        return (DetailView) open(DetailView.class, type, id);
    }

    private static boolean busy(Activity a) {
        // Any activity that is not a DetailView is cast to the older copy, so only these two
        // classes may be passed to open().
        return a instanceof DetailView ? ((DetailView) a).isNetwork : ((DetailView_Back_Market_Comment_Error) a).isNetwork;
    }

    /** Pumps until the request to path has been answered. */
    private void answered(DetailView d, String path, int count) {
        // count is the running total for path since setUp; passing the path as the message names
        // the endpoint when the 10 s wait times out.
        assertTrue(path, host.pumpUntil(() -> server.requestCount(path) >= count && !d.isNetwork, 10000));
        host.pump(300);
    }

    private static String text(Activity a, int id) {
        // String.valueOf turns a Spanned or null text into a String; the id must belong to a
        // TextView or the cast throws.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts: INVISIBLE and GONE both give false, and parent visibility is not
        // checked.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The comment rows, each laid out (the list is made tall enough for all of them). */
    private static ListView comments(Activity a) {
        return a.findViewById(R.id.grid_view);
    }

    private static View row(Activity a, String text) {
        // Reads laid-out child views rather than adapter items, so a row is found only if it was
        // laid out.
        ListView list = comments(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Substring match on the comment text; the first matching row wins, and null means no
            // such row, which the tests use to show a comment is gone.
            if (String.valueOf(((TextView) r.findViewById(R.id.text_comt)).getText()).contains(text)) return r;
        }
        return null;
    }

    @Test
    public void contentOpensWithTitleBodyCountsAndTheMembersStates() {
        logIn();
        DetailView d = open("0", "1024");
        assertEquals("책상 정리 꿀팁", text(d, R.id.txtContnetTitle));
        assertEquals("2024-06-24 09:00", text(d, R.id.txtDate));
        WebView web = d.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("자세한 설명입니다."));
        assertEquals(String.valueOf(server.likeCount("1024")), text(d, R.id.text_like_cnt));
        assertEquals("23", text(d, R.id.text_comt_cnt));
        assertEquals("4", text(d, R.id.text_share_cnt));
        assertTrue(d.findViewById(R.id.text_like_cnt).isSelected());   // 2001 likes 1024
        assertFalse(d.findViewById(R.id.btn_bookmark).isSelected());   // but has not bookmarked it
        assertFalse(shown(d, R.id.layoutAudio));
        assertTrue(shown(d, R.id.topHelp));   // the first detail shows the help until tapped
        d.findViewById(R.id.topHelp).performClick();
        assertFalse(shown(d, R.id.topHelp));

        // a link in the body opens outside the app
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/page");
        // getNextStartedActivity removes the intent from the queue, so the later check sees only
        // the store intent.
        Intent view = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
        // a link to a picture is downloaded instead
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/image/content/green.png");
        android.app.DownloadManager downloads = (android.app.DownloadManager) host.app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one request, because the image link is the only download this test starts.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://127.0.0.1:18080/image/content/green.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // an intent link whose app is absent opens the store page of its package
        Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.example.app"));
        // Only the store intent gets a resolve entry, so with activity checking on, the target app
        // of the intent link cannot be resolved but its store page can.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(store, new android.content.pm.ResolveInfo());
        shadowOf(host.app).checkActivities(true);
        ((BaseWebview) web).schemaParser(web, "intent://open#Intent;scheme=exampleapp;package=com.example.app;end;");
        // Checking is turned off again so later starts in this test are not checked for
        // resolvability.
        shadowOf(host.app).checkActivities(false);
        assertEquals(store.getDataString(), shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void productOpensWithImageNamesPriceShippingBadgesAndBuyButton() {
        // Opened without logIn, as a guest; a product shows the goods header and bottom bar
        // instead of the content header.
        DetailView d = open("500", "5001");
        assertEquals("손뜨개 키트", text(d, R.id.text_subject));
        assertEquals("초보용 세트", text(d, R.id.text_sub_subject));
        assertTrue(text(d, R.id.text_price).contains("19,800"));
        assertEquals("배송비 2,500원", text(d, R.id.text_freetrans));
        assertTrue(shown(d, R.id.img_hotdeal));
        assertTrue(shown(d, R.id.mgNewGoods));
        assertTrue(shown(d, R.id.layoutGoodsBottomBar) && shown(d, R.id.btn_s_m1));
        assertFalse(shown(d, R.id.layout_content_header));
        android.widget.ImageView image = d.findViewById(R.id.img_goods);
        // The product image loads asynchronously, so the test pumps for up to 5 s instead of
        // checking at once.
        assertTrue(host.pumpUntil(() -> image.getDrawable() != null, 5000));
        assertEquals(1, server.requestCount("/api/api_goods_info_detail.php"));
        // A product loads only the goods endpoint and never the content endpoint.
        assertEquals(0, server.requestCount("/api/api_cont_info_detail.php"));
    }

    @Test
    public void unknownItemToastsAndCloses_audioItemPlays_helpShowsOnce_pullRefreshReloads() {
        // Item 9999 makes the activity close during launch, so open() returns null and a toast is
        // shown.
        assertNull(open("0", "9999"));
        assertTrue(ShadowToast.showedToast(host.app.getString(R.string.have_not_info)));
        // the help overlay was shown on that first open: it is not shown again
        DetailView d = open("0", "1019");
        assertFalse(shown(d, R.id.topHelp));
        assertTrue(shown(d, R.id.layoutAudio));
        assertEquals("01:00", text(d, R.id.audioSeekTime));   // prepared: the host's player gives every track 60 s
        android.widget.SeekBar bar = d.findViewById(R.id.audioSeekBar);
        assertTrue(host.pumpUntil(() -> bar.getProgress() > 0, 5000));   // and it plays at once

        // These counts are snapshots, so the refresh is measured as one more request on top of
        // what has been sent so far.
        int details = server.requestCount("/api/api_cont_info_detail.php");
        int lists = server.requestCount(COMMENTS);
        SwipeRefreshLayout refresh = d.findViewById(R.id.layout_reflash);
        pull(refresh);
        answered(d, COMMENTS, lists + 1);
        // A pull reloads the detail itself as well as the comment list.
        assertEquals(details + 1, server.requestCount("/api/api_cont_info_detail.php"));
        assertFalse(refresh.isRefreshing());
    }

    /** A finger pulling the page down from its top. */
    private void pull(View v) {
        // Every event shares the down time t. Moves run from y=220 to y=1000 in steps of 20, which
        // is 40 moves and an 800 px drag from the touch-down at y=200.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int y = 220; y <= 1000; y += 20) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 300, 1000, 0));
        // Lets the work queued by the release run before the caller waits on the network.
        host.pump(0);
    }

    @Test
    public void olderCopyOfTheDetailOpensWithTheSameExtras() {
        // Same extras as DetailView; busy() reads this class's own isNetwork flag.
        Activity d = open(DetailView_Back_Market_Comment_Error.class, "0", "1024");
        assertFalse(d.isFinishing());
        assertEquals("책상 정리 꿀팁", text(d, R.id.txtContnetTitle));
        assertEquals("23", text(d, R.id.txtCommentCount));
        // the body goes in as it is: a '%' or '#' in it is not read as part of a URL
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("width=\"100%\""));
    }

    @Test
    public void olderCopyKeepsOneMentionWatcherHoweverOftenANicknameIsTapped() {
        logIn();
        Activity d = open(DetailView_Back_Market_Comment_Error.class, "0", "1025");
        EditText edit = d.findViewById(R.id.edit_comt);
        View nick = row(d, "좋은 아이디어네요").findViewById(R.id.text_nick);
        nick.performClick();
        int once = ((List<?>) ReflectionHelpers.getField(edit, "mListeners")).size();
        nick.performClick();
        nick.performClick();
        assertEquals(once, ((List<?>) ReflectionHelpers.getField(edit, "mListeners")).size());
    }

    private static View button(Activity a, String label) {
        // findViewsWithText matches text that contains the label, ignoring case, in tree order.
        // get(0) takes the first match and throws if there is none.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The login screen each tap asked for (SettingView with its login dialog), consumed. */
    private int loginRequests() {
        int n = 0;
        Intent i;
        // Drains the started-activity queue, so each call counts only the taps made since the
        // previous call.
        while ((i = shadowOf(host.app).getNextStartedActivity()) != null) {
            // Only SettingView intents asking for the login dialog are counted; other started
            // screens are consumed but ignored.
            if (SettingView.class.getName().equals(i.getComponent().getClassName()) && "Y".equals(i.getStringExtra("SHOW_LOGIN_DIALOG"))) n++;
        }
        return n;
    }

    @Test
    public void guestsAndDeviceOnlyMembersAreSentToLogin() {
        // A guest who taps like, bookmark and register gets one login request per tap, 3 in all.
        DetailView d = open("0", "1024");
        EditText edit = d.findViewById(R.id.edit_comt);
        edit.setText("안녕하세요");
        ((View) d.findViewById(R.id.text_like_cnt).getParent()).performClick();
        d.findViewById(R.id.btn_bookmark).performClick();
        button(d, "등록").performClick();
        assertEquals(3, loginRequests());

        // a member signed in only by device (LoginType "N") may like but not comment, unless guests may comment
        SharePrefUtil.setValue(host.app, "MemberId", "2001");
        SharePrefUtil.setValue(host.app, "LoginType", "N");
        button(d, "등록").performClick();
        assertEquals(1, loginRequests());
        // The global is static, so it is restored in finally to keep other tests in the same JVM
        // from seeing it changed.
        boolean guestWrite = CommonGlobal.USE_GUEST_WRITE_COMMENT_ABLE;
        try {
            CommonGlobal.USE_GUEST_WRITE_COMMENT_ABLE = true;
            button(d, "등록").performClick();
            answered(d, "/api/api_comt_insert_page_push.php", 1);
        } finally {
            CommonGlobal.USE_GUEST_WRITE_COMMENT_ABLE = guestWrite;
        }
        assertEquals(0, loginRequests());
        // Neither the guest nor the device-only member reached the like or bookmark endpoints. The
        // comment did go through: 23 + 1 = 24.
        assertEquals(0, server.requestCount("/api/api_like_modify.php") + server.requestCount("/api/api_favo_modify.php"));
        assertEquals(24, server.commentCount("1024"));
    }

    @Test
    public void likeTogglesOnTheServerAndTheCountFollows() {
        logIn();
        DetailView d = open("0", "1025");
        // Read from the server rather than fixed, so the test follows the seeded count.
        int before = server.likeCount("1025");
        ((View) d.findViewById(R.id.text_like_cnt).getParent()).performClick();
        answered(d, "/api/api_like_modify.php", 1);
        assertTrue(server.isLiked("2001", "1025"));
        assertEquals(before + 1, server.likeCount("1025"));
        assertEquals(String.valueOf(before + 1), text(d, R.id.text_like_cnt));
        assertTrue(d.findViewById(R.id.text_like_cnt).isSelected());

        ((View) d.findViewById(R.id.text_like_cnt).getParent()).performClick();
        // 2 is the running total: the first toggle made call 1, and this un-like is call 2.
        answered(d, "/api/api_like_modify.php", 2);
        assertFalse(server.isLiked("2001", "1025"));
        assertEquals(String.valueOf(before), text(d, R.id.text_like_cnt));
        assertEquals(before, server.likeCount("1025"));
    }

    @Test
    public void bookmarkTogglesOnTheServer() {
        logIn();
        DetailView d = open("0", "1024");
        // host.click looks the view up by resource id name.
        host.click("btn_bookmark");
        answered(d, "/api/api_favo_modify.php", 1);
        assertTrue(server.isBookmarked("2001", "1024"));
        assertTrue(d.findViewById(R.id.btn_bookmark).isSelected());
        host.click("btn_bookmark");
        answered(d, "/api/api_favo_modify.php", 2);
        assertFalse(server.isBookmarked("2001", "1024"));
        assertFalse(d.findViewById(R.id.btn_bookmark).isSelected());
    }

    @Test
    public void commentsListNewestPageThenOlderOnMoreWithOwnAndOthersActions() {
        logIn();
        DetailView d = open("0", "1024");
        // Item 1024 has 23 comments. The first page holds the newest 20 (numbers 23 down to 4), so
        // comment 3 is absent and "more" is shown.
        assertEquals("23", text(d, R.id.txtCommentCount));
        assertEquals(20, comments(d).getAdapter().getCount());
        assertTrue(shown(d, R.id.btMoreComment));
        View own = row(d, "댓글 22번");
        View others = row(d, "댓글 23번");
        // Member 2001 wrote comment 22, so it shows delete only. Comment 23 belongs to someone
        // else and shows the report and block actions instead.
        assertEquals(View.VISIBLE, own.findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.tvAlert).getVisibility());
        assertEquals(View.GONE, others.findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.VISIBLE, others.findViewById(R.id.tvAlert).getVisibility());
        assertEquals(View.VISIBLE, others.findViewById(R.id.tvAlertAbort).getVisibility());
        ImageView picture = own.findViewById(R.id.img_profile);
        assertTrue(host.pumpUntil(() -> picture.getDrawable() != null, 5000));   // 2001's picture; 2002 has none
        assertNull(((ImageView) others.findViewById(R.id.img_profile)).getDrawable());
        assertNull(row(d, "댓글 3번"));

        host.click("btMoreComment");
        answered(d, COMMENTS, 2);
        // The second request asks for page "1", the first having been page 0.
        assertEquals("1", server.lastParamMap(COMMENTS).get("page"));
        // 20 + 3 = 23. The older comments go to the top, so child 0 is now comment 1, and "more"
        // hides once everything is loaded.
        assertEquals(23, comments(d).getAdapter().getCount());
        assertEquals("댓글 1번", ((android.text.Spanned) ((TextView) comments(d).getChildAt(0).findViewById(R.id.text_comt)).getText()).toString().trim());
        assertFalse(shown(d, R.id.btMoreComment));
    }

    private File picture() throws Exception {
        // A solid red 40×30 PNG in the app's files dir; later checks test only the centre pixel,
        // with a margin for scaling.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(host.app.getFilesDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private DetailView withAlbumPicture() throws Exception {
        logIn();
        // The host answers the next picture pick with this file.
        host.pickedImage = picture();
        DetailView d = open("0", "1025");
        host.click("text:사진");
        host.click("layout_album");
        // Waits for the detail to be in front again with the preview shown. It then waits for a
        // second comment-list request, the first having come from open().
        host.pumpUntil(() -> host.front() == d && shown(d, R.id.layout_image), 10000);
        answered(d, COMMENTS, 2);
        return d;
    }

    @Test
    public void commentWithMentionAndAlbumPictureIsStoredAndListed() throws Exception {
        DetailView d = withAlbumPicture();
        Bitmap preview = ((android.graphics.drawable.BitmapDrawable) ((ImageView) d.findViewById(R.id.img_temp_comt)).getDrawable()).getBitmap();
        int px = preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2);
        // Thresholds, not exact values, so scaling or re-encoding the picture does not break the
        // check.
        assertTrue(Color.red(px) > 200 && Color.green(px) < 60 && Color.blue(px) < 60);   // the picked red picture

        View alice = row(d, "좋은 아이디어네요");
        alice.findViewById(R.id.text_nick).performClick();
        EditText edit = d.findViewById(R.id.edit_comt);
        edit.append("사진 올렸어요");
        host.click("text:등록");
        answered(d, "/api/api_comt_insert_page_push.php", 1);

        Map<String, String> sent = server.lastParamMap("/api/api_comt_insert_page_push.php");
        // The tapped nickname is sent with a trailing "|||" separator.
        assertEquals("앨리스|||", sent.get("push_nickname"));
        List<Map<String, String>> stored = server.comments("1025");
        Map<String, String> mine = stored.get(stored.size() - 1);
        // The stored comment joins the mention and the text with a no-break space; Html.fromHtml
        // strips the markup before the comparison.
        assertEquals("앨리스\u00a0사진 올렸어요", Html.fromHtml(mine.get("comt")).toString().trim());
        assertNotNull(server.uploadedImage(mine.get("img_path")));
        assertEquals("2001", mine.get("member_id"));
        // The count view and the adapter both follow the server's list after posting.
        assertEquals(String.valueOf(stored.size()), text(d, R.id.txtCommentCount));
        assertEquals(stored.size(), comments(d).getAdapter().getCount());
        assertFalse(shown(d, R.id.layout_image));
        View listed = row(d, "사진 올렸어요");
        assertEquals(View.VISIBLE, listed.findViewById(R.id.layout_img).getVisibility());
        // The server logs requests as "METHOD path params", so this waits for the listed row to
        // fetch the uploaded image.
        assertTrue(host.pumpUntil(() -> server.requests().contains("GET " + mine.get("img_path") + " {}"), 5000));
    }

    @Test
    public void commentWithAPictureWhileTheServerIsDownKeepsThePictureFile() throws Exception {
        DetailView d = withAlbumPicture();
        // Read before the server stops so the file can be checked after the failed upload.
        File picked = d.img_file;
        TestServer.stop();
        ((EditText) d.findViewById(R.id.edit_comt)).setText("사진 올렸어요");
        button(d, "등록").performClick();
        // isNetwork must be set right after the tap and must drop within 10 s once the request
        // fails.
        assertTrue(d.isNetwork && host.pumpUntil(() -> !d.isNetwork, 10000));
        assertTrue(picked.exists());   // a failed upload goes to errorListener, not to the success path that deletes the picture
    }

    @Test
    public void cameraPhotoComesThroughTheFileProviderAndCanBeTakenOffAgain() throws Exception {
        logIn();
        host.pickedImage = picture();
        DetailView d = open("0", "1025");
        // Empty arrays stand for a cancelled permission request, which the detail must get through
        // before the camera flow.
        d.onRequestPermissionsResult(2000, new String[0], new int[0]);   // a request that was cancelled
        host.click("text:사진");
        host.click("layout_camera");   // storage is asked for first, then granted: the camera opens
        assertTrue(host.pumpUntil(() -> host.front() == d && shown(d, R.id.layout_image), 10000));
        // The first external intent is the camera one, and its output goes to a FileProvider URI
        // rather than a file path.
        assertEquals("content://kr.norvirel.boozaridea.fileprovider/img/camera.png",
                String.valueOf(host.externalIntents.get(0).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)));
        Bitmap preview = ((android.graphics.drawable.BitmapDrawable) ((ImageView) d.findViewById(R.id.img_temp_comt)).getDrawable()).getBitmap();
        assertTrue(Color.red(preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2)) > 200);

        // The return from the camera also reloads the comment list, so the test waits for it
        // before going on.
        answered(d, COMMENTS, 2);
        button(d, "삭제").performClick();   // takes the picture off: the comment goes without it
        assertFalse(shown(d, R.id.layout_image));
        ((EditText) d.findViewById(R.id.edit_comt)).setText("사진 없이");
        button(d, "등록").performClick();
        answered(d, "/api/api_comt_insert_page_push.php", 1);
        List<Map<String, String>> stored = server.comments("1025");
        // The stored comment has an empty image path once the picture was taken off.
        assertEquals("", stored.get(stored.size() - 1).get("img_path"));
    }

    @Test
    public void emptyCommentIsRefused_andMentionsStopAtTen() {
        logIn();
        DetailView d = open("0", "1025");
        EditText edit = d.findViewById(R.id.edit_comt);
        // Whitespace only counts as empty: a toast is shown and no insert request is sent.
        edit.setText("   ");
        button(d, "등록").performClick();
        assertEquals(host.app.getString(R.string.must_input_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("/api/api_comt_insert_page_push.php"));

        View alice = row(d, "좋은 아이디어네요").findViewById(R.id.text_nick);
        // Eleven taps: ten add the nickname, and the eleventh is refused with a toast that
        // mentions the limit.
        for (int k = 0; k < 11; k++) alice.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10"));
        // A limit of -1 keeps trailing empty parts, so the number of parts minus one equals the
        // number of occurrences.
        assertEquals(10, edit.getText().toString().split("앨리스", -1).length - 1);
        button(d, "등록").performClick();
        answered(d, "/api/api_comt_insert_page_push.php", 1);
        // The pipes are escaped because split takes a regex, and trailing empty parts are dropped,
        // so ten names give 10 parts.
        assertEquals(10, server.lastParamMap("/api/api_comt_insert_page_push.php").get("push_nickname").split("\\|\\|\\|").length);
    }

    @Test
    public void ownCommentDeletes_othersBlockAndDeleteOrReport() {
        logIn();
        DetailView d = open("0", "1025");
        View other = row(d, "좋은 아이디어네요");
        assertEquals(View.GONE, other.findViewById(R.id.img_delete).getVisibility());
        other.findViewById(R.id.tvAlert).performClick();
        // Reporting someone else's comment only shows a toast: the server still has 3 comments.
        host.clickDialog("positive");
        assertEquals("신고되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.commentCount("1025"));

        // The member's own comment has the delete icon; confirming it calls the delete endpoint
        // and lowers the count to 2.
        row(d, "저도 해 봤어요").findViewById(R.id.img_delete).performClick();
        host.clickDialog("positive");
        answered(d, "/api/api_comt_delete_page.php", 1);
        assertEquals(2, server.commentCount("1025"));
        assertEquals("2", text(d, R.id.txtCommentCount));
        assertNull(row(d, "저도 해 봤어요"));

        // Block-and-delete on another member's comment uses the same delete endpoint, as its
        // second call.
        row(d, "좋은 아이디어네요").findViewById(R.id.tvAlertAbort).performClick();
        host.clickDialog("positive");
        answered(d, "/api/api_comt_delete_page.php", 2);
        assertEquals(1, server.commentCount("1025"));
        assertNull(row(d, "좋은 아이디어네요"));
    }
}
