/*
 * Shows a centred Toast built from a custom layout whose text view receives the message plus
 * FontManager's custom font, size and colour. The defaults are the ez_toast ids, size 20 and
 * #555555. Callers or subclasses replace them through the setters before calling showToastMessage.
 */
package kr.co.lorvotec.common.cview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.lorvotec.common.R;
import kr.co.lorvotec.common.manager.FontManager;
import kr.co.lorvotec.common.util.ScreenUtil;

public class CToast {

	private Context mContext;
	private int layout = R.layout.ez_toast;
	private int linearId = R.id.ez_toast;
	private int textviewId = R.id.ez_toast_textTv;
	/**
	 * The default is used as a pixel size as it is. Only values passed through setTextSize are
	 * converted from dp.
	 */
	private int textsize = 20;
	private String textcolor = "#555555";

	/* Constructor */
	public CToast() {

	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setLayoutInfo(int layoutId, int linearLayoutId, int textViewId) {
		layout = layoutId;
		linearId = linearLayoutId;
		textviewId = textViewId;
	}

	/**
	 * Converts dp to px through mContext, so setContext must run first.
	 */
	public void setTextSize(int size) {
		textsize = ScreenUtil.dip2px(size, mContext);
	}

	public void setTextColor(String color) {
		textcolor = color;
	}

	public void showToastMessage(String message, int duration) {
		// mContext must be an Activity; otherwise this cast throws.
		Activity activity = (Activity) mContext;
		View layout = activity.getLayoutInflater().inflate(this.layout,
				activity.findViewById(linearId));

		TextView mTxt = layout.findViewById(textviewId);
		mTxt.setText(message);
		new FontManager(mContext).setCustomfont(mTxt, true, this.textsize,
				this.textcolor);
		// The Toast is built on the application context, while its view was inflated through the
		// activity.
		Toast mToast = new Toast(mContext.getApplicationContext());

		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(duration);
		mToast.setView(layout);
		mToast.show();

	}

	public void showToastMessage(String message) {
		showToastMessage(message, Toast.LENGTH_SHORT);
	}
}
