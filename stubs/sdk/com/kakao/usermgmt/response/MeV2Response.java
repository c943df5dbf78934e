// Stand-in for the Kakao SDK's MeV2Response (com.kakao.usermgmt.response): the logged-in user's id and
// Kakao account, as UserManagement.me answers them from the local stand-in account.
package com.kakao.usermgmt.response;

import com.kakao.usermgmt.response.model.UserAccount;

public class MeV2Response {

    private final long id;
    private final UserAccount kakaoAccount;

    public MeV2Response(long id, UserAccount kakaoAccount) {
        this.id = id;
        this.kakaoAccount = kakaoAccount;
    }

    public long getId() {
        return id;
    }

    public UserAccount getKakaoAccount() {
        return kakaoAccount;
    }

    @Override
    public String toString() {
        return "MeV2Response{id=" + id + ", kakaoAccount=" + kakaoAccount + "}";
    }
}
