package kr.norvirel.boozaridea.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import kr.norvirel.boozaridea.R;

/**
 * Popup on Main telling that a newer, optional version is in the store. "Update" opens the store
 * page of this package, "close" only closes the popup. It is shown over the centre of the
 * activity's window once that window is attached.
 */
public class UpdatePopupWindow extends PopupWindow {
    private static final String TAG = "UpdatePopupWindow";

    private Activity mActivity;
    private TextView tvMessage;

    public UpdatePopupWindow(Activity _activity) {
        super(LayoutInflater.from(_activity).inflate(R.layout.update_popup_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mActivity = _activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);

        View view = getContentView();
        tvMessage = view.findViewById(R.id.update_popup_message);
        Button btUpdate = view.findViewById(R.id.update_popup_btn_update);
        Button btClose = view.findViewById(R.id.update_popup_btn_close);
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName()));
                mActivity.startActivity(intent);
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the popup with the store's version. Called from onStart, before the window has a
     * token, so the showing is posted to the decor view and skipped if the activity is finishing.
     */
    public void showPopUpforUpdate(String storeVersion) {
        tvMessage.setText(mActivity.getString(R.string.update_popup_message, storeVersion));
        final View parent = mActivity.getWindow().getDecorView();
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing() || parent.getWindowToken() == null) return;
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }
}
