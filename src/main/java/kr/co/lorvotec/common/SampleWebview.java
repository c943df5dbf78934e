/*
 * Keeps CWebview's loading, progress and window-creation hooks empty and implements only URL
 * routing.
 */
package kr.co.lorvotec.common;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;

import kr.co.lorvotec.common.cview.CWebview;

public class SampleWebview extends CWebview {

	public SampleWebview(Context context) {
		super(context);
	}
	
	public SampleWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void startLoading() {}

	@Override
	public void stopLoading() {}

	@Override
	public void changeProgressBar(WebView view, int newProgress) {}

	/**
	 * Returns false for every request, and no new window is built.
	 */
	@Override
	public boolean createWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		return false;
	}

	/**
	 * A URL that starts with the fixed prefix returns true and is not loaded. Any other URL is
	 * loaded into this same view, and the method returns false.
	 */
	@Override
	public boolean schemaParser(WebView view, String url) {
		if (url.startsWith("특정스키마")) {
			return true;
		}
		view.loadUrl(url);
		return false;
	}
}
