/*
 * Configures CToast with the ez_toast ids, text of 30 dp converted to pixels, and colour #555555.
 */
package kr.co.lorvotec.common;

import android.content.Context;

import kr.co.lorvotec.common.cview.CToast;

public class SampleToast extends CToast {

	/* Constructor */
	public SampleToast(Context context) {

		// Must precede setTextSize, because the conversion from dp to px reads the context.
		setContext(context);
		setLayoutInfo(
				R.layout.ez_toast,
				R.id.ez_toast,
				R.id.ez_toast_textTv
				);

		/* 폰트사이즈 */
		setTextSize(30);
		/* 폰트색상 */
		setTextColor("#555555");
	}
}
