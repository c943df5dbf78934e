// Stand-in for the Kakao SDK's Profile (com.kakao.usermgmt.response.model): the nickname and profile
// image of a Kakao account.
package com.kakao.usermgmt.response.model;

public class Profile {

    private final String nickname;
    private final String profileImageUrl;

    public Profile(String nickname, String profileImageUrl) {
        this.nickname = nickname;
        this.profileImageUrl = profileImageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    @Override
    public String toString() {
        return "Profile{nickname='" + nickname + "', profileImageUrl='" + profileImageUrl + "'}";
    }
}
