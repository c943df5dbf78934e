/*
 * Non-cancelable, untitled loading dialog over the dialog_progress layout, with a transparent
 * window and an image that slides back and forth without end. setMessage changes the caption.
 */
package kr.co.lorvotec.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class SampleLoadingDialog extends Dialog {

	public SampleLoadingDialog(Context context) {
		super(context);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialog_progress);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		float[] values = new float[9];
		/* LoadingBar Animation*/
		TranslateAnimation ta = new TranslateAnimation(-400.0f, //fromDx
				0.0f, //toDx
				0.0f, //fromDy
				0.0f  //toDy
		);
		ta.initialize(0, 0, 0, 0);
		// The image moves from 400 px left of its place back to its place in 2000 ms. REVERSE then
		// plays it backwards, and the cycle repeats forever.
		ta.setDuration(2000);
		ta.setRepeatCount(Animation.INFINITE);  //무한반복
		ta.setRepeatMode(Animation.REVERSE); 
		ta.setFillAfter(true);
		Transformation t = new Transformation();
		ta.start();
		ta.getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
		t.getMatrix().getValues(values);
		ImageView probar = findViewById(R.id.dialog_progress_image);
		probar.setAnimation(ta);
	}

	/**
	 * Replaces the text of the dialog_progress_text view, which exists as soon as the constructor
	 * has set the content view.
	 */
	public void setMessage(String message) {
		TextView message_tv = findViewById(R.id.dialog_progress_text);
		message_tv.setText(message);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
