/*
 * Binds CDialog to the noticedialog layout and its ids. setLayoutInfo inflates at once, so the
 * dialog can be shown right after construction.
 */
package kr.co.lorvotec.common;

import android.content.Context;

import kr.co.lorvotec.common.cview.CDialog;

public class SampleDialog extends CDialog {

	public SampleDialog(Context context) {
		super(context);
		/* Constructor */
		setContext(context);
		setLayoutInfo(
				R.layout.noticedialog,
				R.id.btn_ok,
				R.id.btn_cancel,
				R.id.btn_close,
				R.id.text_title,
				R.id.text_body
				);

	}
}
