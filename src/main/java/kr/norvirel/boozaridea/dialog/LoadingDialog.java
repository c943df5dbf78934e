/*
 * Untitled dialog that shows a frame-animated loading image in a layout built in code. The
 * animation is started from a Handler 100 ms after construction rather than at once, giving the
 * view time to be attached before start() is called.
 */
package kr.norvirel.boozaridea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.norvirel.boozaridea.R;
import kr.co.lorvotec.common.util.ScreenUtil;

public class LoadingDialog extends Dialog {
	ImageView prog;
	Handler mHandler;
	Runnable mRunnable;
	
	public LoadingDialog(Context _context) {
		super(_context);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The window background is a blank ARGB_8888 bitmap, transparent because a new bitmap
		// starts with every pixel cleared, sized by ScreenUtil.px2dip(150) like the image.
		Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.px2dip(150.0F, _context), ScreenUtil.px2dip(150.0F, _context), Bitmap.Config.ARGB_8888);
		BitmapDrawable draw = new BitmapDrawable(bitmap);
		super.getWindow().setBackgroundDrawable(draw);
		
		LinearLayout _layout = new LinearLayout(_context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		_layout.setLayoutParams(layoutParams);
		
		prog = new ImageView(_context);
		prog.setBackgroundResource(R.drawable.ani_loading);
		ViewGroup.LayoutParams progParams = new ViewGroup.LayoutParams(ScreenUtil.px2dip(150.0F, _context), ScreenUtil.px2dip(150.0F, _context));
		prog.setLayoutParams(progParams);
		_layout.addView(prog);

		super.setContentView(_layout);
		
		mHandler = new Handler();
		mRunnable = new Runnable() {

			@Override
			public void run() {
				// The cast holds only while ani_loading is an animation-list drawable.
				AnimationDrawable frameAnimation = (AnimationDrawable) prog.getBackground();
				frameAnimation.start();
				// The runnable is posted only once, so removing it is just cleanup.
				mHandler.removeCallbacks(mRunnable);
			}
		};
		mHandler.postDelayed(mRunnable, 100);
	}
}
