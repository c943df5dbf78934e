// Stand-in for the Kakao SDK's IApplicationConfig (com.kakao.auth): gives the SDK the application
// context (where the session keeps its token).
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {

    Context getApplicationContext();
}
