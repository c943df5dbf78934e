// Stand-in for the Kakao SDK's StoryResponseCallback (com.kakao.kakaostory.callback): the callback of a
// KakaoStory API request, which also hears when the user has no KakaoStory account.
package com.kakao.kakaostory.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class StoryResponseCallback<T> extends ApiResponseCallback<T> {

    public abstract void onNotKakaoStoryUser();
}
