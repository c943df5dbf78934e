/*
 * Base FragmentActivity: onCreate gives each subclass an AQuery bound to the activity and a
 * Handler. It also offers a non-cancelable ProgressDialog helper and an app log sender.
 * setAppLogRcm builds an AppLogRcm model from the activity and the event fields and turns it into
 * JSON with Gson. callAppLogRcm then posts that JSON through the shared Volley queue to the URL
 * read from the APP_LOG_URL property. Success and error responses are only written to the log, and
 * nothing reaches the caller.
 */
package kr.co.lorvotec.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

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

public class CommonFragmentActivity extends FragmentActivity {

    public AQuery aq;
    public Handler handler;

    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.aq = new AQuery(this);
        // The no-argument Handler binds to the Looper of the thread running onCreate, which is the
        // main thread, so work posted to it runs on the UI thread.
        this.handler = new Handler();

    }

    /**
     * Must run before startLoadingDialog, because that method reads loadingDialog without a null
     * check.
     */
    public void setLoadingDialog () {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
    }

    /**
     * Precondition: setLoadingDialog has already run. The isShowing check makes a repeated call a
     * no-op while the dialog is up.
     */
    public void startLoadingDialog() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void stopLoadingDialog() {
        // Does nothing if the dialog was never created or is not showing. An
        // IllegalArgumentException from dismiss, such as one raised when the window is no longer
        // attached, is logged rather than thrown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                LogUtil.d("stopLoadingDialog", e.getMessage());
            }
        }
    }

    //App 로그 정보 전송
    public void setAppLogRcm(String mcInf, String eventNm, String eventData1, String eventData2, String eventSttsCd) {
        Gson gson = new Gson();

        // AppLogRcm receives the activity itself as well as the five event fields.
        AppLogRcm appLogRcm = new AppLogRcm(this, mcInf, eventNm, eventData1, eventData2, eventSttsCd);
        String strAppLogRcm = gson.toJson(appLogRcm);
        callAppLogRcm(strAppLogRcm);
    }

    //앱로그 rcm 호출하기 *앱사용로그 정보를 파라메터 값으로 넣는다.
    private void callAppLogRcm(final String AppInfo) {
        //*Volley Request 생성하기
        RequestQueue queue = MyVolley.getRequestQueue(this);
        // Each call adds a new one-shot request to the queue returned by MyVolley.getRequestQueue.
        // Success and error both land in listeners that only log.
        StringRequest strRequest = new StringRequest(Request.Method.POST, CommonUtil.getProperty("APP_LOG_URL", this), createMyReqSuccessListener(), createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = null;
                try {
                    //*post data setting : rcm으로 전송할 값을 세팅한다.
                    params = new HashMap<String, String>();
                    // The JSON is URL-encoded here, and StringRequest URL-encodes its params again
                    // when it builds the body. For example, {"a":1} becomes %7B%22a%22%3A1%7D here
                    // and %257B%2522a%2522%253A1%257D on the wire.
                    params.put("AppInfo", URLEncoder.encode(AppInfo, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // params stays null only if the UTF-8 encoding throws; the catch just prints the
                // trace.
                return params;
            }
        };

        //* 큐에 담아서 실행 시키기
        queue.add(strRequest);
    }

    //작업 성공시 response 받는 listener
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response body is only logged, and no caller is notified.
                LogUtil.e("RESULT",response);
            }
        };
    }

    //작업 실패시 response 받는 listener
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("RESULT",error.toString());
            }
        };
    }

    //=========================== Activity Livecycle Start ===========================

    // 엑티비티가 시작될 때
    @Override
    public void onStart() {
        super.onStart();
    }

    // 엑티비티가 멈출 때
    @Override
    public void onStop() {
        super.onStop();
    }

    //엑티비티를 새로 불러왔을 때
    @Override
    protected void onResume() {
        super.onResume();
    }

    //=========================== Activity Livecycle End ===========================

}
