package kr.co.lorvotec.common.cview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that routes its client callbacks to hooks a subclass implements: page start and finish
 * to startLoading/stopLoading, progress to changeProgressBar, new windows to createWindow, every
 * navigation to schemaParser, and JavaScript alert/confirm to setJsAlert/setJsConfirm.
 */
public abstract class CWebview extends WebView {

    public CWebview(Context context) {
        super(context);
        init();
    }

    public CWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Needed for window.open / target=_blank to reach createWindow.
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportMultipleWindows(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // schemaParser decides: it opens the URL elsewhere or loads it into the view itself
                // (view.loadUrl), so the WebView's own navigation is always replaced by it.
                schemaParser(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                stopLoading();
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                changeProgressBar(view, newProgress);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return createWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                setJsAlert(message, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                setJsConfirm(message, result);
                return true;
            }
        });
    }

    /** A page started loading. */
    public abstract void startLoading();

    /**
     * A page finished loading. Note that this replaces WebView.stopLoading for subclasses.
     */
    public abstract void stopLoading();

    public abstract void changeProgressBar(WebView view, int newProgress);

    /**
     * @return true when resultMsg was handled (a new WebView sent to its transport)
     */
    public abstract boolean createWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    /**
     * Handles a navigation: open the URL outside or load it with view.loadUrl.
     * @return true when the URL was handled outside this view
     */
    public abstract boolean schemaParser(WebView view, String url);

    /**
     * Shows the page's alert; OK answers it. The result must always be answered, or the page
     * cannot show further dialogs.
     */
    public void setJsAlert(String message, final JsResult result) {
        new AlertDialog.Builder(getContext()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.confirm();
                    }
                }).show();
    }

    /**
     * Shows the page's confirm; OK confirms, Cancel or Back cancels.
     */
    public void setJsConfirm(String message, final JsResult result) {
        new AlertDialog.Builder(getContext()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                }).show();
    }
}
