package kr.co.lorvotec.common.version;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.PhonesUtil;

/**
 * Asks the store (STORE_VERSION_URL setting) for this app's current version and compares it with
 * the installed versionName. The store answers {"version":"1.2.0","force_update":"Y"|"N"}.
 */
public class VersionCheck {

    private static final String TAG = "VersionCheck";

    public enum Result {
        버전높음,      // 스토어 버전이 설치 버전보다 높음 (업데이트 있음)
        버전낮음,      // 스토어 버전이 설치 버전보다 낮음
        버전같음,      // 같음
        확인실패       // 스토어 버전을 알 수 없음 (네트워크/응답 오류)
    }

    public enum ForceUpdateType {
        강제업데이트필요,
        강제업데이트불필요
    }

    private final Context mContext;
    private final IVersionCheckObserver mObserver;

    public VersionCheck(Context context, IVersionCheckObserver observer) {
        mContext = context;
        mObserver = observer;
    }

    /**
     * 최신 버전 여부 확인 실행: the outcome arrives later in observer.result on the main thread.
     * Any failure reports Result.확인실패, so the caller can go on.
     */
    public void 최신버전여부확인실행() {
        String storeUrl = CommonUtil.getProperty("STORE_VERSION_URL", mContext);
        if (storeUrl == null || storeUrl.length() == 0) {
            LogUtil.e(TAG, "STORE_VERSION_URL is not set");
            reportLater(Result.확인실패, ForceUpdateType.강제업데이트불필요, null);
            return;
        }

        String url;
        try {
            url = storeUrl + (storeUrl.indexOf('?') < 0 ? "?" : "&") + "package=" + URLEncoder.encode(mContext.getPackageName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            reportLater(Result.확인실패, ForceUpdateType.강제업데이트불필요, null);
            return;
        }

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onStoreResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "store version request failed: " + error);
                report(Result.확인실패, ForceUpdateType.강제업데이트불필요, null);
            }
        });
        request.setShouldCache(false);
        // One short try: the app start waits for this answer.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getRequestQueue(mContext).add(request);
    }

    private void onStoreResponse(String response) {
        String storeVersion;
        boolean force;
        try {
            JSONObject json = new JSONObject(response);
            storeVersion = json.getString("version").trim();
            force = "Y".equalsIgnoreCase(json.optString("force_update", "N").trim());
        } catch (JSONException e) {
            LogUtil.e(TAG, "bad store version reply: " + response);
            report(Result.확인실패, ForceUpdateType.강제업데이트불필요, null);
            return;
        }

        String installed = PhonesUtil.getAppVer(mContext);
        if (storeVersion.length() == 0 || installed == null || installed.length() == 0) {
            report(Result.확인실패, ForceUpdateType.강제업데이트불필요, storeVersion.length() == 0 ? null : storeVersion);
            return;
        }

        int cmp = compareVersion(storeVersion, installed);
        Result result = cmp > 0 ? Result.버전높음 : (cmp < 0 ? Result.버전낮음 : Result.버전같음);
        // A forced update only matters when there is something newer to update to.
        ForceUpdateType type = (result == Result.버전높음 && force) ? ForceUpdateType.강제업데이트필요 : ForceUpdateType.강제업데이트불필요;
        report(result, type, storeVersion);
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9", "1.0" == "1"). Only the
     * leading digits of a part count ("2b" is 2).
     */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? leadingNumber(pa[i]) : 0;
            long vb = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (va != vb) return va > vb ? 1 : -1;
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        String s = part.trim();
        int end = 0;
        while (end < s.length() && end < 18 && Character.isDigit(s.charAt(end))) end++;
        return end == 0 ? 0 : Long.parseLong(s.substring(0, end));
    }

    // Volley delivers on the main thread; this keeps the same order for answers known at once.
    private void reportLater(final Result result, final ForceUpdateType type, final String storeVersion) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(result, type, storeVersion);
            }
        });
    }

    private void report(Result result, ForceUpdateType type, String storeVersion) {
        // A screen that has gone away is not called back.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        mObserver.result(result, type, storeVersion);
    }
}
