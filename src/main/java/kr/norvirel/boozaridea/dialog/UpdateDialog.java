/*
 * Builds the dialog from the update_dialog layout and wires its two buttons to onClickUpdate and
 * onClickContinue. Callers set the callbacks after construction, and each click checks its
 * callback when it happens, so a callback set late still takes effect. When a callback is set, the
 * dialog is not dismissed here, and closing it is left to that callback.
 */
package kr.norvirel.boozaridea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.androidquery.AQuery;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;

/**
 * Forced-update dialog shown by Intro when the store has a newer version that must be installed.
 * Each button forwards to its callback. Without an update callback the dialog opens the store
 * page itself; without a continue callback it only closes.
 */
public class UpdateDialog extends Dialog {
    private static final String TAG = "UpdateDialog";

    private onUpdateButtonClickListener updateButtonClickCallback = null;
    private onContinueButtonClickListener continueButtonClickCallback = null;

    private Context mContext;

    public UpdateDialog(Context _context, AQuery _aq) {
        super(_context, CommonGlobal.THEMA);
        // The layout must contain update_btn_update and update_btn_continue, or findViewById
        // returns null and the setOnClickListener calls throw.
        this.setContentView(R.layout.update_dialog);
        this.mContext = _context;
        Button btUpdate = findViewById(R.id.update_btn_update);
        Button btContinue = findViewById(R.id.update_btn_continue);
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdate(v);
            }
        });
        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickContinue(v);
            }
        });
    }

    public interface onUpdateButtonClickListener {
        public void onUpdateClick();
    }

    public void setOnUpdateButtonClickListener(onUpdateButtonClickListener callback) {
        updateButtonClickCallback = callback;
    }

    public interface onContinueButtonClickListener {
        public void onContinueClick();
    }

    public void setOnContinueButtonClickListener(onContinueButtonClickListener callback) {
        continueButtonClickCallback = callback;
    }

    /**
     * 업데이트
     * @param v
     */
    public void onClickUpdate(View v) {
        if (updateButtonClickCallback != null) {
            updateButtonClickCallback.onUpdateClick();
        } else {
            // The dialog is dismissed before the store is opened, so it is gone when the user
            // comes back.
            dismiss();
            // The market: scheme opens the store app's page for this package, and
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 다음에 하기
     * @param v
     */
    public void onClickContinue(View v) {
        if (continueButtonClickCallback != null) {
            continueButtonClickCallback.onContinueClick();
        } else {
            dismiss();
        }
    }
}
