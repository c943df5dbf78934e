// Stand-in for the Kakao SDK's ApiResponseCallback (com.kakao.auth): the callback of a Kakao API request
// that needs a session. Results arrive on the main thread; onFailure has a default that only logs.
package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.util.helper.log.Logger;

public abstract class ApiResponseCallback<T> {

    /** The request found no valid session (not logged in or logged out). */
    public abstract void onSessionClosed(ErrorResult errorResult);

    /** The user has not connected this app to their Kakao account. */
    public abstract void onNotSignedUp();

    public abstract void onSuccess(T result);

    public void onFailure(ErrorResult errorResult) {
        Logger.e("request failed: " + errorResult);
    }
}
