// Stand-in for the Kakao SDK's KakaoTalkProfile (com.kakao.kakaotalk.response): the user's KakaoTalk
// profile (nickname, profile image, thumbnail, country).
package com.kakao.kakaotalk.response;

/**
 * Holds the four profile strings given to the constructor; each getter returns its value
 * unchanged, and toString lists all four.
 */
public class KakaoTalkProfile {

    private final String nickName;
    private final String profileImageUrl;
    private final String thumbnailUrl;
    private final String countryISO;

    public KakaoTalkProfile(String nickName, String profileImageUrl, String thumbnailUrl, String countryISO) {
        this.nickName = nickName;
        this.profileImageUrl = profileImageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.countryISO = countryISO;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCountryISO() {
        return countryISO;
    }

    @Override
    public String toString() {
        return "KakaoTalkProfile{nickName='" + nickName + "', profileImageUrl='" + profileImageUrl
                + "', thumbnailUrl='" + thumbnailUrl + "', countryISO='" + countryISO + "'}";
    }
}
