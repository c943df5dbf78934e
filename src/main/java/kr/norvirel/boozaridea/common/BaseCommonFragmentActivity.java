/*
 * Base activity that sends HTTP requests through a shared Volley queue and passes each result to
 * the subclass. It also owns the login dialog and a double back press exit that can show an
 * interstitial ad. A subclass calls callNetwork with a path and either a string or a map. The
 * two-argument forms use isNetwork to drop overlapping calls and send to CommonGlobal.HOST. The
 * Volley listeners then clear isNetwork, hide the loading dialog and call successListener or
 * errorListener with the same path. onDestroy recycles image bitmaps in the window's top-level
 * views before the base teardown runs.
 */
package kr.norvirel.boozaridea.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.dialog.LoadingDialog;
import kr.norvirel.boozaridea.dialog.LoginDialog;
import kr.norvirel.boozaridea.view.RePassView;
import kr.norvirel.boozaridea.view.SignUpView;
import kr.co.lorvotec.common.CommonFragmentActivity;
import kr.co.lorvotec.common.cview.CImageView;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

/**
 * Subclasses must implement successListener and errorListener. aq, handler and loadingDialog are
 * not declared here and come from CommonFragmentActivity.
 */
public abstract class BaseCommonFragmentActivity extends CommonFragmentActivity{

    /**
     * Static, so one typeface is shared by every instance; setGlobalFont reads it but nothing in
     * this class assigns it.
     */
    public static Typeface mTypeface;
    //로딩창 출력여부
    public boolean isLoading = true;
    //네트워크를 이용하는 중이면 다른 통신 막음
    public boolean isNetwork = false;

    /**
     * True only during the 1500 ms window after a first back press; cleared either by the delayed
     * runnable or by the second press.
     */
    boolean isCloseApp = false;

    /**
     * Created lazily by AdLoad and reused afterwards; stays null until AdLoad has run once.
     */
    InterstitialAd mInterstitialAd = null;
    /**
     * Set by the ad listener; when true, closeApp finishes at once instead of waiting for an ad.
     */
    boolean bADLoadFailed = false;

    /**
     * Holds the most recent dialog built by callLoginDialog, so the click listener can read its
     * fields and dismiss it.
     */
    public LoginDialog login_dialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change replaces the inherited loadingDialog with a new one bound to the
        // current context.
        loadingDialog = new LoadingDialog(aq.getContext());
        // Cancelable, so the back key can close the spinner even while a request is still pending.
        loadingDialog.setCancelable(true);
    }

    /**
     * Walks the view tree depth first and applies mTypeface to each TextView child; a null or
     * non-ViewGroup argument returns without doing anything.
     */
    private void setGlobalFont(View view) {
        if (view != null && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(mTypeface);
                } else if (view instanceof EditText) {
                    ((EditText) view).setTypeface(mTypeface);
                } else if (view instanceof Button) {
                    ((Button) view).setTypeface(mTypeface);
                } else if (view instanceof RadioButton) {
                    ((RadioButton) view).setTypeface(mTypeface);
                }
                // Recurses into every child, and leaf views stop at the ViewGroup check on entry.
                setGlobalFont(child);
            }
        }
    }

    /**
     * Builds a new dialog on each call; the listener receives the id of the clicked button as
     * position.
     */
    public void callLoginDialog(){

        login_dialog = new LoginDialog(aq.getContext());
        login_dialog.onOnSetItemClickListener(new LoginDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int position) {

                switch (position){
                    case R.id.btn_new:
                        startActivity(new Intent(aq.getContext(), SignUpView.class));
                        login_dialog.dismiss();
                        break;
                    case R.id.btn_repass:
                        startActivity(new Intent(aq.getContext(), RePassView.class));
                        login_dialog.dismiss();
                        break;
                    case R.id.btn_login:
                        String id = login_dialog.edit_id.getText().toString();
                        String pass = login_dialog.edit_pass.getText().toString();

                        // On empty input or an id that is not an email, a toast is shown and
                        // return leaves the dialog open for correction.
                        if(StringUtil.isEmpty(id) || StringUtil.isEmpty(pass)){
                            ToastUtil.show(aq.getContext() , getString(R.string.notice_input_null));
                            return;
                        }
                        if(!BaseUtil.isEmail(id)){
                            ToastUtil.show(aq.getContext() , getString(R.string.notice_input_email));
                            return;
                        }
                        // Sent through the map overload, so it is a POST with fields userid,
                        // passwd and device_id, the last read from shared preferences. The dialog
                        // stays open here, and the result arrives in the subclass's
                        // successListener with url "/api/api_login.php".
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userid" , id);
                        map.put("passwd" , pass);
                        map.put("device_id" , SharePrefUtil.getValue(aq.getContext() , "DeviceId"));
                        callNetwork("/api/api_login.php" , map);
                        break;
                }
            }
        });
        login_dialog.show();
    }

    /**
     * If a request is already in flight the call is silently dropped; isNetwork is cleared only in
     * the success and error listeners, so a quick second tap is ignored.
     */
    public void callNetwork(String Url , String data){
        if(!isNetwork){
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, Url, data);
        }
    }

    public void callNetwork(String Url , HashMap<String, String> data){
        if(!isNetwork){
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, Url , data);
        }
    }

    /**
     * Does not read or set isNetwork itself, so calling this overload directly skips the
     * one-at-a-time guard.
     */
    public void callNetwork(String host, final String Url, final String data) {
        // Posted to the UI thread so callNetwork can be called from any thread.
        if(isLoading){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLoadingDialog();
                }
            });
        }
        RequestQueue queue = MyVolley.getRequestQueue(this);
        int method;
        // An empty data string selects GET, anything else POST; for example, callNetwork("/a", "")
        // requests host + "/a" with GET.
        if (StringUtil.isEmpty(data)) {
            method = StringRequest.Method.GET;
        } else {
            method = StringRequest.Method.POST;
        }
        // The bare Url, not host + Url, is given to the listeners, so callbacks can tell requests
        // apart by path.
        StringRequest request = new StringRequest(method, host + Url, returnSuccess(Url), returnError(Url)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = null;
                // The body is a single form field JSONDATA holding data URL-encoded as UTF-8; if
                // encode threw, the map would be returned empty.
                try {
                    params = new HashMap<String, String>();
                    params.put("JSONDATA", URLEncoder.encode(data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    public void callNetwork(String host, final String Url, final HashMap<String,String> param) {
        if(isLoading){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLoadingDialog();
                }
            });
        }
        RequestQueue queue = MyVolley.getRequestQueue(this);

        // Always POST, whatever the map holds; getParams hands Volley the caller's map itself.
        StringRequest request = new StringRequest(StringRequest.Method.POST, host + Url, returnSuccess(Url), returnError(Url)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Clears isNetwork before calling successListener, so the subclass can start the next request
     * from inside its handler.
     */
    private Response.Listener<String> returnSuccess(final String url) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                isNetwork = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingDialog();
                    }
                });
                // Any exception thrown by successListener is caught and logged with the raw
                // response, so a parse failure in a subclass does not crash the app.
                try {
                    LogUtil.e("RESULT", result);
                    successListener(result, url);
                } catch (Exception e) {
                    LogUtil.e("response", result);
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Mirrors the success path: resets the guard, hides the spinner and passes the error as text,
     * not as the VolleyError object.
     */
    private Response.ErrorListener returnError(final String url) {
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
                errorListener(error.toString(), url);
            }
        };
    }

    /**
     * The second argument is the request path passed to callNetwork.
     */
    public abstract void successListener(String result, String url);
    /**
     * Receives error.toString() from Volley and the request path given to callNetwork.
     */
    public abstract void errorListener(String error, String url);


    /**
     * Looks only at direct children of the given view, not the whole tree, and recycles the bitmap
     * behind each ImageView.
     */
    private void setGlobalBitmap(View view) {
        if (view != null && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = viewGroup.getChildAt(i);
                if (child instanceof ImageView) {
                    ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap().recycle();
                } else if (child instanceof CImageView) {
                    ((BitmapDrawable) ((CImageView) child).getDrawable()).getBitmap().recycle();
                }
            }
        }
    }

    /**
     * The first call arms a 1500 ms window and shows a toast; a second call inside it exits. For
     * example, presses at 0 ms and 900 ms finish the activity, while presses at 0 ms and 2000 ms
     * just re-arm, because r has already reset the flag.
     */
    public void closeApp(){
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                isCloseApp  = false;
            }
        };
        if(!isCloseApp){
            if("true".equals(SharePrefUtil.getValue(this , "ad_enable"))){
                // Only reloads an ad object that already exists but is not loaded; if AdLoad never
                // ran, nothing is requested here.
                if(mInterstitialAd != null && !mInterstitialAd.isLoaded()){
                    AdLoad();
                }
            }

            ToastUtil.show(aq.getContext() , "뒤로 버튼을 한번 더 누르면 앱이 종료 됩니다.");
            isCloseApp = true;
            handler.postDelayed(r, 1500);
        }else{
            handler.removeCallbacksAndMessages(null); // r is a new object each call; this clears the one posted
            isCloseApp = false;
            if("true".equals(SharePrefUtil.getValue(this , "ad_enable"))) {
                // With ads enabled, USE_FINISH_AD on and no failed load, the activity finishes
                // only after showing a loaded ad. Otherwise it shows a toast and stays open with
                // isCloseApp reset, so the user must press twice again.
                if(CommonGlobal.USE_FINISH_AD && !bADLoadFailed){
                    if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                        finish();
                    }else{
                        ToastUtil.show(aq.getContext() , "광고 로드 중 입니다. 잠시만 기다려 주세요.");
                    }
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }
    }

    /**
     * Requires mInterstitialAd to exist, so it is called only from AdLoad after the object is
     * created.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Creates the ad and its listener once, then requests a fresh ad on every call.
     */
    protected void AdLoad(){
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A successful load clears the failure flag, so closeApp will again wait for
                    // the ad before exiting.
                    bADLoadFailed = false;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    bADLoadFailed = false;
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed load makes closeApp finish straight away instead of waiting for an
                    // ad.
                    bADLoadFailed = true;
                }
            });
        }
        requestNewInterstitial();
    }

    @Override
    public void onDestroy() {
        // Bitmaps are recycled before super.onDestroy; aq's context is cast to Activity to reach
        // this window's decor view.
        setGlobalBitmap(((Activity) aq.getContext()).getWindow().getDecorView());
        super.onDestroy();
    }

}
