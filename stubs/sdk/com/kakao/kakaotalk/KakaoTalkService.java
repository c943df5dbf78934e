// Stand-in for the Kakao SDK's KakaoTalkService (com.kakao.kakaotalk): requestProfile answers with the
// KakaoTalk profile of the local stand-in account when the Kakao Session holds a token (the profile image
// also serves as the thumbnail), and with onSessionClosed when it does not; on the main thread.
package com.kakao.kakaotalk;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;

import standin.signin.LocalAccount;

public class KakaoTalkService {

    public static void requestProfile(final TalkResponseCallback<KakaoTalkProfile> callback) {
        final boolean loggedIn = Session.getCurrentSession().getAccessToken() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    callback.onSessionClosed(new ErrorResult(ErrorCode.INVALID_TOKEN_CODE.getErrorCode(), "session is closed"));
                    return;
                }
                LocalAccount account = LocalAccount.get();
                callback.onSuccess(new KakaoTalkProfile(account.nickname, account.profileImageUrl,
                        account.profileImageUrl, account.countryIso));
            }
        });
    }
}
