/*
 * Drives the settings screen, the login dialog, and the sign-up and password-reset screens through
 * an AppHost against a fresh StandInServer. It checks what each action leaves behind in shared
 * preferences, toasts, outgoing intents and the server's member records. Screens are opened with
 * host.launch and driven with host.click, and server replies are awaited with host.pumpUntil under
 * a time bound rather than fixed sleeps. Tests that change a CommonGlobal static restore it in a
 * finally block, because those statics outlive a single test. The helpers at the end check the
 * three account rows, read the newest external intent, and type into fields of either a dialog or
 * an activity.
 */
package kr.norvirel.boozaridea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Map;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.dialog.LoginDialog;
import kr.norvirel.boozaridea.view.Main;
import kr.norvirel.boozaridea.view.RePassView;
import kr.norvirel.boozaridea.view.SettingView;
import kr.norvirel.boozaridea.view.SignUpView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** Settings and e-mail account jobs: J24 settings rows, J25 push switch, J26 e-mail login, J30 sign-up, J31 password reset, J33 logout, J38 terms page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * One constant for the sign-up endpoint, so the request counts and the parameter lookup below
     * always name the same call.
     */
    private static final String SIGN_UP = "/api/api_sign_up_new.php";
    private StandInServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server state, so members added by sign-up or passwords changed by
        // a reset cannot leak into the next test.
        server = TestServer.fresh();
        LoadConfig.Load(host.app, false); // Intro loads the settings before any of these screens opens
    }

    @Test
    public void settingsRowsFollowLoginStateAndTheVersionLineShowsTheStoreVersion() {
        // The version line joins the app's own version with the store version given here; that
        // version arrives asynchronously, hence the bounded wait below.
        server.setStoreVersion("1.2", false);
        Activity settings = host.launch(new Intent(host.app, SettingView.class));
        // With no member stored, only the login row is shown.
        assertRows(settings, View.VISIBLE, View.GONE, View.GONE);
        TextView version = settings.findViewById(R.id.text_verstion);
        assertTrue(host.pumpUntil(() -> "현재: 1.0 | 최신: 1.2".equals(version.getText().toString()), 5000));

        SharePrefUtil.setValue(host.app, "MemberId", "3005"); // a device member (silent login "N")
        SharePrefUtil.setValue(host.app, "LoginType", "N");
        // The rows are checked again only after a pause and resume, so the new preference values
        // are read at that point.
        host.stack.peek().pause().resume();
        // A device member with login type N still gets the logged-out rows: login shown, profile
        // and logout hidden.
        assertRows(settings, View.VISIBLE, View.GONE, View.GONE);

        loggedInAsTester();
        host.stack.peek().pause().resume();
        // With an e-mail login stored, the rows flip: login hidden, profile and logout shown.
        assertRows(settings, View.GONE, View.VISIBLE, View.VISIBLE);

        SharePrefUtil.setValue(host.app, "MemberId", "");
        // With USE_LOGIN off and no member, all three rows are hidden; the flag is reset in
        // finally so that later tests run with login enabled.
        CommonGlobal.USE_LOGIN = false;
        try {
            host.stack.peek().pause().resume();
            assertRows(settings, View.GONE, View.GONE, View.GONE);
        } finally {
            CommonGlobal.USE_LOGIN = true;
        }
    }

    @Test
    public void inquiryGoesToMailOrTheInquiryPageAndUpdateToTheStore() {
        host.launch(new Intent(host.app, SettingView.class));
        host.click("text:문의하기");
        // The inquiry row sends a mail intent by default; with bUseYellowID set it opens the
        // inquiry web page instead.
        assertExternal(Intent.ACTION_SENDTO, "mailto:help@example.com");

        CommonGlobal.bUseYellowID = true;
        try {
            host.click("text:문의하기");
            assertExternal(Intent.ACTION_VIEW, "https://example.com/inquiry");
        } finally {
            CommonGlobal.bUseYellowID = false;
        }

        host.click("text:버전 정보");
        // The version row links to the app's store page by its package name.
        assertExternal(Intent.ACTION_VIEW, "market://details?id=kr.norvirel.boozaridea");
    }

    @Test
    public void termsPageOpensInTheBrowserFromSettingsAndSignUp() {
        host.launch(new Intent(host.app, SettingView.class));
        host.click("text:이용약관");
        assertExternal(Intent.ACTION_VIEW, "http://127.0.0.1:18080/web_page/register.php");

        host.launch(new Intent(host.app, SignUpView.class));
        host.click("text:가입하면 이용약관에 동의하게 됩니다. [약관 보기]");
        assertExternal(Intent.ACTION_VIEW, "http://127.0.0.1:18080/web_page/register.php");
    }

    @Test
    public void pushSwitchIsKeptAndBothPushServicesObeyIt() {
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A content push for item 1025, built from the "key:value;key:value" form that Pushes.map
        // parses.
        Map<String, String> push = Pushes.map("push_type:content;info_id:1025;content_type:0;subject:새 글;content:오늘의 추천 아이디어");
        host.launch(new Intent(host.app, SettingView.class));

        // The first click turns pushes off: the preference becomes N and the button shows the off
        // drawable.
        host.click("btn_push");
        assertEquals("N", SharePrefUtil.getValue(host.app, "push_yn"));
        assertEquals(R.drawable.set_off, shadowOf(host.front().findViewById(R.id.btn_push).getBackground()).getCreatedFromResId());
        Pushes.firebase(host, push);
        Pushes.c2dm(host, push);
        // Both delivery paths get the same payload while pushes are off, and the extra 300 ms lets
        // any delayed posting happen before the count must still be zero.
        host.pump(300);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // The second click turns pushes back on, and a single Firebase delivery must then post
        // exactly one notification.
        host.click("btn_push");
        assertEquals("Y", SharePrefUtil.getValue(host.app, "push_yn"));
        assertEquals(R.drawable.set_on, shadowOf(host.front().findViewById(R.id.btn_push).getBackground()).getCreatedFromResId());
        Pushes.firebase(host, push);
        assertTrue(host.pumpUntil(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000));
    }

    @Test
    public void emailLoginStoresTheMemberAndChangesTheRows() {
        Activity settings = host.launch(new Intent(host.app, SettingView.class));
        host.click("layout_login");
        Dialog login = loginDialog();
        type(login, R.id.edit_id, "tester@example.com");
        type(login, R.id.edit_pass, "test1234");
        host.click("btn_login");

        assertTrue(host.pumpUntil(() -> "2001".equals(SharePrefUtil.getValue(host.app, "MemberId")), 5000));
        assertEquals("email", SharePrefUtil.getValue(host.app, "LoginType"));
        assertEquals("로그인 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isShowing());
        assertRows(settings, View.GONE, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void loginFromMainRejectsEmptyAndNonEmailInputThenShowsTheServersRefusalAndCloses() {
        // The SHOW_LOGIN_DIALOG extra makes the login dialog appear as soon as the screen opens.
        host.launch(new Intent(host.app, SettingView.class).putExtra("SHOW_LOGIN_DIALOG", "Y"));
        Dialog login = loginDialog();

        host.click("btn_login");
        assertEquals("입력하지 않은 항목이 있습니다.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_id, "tester");
        type(login, R.id.edit_pass, "test1234");
        host.click("btn_login");
        assertEquals("이메일 형식으로 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // The empty input and the id without an @ are both refused before any request reaches the
        // server.
        assertEquals(0, server.requestCount("/api/api_login.php"));

        type(login, R.id.edit_id, "tester@example.com");
        type(login, R.id.edit_pass, "wrong");
        host.click("btn_login");
        assertTrue(host.pumpUntil(() -> host.front() == null, 5000)); // opened only to log in: any reply closes it
        assertEquals("비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePrefUtil.getValue(host.app, "MemberId"));
    }

    /**
     * The login dialog's new-member button opens SignUpView. A completed sign-up returns to
     * settings, stores the nickname and password as typed, and saves the new member id. It also
     * sets the first_show_kakao flag.
     */
    @Test
    public void newUserSignsUpFromTheLoginDialogAndIsLoggedIn() {
        Activity settings = host.launch(new Intent(host.app, SettingView.class));
        host.click("layout_login");
        host.click("btn_new");
        assertTrue(host.front() instanceof SignUpView);
        fillSignUp("newbie@example.com", "abcd1", "abcd1", "새사용자");
        host.click("text:가입하기");

        assertTrue(host.pumpUntil(() -> host.front() == settings, 5000));
        Map<String, String> member = server.memberByEmail("newbie@example.com");
        assertEquals("새사용자", member.get("nick_name"));
        assertEquals("abcd1", member.get("password"));
        assertEquals(member.get("member_id"), SharePrefUtil.getValue(host.app, "MemberId"));
        assertEquals("회원가입이 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(SharePrefUtil.getBoolean(host.app, "first_show_kakao"));
        assertRows(settings, View.GONE, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void signUpChecksTheInputFirstAndShowsTheServersRefusal() {
        host.launch(new Intent(host.app, SignUpView.class));
        // Columns: id, password, repeated password, nickname, expected toast. Each row fails
        // exactly one local check: an empty id, a mismatched repeat, "abc" below the
        // four-character minimum, and an id without an @.
        String[][] cases = {
            {"", "abcd", "abcd", "닉", "입력하지 않은 항목이 있습니다."},
            {"me@example.com", "abcd", "abce", "닉", "비밀번호가 일치하지 않습니다."},
            {"me@example.com", "abc", "abc", "닉", "아이디와 비밀번호는 4자 이상 입력해 주세요."},
            {"me.example.com", "abcd", "abcd", "닉", "이메일 형식으로 입력해 주세요."},
        };
        for (String[] c : cases) {
            // fillSignUp rewrites all four fields, so each row starts without values left over
            // from the row before.
            fillSignUp(c[0], c[1], c[2], c[3]);
            host.click("text:가입하기");
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, server.requestCount(SIGN_UP));

        fillSignUp("tester@example.com", "abcd", "abcd", "닉");
        host.click("text:가입하기");
        assertTrue(host.pumpUntil(() -> "이미 사용 중인 아이디입니다.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(host.front() instanceof SignUpView);
        assertEquals("", SharePrefUtil.getValue(host.app, "MemberId"));
    }

    @Test
    public void secondSignUpOnTheSameDeviceAsksFirstAndAddsTheAccountOnOk() {
        host.launch(new Intent(host.app, SignUpView.class));
        fillSignUp("first@example.com", "abcd", "abcd", "첫째");
        host.click("text:가입하기");
        // The first sign-up finishes and closes the screen without any prompt.
        assertTrue(host.pumpUntil(() -> host.front() == null, 5000));

        host.launch(new Intent(host.app, SignUpView.class));
        fillSignUp("second@example.com", "abcd", "abcd", "둘째");
        host.click("text:가입하기");
        // Once a member is stored, a second sign-up first shows a confirmation dialog, and the
        // server holds no such member until OK is pressed.
        assertTrue(host.pumpUntil(() -> host.dialog() instanceof android.app.AlertDialog, 5000));
        assertNull(server.memberByEmail("second@example.com"));
        host.clickDialog("positive");

        assertTrue(host.pumpUntil(() -> host.front() == null, 5000));
        // Pressing OK sends add_user_gubun=Y, and the new account's id replaces the stored member
        // id.
        assertEquals("Y", server.lastParamMap(SIGN_UP).get("add_user_gubun"));
        assertEquals(server.memberByEmail("second@example.com").get("member_id"), SharePrefUtil.getValue(host.app, "MemberId"));
    }

    @Test
    public void passwordResetNeedsBothFieldsAndTheMatchingNickname() {
        host.launch(new Intent(host.app, RePassView.class));
        // With both fields empty, the reset is refused locally and no request is made.
        host.click("text:비밀번호 재설정");
        assertEquals("입력하지 않은 항목이 있습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("/api/api_re_pass.php"));

        type(host.front(), R.id.edit_id, "tester@example.com");
        type(host.front(), R.id.edit_name, "앨리스");
        host.click("text:비밀번호 재설정");
        // A wrong nickname gets the server's refusal toast and leaves the screen open.
        assertTrue(host.pumpUntil(() -> "아이디와 닉네임이 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(host.front() instanceof RePassView);

        type(host.front(), R.id.edit_name, "테스터");
        host.click("text:비밀번호 재설정");
        assertTrue(host.pumpUntil(() -> host.front() == null, 5000));
        assertEquals("임시 비밀번호를 이메일로 보냈습니다.", ShadowToast.getTextOfLatestToast());
        // The matching nickname closes the screen, and member 2001's stored password no longer
        // equals the one used at login.
        assertFalse("test1234".equals(server.member("2001").get("password")));
    }

    @Test
    public void logoutForgetsTheMemberAndOpensMainWithTheLoginButton() {
        loggedInAsTester();
        host.launch(new Intent(host.app, SettingView.class));
        // Logout clears the member id, shows a toast, and lands on Main with its login button
        // container visible.
        host.click("layout_logout");

        assertTrue(host.pumpUntil(() -> host.front() instanceof Main, 5000));
        assertEquals("", SharePrefUtil.getValue(host.app, "MemberId"));
        assertEquals("로그아웃 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.loginButtonContainer).getVisibility());
    }

    /** As the e-mail login stores a member (SettingView's api_login branch). */
    private void loggedInAsTester() {
        // The same values that the e-mail login test sees stored after a successful login as the
        // tester.
        SharePrefUtil.setValue(host.app, "MemberId", "2001");
        SharePrefUtil.setValue(host.app, "LoginType", "email");
        SharePrefUtil.setValue(host.app, "KakaoType", "N");
    }

    /**
     * Takes the expected visibility of each row; the message names the row so that a failure shows
     * which one differs.
     */
    private static void assertRows(Activity settings, int login, int profile, int logout) {
        assertEquals("login row", login, settings.findViewById(R.id.layout_login).getVisibility());
        assertEquals("profile row", profile, settings.findViewById(R.id.layout_profile).getVisibility());
        assertEquals("logout row", logout, settings.findViewById(R.id.layout_logout).getVisibility());
    }

    private void assertExternal(String action, String uri) {
        // Only the newest recorded intent is compared. String.valueOf turns missing data into
        // "null", so the check fails instead of throwing.
        assertFalse(host.externalIntents.isEmpty());
        Intent last = host.externalIntents.get(host.externalIntents.size() - 1);
        assertEquals(action, last.getAction());
        assertEquals(uri, String.valueOf(last.getData()));
        // Clearing the list means the next call cannot match an intent left over from an earlier
        // click.
        host.externalIntents.clear();
    }

    private Dialog loginDialog() {
        // Returns the host's current dialog after checking that it is the login dialog.
        Dialog d = host.dialog();
        assertTrue(d instanceof LoginDialog);
        return d;
    }

    private void fillSignUp(String id, String pass, String repass, String nick) {
        type(host.front(), R.id.edit_id, id);
        type(host.front(), R.id.edit_pass, pass);
        type(host.front(), R.id.edit_repass, repass);
        type(host.front(), R.id.edit_nick, nick);
    }

    private static void type(Object root, int id, String text) {
        // Fields can live in a dialog or an activity, so both are accepted; any other root fails
        // the cast. assertNotNull catches an id that is missing from that screen.
        EditText e = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        assertNotNull(e);
        e.setText(text);
    }
}
