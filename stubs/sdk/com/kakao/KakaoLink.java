// Stand-in for the old stand-alone KakaoLink SDK's KakaoLink (com.kakao): makes message builders and hands
// a built message to KakaoTalk the way the SDK does, as an ACTION_SEND intent whose data is the
// kakaolink://send?... URI (package com.kakao.talk) started on the given context. The app key is the
// manifest meta-data "com.kakao.sdk.AppKey" when present. Nothing goes over the network.
package com.kakao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class KakaoLink {

    static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

    private final String appKey;
    private final String appVer;

    private KakaoLink(String appKey, String appVer) {
        this.appKey = appKey;
        this.appVer = appVer;
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null) {
            throw new KakaoParameterException("KakaoLink needs a context");
        }
        String appKey = "";
        String appVer = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("com.kakao.sdk.AppKey") != null) {
                appKey = String.valueOf(meta.get("com.kakao.sdk.AppKey"));
            }
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.versionName != null) {
                appVer = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new KakaoParameterException("package not found: " + context.getPackageName());
        }
        return new KakaoLink(appKey, appVer);
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder(appKey, appVer);
    }

    /** Hands the built message (KakaoTalkLinkMessageBuilder.build) to KakaoTalk. */
    public void sendMessage(String linkMessage, Context context) throws KakaoParameterException {
        if (linkMessage == null || !linkMessage.startsWith("kakaolink://")) {
            throw new KakaoParameterException("not a KakaoTalk link message: " + linkMessage);
        }
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(linkMessage));
        intent.setPackage(KAKAOTALK_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new KakaoParameterException("KakaoTalk is not installed");
        }
    }
}
