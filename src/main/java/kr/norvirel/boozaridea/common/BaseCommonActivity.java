/*
 * Base activity that screens extend to get a global font, a loading dialog, server calls, social
 * sign-in and a double-back exit. Requests go out either through a Volley queue or an AsyncTask
 * multipart upload, and every reply is routed to the abstract successListener or errorListener
 * together with the sub-URL that was called, so a subclass can tell replies apart. The short
 * callNetwork overloads share the isNetwork flag, which blocks a second request until the reply or
 * error listener clears it. The login dialog offers email/password, Kakao, Naver and Facebook
 * sign-in, and each path ends in a POST to a provider-specific login endpoint. setContentView must
 * run first, because it sets mActivity and creates the loading dialog that the network and login
 * code use.
 */
package kr.norvirel.boozaridea.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.kakao.auth.AuthType;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.norvirel.boozaridea.Intro;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.KakaoSessionCallback;
import kr.norvirel.boozaridea.dialog.LoadingDialog;
import kr.norvirel.boozaridea.dialog.LoginDialog;
import kr.norvirel.boozaridea.facebook.SelectFriendsListActivity;
import kr.norvirel.boozaridea.view.RePassView;
import kr.norvirel.boozaridea.view.SignUpView;
import kr.co.lorvotec.common.CommonActivity;
import kr.co.lorvotec.common.cview.CImageView;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses implement successListener and errorListener; aq, handler, loadingDialog and the
 * start/stop loading methods are inherited.
 */
public abstract class BaseCommonActivity extends CommonActivity {

	public static final String TAG = "BaseCommonActivity";
	/**
	 * Recreated on each callLoginDialog call; other methods check it for null before dismissing
	 * it.
	 */
	public LoginDialog login_dialog;												// 로그인 다이얼로그
	/**
	 * When true, every request shows the loading dialog until its reply or error arrives. Set it
	 * to false for silent background calls.
	 */
	public boolean isLoading = true;												// 로딩창 유무
	/**
	 * Busy flag that only the host-less callNetwork overloads check and set; the reply and error
	 * paths reset it to false.
	 */
	public boolean isNetwork = false;
	/**
	 * True during the 1.5 s window after the first back press, in which a second closeApp call
	 * finishes the activity.
	 */
	boolean isCloseApp = false;                                                    // 앱 종료 시 사용 할 변수
	/**
	 * Shared by all instances and applied by setGlobalFont. If it is null, setTypeface falls back
	 * to the default face.
	 */
	public static Typeface mTypeface;												// 폰트
	public static Context mContext;

	/**
	 * One row of the Kakao account chooser: label, left icon, accessibility text and the session
	 * type to open. The cancel row carries a null authType.
	 */
	private static class Item {
		public final int textId;
		public final int imageId;
		public final int contentDescId;
		public final AuthType authType;

		public Item(int textId, Integer imageId, int contentDescId, AuthType authType) {
			this.textId = textId;
			this.imageId = imageId;
			this.contentDescId = contentDescId;
			this.authType = authType;
		}
	}
	/**
	 * Assigned in setContentView, so it stays null until a layout has been set. The Kakao chooser
	 * and session open use it.
	 */
	Activity mActivity;
	/**
	 * @Description 로딩 Dialog 및 전체 폰트 설정
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The layout must be inflated before the font pass walks the view tree, so super runs
		// first.
		super.setContentView(layoutResID);

		mActivity = this;

		// A new cancelable loading dialog is built each time a layout is set, replacing any
		// earlier one.
		loadingDialog = new LoadingDialog(aq.getContext());
		loadingDialog.setCancelable(true);

		// 전체 폰트 설정
		setGlobalFont(getWindow().getDecorView());
	}

	/**
	 * @Description set global font
	 */
	private void setGlobalFont(View view) {
		// Depth-first walk of the view tree: each child of a ViewGroup gets its TextView check and
		// is then visited itself. The recursion stops at leaf views.
		if (view != null) {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int vgCnt = vg.getChildCount();
				for (int i = 0; i < vgCnt; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof TextView) {
						((TextView) v).setTypeface(mTypeface);
					}else if(view instanceof EditText){
						((EditText)view).setTypeface(mTypeface);
					}else if(view instanceof Button){
						((Button)view).setTypeface(mTypeface);
					}else if(view instanceof RadioButton){
						((RadioButton)view).setTypeface(mTypeface);
					}
					// Recursing on every child means TextViews nested at any depth are reached.
					setGlobalFont(v);
				}

			}
		}
	}

	/**
	 * @Description 하위 이미지뷰의 비트맵 해제
	 */
	private void setGlobalBitmap(View view){
		// Unlike the font pass this does not recurse, so only ImageViews that are direct children
		// of the given view are recycled.
		if (view != null) {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int vgCnt = vg.getChildCount();
				for (int i = 0; i < vgCnt; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof ImageView) {
						// Recycling the backing bitmap releases its pixel memory. The view must
						// not draw again afterwards, which is why this runs only from onDestroy.
						BitmapDrawable bd = (BitmapDrawable)((ImageView)v).getDrawable();
						bd.getBitmap().recycle();
					}else if(v instanceof CImageView){
						BitmapDrawable bd = (BitmapDrawable)((CImageView)v).getDrawable();
						bd.getBitmap().recycle();
					}
				}

			}
		}
	}



	/********************************************************************************** 다이얼로그 */

	/**
	 * @Description 로그인 다이얼로그 호출
	 */
	public void callLoginDialog() {

		// Each call builds a fresh dialog and listener; one callback dispatches on the clicked
		// view id.
		login_dialog = new LoginDialog(aq.getContext());
		login_dialog.onOnSetItemClickListener(new LoginDialog.ListViewDialogSelectListener() {
			@Override
			public void onSetOnItemClickListener(int viewId) {
				switch (viewId) {
					case R.id.btn_login:    // 로그인 버튼클릭
						// Both fields must be non-empty and the id must pass the email check,
						// otherwise a toast is shown and nothing is sent.
						String member_id = login_dialog.edit_id.getText().toString();
						String member_pw = login_dialog.edit_pass.getText().toString();

						if (!StringUtil.isEmpty(member_id) && !StringUtil.isEmpty(member_pw)) {
							if (BaseUtil.isEmail(member_id)) {
								HashMap<String, String> param = new HashMap<String, String>();
								param.put("userid", member_id);
								param.put("passwd", member_pw);
								param.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
								// The reply arrives in successListener with action
								// "/api/api_login.php". If another request is still in flight,
								// this login is silently dropped by the isNetwork guard.
								callNetwork("/api/api_login.php", param);

							} else {
								ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
							}
						} else {
							ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
						}
						break;

					case R.id.btn_new:
						// Sign-up and password reset open their own screens and close the login
						// dialog; the social buttons leave it open.
						startActivity(new Intent(aq.getContext(), SignUpView.class));
						login_dialog.dismiss();
						break;

					case R.id.btn_repass:
						//비밀번호 변경 창
						startActivity(new Intent(aq.getContext(), RePassView.class));
						login_dialog.dismiss();
						break;

					case R.id.llNaverLoginButton:
						// Starts the Naver OAuth activity; the result comes back through
						// mOAuthLoginHandler.
						initNaver();
						break;
					case R.id.llFacebookLoginButton:
						// Triggers the Facebook login flow. Its activity result is forwarded in
						// onActivityResult.
						initFacebook();
						break;
					case R.id.llKakaoLoginButton:
						// Registers the session callback and tries an implicit open before an
						// explicit login is requested.
						initKakao();

						List<AuthType> authTypes = getAuthTypes();
						// getAuthTypes as written returns three types, so the chooser dialog is
						// shown rather than a direct session open.
						if (authTypes.size() == 1) {
							Session.getCurrentSession().open(authTypes.get(0), mActivity);
						} else {
							onClickLoginButton(authTypes);
						}
						break;

				}

			}
		});

		login_dialog.show();

	}


	/**
	 * Builds the list of Kakao login types offered to the user: talk, story and account, in that
	 * order.
	 */
	private List<AuthType> getAuthTypes() {
		List<AuthType> authTypes = new ArrayList<AuthType>();

		authTypes.add(AuthType.KAKAO_TALK);
		authTypes.add(AuthType.KAKAO_STORY);
		authTypes.add(AuthType.KAKAO_ACCOUNT);

		if (authTypes.size() == 0) {
			authTypes.add(AuthType.KAKAO_ACCOUNT);
		}

		return authTypes;
	}



	/**
	 * Shows an AlertDialog with one row per offered Kakao login type, plus a trailing cancel row.
	 * Picking a type opens the Kakao session with it.
	 */
	private void onClickLoginButton(final List<AuthType> authTypes) {
		final List<Item> items = new ArrayList<Item>();
		if (authTypes.contains(AuthType.KAKAO_TALK))
			items.add(new Item(R.string.com_kakao_kakaotalk_account, R.drawable.kakaotalk_icon,
					R.string.com_kakao_kakaotalk_account_tts, AuthType.KAKAO_TALK));
		if (authTypes.contains(AuthType.KAKAO_STORY))
			items.add(new Item(R.string.com_kakao_kakaostory_account, R.drawable.kakaostory_icon,
					R.string.com_kakao_kakaostory_account_tts, AuthType.KAKAO_STORY));
		if (authTypes.contains(AuthType.KAKAO_ACCOUNT))
			items.add(new Item(R.string.com_kakao_other_kakaoaccount, R.drawable.kakaoaccount_icon,
					R.string.com_kakao_other_kakaoaccount_tts, AuthType.KAKAO_ACCOUNT));
		// Image id 0 means no left drawable, and the null authType marks this row as cancel in the
		// click handler.
		items.add(new Item(R.string.com_kakao_account_cancel, 0, R.string.com_kakao_account_cancel_tts, null));

		// An array is made because the adapter and the click handler both index rows by position.
		final Item[] itemArray = items.toArray(new Item[items.size()]);
		ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(mActivity, android.R.layout.select_dialog_item,
				android.R.id.text1, itemArray) {
			@Override
			public View getView(final int position, final View convertView, final ViewGroup parent) {
				final View view = super.getView(position, convertView, parent);
				TextView tv = view.findViewById(android.R.id.text1);
				tv.setText(itemArray[position].textId);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(15);
				tv.setGravity(Gravity.CENTER);
				tv.setContentDescription(getContext().getString(itemArray[position].contentDescId));
				// The cancel row is always added last, so the last position gets the cancel
				// background. With all three types offered, that is position 3 of 0..3.
				if (position == items.size() - 1) {
					tv.setBackgroundResource(R.drawable.kakao_cancel_button_background);
				} else {
					tv.setBackgroundResource(R.drawable.kakao_account_button_background);
				}
				tv.setCompoundDrawablesWithIntrinsicBounds(itemArray[position].imageId, 0, 0, 0);
				// Converts 5 dp to pixels with rounding. At density 3.0 this is 15.5, truncated to
				// 15 px; at 1.5 it is 8.0, giving 8.
				tv.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 5 + 0.5f));
				return view;
			}
		};
		AlertDialog alertDialog =		new AlertDialog.Builder(mActivity).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				AuthType selectedAuthType = itemArray[position].authType;

				// Cancel has no auth type, so only a real choice opens the session and closes the
				// login dialog. The chooser itself is dismissed in both cases.
				if (selectedAuthType != null) {
					Session.getCurrentSession().open(selectedAuthType, mActivity);

					if(login_dialog!=null){
						login_dialog.dismiss();
					}
				}
				dialog.dismiss();
			}
		}).create();
		alertDialog.show();
	}




	/********************************************************************************** 네트워크 */

	/**
	 * @param action SubUrl
	 * @param json   보낼 내용은 JSONObject형식으로 만든 후 toString()내용만 보내야 한다.
	 * @Description POST방식 JSONObject문자열만 전송하는 네트워크
	 */

	public void callNetwork(String action, String json) {
		// While a request is in flight, further calls through this overload are ignored and not
		// queued. The flag is cleared by returnSuccess or returnError.
		if (!isNetwork) {
			isNetwork = true;
			callNetwork(CommonGlobal.HOST, action, json);
		}
	}

	/**
	 * @param action SubUrl
	 * @param params 보낼 내용은 Map<String,String>으로
	 * @Description POST방식 Map<String,String>만 전송하는 네트워크
	 */
	public void callNetwork(String action, HashMap<String, String> params) {
		if (!isNetwork) {
			isNetwork = true;
			callNetwork(CommonGlobal.HOST, action, params);
		}
	}

	/**
	 * Multipart variant with the same guard. The flag is cleared in UploadTask.onPostExecute.
	 */
	public void callNetwork(String action, HashMap<String, String> params, ArrayList<File> files) {
		if (!isNetwork) {
			isNetwork = true;
			callNetwork(CommonGlobal.HOST, action, params, files);
		}
	}

	public void callNetwork(String host, String action, HashMap<String, String> params, ArrayList<File> files) {
		// The argument order host, action, params, files must match the casts in doInBackground.
		new UploadTask().execute(host, action, params, files);
	}

	/**
	 * Posts form fields and image files as a multipart body on a background thread, then hands the
	 * result to the listeners on the UI thread. The result array holds the action in slot 0 and
	 * the response body, or null on failure, in slot 1.
	 */
	private class UploadTask extends AsyncTask<Object, Void, String[]> {
		@Override
		protected void onPreExecute() {
			// Shows the loading dialog only when isLoading is on; stopLoadingDialog later runs
			// regardless.
			if (isLoading) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startLoadingDialog();
					}
				});
			}
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Cleared before the listeners run, so a listener may start a new request at once.
			isNetwork = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopLoadingDialog();
				}
			});

			try {
				// The body is URL-decoded as UTF-8 to reverse the encoding the server is expected
				// to apply. A null body goes to errorListener with a fixed message.
				if (null != result[1]) {
					String resultVal = URLDecoder.decode(result[1], "UTF-8");
					LogUtil.e("RESULT", resultVal);
					successListener(resultVal, result[0]);
				} else {
					errorListener("\uc5d0\ub7ec\ubc1c\uc0dd", result[0]);
				}
			} catch (Exception e) {
				// Exceptions thrown by the listeners or by decoding are caught and logged, so they
				// never reach the AsyncTask.
				LogUtil.e("response", result[1]);
				e.printStackTrace();
			}

		}

		@Override
		protected String[] doInBackground(Object... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				// The URL is the host and sub-URL joined with no separator, so the sub-URL must
				// begin with a slash, as in "/api/api_login.php".
				HttpPost post = new HttpPost((String) params[0] + (String) params[1]);

				MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				ArrayList<File> files = (ArrayList<File>) params[3];
				// Null entries and paths that do not exist on disk are skipped. Every file goes
				// under the repeated part name "image[]".
				for (File mFile : files) {
					if (mFile != null) {
						if (mFile.exists()) {
							FileBody fileBody = new FileBody(mFile);
							multipartEntity.addPart("image[]", fileBody);
						}
					}
				}

				HashMap<String, String> paramsHashMap = (HashMap<String, String>) params[2];
				for (String key : paramsHashMap.keySet()) {
					String value = paramsHashMap.get(key);
					// Each field value is URL-encoded as UTF-8 before being wrapped, so the server
					// receives encoded text. For example, a space becomes "+".
					StringBody vb = new StringBody(URLEncoder.encode(value, "UTF-8"));
					multipartEntity.addPart(key, vb);
				}

				post.setEntity(multipartEntity);
				HttpResponse responsePOST = null;
				try {
					responsePOST = client.execute(post);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// 요청 실패 시 null 반환 (errorListener로 전달)
				if (responsePOST == null) {
					// A failed execute leaves the response null, and this produces the null body
					// that onPostExecute routes to errorListener.
					return new String[]{(String) params[1], null};
				}

				HttpEntity resEntity = responsePOST.getEntity();

				if (resEntity != null) {
					return new String[]{(String) params[1], EntityUtils.toString(resEntity)};
				} else {
					LogUtil.e("RESULT", "NULL");
					return new String[]{(String) params[1], null};
				}
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (final ClientProtocolException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			// Encoding and protocol exceptions fall through to here, giving the same
			// action-plus-null result as a network failure.
			return new String[]{(String) params[1], null};
		}
	}

	/**
	 * @param host Host
	 * @param url  SubUrl
	 * @param json 보낼 내용은 JSONObject형태로 만든 후 toString()내용만 보내야 한다
	 * @Description json이 있으면 POST, 없으면 GET 방식으로 JSONDATA 파라미터를 전송하는 네트워크
	 */
	public void callNetwork(String host, String url, final String json) {
		// This host overload does not touch isNetwork. Only the two-argument caller sets the flag
		// before delegating here.
		if (isLoading) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startLoadingDialog();
				}
			});
		}

		RequestQueue requestQueue = MyVolley.getRequestQueue(this);
		// An empty json string selects GET. Volley asks for body parameters only on POST-style
		// requests, so getParams matters only when json is present.
		int method = StringUtil.isEmpty(json) ? Request.Method.GET : Request.Method.POST;
		StringRequest request = new StringRequest(method, host + url, returnSuccess(url), returnError(url)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> params = null;
				try {
					params = new HashMap<String, String>();
					// The whole JSON text is sent, URL-encoded, as the single form field JSONDATA.
					params.put("JSONDATA", URLEncoder.encode(json, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return params;
			}
		};

		// Gives a 30 s timeout with one retry. Volley grows the timeout by the multiplier, so the
		// retry waits 30 + 30 × 1.0 = 60 s.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(request);

	}

	/**
	 * @param host   Host
	 * @param subUrl SubUrl
	 * @param params 보낼 내용은 Map<String,String>형태로 만든 후 보낸다.
	 * @Description POST방식 Map만 전송하는 네트워크
	 */
	public void callNetwork(String host, String subUrl, final HashMap<String, String> params) {
		if (isLoading) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startLoadingDialog();
				}
			});
		}

		RequestQueue requestQueue = MyVolley.getRequestQueue(this);
		// Always a POST whose form body is the caller's map, passed as is without extra encoding.
		StringRequest request = new StringRequest(Request.Method.POST, host + subUrl, returnSuccess(subUrl), returnError(subUrl)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(request);
	}

	/**
	 * @param url subUrl
	 * @return Response.Listener[String]
	 * @Description response connected successfully
	 */
	private Response.Listener<String> returnSuccess(final String url) {
		// The returned listener captures the sub-URL so successListener can tell which request
		// answered.
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Cleared first, so a new request can be issued from inside successListener.
				isNetwork = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopLoadingDialog();
					}
				});
				try {
					LogUtil.e("RESULT", response);
					// Unlike the upload path, the Volley body is passed on raw, without
					// URL-decoding. Exceptions from the subclass are logged and swallowed.
					successListener(response, url);
				} catch (Exception e) {
					LogUtil.e("response", response);
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * @param url subUrl
	 * @return Response.ErrorListener
	 * @Description response error
	 */
	private Response.ErrorListener returnError(final String url) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors also clear the busy flag and close the dialog. The error's toString text
				// becomes the response argument.
				isNetwork = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopLoadingDialog();
					}
				});
				LogUtil.e("RESULT", error.toString());
				errorListener(error.toString(), url);
			}
		};
	}

	/**
	 * Receives the response body and the sub-URL or action that produced it.
	 */
	public abstract void successListener(String response, String action);

	/**
	 * For Volley failures response is the error's text. For upload failures it is a fixed message.
	 */
	public abstract void errorListener(String response, String action);


	/******************************************************************************* 기타 기능들 */

	/**
	 * @Description 어플리케이션 종료 설정 - 한 번 뒤로가기 버튼을 누르면 종료 메세지 출력 후 두번 누르면 종료
	 */
	public void closeApp() {

		// Ends the 1.5 s window, so a later back press starts over with the toast.
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				isCloseApp = false;
			}
		};

		// First press shows a toast, arms the flag and schedules the reset. A second press before
		// the reset fires finishes the activity.
		if (!isCloseApp) {
			ToastUtil.show(aq.getContext(), "\ub4a4\ub85c \ubc84\ud2bc\uc744 \ud55c\ubc88 \ub354 \ub204\ub974\uba74 \uc571\uc774 \uc885\ub8cc \ub429\ub2c8\ub2e4.");
			isCloseApp = true;
			handler.postDelayed(callBack, 1500);
		} else {
			handler.removeCallbacks(callBack);
			isCloseApp = false;
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Only direct children of the decor view are visited by setGlobalBitmap.
		setGlobalBitmap(((Activity) aq.getContext()).getWindow().getDecorView());

		// Detaches the Kakao session callback so the session stops calling back into a destroyed
		// activity.
		Session.getCurrentSession().removeCallback(mKakaoCallback);

		super.onDestroy();



	}



	// ////////////////  카카오톡 로그인


	private KakaoSessionCallback mKakaoCallback;


	/**
	 * Holds the Kakao nickname from the last successful KakaoRequestMe, shared across activities.
	 * It is empty until then.
	 */
	public static String KAKAOTALK_NICKNAME_SETTINGS = "";
	protected void initKakao() {
		// A new callback is added on every call; any exception from the session calls is
		// swallowed.
		try {
			//---session open/close 콜백을 받기 위한 콜백객체 설정 부분
			mKakaoCallback = new KakaoSessionCallback(this,this);
			Session.getCurrentSession().addCallback(mKakaoCallback);
			//---session open/close 콜백을 받기 위한 콜백객체 설정 부분 끝

			//---implicit open유무 체크해서 세션을 오픈하는 부분
			//얘는 세션이 accesstoken을 살릴지를 체크해서 살아있는 session은 session open을 자동으로 해주는 부분
			Session.getCurrentSession().checkAndImplicitOpen();
			//---implicit open유무 체크해서 세션을 오픈하는 부분 끝
		} catch (java.lang.Exception e) {
		}

	}

	/**
	 * Fetches the signed-in Kakao user's profile, then posts the device ids, nickname, profile
	 * image and Kakao id to the Kakao login endpoint.
	 */
	public void KakaoRequestMe(){
		UserManagement.getInstance().me(new MeV2ResponseCallback() {
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				// The client error code is told apart from all other codes only for the log
				// message; no listener is notified.
				if (errorResult.getErrorCode() == ErrorCode.CLIENT_ERROR_CODE.getErrorCode()) { //세션이 닫혔을 때
					Log.d(TAG, "\uce74\uce74\uc624\ud1a1 \uc11c\ubc84\uc758 \ub124\ud2b8\uc6cc\ud06c\uac00 \ubd88\uc548\uc815\ud569\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
				} else { //세션이 닫혔을 때
					Log.d(TAG, "\uc54c \uc218 \uc5c6\ub294 \uc624\ub958\ub85c \uce74\uce74\uc624\ub85c\uadf8\uc778 \uc2e4\ud328 ");
				}
			}

			@Override
			public void onSuccess(MeV2Response result) {
				UserAccount kakaoAccount = result.getKakaoAccount();
				String profileImageUrl = "";

				// A missing profile image URL is sent as an empty string instead of null.
				if(null == kakaoAccount.getProfile().getProfileImageUrl()) {
					profileImageUrl = "";
				} else {
					profileImageUrl = kakaoAccount.getProfile().getProfileImageUrl();
				}

				Log.d(TAG,String.valueOf(kakaoAccount.getProfile()));													//메시지 출력
				Log.d(TAG,String.valueOf(kakaoAccount.getEmail()));													//메시지 출력
				Log.d(TAG,String.valueOf(kakaoAccount.getProfile().getNickname()));									//메시지 출력
				Log.d(TAG,String.valueOf(profileImageUrl));																//메시지 출력


				HashMap<String, String> params = new HashMap<String, String>();
				// The device's unique id and the stored push DeviceId are sent with every social
				// login, as in the Naver and Facebook paths.
				params.put("unique_device_id", PhonesUtil.getDeviceUniqueID(BaseCommonActivity.this, Intro.class));
				params.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
				params.put("kakao_nick_name", kakaoAccount.getProfile().getNickname());		//카카오 닉네임
				params.put("kakao_profile_path", profileImageUrl);					//카카오 이미지
				params.put("kakao_id", String.valueOf(result.getId()));										//카카오톡 아이디
				// Stored before the request is made, so the nickname is kept even if the server
				// call fails.
				KAKAOTALK_NICKNAME_SETTINGS = kakaoAccount.getProfile().getNickname();	//카카오톡 셋팅 - 닉네임
				callNetwork("/api/api_login_kakao.php", params);
			}
		});
	}




	// 네이버 로그인 변수
	public static OAuthLogin mOAuthLoginInstance;


	/**
	 * @Description 네이버 로그인 초기설정
	 */
	private void initNaver() {
		// Stored statically because the handler and its worker thread read the context through
		// this field.
		mContext = getApplicationContext();
		mOAuthLoginInstance = OAuthLogin.getInstance();
		mOAuthLoginInstance.init(mContext, CommonGlobal.OAUTH_CLIENT_ID, CommonGlobal.OAUTH_CLIENT_SECRET, CommonGlobal.OAUTH_CLIENT_NAME);
		// Credentials from CommonGlobal must be set by init before the login activity is started.
		mOAuthLoginInstance.startOauthLoginActivity(this, mOAuthLoginHandler);
	}

	/**
	 * 네이버 OAuthLoginHandler  실행 구분
	 */
	private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
		@Override
		public void run(boolean success) {
			// On success the access token is read synchronously. The profile call that follows is
			// a blocking network request, so it runs on a separate thread.
			if (success) {
				final String token = mOAuthLoginInstance.getAccessToken(mContext);

				// 네트워크 처리는 따로 안드로이드에서는 스레드 용 클래스 를  만들어서 해야함
				Thread naver_thread = new Thread(new Runnable() {
					@Override
					public void run() {
						//네트워크 처리
						String result = mOAuthLoginInstance.requestApi(mContext, token, "https://openapi.naver.com/v1/nid/me");
						try{
							// The fields are read from the nested "response" object; any missing
							// key throws and the login request is skipped.
							JSONObject json = new JSONObject(result);
							String email = json.getJSONObject("response").getString("email");
							String name = json.getJSONObject("response").getString("nickname");
							String profile_image = json.getJSONObject("response").getString("profile_image");
							// unique_device_id 설정
							HashMap<String, String> params = new HashMap<String, String>();
							// unique_id 값 가져오기
							params.put("unique_device_id", PhonesUtil.getDeviceUniqueID(BaseCommonActivity.this, Intro.class));
							params.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
							params.put("naver_nick_name", name);
							params.put("naver_profile_path", profile_image);
							// The Naver email is sent as naver_id, and the nickname and profile
							// image URL go alongside it.
							params.put("naver_id", email);
							// Called from the worker thread; the loading dialog is still posted to
							// the UI thread inside callNetwork.
							callNetwork("/api/api_login_naver.php", params);
						}catch(JSONException error){
							error.printStackTrace();
						}catch(Exception error){
							error.printStackTrace();
						}
					}
				});

				naver_thread.start();
			} else {
				// The error code and description are read but not reported anywhere.
				String errorCode = mOAuthLoginInstance.getLastErrorCode(mContext).getCode();
				String errorDesc = mOAuthLoginInstance.getLastErrorDesc(mContext);
			}
		}
	};




	// 페이스북 로그인 변수
	private CallbackManager callbackManager;
	/**
	 * Set once initFacebook runs, so onActivityResult forwards results only after callbackManager
	 * exists.
	 */
	private Boolean facebookCheck = false;

	/**
	 * @Description 페이스북 로그인
	 */
	private void initFacebook() {
		facebookCheck = true;

		// The SDK and callback manager must exist before login starts, and the callback is
		// registered before any result can come back through onActivityResult.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				// After login, a Graph "me" request fetches the profile. Its callback builds the
				// Facebook login POST.
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						try {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("unique_device_id", PhonesUtil.getDeviceUniqueID(BaseCommonActivity.this, Intro.class));				//디바이스 id값 가져오기
							params.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
							// Missing name or id become empty strings. The picture URL sits under
							// picture.data.url, and the profile path stays empty when picture is
							// absent.
							params.put("facebook_nick_name", object.has("name") ? object.getString("name") : "");					//페이스북 닉네임
							params.put("facebook_id", object.has("id") ? object.getString("id") : "");								//페이스북 유저 id 값
							params.put("facebook_profile_path", "");
							if (object.has("picture")) {
								JSONObject jsonObject = new JSONObject(object.getString("picture"));
								JSONObject data = new JSONObject(jsonObject.getString("data"));
								params.put("facebook_profile_path", data.getString("url"));												//페이스북 프로필 이미지 URL
							}
							callNetwork("/api/api_login_facebook.php", params);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// Requests id, name, email, gender, birthday and picture, although only id, name
				// and picture are sent on.
				Bundle parameters = new Bundle();
				// 이메일, 성별, 생년월일 정보를 가져오기 위해 필수 항목을 요청한다.
				parameters.putString("fields", "id,name,email,gender,birthday,picture");
				request.setParameters(parameters);
				request.executeAsync();
				// Runs right after the Graph request is queued, so the friends screen opens before
				// the profile POST has been sent.
				moveSelectFriendsActivity();
			}

			@Override
			public void onCancel() {
				Log.d("facebook", "onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				Log.d("facebook", "onError error : " + error.toString());
			}

		});
	}

	// 친구 목록 선택 화면으로 이동
	private void moveSelectFriendsActivity() {
		// Opens the Facebook friend selection screen on top of this activity.
		Intent intent = new Intent(this, SelectFriendsListActivity.class);
		startActivity(intent);
	}





	/**
	 * @Description 카카오 및 페이스북 로그인 결과 처리
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Kakao session gets the first chance at every activity result. If it consumes the
		// result, Facebook never sees it.
		if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		// The guard avoids calling a callbackManager that stays null until initFacebook has run.
		if (facebookCheck) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}




}
