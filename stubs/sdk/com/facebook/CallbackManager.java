// Stand-in for the Facebook SDK's CallbackManager (com.facebook): routes activity results to the SDK
// callbacks registered for their request codes (LoginManager registers the login callback with it).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
