/*
 * Sends an id and a name, with the DeviceId kept in shared preferences, to the re_pass endpoint
 * and shows the server's reply. callRePass validates the form with checkInput and sends the
 * request. successListener shows the reply message and closes the screen on success.
 */
package kr.norvirel.boozaridea.view;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.BaseCommonActivity;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.model.api_re_pass;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class RePassView extends BaseCommonActivity {
	String edit_id;
	String edit_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);
		
		setContentView(R.layout.re_pass_view);
	}
	
	/**
	 * Reads both fields into edit_id and edit_name, so it must run before callRePass builds the
	 * request. It returns 1 when either field is blank after trimming, else 0.
	 */
	public int checkInput(){
		edit_id = aq.id(R.id.edit_id).getText().toString();
		edit_name = aq.id(R.id.edit_name).getText().toString();

		if(StringUtil.isEmpty(edit_id.trim())
				|| StringUtil.isEmpty(edit_name.trim())){
			return 1;
		}

		return 0;
	}
	
	public void callRePass(View view){
		switch(checkInput()){
		case 1:
			ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
			break;
		case 0:
			HashMap<String, String> params = new HashMap<String, String>();
			// The untrimmed text is sent; trimming is used only for the blank check.
			params.put("edit_id", edit_id);
			params.put("edit_name", edit_name);
			params.put("device_id", SharePrefUtil.getValue(aq.getContext(),"DeviceId"));

			callNetwork("/api/api_re_pass.php", params);

			break;
		}
	}
	
	public void closeBack(View view){
		finish();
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
	public void successListener(String response, String tag) {
		if(tag.equals("/api/api_re_pass.php")){
			api_re_pass re_pass = JsonToModel.init(aq.getContext()).getRePass(response);
			
			// The reply message is shown either way; only ret_code "S" closes the screen.
			if(re_pass.getRet_code().equals("S")){
				ToastUtil.show(aq.getContext(), re_pass.getRet_msg());

				finish();
			}else{
				ToastUtil.show(aq.getContext(), re_pass.getRet_msg());
			}
		}
	}

	@Override
	public void errorListener(String response, String tag) {
		
	}

}
