/*
 * Settings screen that shows the login, profile and logout rows based on the stored member id and
 * login type. It also toggles the push preference and shows the installed and store versions. init
 * runs on every onResume, so the rows and the push button are rebuilt from shared preferences each
 * time the screen comes back. Server replies arrive in successListener, keyed by API path. Login
 * replies write MemberId, LoginType and KakaoType and switch the rows to the logged-in layout.
 * When the screen is started with SHOW_LOGIN_DIALOG set to Y, it opens the login dialog once and
 * then closes itself after a login reply.
 */
package kr.norvirel.boozaridea.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.kakaotalk.KakaoTalkService;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.util.helper.log.Logger;

import java.util.HashMap;
import java.util.Map;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.BaseCommonActivity;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.model.api_login;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;
import kr.co.lorvotec.common.version.IVersionCheckObserver;
import kr.co.lorvotec.common.version.VersionCheck;

public class SettingView extends BaseCommonActivity implements IVersionCheckObserver {
    /**
     * Set only by callProfileEdit just before requestProfile. While it is true, the kakao login
     * reply updates preferences and rows but skips its toast message.
     */
    boolean bUseKakaoProfileEdit = false;
    /**
     * 로그인창 자동으로 뛰우면서 현재 창 닫기
     */
    public boolean bAutoClose = false;
    /**
     * Checked only in the kakao login branch, where true keeps the screen open even when
     * bAutoClose is set.
     */
    private boolean isPosting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBarColor(SettingView.this, R.color.main_header_status_color, false);
        setContentView(R.layout.setting_view);
    }

    /**
     * Chooses the account rows from shared preferences. With no MemberId, only the login row can
     * show, and only when CommonGlobal.USE_LOGIN is set. A stored id with LoginType N still gets
     * the login row, plus the separator and logout bar. Any other login type gets the profile row.
     * The push button and the version check follow.
     */
    public void init() {
        if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
            if (CommonGlobal.USE_LOGIN) aq.id(R.id.layout_login).visible();
            else aq.id(R.id.layout_login).gone();
            aq.id(R.id.layout_profile).gone();
            aq.id(R.id.layout_logout).gone();
            aq.id(R.id.logout_bar).gone();
            aq.id(R.id.layout_login_sepa).gone();

        } else {
            // LoginType N hides the profile and logout rows just as the no-id case does. The only
            // difference is that the logout bar and separator become visible.
            if (SharePrefUtil.getValue(aq.getContext(), "LoginType").equals("N")) {
                if (CommonGlobal.USE_LOGIN) aq.id(R.id.layout_login).visible();
                else aq.id(R.id.layout_login).gone();
                aq.id(R.id.layout_profile).gone();
                aq.id(R.id.layout_logout).gone();
                aq.id(R.id.logout_bar).visible();
                aq.id(R.id.layout_login_sepa).visible();
            } else {
                // Every other login type counts as logged in. The logout row and bar appear only
                // when CommonGlobal.USE_LOGIN allows login at all.
                aq.id(R.id.layout_login).gone();
                aq.id(R.id.layout_profile).visible();
                if (CommonGlobal.USE_LOGIN) {
                    aq.id(R.id.layout_logout).visible();
                    aq.id(R.id.logout_bar).visible();
                }
                else {
                    aq.id(R.id.layout_logout).gone();
                    aq.id(R.id.logout_bar).gone();
                }
                aq.id(R.id.layout_login_sepa).visible();
            }
        }

        // Push is treated as on unless explicitly stored as something other than "Y"
        if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "push_yn")) ||
                SharePrefUtil.getValue(aq.getContext(), "push_yn").equals("Y")) {
            aq.id(R.id.btn_push).background(R.drawable.set_on);
        } else {
            aq.id(R.id.btn_push).background(R.drawable.set_off);
        }
        // The click reads push_yn again instead of looking at the drawable. An unset value
        // therefore counts as on, and the first tap stores N and shows the off image.
        aq.id(R.id.btn_push).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "push_yn")) ||
                        SharePrefUtil.getValue(aq.getContext(), "push_yn").equals("Y")) {
                    SharePrefUtil.setValue(aq.getContext(), "push_yn", "N");
                    aq.id(R.id.btn_push).background(R.drawable.set_off);
                } else {
                    SharePrefUtil.setValue(aq.getContext(), "push_yn", "Y");
                    aq.id(R.id.btn_push).background(R.drawable.set_on);
                }
            }
        });

        // This activity is passed as the observer, so the outcome comes back through result, which
        // fills the version text.
        new VersionCheck(aq.getContext(), this).최신버전여부확인실행();
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
        // init runs first so the rows are current before the dialog opens. Setting bAutoClose
        // afterwards stops later resumes from reopening the dialog, because the launching intent
        // keeps its extra. It also makes the login replies finish this screen.
        if (!bAutoClose && getIntent().getStringExtra("SHOW_LOGIN_DIALOG") != null && getIntent().getStringExtra("SHOW_LOGIN_DIALOG").equals("Y")) {
            callLoginDialog();
            bAutoClose = true;
        }
    }

    public void callUpdate(View view) {
        // Opens the store listing for this app's own package through the market: scheme.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aq.getContext().getPackageName()));
        aq.getContext().startActivity(intent);
    }

    public void callKakao(View view) {
        // With CommonGlobal.bUseYellowID set, INQUIRY_URL is opened in a viewer. Otherwise an
        // ACTION_SENDTO mailto: intent addressed to INQUIRY_EMAIL starts a message.
        if (CommonGlobal.bUseYellowID) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonGlobal.INQUIRY_URL));
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("mailto:" + CommonGlobal.INQUIRY_EMAIL);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(intent);
        }
    }

    public void callLogin(View view) {
        callLoginDialog();
    }

    public void callProfileEdit(View view) {
        // KakaoType Y takes the kakao route: requestProfile sends the talk profile images first,
        // and ProfileEdit opens only after the server reply. Any other stored value opens
        // ProfileEdit at once.
        if (SharePrefUtil.getValue(aq.getContext(), "KakaoType").equals("Y")) {
            bUseKakaoProfileEdit = true;
            requestProfile();
        } else {
            Intent intent = new Intent(aq.getContext(), ProfileEdit.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the talk profile and sends its image URLs two ways. The first goes to the kakao user
     * properties through requestUpdateProfile, whose callbacks only log. The second goes to the
     * server's profile-image endpoint along with the stored MemberId. The two requests run side by
     * side, and only the server reply, handled in successListener, opens ProfileEdit.
     */
    public void requestProfile() {
        KakaoTalkService.requestProfile(new KakaoTalkResponseCallback<KakaoTalkProfile>() {

            @Override
            public void onSuccess(final KakaoTalkProfile result) {
                result.getNickName();
                String imageUrl = result.getProfileImageUrl();
                String thumbnailUrl = result.getThumbnailUrl();
                result.getCountryISO();
                Map<String, String> uservars = new HashMap<String, String>();
                uservars.put("profile_image", imageUrl);
                uservars.put("thumbnail_image", thumbnailUrl);

                UserManagement.getInstance().requestUpdateProfile(new KakaoTalkHttpResponseCallback<Long>() {
                    @Override
                    public void onSuccess(Long userId) {
                        Logger.e("onSuccess");
                    }

                    @Override
                    public void onNotSignedUp() {
                        Logger.e("onNotSignedUp");

                    }

                    @Override
                    public void onSessionClosed(ErrorResult errorResult) {
                        Logger.e("onSessionClosed");

                    }
                }, uservars);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("member_id", SharePrefUtil.getValue(SettingView.this.aq.getContext(), "MemberId"));
                map.put("kakao_profile_path", imageUrl);
                // SettingView.this is needed because this code runs inside an anonymous callback.
                // The reply is expected in the api_profile_image_update branch of successListener.
                SettingView.this.callNetwork("/api/api_profile_image_update.php", map);

            }

        });
    }

    public void callNoticeView(View view) {
        // finish runs before the new activity starts, so backing out of the notice screen does not
        // return to settings.
        finish();
        Intent intent = new Intent(aq.getContext(), NoticeView.class);
        startActivity(intent);
    }

    public void callLogout(View view) {

        // The SDK logout runs asynchronously and its completion handler is empty. The local logout
        // happens at once by clearing MemberId, the value init checks to pick the logged-out
        // layout.
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {

            }
        });

        SharePrefUtil.setValue(aq.getContext(), "MemberId", "");
        ToastUtil.show(aq.getContext(), getString(R.string.notice_setting_logout));
        // Main is started without finishing this screen.
        startActivity(new Intent(aq.getContext(), Main.class));
    }

    public void callShowAgreemet(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonGlobal.HOST + "/web_page/register.php"));
        startActivity(intent);
    }

    public void closeBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeBack, so the hardware button and the on-screen close do the same
        // thing.
        closeBack(null);
    }

    @Override
    public void successListener(String json, String apiPath) {
        if (apiPath.equals("/api/api_login.php")) {
            api_login resModel = JsonToModel.init(aq.getContext()).getLogin(json);
            if (resModel.getRet_code().equals("S")) {
                SharePrefUtil.setValue(aq.getContext(), "MemberId", resModel.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", resModel.getLogin_type());
                // A missing kakao_gubun stores KakaoType N here, so callProfileEdit later opens
                // ProfileEdit directly.
                if (resModel.getKakao_gubun() != null)
                    SharePrefUtil.setValue(aq.getContext(), "KakaoType", resModel.getKakao_gubun());
                else SharePrefUtil.setValue(aq.getContext(), "KakaoType", "N");
                login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                aq.id(R.id.layout_login).gone();
                aq.id(R.id.layout_profile).visible();
                aq.id(R.id.layout_logout).visible();
                aq.id(R.id.logout_bar).visible();
            } else {
                ToastUtil.show(aq.getContext(), resModel.getRet_msg());
            }
            if (bAutoClose) finish();
        }

        // kakao login
        else if (apiPath.equals("/api/api_login_kakao.php")) {
            api_login resModel = JsonToModel.init(aq.getContext()).getLogin(json);
            if (resModel.getRet_code().equals("S") || resModel.getRet_code().equals("M")) {
                SharePrefUtil.setValue(aq.getContext(), "MemberId", resModel.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", resModel.getLogin_type());
                // A missing kakao_gubun defaults to Y in this branch, the opposite of the plain
                // login, so profile editing then takes the kakao route.
                if (resModel.getKakao_gubun() != null)
                    SharePrefUtil.setValue(aq.getContext(), "KakaoType", resModel.getKakao_gubun());
                else SharePrefUtil.setValue(aq.getContext(), "KakaoType", "Y");
                if (login_dialog != null) login_dialog.dismiss();
                if (!bUseKakaoProfileEdit) {
                    ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                }
                aq.id(R.id.layout_login).gone();
                aq.id(R.id.layout_profile).visible();
                aq.id(R.id.layout_logout).visible();
                aq.id(R.id.logout_bar).visible();

            } else {
                ToastUtil.show(aq.getContext(), resModel.getRet_msg());
            }

            // The extra isPosting check lets the screen stay open after a kakao reply even when it
            // was opened only to log in.
            if (bAutoClose && !isPosting) {
                finish();
            }
        }
        // naver login
        else if (apiPath.equals("/api/api_login_naver.php")) {
            api_login resModel = JsonToModel.init(aq.getContext()).getLogin(json);
            if (resModel.getRet_code().equals("S") || resModel.getRet_code().equals("M")) {
                SharePrefUtil.setValue(aq.getContext(), "MemberId", resModel.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", resModel.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", resModel.getKakao_gubun());
                // SnsType is written from sns_code first. When sns_code is naver, the next check
                // writes the same value again. Otherwise KakaoType is overwritten with N whatever
                // kakao_gubun was, so profile editing skips the kakao route.
                SharePrefUtil.setValue(aq.getContext(), "SnsType", resModel.getSns_code());
                if (resModel.getSns_code() != null && resModel.getSns_code().equals("naver"))
                    SharePrefUtil.setValue(aq.getContext(), "SnsType", resModel.getSns_code());
                else SharePrefUtil.setValue(aq.getContext(), "KakaoType", "N");
                if (login_dialog != null) login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                aq.id(R.id.layout_login).gone();
                aq.id(R.id.layout_profile).visible();
                aq.id(R.id.layout_logout).visible();
                aq.id(R.id.logout_bar).visible();

            } else {
                ToastUtil.show(aq.getContext(), resModel.getRet_msg());
            }

            if (bAutoClose) finish();
        }

        // fb
        else if (apiPath.equals("/api/api_login_facebook.php")) {
            api_login resModel = JsonToModel.init(aq.getContext()).getLogin(json);
            if (resModel.getRet_code().equals("S") || resModel.getRet_code().equals("M")) {
                SharePrefUtil.setValue(aq.getContext(), "MemberId", resModel.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", resModel.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", resModel.getKakao_gubun());
                // The same pattern as the naver branch, keyed on facebook. Any other sns_code
                // leaves KakaoType as N.
                SharePrefUtil.setValue(aq.getContext(), "SnsType", resModel.getSns_code());
                if (resModel.getSns_code() != null && resModel.getSns_code().equals("facebook"))
                    SharePrefUtil.setValue(aq.getContext(), "SnsType", resModel.getSns_code());
                else SharePrefUtil.setValue(aq.getContext(), "KakaoType", "N");
                if (login_dialog != null) login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), resModel.getRet_msg());
                aq.id(R.id.layout_login).gone();
                aq.id(R.id.layout_profile).visible();
                aq.id(R.id.layout_logout).visible();
                aq.id(R.id.logout_bar).visible();

            } else {
                ToastUtil.show(aq.getContext(), resModel.getRet_msg());
            }

            if (bAutoClose) finish();
        }

        // api_update_profile_image
        else if (apiPath.equals("/api/api_profile_image_update.php")) {
            // The image-update reply is parsed with the login model. S or M finishes the flow
            // begun in callProfileEdit by opening ProfileEdit, while other codes show the server
            // message.
            api_login resModel = JsonToModel.init(aq.getContext()).getLogin(json);
            if (resModel.getRet_code().equals("S") || resModel.getRet_code().equals("M")) {
                Intent intent = new Intent(aq.getContext(), ProfileEdit.class);
                startActivity(intent);
            } else {
                ToastUtil.show(aq.getContext(), resModel.getRet_msg());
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
    public void errorListener(String json, String apiPath) {

    }

    /**
     * Base for the requestUpdateProfile callback. It supplies empty session-closed and
     * not-signed-up handlers so an anonymous subclass needs only the ones it cares about.
     */
    private abstract class KakaoTalkHttpResponseCallback<T> extends ApiResponseCallback<T> {
        @Override
        public void onSessionClosed(final ErrorResult errorResult) {
        }

        @Override
        public void onNotSignedUp() {
        }

        public void onSuccess(final Long result) {
        }
    }

    /**
     * Base for talk profile requests. Session-closed and not-signed-up are ignored, and non-talk
     * users and failures are only logged. Only a successful profile fetch leads on to the server
     * update.
     */
    private abstract class KakaoTalkResponseCallback<T> extends TalkResponseCallback<T> {

        @Override
        public void onSessionClosed(final ErrorResult errorResult) {
        }

        @Override
        public void onNotSignedUp() {
        }

        @Override
        public void onNotKakaoTalkUser() {
            Logger.w("not a KakaoTalk user");
        }

        @Override
        public void onFailure(final ErrorResult errorResult) {
            Logger.e("failure : " + errorResult);
        }
    }

    @Override
    public void result(VersionCheck.Result result, VersionCheck.ForceUpdateType type, String storeVersion) {
        if (VersionCheck.Result.버전낮음 == result) {
            aq.id(R.id.text_verstion).text("현재: "+PhonesUtil.getAppVer(aq.getContext()) + " | 최신: "+storeVersion);
        } else if (VersionCheck.Result.버전높음 == result) {
            aq.id(R.id.text_verstion).text("현재: "+PhonesUtil.getAppVer(aq.getContext()) + " | 최신: "+storeVersion);
        } else if (VersionCheck.Result.버전같음 == result) {
            aq.id(R.id.text_verstion).text("현재: "+PhonesUtil.getAppVer(aq.getContext()) + " | 최신: "+storeVersion);
        } else {
            aq.id(R.id.text_verstion).text("현재: "+PhonesUtil.getAppVer(aq.getContext()) + " | 최신: 알수없음");
        }
        
    }


}
