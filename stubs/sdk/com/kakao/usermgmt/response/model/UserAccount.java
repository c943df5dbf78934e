// Stand-in for the Kakao SDK's UserAccount (com.kakao.usermgmt.response.model): the e-mail and profile of
// the user's Kakao account.
package com.kakao.usermgmt.response.model;

public class UserAccount {

    private final String email;
    private final Profile profile;

    public UserAccount(String email, Profile profile) {
        this.email = email;
        this.profile = profile;
    }

    public String getEmail() {
        return email;
    }

    public Profile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "UserAccount{email='" + email + "', profile=" + profile + "}";
    }
}
