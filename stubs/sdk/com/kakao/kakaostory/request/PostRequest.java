// Stand-in for the Kakao SDK's PostRequest (com.kakao.kakaostory.request): here only its StoryPermission,
// who may see a KakaoStory post.
package com.kakao.kakaostory.request;

public class PostRequest {

    public enum StoryPermission {
        PUBLIC
    }
}
