package kr.norvirel.boozaridea.kakao;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import kr.norvirel.boozaridea.R;

/**
 * KakaoTalk sharing of a page: the url is sent as the message text with a "show detail" web button
 * that opens it. An empty url or a message KakaoLink refuses is only logged.
 */
public class KakaoShare {

    private static final String TAG = "KakaoShare";

    public void shareScrapContent(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "no url to share");
            return;
        }
        try {
            KakaoLink kakaoLink = KakaoLink.getKakaoLink(activity);
            KakaoTalkLinkMessageBuilder builder = kakaoLink.createKakaoTalkLinkMessageBuilder();
            builder.addText(url);
            builder.addWebButton(activity.getString(R.string.show_detail), url);
            kakaoLink.sendMessage(builder.build(), activity);
        } catch (KakaoParameterException e) {
            Log.d(TAG, "share failed : " + e.getMessage());
        }
    }
}
