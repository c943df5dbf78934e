/*
 * Receives AQURLRequester outcomes: finish gets the response text, and fail gets the AjaxStatus.
 */
package kr.co.lorvotec.common.aq;

import com.androidquery.callback.AjaxStatus;

public interface IURLRequestObserver {
    public void finish(String url, String result);
    public void fail(String url, AjaxStatus status);
}
