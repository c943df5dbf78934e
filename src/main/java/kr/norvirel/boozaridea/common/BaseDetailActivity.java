/*
 * Base activity for detail screens: it sends HTTP requests and hands each reply to the subclass's
 * successListener or errorListener, along with the request path. Form-field and JSON requests go
 * through a Volley queue. File uploads go through UploadTask, which runs a multipart Apache HTTP
 * post on a background thread. The path-only callNetwork overloads set isNetwork and drop new
 * calls until a completion callback clears it. isLoading decides whether the loading dialog is
 * shown around each request. The class also provides a login dialog, a double-press back exit and
 * bitmap recycling on destroy.
 */
package kr.norvirel.boozaridea.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.dialog.LoadingDialog;
import kr.norvirel.boozaridea.dialog.LoginDialog;
import kr.norvirel.boozaridea.view.RePassView;
import kr.norvirel.boozaridea.view.SignUpView;
import kr.co.lorvotec.common.CommonActivity;
import kr.co.lorvotec.common.cview.CImageView;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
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

public abstract class BaseDetailActivity extends CommonActivity {

    public LoginDialog login_dialog;
    /**
     * Static, so one typeface is shared by every instance of every subclass; setGlobalFont applies
     * it.
     */
    public static Typeface mTypeface;
    /**
     * Defaults to true, so every request shows the loading dialog unless a subclass clears this
     * first.
     */
    public boolean isLoading = true;
    /**
     * Set by the path-only callNetwork overloads and cleared by each success, error or upload
     * completion. While it is true, those overloads drop calls without queuing them. The
     * host-taking overloads neither check nor set it.
     */
    public boolean isNetwork = false;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A new LoadingDialog is built on each setContentView call, using the aq context.
        loadingDialog = new LoadingDialog(aq.getContext());
    }

    /**
     * Walks the view tree depth-first. For each child of a ViewGroup it applies mTypeface to
     * TextView children and then recurses into that child, so nested layouts are reached at any
     * depth. Non-group views end the recursion at the instanceof check.
     */
    private void setGlobalFont(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int vgCnt = vg.getChildCount();
                for (int i=0; i<vgCnt; i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof TextView) {
                        ((TextView) v).setTypeface(mTypeface);
                    } else if(view instanceof EditText) {
                        ((EditText) view).setTypeface(mTypeface);
                    } else if(view instanceof Button) {
                        ((Button) view).setTypeface(mTypeface);
                    } else if(view instanceof RadioButton) {
                        ((RadioButton) view).setTypeface(mTypeface);
                    }
                    setGlobalFont(v);
                }
            }
        }
    }

    /**
     * err is Volley's error text, or a fixed message for a failed upload. id is the request path
     * without the host, so a subclass can tell which endpoint failed.
     */
    public abstract void errorListener(String err, String id);

    /**
     * id is the request path, such as "/api/api_login.php" for the login dialog. Upload responses
     * arrive here already URL-decoded.
     */
    public abstract void successListener(String res, String id);

    /**
     * A new dialog is built on each call. The login button checks that both fields are filled and
     * that the id passes BaseUtil.isEmail. Only then does it post userid, passwd and the stored
     * DeviceId. The dialog stays open, and the reply arrives through successListener with the
     * login path.
     */
    public void callLoginDialog() {
        login_dialog = new LoginDialog(aq.getContext());
        login_dialog.onOnSetItemClickListener(new LoginDialog.ListViewDialogSelectListener() {

            @Override
            public void onSetOnItemClickListener(int resId) {
                switch (resId) {
                    case R.id.btn_login:
                        String id = login_dialog.edit_id.getText().toString();
                        String pass = login_dialog.edit_pass.getText().toString();
                        if (StringUtil.isEmpty(id) || StringUtil.isEmpty(pass)) {
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
                            return;
                        }
                        if (!BaseUtil.isEmail(id)) {
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
                            return;
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userid", id);
                        map.put("passwd", pass);
                        map.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
                        // This goes through the guarded overload, so a tap while another request
                        // is in flight is ignored.
                        callNetwork("/api/api_login.php", map);
                        break;
                    case R.id.btn_new:
                        startActivity(new Intent(aq.getContext(), SignUpView.class));
                        login_dialog.dismiss();
                        break;
                    case R.id.btn_repass:
                        startActivity(new Intent(aq.getContext(), RePassView.class));
                        login_dialog.dismiss();
                        break;
                }
            }
        });
        login_dialog.show();
    }

    public void callNetwork(String url, String json) {
        if (!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url, json);
        }
    }

    public void callNetwork(String url, HashMap<String, String> map) {
        if (!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url, map);
        }
    }

    public void callNetwork(String url, HashMap<String, String> map, ArrayList<File> files) {
        if (!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url, map, files);
        }
    }

    /**
     * The arguments go in the order host, url, map, files; doInBackground reads them by those
     * indexes 0 to 3.
     */
    public void callNetwork(final String host, final String url, final HashMap<String, String> map, ArrayList<File> files) {
        new UploadTask().execute(host, url, map, files);
    }

    public void callNetwork(final String host, final String url, final String json) {
        // The dialog is started through runOnUiThread, so these overloads may also be called from
        // a background thread.
        if (isLoading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLoadingDialog();
                }
            });
        }
        RequestQueue requestQueue = MyVolley.getRequestQueue(this);
        // POST only when there is a JSON payload to send
        int type = Request.Method.GET;
        if (!StringUtil.isEmpty(json)) {
            type = Request.Method.POST;
        }
        // The listeners capture only the path, so the callbacks receive the path and not host +
        // url.
        StringRequest stringRequest = new StringRequest(type, host + url, returnSuccess(url), returnError(url)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley uses getParams only for POST and PUT, so with an empty json (GET) this
                // body is not sent. For POST the json is URL-encoded here, and Volley form-encodes
                // the value again. A space therefore goes to "+" and then to "%2B".
                Map<String, String> httpParams = null;
                try {
                    httpParams = new HashMap<String, String>();
                    httpParams.put("JSONDATA", URLEncoder.encode(json, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return httpParams;
            }

        };
        // The first attempt has a 30 s timeout. There is one retry, and a backoff multiplier of
        // 1.0 doubles the timeout, so the retry waits up to 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void callNetwork(final String host, final String url, final HashMap<String, String> map) {
        if (isLoading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLoadingDialog();
                }
            });
        }
        RequestQueue requestQueue = MyVolley.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, host + url, returnSuccess(url), returnError(url)) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is form-encoded by Volley as the POST body.
                return map;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private Response.Listener<String> returnSuccess(final String url) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The flag is cleared before successListener runs, so the listener can start the
                // next request.
                isNetwork = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingDialog();
                    }
                });
                // Exceptions from successListener are caught and logged with the raw response, so
                // a parse failure in a subclass doesn't escape this callback.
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
     * params are [host, path, field map, file list]. The result is [path, body], with a null body
     * on failure.
     */
    private class UploadTask extends AsyncTask<Object, Void, String[]> {

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, so no runOnUiThread is needed here.
            if (isLoading) {
                startLoadingDialog();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected String[] doInBackground(Object... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost((String) params[0] + (String) params[1]);
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                ArrayList<File> files = (ArrayList<File>) params[3];
                // Every existing file goes under the same part name "image[]", so the server
                // receives them as one array. Null entries and missing files are skipped.
                for (File file : files) {
                    if (file != null && file.exists())
                        entity.addPart("image[]", new FileBody(file));
                }

                HashMap<String, String> map = (HashMap<String, String>) params[2];
                Set<String> keys = map.keySet();

                for (String key : keys) {
                    // Each text value is URL-encoded before it becomes a part. onPostExecute
                    // URL-decodes the response body to match.
                    entity.addPart(key, new StringBody(URLEncoder.encode(map.get(key), "UTF-8")));
                }

                httpPost.setEntity(entity);
                HttpResponse response = null;

                try {
                    response = httpClient.execute(httpPost);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // When execute fails, response stays null and control reaches the final return.
                // The caller then gets a null body through errorListener, not successListener.
                if (response != null) {
                    HttpEntity resEntity = response.getEntity();

                    if (resEntity != null) {
                        String responseStr = EntityUtils.toString(resEntity);
                        return new String[]{(String) params[1], responseStr};
                    } else {
                        LogUtil.e("RESULT", "NULL");
                        return new String[]{(String) params[1], null};
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Every path returns {path, body}, so onPostExecute always gets two elements. A failed
            // upload has a null body.
            return new String[]{(String) params[1], null};
        }

        @Override
        protected void onPostExecute(String[] result) {
            // onPostExecute runs on the UI thread, so the runOnUiThread below runs at once.
            isNetwork = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopLoadingDialog();
                }
            });
            try {
                if (result[1] != null) {
                    // Unlike the Volley path, the upload body is URL-decoded before it reaches
                    // successListener.
                    String res = URLDecoder.decode(result[1], "UTF-8");
                    LogUtil.e("RESULT", res);
                    successListener(res, result[0]);
                } else {
                    // A null body, from a failed request or an empty entity, goes to errorListener
                    // with a fixed message and the path.
                    errorListener("에러발생", result[0]);
                }
            } catch (Exception e) {
                LogUtil.e("response", result[1]);
                e.printStackTrace();
            }
        }
    }

    /**
     * true only during the 1.5 s window after a first back press; closeTask resets it if no second
     * press comes.
     */
    boolean isCloseApp = false;

    // Finishes only when back is pressed twice within 1.5 seconds
    public void closeApp() {
        Runnable closeTask = new Runnable() {
            @Override
            public void run() {
                isCloseApp = false;
            }
        };
        if (!isCloseApp) {
            ToastUtil.show(aq.getContext(), "뒤로 버튼을 한번 더 누르면 앱이 종료 됩니다.");
            isCloseApp = true;
            handler.postDelayed(closeTask, 1500);
        }
        else {
            // Clearing all pending callbacks also removes anything else posted on this handler.
            handler.removeCallbacksAndMessages(null); // closeTask is a new object each call; this clears the one posted
            isCloseApp = false;
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while the decor view is still reachable through the aq
        // context.
        setGlobalBitmap(((Activity)aq.getContext()).getWindow().getDecorView());
        super.onDestroy();
    }
    /**
     * Looks only at the direct children of the given view and does not recurse. For an ImageView
     * or CImageView it casts the drawable to BitmapDrawable and recycles its bitmap.
     */
    private void setGlobalBitmap(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int vgCnt = vg.getChildCount();
                for (int i=0; i<vgCnt; i++) {
                    View v = vg.getChildAt(i);
                    if(v instanceof ImageView){
                        Drawable d = ((ImageView)v).getDrawable();

                        ((BitmapDrawable)d).getBitmap().recycle();
                    }
                    else if(v instanceof CImageView){
                        Drawable d = ((CImageView)v).getDrawable();
                        ((BitmapDrawable)d).getBitmap().recycle();
                    }
                }
            }
        }
    }
}
