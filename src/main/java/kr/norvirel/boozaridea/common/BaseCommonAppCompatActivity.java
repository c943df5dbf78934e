/*
 * Base activity for screens that talk to one backend and offer social login. setContentView builds
 * a loading dialog and walks the view tree to apply a shared typeface. The login dialog either
 * opens in-app screens or starts a Facebook, Kakao or Naver login. Each social path reads the user
 * profile, adds device identifiers to a parameter map and posts it to a login endpoint through
 * callNetwork. Requests go out through Volley, or through a multipart AsyncTask when files are
 * attached. Every reply is handed to the abstract successListener or errorListener together with
 * the endpoint path, so one subclass can tell its requests apart.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.norvirel.boozaridea.Intro;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.KakaoSessionCallback;
import kr.norvirel.boozaridea.dialog.LoadingDialog;
import kr.norvirel.boozaridea.dialog.LoginDialog;
import kr.norvirel.boozaridea.facebook.SelectFriendsListActivity;
import kr.norvirel.boozaridea.view.Main;
import kr.norvirel.boozaridea.view.RePassView;
import kr.norvirel.boozaridea.view.SignUpView;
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
 * Subclasses implement the two abstract listeners. The listeners run after isNetwork has been
 * cleared, so they may start a follow-up request right away.
 */
public abstract class BaseCommonAppCompatActivity extends CommonAppCompatActivity {
    public static final String TAG = "BaseCommonActivity";
    public LoginDialog login_dialog ;
    /**
     * When true, every request posts startLoadingDialog before sending. A subclass can set it
     * false for silent background calls, and the dialog is still stopped on reply.
     */
    public boolean isLoading = true;
    /**
     * Set only by the guarded callNetwork overloads. It is cleared in the Volley success and error
     * listeners and in UploadTask.onPostExecute. While it is true, further calls to the guarded
     * overloads are dropped, not queued.
     */
    public boolean isNetwork = false;
    /**
     * Assigned in setContentView, so the login dialog and the Kakao chooser rely on setContentView
     * having run first.
     */
    Activity mActivity ;
    /**
     * True during the short window after the first back press, when a second press closes the
     * screen.
     */
    boolean isCloseApp = false;
    private KakaoSessionCallback mKakaoCallback;

    /**
     * Application context stored by initNaver and read by the Naver handler. Because it is static,
     * every instance of this class shares it.
     */
    public static Context mContext;
    /**
     * Holds the nickname from the most recent successful Kakao profile request.
     */
    public  static  String KAKAOTALK_NICKNAME_SETTINGS = "";
    /**
     * Typeface that setGlobalFont applies to every TextView found in the layout.
     */
    public static Typeface mTypeface ;
    public static OAuthLogin mOAuthLoginInstance ;

    @Override
    public void setContentView(int layoutResID) {
        // super runs first so the decor view already holds the inflated layout when the font walk
        // below visits it.
        super.setContentView(layoutResID);
        mActivity = this;
        // A fresh loading dialog is built for each layout. Setting it cancelable lets the user
        // dismiss it by pressing back while a request runs.
        loadingDialog = new LoadingDialog(aq.getContext());
        loadingDialog.setCancelable(true);
        setGlobalFont(getWindow().getDecorView());
    }

    /**
     * Recursive walk: each direct child that is a TextView gets mTypeface, then the walk descends
     * into that child. Button, EditText and RadioButton extend TextView, so the first test catches
     * them.
     */
    private void setGlobalFont(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int vgCnt = vg.getChildCount();
                for (int i = 0; i < vgCnt; i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof TextView) {
                        ((TextView) v).setTypeface(mTypeface);
                    }else if ( view instanceof EditText ) {
                        ((EditText) view).setTypeface(mTypeface);
            }else if ( view instanceof Button) {
                ((Button) view).setTypeface(mTypeface);
            }else if ( view instanceof RadioButton) {
                ((RadioButton) view).setTypeface(mTypeface);
            }
                    // Every child is visited, leaf or not. A non-ViewGroup child returns at once,
                    // so nesting of any depth is covered.
                    setGlobalFont(v);
                }
            }
        }
    }

    /**
     * A new LoginDialog is created on each call and replaces the previous reference. The
     * listener's "position" argument is the id of the clicked view, not a list index.
     */
    public void callLoginDialog() {

        login_dialog = new LoginDialog(aq.getContext());

        login_dialog.onOnSetItemClickListener(new LoginDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int position) {

                switch (position) {
                    //로그인
                    case R.id.btn_login:
                        // Login goes through mActivity, which setContentView set, and then closes
                        // the dialog.
                        Intent intent = new Intent(mActivity, Main.class);
                        mActivity.startActivity(intent);
                        login_dialog.dismiss();
                        break;

                    //회원가입
                    case R.id.btn_new:
                        startActivity(new Intent(aq.getContext(), SignUpView.class));
                        login_dialog.dismiss();
                        break;

                    //비밀번호찾기
                    case R.id.btn_repass:
                        startActivity(new Intent(aq.getContext(), RePassView.class));
                        login_dialog.dismiss();
                        break;

                    //페이스북 로그인
                    case R.id.llFacebookLoginButton:
                        // The dialog stays open here. The Facebook result comes back through
                        // onActivityResult and the callback registered in initFacebook.
                        initFacebook();
                        break;
                    case R.id.llKakaoLoginButton:
                        // Hook that runs before the Kakao session opens. It is empty by default
                        // and can be overridden by subclasses.
                        initKakao();

                        final List<AuthType> authTypes = getAuthTypes();
                        // getAuthTypes adds three types, so this path shows the chooser. A single
                        // type would open the session directly without asking.
                        if (authTypes.size() == 1) {
                            Session.getCurrentSession().open(authTypes.get(0), mActivity);
                        } else {
                            onClickLoginButton(authTypes);
                        }
                        break;
                    //네이버 로그인
                    case R.id.llNaverLoginButton:
                        // Naver login opens its own activity, and the dialog is left open while it
                        // runs.
                        initNaver();
                        break;
                }
            }
        });
        login_dialog.show();
    }

    /**
     * The order of insertion sets the row order of the Kakao chooser: talk, story, then account.
     */
    private List<AuthType> getAuthTypes() {
        final List<AuthType> authTypes = new ArrayList<>();

        authTypes.add(AuthType.KAKAO_TALK);
        authTypes.add(AuthType.KAKAO_STORY);
        authTypes.add(AuthType.KAKAO_ACCOUNT);
        // 목록이 비어 있을 경우의 fail over 처리
        if (authTypes.size() == 0) {
            authTypes.add(AuthType.KAKAO_ACCOUNT);
        }

        return authTypes;
    }


    /**
     * Builds one row for each supported auth type, then a trailing cancel row whose authType is
     * null and whose icon is 0.
     */
    private void onClickLoginButton(final List<AuthType> authTypes) {
        List<Item> authItemList = new ArrayList<>();

        if (authTypes.contains(AuthType.KAKAO_TALK)) {
            authItemList.add(new Item(R.string.com_kakao_kakaotalk_account,
                    R.drawable.kakaotalk_icon, R.string.com_kakao_kakaotalk_account_tts, AuthType.KAKAO_TALK));
        }

        if (authTypes.contains(AuthType.KAKAO_STORY)) {
            authItemList.add(new Item(R.string.com_kakao_kakaostory_account,
                    R.drawable.kakaostory_icon, R.string.com_kakao_kakaostory_account_tts, AuthType.KAKAO_STORY));
        }

        if (authTypes.contains(AuthType.KAKAO_ACCOUNT)) {
            authItemList.add(new Item(R.string.com_kakao_other_kakaoaccount, R.drawable.kakaoaccount_icon,
                    R.string.com_kakao_other_kakaoaccount_tts, AuthType.KAKAO_ACCOUNT));
        }

        // Icon 0 means setCompoundDrawablesWithIntrinsicBounds draws no icon for the cancel row.
        authItemList.add(new Item(R.string.com_kakao_account_cancel, 0, R.string.com_kakao_account_cancel_tts, null));

        // The same array feeds the adapter and the click handler, so a clicked position maps to
        // the row that was drawn. With three types plus cancel, positions run from 0 to 3.
        final Item[] items = authItemList.toArray(new Item[authItemList.size()]);
        ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(mActivity, android.R.layout.select_dialog_item, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setText(items[position].textId);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(15.f);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                textView.setContentDescription(getContext().getString(items[position].contentDescId));
                // The last position is always the cancel row, because it was appended after every
                // auth type. That row gets the cancel background.
                if (position == authItemList.size() -1) {
                    textView.setBackgroundResource(R.drawable.kakao_cancel_button_background);
                } else {
                    textView.setBackgroundResource(R.drawable.kakao_account_button_background);
                }

                textView.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
                textView.setCompoundDrawablePadding(
                        (int) (5 * getResources().getDisplayMetrics().density + 0.5f));
                return view;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The cancel row carries a null authType, so clicking it only closes the chooser
                // and leaves the login dialog open.
                AuthType selectedAuthType = items[position].authType;

                if (selectedAuthType != null) {
                    // Opening the session hands control to Kakao. Its result returns through
                    // onActivityResult, where Session.handleActivityResult is checked first.
                    Session.getCurrentSession().open(selectedAuthType, mActivity);
                    if (login_dialog != null) login_dialog.dismiss();
                }
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Immutable description of one chooser row: label, icon, accessibility text and the Kakao auth
     * type it opens.
     */
    private static class Item {
        public final int textId;
        public final int icon;
        public final int contentDescId;
        public final AuthType authType;

        public Item(int textId, Integer icon, int contentDescId, AuthType authType) {
            this.textId = textId;
            // The Integer argument is auto-unboxed into the int field, so passing null here would
            // throw.
            this.icon = icon;
            this.contentDescId = contentDescId;
            this.authType = authType;
        }
    }

    /**
     * Guarded overloads set isNetwork and use CommonGlobal.HOST. A second call before the reply
     * returns has no effect.
     */
    public void callNetwork(String method, String json) {
        if (!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, method, json);
        }
    }

    public void callNetwork(String method, HashMap<String, String> param) {
        if (!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, method, param);
        }
    }

    public void callNetwork(String method, HashMap<String, String> param, ArrayList<File> files) {
        if (!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, method, param, files);
        }
    }

    /**
     * Sends multipart data through UploadTask. The arguments are passed as Object varargs in the
     * fixed order host, method, param, files, which doInBackground casts back by index.
     */
    public void callNetwork(String host, String method, HashMap<String, String> param, ArrayList<File> files) {
        new UploadTask().execute(host, method, param, files);
    }

    /**
     * Uses GET when json is empty and POST otherwise. Volley only asks for getParams when it
     * builds a request body, so the JSONDATA field is sent only with POST.
     */
    public void callNetwork(String host, String method, String json) {


        if (isLoading) {
            runOnUiThread(new Runnable() {
                public void run() {
                    startLoadingDialog();
                }
            });
        }

        RequestQueue queue = MyVolley.getRequestQueue(this);

        int requestMethod = StringUtil.isEmpty(json) ? Request.Method.GET : Request.Method.POST;

        StringRequest myReq = new StringRequest(requestMethod, host + method, returnSuccess(method), returnError(method)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hm = null;
                try {
                    hm = new HashMap<String, String>();
                    // The JSON is URL-encoded here, and Volley form-encodes the map again when
                    // building the body. The receiving side therefore sees it encoded twice.
                    hm.put("JSONDATA", URLEncoder.encode(json, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return hm;
            }
        };

        // 30-second socket timeout, with Volley's default retry count and backoff multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    /**
     * Always POST. The caller's map is returned as-is, and Volley form-encodes it as the request
     * body.
     */
    public void callNetwork(String host, String method, HashMap<String, String> param) {
        if (isLoading) {
            runOnUiThread(new Runnable() {
                public void run() {
                    startLoadingDialog();
                }
            });
        }

        RequestQueue queue = MyVolley.getRequestQueue(this);

        StringRequest myReq = new StringRequest(Request.Method.POST, host + method, returnSuccess(method), returnError(method)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }
        };

        myReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    /**
     * The listener captures the endpoint path so successListener can tell which request answered.
     */
    private Response.Listener<String> returnSuccess(final String method) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Cleared before successListener runs, so a listener that calls a guarded
                // callNetwork is not blocked by the flag.
                isNetwork = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingDialog();
                    }
                });

                try {
                    LogUtil.e("RESULT", response);

                    // Any exception thrown by the subclass listener is caught and logged, so it
                    // does not propagate into Volley's delivery.
                    successListener(response, method);
                } catch (Exception e) {
                    LogUtil.e("response", response);
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Mirrors returnSuccess, but only the error's toString text reaches errorListener.
     */
    private Response.ErrorListener returnError(final String method) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isNetwork = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingDialog();
                    }
                });

                LogUtil.e("RESULT", error.toString());
                errorListener(error.toString(), method);
            }
        };
    }

    public abstract void successListener(String response, String method);
    public abstract void errorListener(String error, String method);

    /*
     * Back Button Event
     */
    public void closeApp() {
        // The first back press shows a toast, arms isCloseApp and posts a reset after 1500 ms. A
        // second press while armed finishes the activity.
        final Runnable closeRunnable = new Runnable() {
            @Override
            public void run() {
                isCloseApp = false;
            }
        };
        if (!isCloseApp) {
            // 토스트 메세지
            ToastUtil.show(aq.getContext(),"뒤로 버튼을 한번 더 누르면 앱이 종료 됩니다.");

            isCloseApp = true;

            handler.postDelayed(closeRunnable, 1500);
        } else {
            handler.removeCallbacks(closeRunnable);
            isCloseApp = false;
            finish();
        }
    }

    /*
     * OnDestroy
     */
    @Override
    public void onDestroy() {
        // Recycles image bitmaps before the superclass teardown, walking from the decor view of
        // the aq context's activity.
        setGlobalBitmap(((Activity) aq.getContext()).getWindow().getDecorView());
        super.onDestroy();
    }

    /**
     * Checks only the direct children of the given view and does not recurse. Each ImageView or
     * CImageView found has its drawable cast to BitmapDrawable and its bitmap recycled.
     */
    private void setGlobalBitmap(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int vgCnt = vg.getChildCount();
                for (int i = 0; i < vgCnt; i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof ImageView) {
                        ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().recycle();
                    } else if (v instanceof CImageView) {
                        ((BitmapDrawable) ((CImageView) v).getDrawable()).getBitmap().recycle();
                    }
                }
            }
        }
    }

    /**
     * Performs the multipart POST off the UI thread. The result array is {method, body}, where
     * body is null on any failure, and onPostExecute uses it to pick the success or error
     * listener.
     */
    private class UploadTask extends AsyncTask<Object, Void, String[]> {
        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, so posting through runOnUiThread runs
            // the dialog start right away.
            if (isLoading) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        startLoadingDialog();
                    }
                });
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
            isNetwork = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopLoadingDialog();
                }
            });

            try {
                // A null body, from a network error, a missing entity or a caught exception, is
                // reported with a fixed error text.
                if (result[1] != null) {
                    // The body is URL-decoded before it reaches successListener.
                    String response = URLDecoder.decode(result[1], "UTF-8");
                    LogUtil.e("RESULT", response);
                    successListener(response, result[0]);
                } else {
                    errorListener("에러발생", result[0]);
                }
            } catch (Exception e) {
                LogUtil.e("response", result[1]);
                e.printStackTrace();
            }
        }

        @Override
        protected String[] doInBackground(Object... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost((String) params[0] + (String) params[1]);

                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                ArrayList<File> files = (ArrayList<File>) params[3];
                // Each existing, non-null file is added under the same part name "image[]", so
                // several files arrive as one array field. Files that are missing are skipped
                // silently.
                for (File file : files) {
                    if (file != null && file.exists()) {
                        reqEntity.addPart("image[]", new FileBody(file));
                    }
                }

                HashMap<String, String> param = (HashMap<String, String>) params[2];
                Set<String> entries = param.keySet();
                Iterator<String> it = entries.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Each value is URL-encoded before being wrapped as a text part, so the
                    // receiving side must decode it.
                    reqEntity.addPart(key, new StringBody(URLEncoder.encode(param.get(key), "UTF-8")));
                }

                httpPost.setEntity(reqEntity);
                HttpResponse response = null;
                try {
                    response = httpClient.execute(httpPost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException from execute is swallowed above, which leaves response null and
                // produces a null body.
                if (response == null) {
                    return new String[]{(String) params[1], null};
                }
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    return new String[]{(String) params[1], EntityUtils.toString(resEntity)};
                } else {
                    LogUtil.e("RESULT", "NULL");
                    return new String[]{(String) params[1], null};
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after one of the caught exceptions, and reports a null body for the
            // same method.
            return new String[]{(String) params[1], null};
        }
    }


    // -------------- Naver 로그인 --------------------

    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
        // Callback from the Naver login activity. On success, the profile API is called on a new
        // thread, and the result is posted through callNetwork from that thread.
        @Override
        public void run(boolean success) {
            if (success) {
                String accessToken = mOAuthLoginInstance.getAccessToken(mContext);
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        String res = mOAuthLoginInstance.requestApi(mContext, accessToken, "https://openapi.naver.com/v1/nid/me");
                        try {
                            JSONObject json = new JSONObject(res);
                            // All three fields are read with getString, so a missing key throws
                            // JSONException and no login request is sent.
                            String naver_id = json.getJSONObject("response").getString("email");
                            String naver_nick_name = json.getJSONObject("response").getString("nickname");
                            String naver_profile_path = json.getJSONObject("response").getString("profile_image");

                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("unique_device_id", PhonesUtil.getDeviceUniqueID(BaseCommonAppCompatActivity.this, Intro.class));
                            param.put("device_id", SharePrefUtil.getValue(BaseCommonAppCompatActivity.this.aq.getContext(),"DeviceId"));
                            param.put("naver_nick_name", naver_nick_name);
                            param.put("naver_profile_path", naver_profile_path);
                            param.put("naver_id", naver_id);

                            // Called from the background thread. This is why callNetwork starts
                            // the loading dialog through runOnUiThread.
                            callNetwork("/api/api_login_naver.php", param);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            } else {
                String errorCode = mOAuthLoginInstance.getLastErrorCode(mContext).getCode();
                String errorDesc = mOAuthLoginInstance.getLastErrorDesc(mContext);
            }
        }
    };


    /**
     * Requests the signed-in Kakao user's profile and, on success, posts the nickname, profile
     * image and id to the Kakao login endpoint.
     */
    public void KakaoRequestMe() {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSessionClosed(final ErrorResult errorResult) {
                // Only logs. The client error code is logged as a network problem, and any other
                // code as an unknown failure.
                int result = errorResult.getErrorCode();

                if (result == ErrorCode.CLIENT_ERROR_CODE.getErrorCode()) {
                    Log.d(TAG, "카카오톡 서버의 네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.");
                } else {
                    Log.d(TAG, "알 수 없는 오류로 카카오로그인 실패 ");
                }
            }

            @Override
            public void onSuccess(MeV2Response result) {

                UserAccount kakaoAccount = result.getKakaoAccount();

                String profile_image = kakaoAccount.getProfile().getProfileImageUrl();

                // A missing profile image becomes an empty string, so the parameter map always
                // carries a non-null kakao_profile_path.
                if (null ==  kakaoAccount.getProfile().getProfileImageUrl()){

                    profile_image ="";

                }

                Log.d(TAG, String.valueOf(kakaoAccount.getProfile()));
                Log.d(TAG, String.valueOf(kakaoAccount.getEmail()));
                Log.d(TAG, String.valueOf(kakaoAccount.getProfile().getNickname()));
                Log.d(TAG, String.valueOf(profile_image));

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("unique_device_id", PhonesUtil.getDeviceUniqueID(BaseCommonAppCompatActivity.this, Intro.class));
                param.put("device_id", SharePrefUtil.getValue(BaseCommonAppCompatActivity.this.aq.getContext(), "DeviceId"));
                param.put("kakao_nick_name", kakaoAccount.getProfile().getNickname());
                param.put("kakao_profile_path", profile_image );
                // The numeric Kakao id is sent as its decimal string.
                param.put("kakao_id", String.valueOf(result.getId()));
                KAKAOTALK_NICKNAME_SETTINGS = kakaoAccount.getProfile().getNickname();
                callNetwork("/api/api_login_kakao.php", param);
            }
        });





    }


    /**
     * Stores the application context for the static handler, initialises the SDK with the
     * CommonGlobal client settings and then starts the login activity. init must come before
     * startOauthLoginActivity.
     */
    private void initNaver () {
        mContext = this.getApplicationContext();
        mOAuthLoginInstance = OAuthLogin.getInstance();
        mOAuthLoginInstance.init(mContext, CommonGlobal.OAUTH_CLIENT_ID, CommonGlobal.OAUTH_CLIENT_SECRET, CommonGlobal.OAUTH_CLIENT_NAME);
        mOAuthLoginInstance.startOauthLoginActivity(BaseCommonAppCompatActivity.this, mOAuthLoginHandler);
    }
    // -------------- Facebook 로그인 --------------------

    private CallbackManager callbackManager;
    /**
     * Set true once initFacebook runs. onActivityResult forwards to callbackManager only after
     * that, because callbackManager stays null until then.
     */
    private Boolean facebookCheck = false ;


    /**
     * The login request is started before the callback is registered. The result only arrives
     * later through onActivityResult, by which point the callback is in place.
     */
    private void initFacebook(){
        facebookCheck = true ;
        FacebookSdk.sdkInitialize(getApplicationContext()); // facebook 초기화

        callbackManager = CallbackManager.Factory.create(); // 콜백 매니저 생성
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile","email","user_friends")); // 읽기 권한으로 로그인 요청
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject facebookInfo, GraphResponse response) {

                        try {

                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("unique_device_id", PhonesUtil.getDeviceUniqueID(BaseCommonAppCompatActivity.this, Intro.class));
                            param.put("device_id", SharePrefUtil.getValue(BaseCommonAppCompatActivity.this.aq.getContext(),"DeviceId"));

                            // A missing name or id is sent as an empty string instead of failing
                            // the request.
                            String facebook_nick_name = facebookInfo.has("name") ? facebookInfo.getString("name") : "";

                            param.put("facebook_nick_name", facebook_nick_name);

                            String facebook_id = facebookInfo.has("id") ? facebookInfo.getString("id") : "";
                            param.put("facebook_id", facebook_id);

                            String facebook_profile_path = "";
                            if (facebookInfo.has("picture")) {
                                // The profile URL is nested as picture.data.url. Each level is
                                // re-parsed from its string form.
                                JSONObject picture = new JSONObject(facebookInfo.getString("picture"));

                                JSONObject pictureData = new JSONObject(picture.getString("data"));
                                facebook_profile_path=pictureData.getString("url");
                            }

                            param.put("facebook_profile_path", facebook_profile_path);

                            // Any exception while reading the Graph response is caught, and no
                            // login request is sent.
                            callNetwork("/api/api_login_facebook.php",param);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Bundle parameters = new Bundle();
                // Fields requested from the Graph "me" endpoint. Only id, name and picture are
                // copied into the parameter map.
                parameters.putString("fields", "id,name,email,gender,birthday,picture");

                request.setParameters(parameters);
                request.executeAsync();

                // Runs right after executeAsync, so the friends screen opens while the Graph
                // request and the login post are still pending.
                moveSelectFriendsActivity();
            }

            @Override
            public void onCancel() {
                Log.d("facebook","onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("facebook","onError error : "+ error.toString());
            }
        });
    }

    private void moveSelectFriendsActivity() {
        Intent intent = new Intent(this, SelectFriendsListActivity.class);
        startActivity(intent);
    }



    // -------------- 카카오톡 로그인 --------------------

    protected void initKakao() {};


    /**
     * Kakao's session gets the result first and consumes it when it belongs to a Kakao login.
     * Otherwise the result is passed to the Facebook callback manager, but only if initFacebook
     * has run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (facebookCheck)
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }
}
