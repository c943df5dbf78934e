// Stand-in for the Kakao SDK's TalkResponseCallback (com.kakao.kakaotalk.callback): the callback of a
// KakaoTalk API request, which also hears when the user has no KakaoTalk account.
package com.kakao.kakaotalk.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class TalkResponseCallback<T> extends ApiResponseCallback<T> {

    public abstract void onNotKakaoTalkUser();
}
