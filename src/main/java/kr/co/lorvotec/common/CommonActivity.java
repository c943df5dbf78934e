package kr.co.lorvotec.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import com.androidquery.AQuery;

import kr.co.lorvotec.common.util.LogUtil;

/**
 * Same base as CommonFragmentActivity on a plain android.app.Activity: creates an AQuery and a
 * Handler for subclasses, and shows and hides the loading dialog they set.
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
}
