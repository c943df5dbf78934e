package kr.co.lorvotec.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;

import kr.co.lorvotec.common.util.LogUtil;

/**
 * Base fragment: creates an AQuery on the host activity in onCreate and shows and hides the
 * loading dialog a subclass sets.
 */
public class CommonFragment extends Fragment {

    public AQuery aq;

    /**
     * Set by the subclass (usually in onCreate) before startLoadingDialog is used.
     */
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the activity, so aq.getContext() is the host activity.
        this.aq = new AQuery(getActivity());
    }

    public void startLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()
                && getActivity() != null && !getActivity().isFinishing()) {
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
