/*
 * Lets the signed-in member edit nickname, password and profile picture. init asks the server for
 * the member record, and successListener passes it to setProfileLayout. That fills the fields,
 * shows the current picture and hides the password inputs for Kakao, Naver and Facebook logins.
 * Picture changes arrive through the deleteBackground and modifyBackground overrides, which set
 * the stat code and the file list that clickEdit sends with the update request. A successful
 * update closes the screen.
 */
package kr.norvirel.boozaridea.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.common.ProfileImgCommon;
import kr.norvirel.boozaridea.model.api_profile_update;
import kr.norvirel.boozaridea.model.api_select_member;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class ProfileEdit extends ProfileImgCommon{
	/**
	 * Files uploaded with the update: empty until a picture is chosen, then just the last chosen
	 * file.
	 */
	ArrayList<File> arrFile;

	/**
	 * "R" once the server record has a picture, "N" otherwise; it decides which stat code a
	 * picture change produces.
	 */
	String temp_stat = "N";
	/**
	 * Picture action sent with the update: "" for no change, "D" after removing an existing
	 * picture, "U" after choosing one over an existing picture, and "I" after choosing one when
	 * none existed.
	 */
	String stat = "";
	String strImageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);
		
		setContentView(R.layout.profile_edit);
		// ivImage is a field of ProfileImgCommon, pointed here at the profile picture view.
		ivImage = aq.id(R.id.img_profile).getImageView();
		init();
	}

	public void init(){
		arrFile = new ArrayList<File>();
		
		HashMap<String, String> params = new HashMap<String, String>();
		// The MemberId saved in shared preferences picks whose record is loaded and later updated.
		params.put("member_id",SharePrefUtil.getValue(aq.getContext(), "MemberId"));
		callNetwork("/api/api_select_member.php", params);
	}
	
	public void setProfileLayout(api_select_member selectMember){
		aq.id(R.id.text_id).text(selectMember.getUser_id());
		
		aq.id(R.id.text_nick).text(selectMember.getNick_name());
		
		strImageUrl = selectMember.getProfile_path();
		
		if(!StringUtil.isEmpty(selectMember.getProfile_path())){
			temp_stat = "R";
			// Kakao, Naver and Facebook logins use the stored path as given; only the last branch
			// prefixes CommonGlobal.HOST. Each null check keeps equals from throwing when getValue
			// returns null.
			if (SharePrefUtil.getValue(aq.getContext(), "KakaoType") != null &&
					SharePrefUtil.getValue(aq.getContext(), "KakaoType").equals("Y")) {
				ImageUtil.setImage(aq, aq.id(R.id.img_profile).getImageView(), selectMember.getProfile_path());
			} else if (SharePrefUtil.getValue(aq.getContext(), "SnsType") != null &&
					SharePrefUtil.getValue(aq.getContext(), "SnsType").equals("naver")) {
				ImageUtil.setImage(aq, aq.id(R.id.img_profile).getImageView(),selectMember.getProfile_path());
			} else if (SharePrefUtil.getValue(aq.getContext(), "SnsType") != null &&
					SharePrefUtil.getValue(aq.getContext(), "SnsType").equals("facebook")) {
				ImageUtil.setImage(aq, aq.id(R.id.img_profile).getImageView(),selectMember.getProfile_path());
			}else{
				ImageUtil.setImage(aq, aq.id(R.id.img_profile).getImageView(), CommonGlobal.HOST + selectMember.getProfile_path());
			}
		}else{
			temp_stat = "N";
		}

		// For Kakao, Naver and Facebook logins the password title and both password fields are
		// hidden, and the id label names the provider. KakaoType is tested before SnsType, so its
		// flag takes precedence.
		if (SharePrefUtil.getValue(aq.getContext(), "KakaoType") != null &&
				SharePrefUtil.getValue(aq.getContext(), "KakaoType").equals("Y")) {
			aq.id(R.id.llEditPasswordTitle).gone();
			aq.id(R.id.txtPassword).gone();
			aq.id(R.id.txtNewPassword).gone();
			aq.id(R.id.tvEmailTitle).text(R.string.label_kakao_profile_id);

		} else if (SharePrefUtil.getValue(aq.getContext(), "SnsType") != null &&
				SharePrefUtil.getValue(aq.getContext(), "SnsType").equals("naver")) {
			aq.id(R.id.llEditPasswordTitle).gone();
			aq.id(R.id.txtPassword).gone();
			aq.id(R.id.txtNewPassword).gone();
			aq.id(R.id.tvEmailTitle).text(R.string.label_naver_profile_id);

		} else if (SharePrefUtil.getValue(aq.getContext(), "SnsType") != null &&
				SharePrefUtil.getValue(aq.getContext(), "SnsType").equals("facebook")) {
			aq.id(R.id.llEditPasswordTitle).gone();
			aq.id(R.id.txtPassword).gone();
			aq.id(R.id.txtNewPassword).gone();
			aq.id(R.id.tvEmailTitle).text(R.string.label_facebook_profile_id);

		}else {
			aq.id(R.id.llEditPasswordTitle).visible();
			aq.id(R.id.txtPassword).visible();
			aq.id(R.id.txtNewPassword).visible();
			aq.id(R.id.tvEmailTitle).text(R.string.label_profile_email);
		}
	}
	
	public void closeBack(View view){
		finish();
	}

	/**
	 * Only accounts without a Kakao or SNS flag may open the picture chooser; the others get a
	 * provider-specific refusal toast.
	 */
	public void selectProfile(View view){
		if (SharePrefUtil.getValue(aq.getContext(), "KakaoType") != null &&
				SharePrefUtil.getValue(aq.getContext(), "KakaoType").equals("Y")) {
			ToastUtil.show(aq.getContext(), getString(R.string.kakakotalk_profile_change_error));
		} else if (SharePrefUtil.getValue(aq.getContext(), "SnsType") != null &&
				SharePrefUtil.getValue(aq.getContext(), "SnsType").equals("naver")) {
			ToastUtil.show(aq.getContext(), getString(R.string.naver_profile_change_error));

		} else if (SharePrefUtil.getValue(aq.getContext(), "SnsType") != null &&
				SharePrefUtil.getValue(aq.getContext(), "SnsType").equals("facebook")) {
			ToastUtil.show(aq.getContext(), getString(R.string.facebook_profile_change_error));

		}else {
			showSelectPic();
		}
	}
	
	public void signout(View view){
	}

	@Override
	public void deleteBackground() {
		// Removing a picture the server never had needs no server action, so stat goes back to
		// empty.
		if(temp_stat.equals("R")){
			stat = "D";
		}else{
			stat = "";
		}

		// Only the screen changes here; the server learns of it when clickEdit sends stat.
		aq.id(R.id.img_profile).image(R.drawable.profile_img);
	}

	@Override
	public void modifyBackground(File savedFile, Bitmap bm){
		if(temp_stat.equals("R")){
			stat = "U";
		}else{
			stat = "I";
		}

		// A new list replaces any earlier choice, so only the latest file is uploaded.
		arrFile = new ArrayList<File>();
		arrFile.add(savedFile);

		aq.id(R.id.img_profile).image(bm);
	}
	
	public void clickEdit(View view){
		String strPassword, strNewPassword, strNick;
		strPassword = aq.id(R.id.txtPassword).getText().toString();
		strNewPassword = aq.id(R.id.txtNewPassword).getText().toString();
		strNick = aq.id(R.id.text_nick).getText().toString();
		
		// Both checks run only when a password is typed. The mismatch test comes before the length
		// test, so "abc" typed twice is rejected as too short.
		if(!TextUtils.isEmpty(strPassword)){
			if(!strPassword.equals(strNewPassword)){
		        ToastUtil.show(aq.getContext(), getString(R.string.miss_match_password));
				return;
			}

			if(strPassword.length() < 4){
		        ToastUtil.show(aq.getContext(), getString(R.string.to_short_password));
				return;
			}
		}

		// A nickname made only of spaces is rejected, yet the untrimmed text is what gets sent.
		if(StringUtil.isEmpty(aq.id(R.id.text_nick).getText().toString().trim())){
	        ToastUtil.show(aq.getContext(), getString(R.string.space_not_use_to_id));
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
		// stat is still empty if the picture was not touched.
		params.put("stat", stat);
		
		params.put("password",strPassword);
		params.put("nicname", strNick);
			
		// arrFile holds at most one file, and none unless modifyBackground ran.
		callNetwork("/api/api_profile_update.php", params, arrFile);
	}
	
	@Override
	public void successListener(String response, String tag) {
		if(tag.equals("/api/api_select_member.php")){
			api_select_member selectMember = JsonToModel.init(aq.getContext()).getSelectMember(response);
			
			if(selectMember.getRet_code().equals("S")){
				setProfileLayout(selectMember);
			}else{
				// A failed lookup closes the screen, since there is no record to fill the form.
				finish();
				
				ToastUtil.show(aq.getContext(), selectMember.getRet_msg());
			}
		}else if(tag.equals("/api/api_profile_update.php")){
			api_profile_update profileUpdate = JsonToModel.init(aq.getContext()).getProfileUpdate(response);
			
			if(profileUpdate.getRet_code().equals("S")){
				ToastUtil.show(aq.getContext(), profileUpdate.getRet_msg());
				// Only a successful update closes the screen; on failure the entered values stay
				// in place.
				finish();
			}else{
				ToastUtil.show(aq.getContext(), profileUpdate.getRet_msg());
			}
		}
	}
	
	/**
	 * Network errors are ignored, leaving the screen as it is.
	 */
	@Override
	public void errorListener(String response, String tag) {
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
