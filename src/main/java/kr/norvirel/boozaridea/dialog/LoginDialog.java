/*
 * Login dialog in which every button reports its view id to one registered listener, which decides
 * what login, sign-up, password reset or social login to run. The caller reads the typed
 * credentials from the public edit_id and edit_pass fields. Static flags in CommonGlobal choose a
 * dark-on-white colour scheme and which of the three social-login buttons appear.
 */
package kr.norvirel.boozaridea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;

public class LoginDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "LoginDialog";

	private ListViewDialogSelectListener mListener;

	private Context mContext;
	public EditText edit_id, edit_pass;

	public LoginDialog(Context context) {
		super(context, CommonGlobal.THEMA);
		setContentView(R.layout.login_dialog);

		mContext = context;
		findViews();

	}

	private void findViews() {
		edit_id = findViewById(R.id.edit_id);
		edit_pass = findViewById(R.id.edit_pass);
		TextView btn_login = findViewById(R.id.btn_login);
		TextView btn_new = findViewById(R.id.btn_new);
		TextView btn_repass = findViewById(R.id.btn_repass);
		LinearLayout llKakaoLoginButton = findViewById(R.id.llKakaoLoginButton);
		LinearLayout llFacebookLoginButton = findViewById(R.id.llFacebookLoginButton);
		LinearLayout llNaverLoginButton = findViewById(R.id.llNaverLoginButton);
		btn_login.setOnClickListener(this);
		btn_new.setOnClickListener(this);
		btn_repass.setOnClickListener(this);
		llKakaoLoginButton.setOnClickListener(this);
		llFacebookLoginButton.setOnClickListener(this);
		llNaverLoginButton.setOnClickListener(this);
		
		// For a white background, the join and reset links and the divider turn dark grey, and
		// both inputs use the black-outlined drawable.
		if ( CommonGlobal.IS_WHITE_LOGIN_DIALOG_BG == true ) {
			TextView tvJoinButton = findViewById(R.id.btn_new);
			tvJoinButton.setTextColor(Color.DKGRAY);
			TextView tvDividerBar = findViewById(R.id.divider);
			tvDividerBar.setTextColor(Color.DKGRAY);
			tvJoinButton = findViewById(R.id.btn_repass);
			tvJoinButton.setTextColor(Color.DKGRAY);
			edit_id.setBackgroundResource(R.drawable.login_input_black);
			edit_pass.setBackgroundResource(R.drawable.login_input_black);
		}
		// Hidden buttons use GONE, so they take no space in the layout.
		if ( CommonGlobal.USE_KAKAO_LOGIN_IN_SETTING == true ) {
			llKakaoLoginButton.setVisibility(View.VISIBLE);
		} else {
			llKakaoLoginButton.setVisibility(View.GONE);
		}
		if ( CommonGlobal.USE_NAVER_LOGIN_IN_SETTING == true ) {
			llNaverLoginButton.setVisibility(View.VISIBLE);
		} else {
			llNaverLoginButton.setVisibility(View.GONE);
		}
		if ( CommonGlobal.USE_FACEBOOK_LOGIN_IN_SETTING == true ) {
			llFacebookLoginButton.setVisibility(View.VISIBLE);
		} else {
			llFacebookLoginButton.setVisibility(View.GONE);
		}
		
	}

	public void onOnSetItemClickListener(ListViewDialogSelectListener callback) {
		mListener = callback;
	}

	@Override
	public void onClick(View v) {
		// onOnSetItemClickListener has to be called before the dialog is shown, because mListener
		// is used without a null check; the callback gets R.id values such as R.id.btn_login.
		mListener.onSetOnItemClickListener(v.getId());
	}

	public interface ListViewDialogSelectListener {
		public void onSetOnItemClickListener(int id);
	}
}
