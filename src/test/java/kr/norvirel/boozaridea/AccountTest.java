/*
 * Robolectric tests that drive the app's account screens through AppHost against the server from
 * TestServer.fresh(), then check what reached the server, what went into shared preferences and
 * what the screen shows. Each test launches an activity, clicks views by id name or by visible
 * text, and calls pumpUntil, which runs the main looper until a condition holds or a timeout
 * passes. The server's recorded request parameters and member records are read back by API path
 * and member id. Expected account values come from a properties resource read by account(). setUp
 * gets a new server and loads the config before anything launches.
 */
package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.facebook.SelectFriendsListActivity;
import kr.norvirel.boozaridea.view.NoticeView;
import kr.norvirel.boozaridea.view.ProfileEdit;
import kr.norvirel.boozaridea.view.SettingView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** Account jobs: Kakao, Naver and Facebook login from Settings (J27–J29), profile edit (J32), notices (J34). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Replaced in setUp before each test; assertions ask it for the parameters each API path last
     * received and for stored member records.
     */
    private StandInServer server;
    /**
     * JUnit builds a new AccountTest for each test method, so every test starts with an empty
     * activity stack and fresh log counters.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Taken before any launch, so the requests the app makes during the test are the ones the
        // assertions later read back from server.
        server = TestServer.fresh();
        LoadConfig.Load(host.app, false); // as Intro does at start
    }

    @Test
    public void kakaoLoginFromSettingsLogsInWithTheStandInAccount() {
        // Leaves SettingView in front after the login; the checks below read the login request and
        // the member record the server kept.
        kakaoLoginFromSettings();
        // lastParamMap gives the parameters of the latest request to that path; three of them must
        // match the account resource's id, nickname and image URL.
        Map<String, String> sent = server.lastParamMap("/api/api_login_kakao.php");
        assertEquals(account("id"), sent.get("kakao_id"));
        assertEquals(account("nickname"), sent.get("kakao_nick_name"));
        assertEquals(account("profile_image_url"), sent.get("kakao_profile_path"));
        // The member id stored in preferences after login keys the server's record, whose
        // login_gubun records which login created it.
        assertEquals("kakao", server.member(pref("MemberId")).get("login_gubun"));
        assertEquals("Y", pref("KakaoType"));
        assertEquals("로그인 되었습니다.", ShadowToast.getTextOfLatestToast());
        // After login SettingView hides its login row and shows the profile and logout rows.
        assertTrue(shown("layout_profile") && shown("layout_logout") && !shown("layout_login"));
    }

    @Test
    public void naverLoginSendsTheNaverProfileAndLogsIn() {
        host.launch(new Intent(host.app, SettingView.class));
        host.click("layout_login");
        host.click("llNaverLoginButton");
        // Naver has no account-type chooser, so the wait is directly on MemberId becoming
        // non-empty, up to 10 s.
        assertTrue(host.pumpUntil(() -> !pref("MemberId").isEmpty(), 10000));
        Map<String, String> sent = server.lastParamMap("/api/api_login_naver.php");
        // The Naver id sent is the account's email, whereas the Kakao and Facebook logins send the
        // account's id.
        assertEquals(account("email"), sent.get("naver_id"));
        assertEquals(account("nickname"), sent.get("naver_nick_name"));
        assertEquals(account("profile_image_url"), sent.get("naver_profile_path"));
        assertEquals("naver", pref("SnsType"));
        // A Naver login sets KakaoType to N, while SnsType records which service was used.
        assertEquals("N", pref("KakaoType"));
        assertTrue(shown("layout_profile") && !shown("layout_login"));
    }

    @Test
    public void facebookLoginLogsInAndInvitesTheChosenFriends() {
        // Clearing the log means the GraphRequest search at the end sees only requests made in
        // this test.
        ShadowLog.clear();
        host.launch(new Intent(host.app, SettingView.class));
        host.click("layout_login");
        host.click("llFacebookLoginButton");
        // The three conditions can become true in any order: the friend picker in front, the login
        // stored, and the picker's count label filled in.
        assertTrue(host.pumpUntil(() -> host.front() instanceof SelectFriendsListActivity
                && !pref("MemberId").isEmpty() && text("selected_info_text").length() > 0, 10000));
        assertEquals(account("id"), server.lastParamMap("/api/api_login_facebook.php").get("facebook_id"));
        assertEquals("facebook", pref("SnsType"));
        assertEquals("3 / 3 선택됨", text("selected_info_text")); // every friend checked at first

        host.click("send_btn_cancel"); // toggle all: none
        assertEquals("0 / 3 선택됨", text("selected_info_text"));
        // Sending with nothing selected must only toast and leave the picker open.
        host.click("send_btn");
        assertEquals("선택된 친구가 없습니다.", ShadowToast.getTextOfLatestToast());

        // friends holds semicolon-separated id|name|image entries; index 1 is the second friend,
        // so [0] is its id and [1] its displayed name.
        String[] secondFriend = account("friends").split(";")[1].split("\\|"); // id|name|image
        // Clicking the name toggles that one row; AppHost.click routes the tap to the row's
        // listener or the list's item click.
        host.click("text:" + secondFriend[1]);
        assertEquals("1 / 3 선택됨", text("selected_info_text"));
        host.click("send_btn");
        // After the send the picker finishes and AppHost resumes the SettingView below it.
        assertTrue(host.pumpUntil(() -> host.front() instanceof SettingView, 5000));
        assertEquals("초대장이 성공적으로 발송되었습니다.", ShadowToast.getTextOfLatestToast());
        // The invite is checked through the GraphRequest log tag: the logged request must name
        // apprequest and list exactly the second friend's id in to.
        assertTrue(ShadowLog.getLogsForTag("GraphRequest").stream()
                .anyMatch(l -> l.msg.contains("apprequest") && l.msg.contains("\"to\":[\"" + secondFriend[0] + "\"]")));
        assertTrue(shown("layout_profile") && !shown("layout_login"));
    }

    @Test
    public void profileEditSavesNicknamePasswordAndAPickedCroppedPicture() throws Exception {
        // Preset preferences make the app treat member 2002 as logged in by email, so no login
        // flow is needed.
        SharePrefUtil.setValue(host.app, "MemberId", "2002");
        SharePrefUtil.setValue(host.app, "LoginType", "email");
        SharePrefUtil.setValue(host.app, "KakaoType", "N");
        // A 500x300 PNG that AppHost hands back when the app asks for a picture; its 300-pixel
        // height is the size of the centre square the crop should keep.
        host.pickedImage = picture(500, 300);
        host.launch(new Intent(host.app, SettingView.class));
        host.click("layout_profile");
        // ProfileEdit loads the member from the server, so the test waits until the nickname field
        // holds the server's value.
        assertTrue(host.pumpUntil(() -> host.front() instanceof ProfileEdit && text("text_nick").equals("앨리스"), 10000));
        assertEquals("alice@example.com", text("text_id")); // alice has no picture yet

        ImageView picture = host.front().findViewById(id("img_profile"));
        // Kept so that a reference comparison can later show the picked and cropped picture has
        // replaced it.
        Drawable before = picture.getDrawable();
        host.click("img_profile");
        host.click("layout_album"); // storage permission, album pick, crop
        assertTrue(host.pumpUntil(() -> host.front() instanceof ProfileEdit && picture.getDrawable() != before, 10000));
        type("text_nick", "새닉네임");
        type("txtPassword", "newpass1");
        type("txtNewPassword", "newpass1");
        // The save button is found by its label, not by an id.
        host.click("text:저장하기");
        assertTrue(host.pumpUntil(() -> host.front() instanceof SettingView, 10000));

        Map<String, String> member = server.member("2002");
        assertEquals("새닉네임", member.get("nick_name"));
        assertEquals("newpass1", member.get("password"));
        assertEquals("I", server.lastParamMap("/api/api_profile_update.php").get("stat"));
        // The member's profile_path names the file the server stored from the upload.
        byte[] stored = server.uploadedImage(member.get("profile_path"));
        assertNotNull(stored);
        Bitmap b = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(300, b.getWidth()); // the crop's centre square
        assertEquals(300, b.getHeight());
        assertEquals("회원정보가 수정되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingThePictureClearsItOnTheServer() {
        SharePrefUtil.setValue(host.app, "MemberId", "2001");
        SharePrefUtil.setValue(host.app, "KakaoType", "N");
        // Launched with nothing below it, so when ProfileEdit finishes the stack is empty and
        // front() returns null.
        host.launch(new Intent(host.app, ProfileEdit.class));
        assertTrue(host.pumpUntil(() -> text("text_nick").equals("테스터"), 10000));
        host.click("img_profile");
        host.click("layout_delete");
        host.click("text:저장하기");
        assertTrue(host.pumpUntil(() -> host.front() == null, 10000));
        assertEquals("D", server.lastParamMap("/api/api_profile_update.php").get("stat"));
        // An empty profile_path is what a deleted picture leaves on the server.
        assertEquals("", server.member("2001").get("profile_path"));
    }

    @Test
    public void profileSaveRefusesBadPasswordsAndABlankNicknameAndAnUnknownMemberCloses() {
        SharePrefUtil.setValue(host.app, "MemberId", "2001");
        SharePrefUtil.setValue(host.app, "KakaoType", "N");
        host.launch(new Intent(host.app, ProfileEdit.class));
        assertTrue(host.pumpUntil(() -> text("text_nick").equals("테스터"), 10000));
        // Each row is password, confirmation, nickname and expected toast: mismatched passwords, a
        // three-character password, then empty passwords with a blank nickname.
        String[][] cases = {
                {"abcd", "abce", "테스터", host.app.getString(R.string.miss_match_password)},
                {"abc", "abc", "테스터", host.app.getString(R.string.to_short_password)},
                {"", "", "   ", host.app.getString(R.string.space_not_use_to_id)},
        };
        // All three fields are retyped in every round, so each case fails only on its own values.
        for (String[] c : cases) {
            type("txtPassword", c[0]);
            type("txtNewPassword", c[1]);
            type("text_nick", c[2]);
            host.click("text:저장하기");
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Leaves time for any request a save might have sent to arrive before the count is
        // checked.
        host.pump(300);
        // None of the three cases may reach the server, and the stored password must remain the
        // seeded one.
        assertEquals(0, server.requestCount("/api/api_profile_update.php"));
        assertEquals("test1234", server.member("2001").get("password"));

        // Closes this ProfileEdit before it is relaunched for a member id the server does not
        // know.
        host.back();
        // Member 9999 has no server record, so ProfileEdit must toast and finish by itself.
        SharePrefUtil.setValue(host.app, "MemberId", "9999");
        host.launch(new Intent(host.app, ProfileEdit.class));
        assertTrue(host.pumpUntil(() -> host.front() == null, 10000)); // closed
        assertEquals("회원 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kakaoMemberProfileEditCopiesTheKakaoPictureFirst() {
        kakaoLoginFromSettings();
        String memberId = pref("MemberId");
        host.click("layout_profile");
        assertTrue(host.pumpUntil(() -> host.front() instanceof ProfileEdit && text("text_nick").length() > 0, 10000));
        // Opening ProfileEdit as a Kakao member sends the Kakao image URL to the image-update API,
        // and the server stores it as profile_path.
        Map<String, String> sent = server.lastParamMap("/api/api_profile_image_update.php");
        assertEquals(memberId, sent.get("member_id"));
        assertEquals(account("profile_image_url"), sent.get("kakao_profile_path"));
        assertEquals(account("profile_image_url"), server.member(memberId).get("profile_path"));
        assertFalse(shown("txtPassword")); // Kakao accounts have no password here
        host.click("img_profile");
        // For a Kakao member a tap on the picture only toasts, so no picture menu dialog opens.
        assertEquals(host.app.getString(R.string.kakakotalk_profile_change_error), ShadowToast.getTextOfLatestToast());
        assertNull(host.dialog());
    }

    @Test
    public void noticesListMarkNewOnesExpandAndOpenOneById() {
        host.launch(new Intent(host.app, SettingView.class));
        host.click("text:공지사항");
        // The first page must show three rows before paging is checked.
        assertTrue(host.pumpUntil(() -> host.front() instanceof NoticeView && rows() == 3, 10000));
        // the list's bottom is in view: the next page is asked for, and its empty reply ends the paging
        assertTrue(host.pumpUntil(() -> "1".equals(server.lastParamMap("/api/api_notice_list.php").get("page")), 5000));
        host.pump(300);
        assertEquals(3, rows());
        // Exactly two requests: a third would mean the empty reply did not stop paging.
        assertEquals(2, server.requestCount("/api/api_notice_list.php"));
        assertTrue(row(0, "text_subject_new").isShown());   // dated today: NEW
        assertFalse(row(1, "text_subject_new").isShown());  // older
        assertFalse(row(1, "layout_content").isShown());
        // A tap on a row's status icon expands that row's content section.
        row(1, "img_stat_icon").performClick();
        assertTrue(row(1, "layout_content").isShown());
        host.back();
        assertTrue(host.front() instanceof SettingView);

        host.launch(new Intent(host.app, NoticeView.class).putExtra("InfoId", "1")); // as a notice push opens it
        assertTrue(host.pumpUntil(() -> host.front() instanceof NoticeView && rows() == 3, 10000));
        // Opened with InfoId 1, the notice with that id is in row 2 and starts expanded, while the
        // other rows stay closed.
        assertEquals("앱을 시작합니다", ((TextView) row(2, "text_subject")).getText().toString());
        assertTrue(row(2, "layout_content").isShown());
        assertFalse(row(0, "layout_content").isShown());

        // Waits for this screen's two requests (the third and fourth in the test) and for
        // isNetwork to clear, so the pull starts while no load is running.
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_notice_list.php") == 4 && !((NoticeView) host.front()).isNetwork, 5000));
        // A drag on the refresh layout triggers pull-to-refresh.
        pullDown(host.front().findViewById(id("layout_reflash")));
        assertTrue(host.pumpUntil(() -> server.requestCount("/api/api_notice_list.php") >= 5, 5000));
        host.pump(200);
        assertEquals(3, rows()); // the list is replaced, not appended to
        assertFalse(row(2, "layout_content").isShown()); // a refresh no longer opens the pushed notice
    }

    // ------------------------------------------------------------------ helpers

    /** Settings → login dialog → Kakao → the account-type chooser's KakaoTalk row, until logged in. */
    private void kakaoLoginFromSettings() {
        host.launch(new Intent(host.app, SettingView.class));
        host.click("layout_login");
        host.click("llKakaoLoginButton");
        host.click("text:" + host.app.getString(R.string.com_kakao_kakaotalk_account)); // the account-type chooser
        assertTrue(host.pumpUntil(() -> !pref("MemberId").isEmpty(), 10000));
        // A short extra pump lets the screen update after the preference appears, before callers
        // check its views.
        host.pump(100);
    }

    /**
     * Reads the resource on every call; the UTF-8 reader keeps non-ASCII values intact, which
     * Properties.load(InputStream) would read as ISO-8859-1.
     */
    private static String account(String key) {
        try (InputStream in = AccountTest.class.getResourceAsStream("/standin-account.properties")) {
            Properties p = new Properties();
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return p.getProperty(key);
        } catch (Exception e) {
            // A missing resource or failed read fails the test here instead of returning null.
            throw new IllegalStateException(e);
        }
    }

    private String pref(String key) {
        return SharePrefUtil.getValue(host.app, key);
    }

    private int id(String name) {
        // Ids are looked up by name at runtime; an unknown name gives 0.
        return host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
    }

    private boolean shown(String idName) {
        View v = host.front().findViewById(id(idName));
        // A missing view counts as not shown; only the view's own visibility flag is checked, not
        // its parents'.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private String text(String idName) {
        Activity a = host.front();
        // No activity, or no such view, gives an empty string, so pumpUntil can poll this while
        // screens change.
        TextView v = a == null ? null : a.findViewById(id(idName));
        return v == null ? "" : v.getText().toString();
    }

    private void type(String idName, String s) {
        ((EditText) host.front().findViewById(id(idName))).setText(s);
    }

    private int rows() {
        ListView list = host.front().findViewById(id("grid_view"));
        // Counts the rows laid out as ListView children, not the adapter's items, so only rows on
        // screen count; a list with no adapter gives 0.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    private View row(int i, String idName) {
        ListView list = host.front().findViewById(id("grid_view"));
        // i is an adapter position, turned into a child index by subtracting the first visible
        // position; with the list at the top the two are equal.
        return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(id(idName));
    }

    /** A finger pulling the view down from its top, as pull-to-refresh expects. */
    private void pullDown(View v) {
        // Every event uses t0 as its down time, so together they form one gesture.
        long t0 = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves of 40 px at 10 ms intervals take the finger from y 10 to y 810 (10 + 20
            // * 40), where the up event ends the drag.
            v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 220, MotionEvent.ACTION_UP, x, 810, 0));
    }

    private static File picture(int w, int h) throws Exception {
        // A single flat colour, so the uploaded copy is checked only by its decoded size.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 120, 200));
        File f = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.deleteOnExit();
        return f;
    }
}
