/*
 * Base fragment that sends Volley string requests and passes each reply to the subclass's
 * successListener or errorListener together with the request path, so one subclass can tell its
 * calls apart. The two-argument callNetwork overloads prefix CommonGlobal.HOST and allow only one
 * request at a time through isNetwork, which both response callbacks clear. The loading dialog
 * created in onCreate is shown for each request while isLoading is set and is stopped in both
 * callbacks. The class also offers a login dialog that validates input and posts credentials. On
 * destroy it recycles the bitmaps of image views sitting directly under the activity's decor view.
 */
package kr.norvirel.boozaridea.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.dialog.LoadingDialog;
import kr.norvirel.boozaridea.dialog.LoginDialog;
import kr.norvirel.boozaridea.view.RePassView;
import kr.norvirel.boozaridea.view.SignUpView;
import kr.co.lorvotec.common.CommonFragment;
import kr.co.lorvotec.common.cview.CImageView;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public abstract class BaseCommonFragment extends CommonFragment {

    /**
     * While true (the default), every request shows the loading dialog; set it to false to send
     * requests without the dialog.
     */
    public boolean isLoading = true;
    /**
     * Busy flag, set by the two-argument callNetwork overloads and cleared in both response
     * callbacks; while it is set, further calls through those overloads are dropped rather than
     * queued.
     */
    public boolean isNetwork = false;

    public static Typeface mTypeface;

    public LoginDialog login_dialog;

    /**
     * Receives the raw response body and the path that was passed to callNetwork; for example, the
     * login dialog's request arrives with "/api/api_login.php".
     */
    public abstract void successListener(String response, String CALL_PATH);
    public abstract void errorListener(String message, String CALL_PATH);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(aq.getContext());
        loadingDialog.setCancelable(true);
    }

    /**
     * Shows a new LoginDialog. The login button checks that both fields are filled and that the id
     * is an email, then posts userid, passwd and the stored device id; the dialog stays open, and
     * the reply arrives in successListener under the login path. The sign-up and password-reset
     * buttons open their screens and close the dialog.
     */
    public void callLoginDialog(){
        login_dialog = new LoginDialog(aq.getContext());
        login_dialog.onOnSetItemClickListener(new LoginDialog.ListViewDialogSelectListener(){
            @Override
            public void onSetOnItemClickListener(int id)
            {
                switch(id){
                    case R.id.btn_login: //로그인
                        String strId = login_dialog.edit_id.getText().toString();
                        String strPass = login_dialog.edit_pass.getText().toString();

                        if(StringUtil.isEmpty(strId) || StringUtil.isEmpty(strPass) ){
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
                            return;
                        }

                        if(!BaseUtil.isEmail(strId)){
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
                            return;
                        }

                        HashMap<String, String> map = new HashMap<>();
                        map.put("userid", strId);
                        map.put("passwd", strPass);
                        // The device id is read from shared preferences under the key "DeviceId".
                        map.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
                        callNetwork("/api/api_login.php", map);

                        break;
                    case R.id.btn_new: //회원가입
                        Intent itt_signup = new Intent(aq.getContext(), SignUpView.class);
                        startActivity(itt_signup);
                        login_dialog.dismiss();
                        break;
                    case R.id.btn_repass: //비밀번호 재설정
                        Intent itt_repass = new Intent(aq.getContext(), RePassView.class);
                        startActivity(itt_repass);
                        login_dialog.dismiss();
                        break;
                }
            }
        });
        login_dialog.show();
    }

    /**
     * Walks the view tree depth-first, setting mTypeface on every child that is a TextView and
     * recursing into each child.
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
                    } else if (view instanceof EditText) {
                        ((EditText) view).setTypeface(mTypeface);
                    } else if (view instanceof Button) {
                        ((Button) view).setTypeface(mTypeface);
                    } else if (view instanceof RadioButton) {
                        ((RadioButton) view).setTypeface(mTypeface);
                    }
                    setGlobalFont(v);
                }
            }
        }
    }

    /**
     * Only a call made while isNetwork is false is sent; for example, two quick taps send one
     * request, and the second call is lost rather than deferred.
     */
    public void callNetwork(String url, String json){
        if(!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url, json);
        }
    }

    public void callNetwork(String url, HashMap<String, String> params){
        if(!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url, params);
        }
    }

    /**
     * Uses GET when json is empty and POST otherwise. The body is a single form field, JSONDATA,
     * holding the URL-encoded JSON, which Volley form-encodes again. This overload neither checks
     * nor sets isNetwork, although its callbacks clear it.
     */
    public void callNetwork(final String host, final String url, final String json){
        if(isLoading) startLoadingDialog();

        RequestQueue queue = MyVolley.getRequestQueue(getActivity());
        int method = Request.Method.GET;
        if(!StringUtil.isEmpty(json)) method = Request.Method.POST;

        StringRequest request = new StringRequest(method, host + url, returnSuccess(url), returnError(url)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = null;
                try {
                    params = new HashMap<>();
                    params.put("JSONDATA", URLEncoder.encode(json, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // Sets a 30-second timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 30 seconds; a dead request can take about a minute before errorListener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Always POSTs the map as form fields; like the JSON overload, it neither checks nor sets
     * isNetwork, although its callbacks clear it.
     */
    public void callNetwork(String host, final String url, final HashMap<String, String> params){
        if(isLoading) startLoadingDialog();

        RequestQueue queue = MyVolley.getRequestQueue(getActivity());

        StringRequest request = new StringRequest(Request.Method.POST, host + url, returnSuccess(url), returnError(url)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Clears the busy flag and stops the loading dialog before handing off, so a subclass can
     * start a new request from successListener; an exception thrown there is logged together with
     * the response and is not rethrown.
     */
    private Response.Listener<String> returnSuccess(final String url){
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isNetwork = false;
                stopLoadingDialog();
                try {
                    LogUtil.e("RESULT", response);
                    successListener(response, url);
                } catch (Exception e) {
                    LogUtil.e("response", response);
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * errorListener receives the error's toString rather than a response body.
     */
    private Response.ErrorListener returnError(final String url){
        return new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                isNetwork = false;
                stopLoadingDialog();
                LogUtil.e("RESULT", error.toString());
                errorListener(error.toString(), url);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Assumes the fragment's context is an Activity; the bitmaps are recycled before
        // super.onDestroy runs.
        View rootView = ((Activity)aq.getContext()).getWindow().getDecorView();
        setGlobalBitmap(rootView);
        super.onDestroy();
    }

    /**
     * Looks only at direct children of the given view, without recursing, and recycles the bitmap
     * behind each ImageView's drawable; a recycled bitmap cannot be drawn again, so these views
     * must not be shown afterwards.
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
                    } else if(v instanceof CImageView) {
                        ((BitmapDrawable) ((CImageView) v).getDrawable()).getBitmap().recycle();
                    }
                }
            }
        }
    }
}
