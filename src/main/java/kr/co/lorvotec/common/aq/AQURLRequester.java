/*
 * Sends HTTP requests through AQuery and reports each outcome to the single IURLRequestObserver
 * given at construction. The post methods send a parameter map, and the get methods can
 * percent-encode the URL first. The Json and String variants differ only in how the response is
 * read. Every callback follows the same rule: a non-null result goes to finish as text, a null
 * result goes to fail with its AjaxStatus, and when no observer is set the outcome is dropped.
 */
package kr.co.lorvotec.common.aq;

import android.content.Context;
import android.net.Uri;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Map;

import org.json.JSONObject;

public class AQURLRequester {

    // What isEncode leaves as it is, so that a full URL keeps its scheme, path and query.
    private static final String URL_CHARS = "@#&=*+-_.,:!?()/~'%";

    private AQuery aq;
    /**
     * May be null. Every callback checks it before reporting.
     */
    private IURLRequestObserver observer;

    public AQURLRequester(Context context, IURLRequestObserver observer) {
        super();

        this.observer = observer;
        this.aq = new AQuery(context);
    }

    public void postUrlJson(final String url, Map<String, String> params) {
        // The body must parse as a JSONObject. A response that cannot be read that way arrives as
        // null and is reported through fail.
        this.aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                if(json != null) {
                    if(observer != null) {
                        observer.finish(url, json.toString());
                    }
                }
                else {
                    if(observer != null) {
                        observer.fail(url, status);
                    }
                }
            }

        });
    }

    public void getUrlJson(final String url, boolean isEncode) {
        String realURL = url;
        if(isEncode) {
            realURL = Uri.encode(url, URL_CHARS);
        }
        this.aq.ajax(realURL, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                if(json != null) {
                    if(observer != null) {
                        observer.finish(url, json.toString());
                    }
                }
                else {
                    if(observer != null) {
                        observer.fail(url, status);
                    }
                }
            }

        });
    }

    /**
     * The raw body is passed to finish without parsing, and a request that yields no result goes
     * to fail.
     */
    public void postUrlString(final String url, Map<String, String> params) {
        this.aq.ajax(url, params, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {

                if(result != null) {
                    if(observer != null) {
                        observer.finish(url, result);
                    }
                }
                else {
                    if(observer != null) {
                        observer.fail(url, status);
                    }
                }
            }

        });
    }

    public void getUrlString(final String url, boolean isEncode) {
        String realURL = url;
        if(isEncode) {
            // Uses the same encoding rule as getUrlJson.
            realURL = Uri.encode(url, URL_CHARS);
        }

        this.aq.ajax(realURL, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {

                if(result != null) {
                    if(observer != null) {
                        observer.finish(url, result);
                    }
                }
                else {
                    if(observer != null) {
                        observer.fail(url, status);
                    }
                }
            }

        });
    }
}
