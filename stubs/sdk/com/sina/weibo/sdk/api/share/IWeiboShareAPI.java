// Stand-in for the Sina Weibo SDK 3.x IWeiboShareAPI (com.sina.weibo.sdk.api.share): the share API
// of one app key. See WeiboShareSDK for what the stand-in does.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.os.Bundle;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    void shareMessageToWeiyou(Activity activity, Bundle extras);
}
