// Stand-in for the Kakao SDK's MyStoryInfo (com.kakao.kakaostory.response.model): a KakaoStory post of the
// user, as KakaoStoryService.requestPostLink answers it (id, link, text, permission, time).
package com.kakao.kakaostory.response.model;

public class MyStoryInfo {

    private final String id;
    private final String url;
    private final String content;
    private final String permission;
    private final String createdAt;

    public MyStoryInfo(String id, String url, String content, String permission, String createdAt) {
        this.id = id;
        this.url = url;
        this.content = content;
        this.permission = permission;
        this.createdAt = createdAt;
    }

    @Override
    public String toString() {
        return "MyStoryInfo{id='" + id + "', url='" + url + "', content='" + content
                + "', permission=" + permission + ", createdAt='" + createdAt + "'}";
    }
}
