package kr.co.lorvotec.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidquery.AQuery;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.http.model.AppLogRcm;
import kr.co.lorvotec.common.util.LogUtil;

/**
 * Same base as CommonFragmentActivity on a plain android.app.Activity: creates an AQuery and a
 * Handler for subclasses, shows and hides the loading dialog they set, and posts app-usage logs
 * over Volley.
 */
public class CommonActivity extends Activity {

    public AQuery aq;
    public Handler handler;

    /**
     * Set by the subclass (usually in setContentView) before startLoadingDialog is used.
     */
    public Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.aq = new AQuery(this);
        // Created in onCreate, which runs on the main thread, so it is bound to the main looper.
        this.handler = new Handler();
    }

    public void startLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void stopLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                // dismiss can throw this once the dialog's window is no longer attached.
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                LogUtil.d("stopLoadingDialog", e.getMessage());
            }
        }
    }

    //App 로그 정보 전송
    public void setAppLogRcm(String mcInf, String eventNm, String eventData1, String eventData2, String eventSttsCd) {
        // Serializes the log entry to JSON and posts it as the single form field AppInfo to the
        // APP_LOG_URL setting; the reply is only logged.
        AppLogRcm appLogRcm = new AppLogRcm(this, mcInf, eventNm, eventData1, eventData2, eventSttsCd);
        callAppLogRcm(new Gson().toJson(appLogRcm));
    }

    //앱로그 rcm 호출하기 *앱사용로그 정보를 파라메터 값으로 넣는다.
    private void callAppLogRcm(final String AppInfo) {
        RequestQueue queue = MyVolley.getRequestQueue(this);
        StringRequest strRequest = new StringRequest(Request.Method.POST, CommonUtil.getProperty("APP_LOG_URL", this), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("RESULT", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("RESULT", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // Same encoding as CommonFragmentActivity: Volley form-encodes the body again.
                    params.put("AppInfo", URLEncoder.encode(AppInfo, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        queue.add(strRequest);
    }
}
