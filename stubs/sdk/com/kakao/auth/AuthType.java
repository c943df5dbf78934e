// Stand-in for the Kakao SDK's AuthType (com.kakao.auth): which Kakao app or account a session is
// opened with.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK,
    KAKAO_STORY,
    KAKAO_ACCOUNT
}
