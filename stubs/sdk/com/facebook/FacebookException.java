// Stand-in for the Facebook SDK's FacebookException (com.facebook): an error of the SDK, e.g. a failed
// login handed to FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
