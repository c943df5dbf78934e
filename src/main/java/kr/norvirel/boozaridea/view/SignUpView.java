/*
 * Email sign-up screen. callSignUp validates the four text fields and posts them, with device
 * identifiers, to the sign-up endpoint. On an S reply, successListener stores the new member's id,
 * login type and KakaoType, then closes the screen. A TF reply asks the user to confirm and, on
 * OK, resends the same fields with add_user_gubun set to Y. Other replies show the server message.
 */
package kr.norvirel.boozaridea.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import kr.norvirel.boozaridea.Intro;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.BaseCommonActivity;
import kr.norvirel.boozaridea.common.BaseUtil;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.model.api_sign_up;
import kr.co.lorvotec.common.DesigmerAlertDialog;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class SignUpView extends BaseCommonActivity {

    /**
     * Filled by checkInput and reused by the retry in successListener, so the retry sends the
     * values read at the last check rather than re-reading the fields.
     */
    String nick;
    String id;
    String pass;
    String repass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);
        setContentView(R.layout.sign_up_view);
    }

    /**
     * Returns a code that callSignUp turns into a toast: 1 if any field is empty, 2 if the
     * passwords differ, 3 if the id or password is shorter than four characters, 4 if
     * BaseUtil.isEmail rejects the id, and 0 if every check passes. The order decides ties. For
     * example, id abc with matching passwords a1 returns 3, not 4, because length is tested before
     * the email format.
     */
    public int checkInput() {

        nick = aq.id(R.id.edit_nick).getText().toString();
        id = aq.id(R.id.edit_id).getText().toString();
        pass = aq.id(R.id.edit_pass).getText().toString();
        repass = aq.id(R.id.edit_repass).getText().toString();

        if (!StringUtil.isEmpty(nick) && !StringUtil.isEmpty(id) && !StringUtil.isEmpty(pass) && !StringUtil.isEmpty(repass)) {
            if (!pass.equals(repass)) {
                return 2;
            } else if (id.length() < 4 || pass.length() < 4) {
                return 3;
            } else if (!BaseUtil.isEmail(id)) {
                return 4;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    /**
     * 이메일가입 버튼
     */
    public void callSignUp(View view) {
        // Only code 0 reaches the network. Each other code shows its toast and sends nothing.
        switch (checkInput()) {
            case 0:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("user_id", id);
                map.put("pswd", pass);
                map.put("nick_name", nick);
                map.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
                map.put("nick_name", nick);
                map.put("unique_device_id", PhonesUtil.getDeviceUniqueID(aq.getContext(), Intro.class));
                // The first attempt sends "N". The retry after a "TF" response sends "Y".
                map.put("add_user_gubun", "N");
                callNetwork("/api/api_sign_up_new.php", map);
                break;

            case 1:
                ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
                break;

            case 2:
                ToastUtil.show(aq.getContext(), getString(R.string.notice_pass_not_math));
                break;

            case 3:
                ToastUtil.show(aq.getContext(), getString(R.string.notice_input_min_size));
                break;

            case 4:
                ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
                break;

            default:
                break;
        }
    }

    public void goAgree(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonGlobal.HOST + "/web_page/register.php"));
        startActivity(intent);
    }

    public void closeBack(View view) {
        finish();
    }

    @Override
    public void successListener(String json, String apiPath) {

        if (apiPath.equals("/api/api_sign_up_new.php")) {

            api_sign_up signUp = JsonToModel.init(aq.getContext()).getSignUp(json);
            if (signUp.getRet_code().equals("S")) {
                ToastUtil.show(aq.getContext(), getString(R.string.notice_sign_up_success));

                // MemberId is the value SettingView.init checks, so the new member shows as logged
                // in when that screen resumes.
                SharePrefUtil.setValue(aq.getContext(), "MemberId", signUp.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", signUp.getLogin_type());
                if (signUp.getKakao_gubun() != null)
                    SharePrefUtil.setValue(aq.getContext(), "KakaoType", signUp.getKakao_gubun());
                else SharePrefUtil.setValue(aq.getContext(), "KakaoType", "N");
                SharePrefUtil.setBoolean(SignUpView.this, "first_show_kakao", true);
                finish();
            } else if (signUp.getRet_code().equals("TF")) {
                // The OK handler rebuilds the request from the stored fields with add_user_gubun Y
                // and posts it again, so its reply lands back in this branch. Cancel only closes
                // the dialog and leaves the form as typed.
                DesigmerAlertDialog dialogYesNo = new DesigmerAlertDialog(SignUpView.this);
                dialogYesNo.show(R.string.signup_error_message, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("user_id", id);
                        map.put("pswd", pass);
                        map.put("nick_name", nick);
                        map.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
                        map.put("nick_name", nick);
                        map.put("unique_device_id", PhonesUtil.getDeviceUniqueID(aq.getContext(), Intro.class));
                        map.put("add_user_gubun", "Y");
                        callNetwork("/api/api_sign_up_new.php", map);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

            } else {
                ToastUtil.show(aq.getContext(), signUp.getRet_msg());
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
}
