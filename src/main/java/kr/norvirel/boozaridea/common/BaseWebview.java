/*
 * WebView subclass that decides how each navigated URL is handled. schemaParser sends some URL
 * prefixes to other apps with ACTION_VIEW intents. It resolves "intent:" URLs to their custom URL,
 * or to a store page when no app handles it. Any other URL goes to nowView and is then loaded in
 * this view. The class also shows native dialogs for JavaScript alert and confirm, supplies a
 * WebView for popup windows, parses query strings into a Bundle or map, and forwards scroll
 * positions to an optional callback.
 */
package kr.norvirel.boozaridea.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import kr.co.lorvotec.common.cview.CWebview;
import kr.co.lorvotec.common.util.LogUtil;

public class BaseWebview extends CWebview {
    /**
     * These three markers split an "intent:<custom url>#Intent;<fields>;end;" URL into its custom
     * URL and its field list.
     */
    public static final String INTENT_PROTOCOL_START = "intent:";
    public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
    public static final String INTENT_PROTOCOL_END = ";end;";
    public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";

    /**
     * Kept for startActivity and for building the AlertDialogs in setJsAlert and setJsConfirm.
     */
    Context context;

    public BaseWebview(Context context) {
        super(context);
        this.context = context;
    }

    public BaseWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The loading and progress hooks are left empty, so this view shows no progress UI.
     */
    @Override
    public void startLoading() {}

    @Override
    public void changeProgressBar(WebView view, int progress) {}

    @Override
    public void stopLoading() {}

    /**
     * Returns true when the URL is handed to another app or is an intent URL with "#Intent;".
     * Returns false for an intent URL without it, and for any other URL, which is loaded into mWeb
     * here.
     */
    @Override
    public boolean schemaParser(WebView mWeb, String strUrl) {
        LogUtil.e("URL", strUrl);
        if (strUrl.startsWith("http://goto.kakao.com")) {
            // callKaKao is empty here, so for this prefix nothing happens unless a subclass
            // overrides it.
            callKaKao(strUrl);
            return true;
        }
        if(strUrl.startsWith("https://www.dropbox.com")){
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            context.startActivity(i);
            return true;
        }
        if(strUrl.startsWith("market://")){
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // 마켓 앱이 없는 기기에서는 열지 않음
            }
            // true even when no store app exists, so the view never tries to load a market URL
            // itself.
            return true;
        }
        if (strUrl.startsWith(INTENT_PROTOCOL_START)) {
            // intent:<custom url>#Intent;...;end; -- open the custom url, or the store page of the package if no app handles it
            final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
            final int customUrlEndIndex = strUrl.indexOf(INTENT_PROTOCOL_INTENT);
            // Without "#Intent;" the URL is not handled and nothing is started or loaded.
            if (customUrlEndIndex < 0) {
                return false;
            } else {
                final String customUrl = strUrl.substring(customUrlStartIndex, customUrlEndIndex);
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl)));
                } catch (ActivityNotFoundException e) {
                    final int packageStartIndex = customUrlEndIndex + INTENT_PROTOCOL_INTENT.length();
                    final int packageEndIndex = strUrl.indexOf(INTENT_PROTOCOL_END);

                    // The text between "#Intent;" and ";end;" holds the fields; the value of its
                    // "package=" field, or else the whole text, is appended to the store prefix.
                    // If ";end;" is absent, the text runs to the end of the URL.
                    String packageName = strUrl.substring(packageStartIndex,
                            packageEndIndex < 0 ? strUrl.length() : packageEndIndex);
                    // For the fields "scheme=myapp;package=a.b.c", packageName becomes "a.b.c". If
                    // no field starts with "package=", the whole field text is kept.
                    for (String field : packageName.split(";")) {
                        if (field.startsWith("package=")) packageName = field.substring("package=".length());
                    }
                    try {
                        getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_STORE_PREFIX
                                        + packageName)));
                    } catch (ActivityNotFoundException e2) {
                        // 마켓 앱이 없는 기기에서는 열지 않음
                    }
                }
                // true even if neither the custom URL nor the store page could be opened.
                return true;
            }
        } else {
            // Subclasses get the URL through nowView before it loads.
            nowView(strUrl);
            mWeb.loadUrl(strUrl);
            return false;
        }
    }

    public void nowView(String url){}

    public void callKaKao(String url){

    }

    @Override
    public void setJsAlert(String message, final JsResult result) {
        // The dialog can't be cancelled, so the page's JavaScript waits until OK calls confirm.
        new AlertDialog.Builder(context).setTitle("알림").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void setJsConfirm(String message, final JsResult result) {
        // "네" confirms and "아니오" cancels; neither back nor an outside tap can dismiss it.
        new AlertDialog.Builder(context).setTitle("알림").setMessage(message).setPositiveButton("네", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        }).setNegativeButton("아니오", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        }).setCancelable(false).create().show();
    }



    @Override
    public boolean createWindow(WebView view, boolean isDialog,
                                boolean isUserGesture, Message resultMsg) {
        LogUtil.e("asdasdaddas", "onCreateWindow");
        // The popup gets a new plain WebView, handed back through the transport in resultMsg.
        // sendToTarget delivers it, and returning true tells WebView that a window was supplied.
        WebView newWebView = new WebView(getContext());
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * The whole string is URL-decoded before splitting, so an encoded "&" or "=" inside a value
     * also splits. Only pieces with exactly one key and one value are kept. "a=1&b&c=x=y&d=" keeps
     * only a=1: "b" and "d=" give one part, and "c=x=y" gives three.
     */
    public Bundle setBundleData(String src) {
        Bundle bundle = new Bundle();
        try {
            src = URLDecoder.decode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] pairs = src.split("&");
        for (int i = 0; i < pairs.length; i++) {
            String[] pair = pairs[i].split("=");
            if (pair.length == 2)
                bundle.putString(pair[0], pair[1]);
        }
        return bundle;
    }

    /**
     * Same rules as setBundleData. A repeated key keeps its last value.
     */
    public HashMap<String,String> setMapData(String src) {
        HashMap<String,String> map = new HashMap<String,String>();
        try {
            src = URLDecoder.decode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] pairs = src.split("&");
        for (int i = 0; i < pairs.length; i++) {
            String[] pair = pairs[i].split("=");
            if (pair.length == 2)
                map.put(pair[0], pair[1]);
        }
        return map;
    }

    /**
     * null until setOnScrollChangedCallback is called; onScrollChanged checks for null before each
     * call.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new horizontal and vertical offsets are forwarded; the old offsets are dropped.
        if (mOnScrollChangedCallback != null)
            mOnScrollChangedCallback.onScroll(l, t);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Implement in the activity/fragment/view that you want to listen to the
     * webview
     */
    public static interface OnScrollChangedCallback {
        public void onScroll(int l, int t);
    }

}
