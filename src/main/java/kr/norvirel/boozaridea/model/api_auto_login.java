package kr.norvirel.boozaridea.model;

/**
 * Reply of the silent device login (api_login_id). Like api_login, the login_type accessors read and
 * write the login_gubun field.
 */
public class api_auto_login {

    private String ret_code;
    private String ret_msg;
    private String member_id;
    private String login_gubun;                 // 로그인 구분, N : 비식별 회원 (pref LoginType)
    private String kakao_gubun;                 // 카카오 구분, Y : 카카오톡 회원 (pref KakaoType)

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getLogin_type() {
        return login_gubun;
    }

    public void setLogin_type(String login_gubun) {
        this.login_gubun = login_gubun;
    }

    public String getKakao_gubun() {
        return kakao_gubun;
    }

    public void setKakao_gubun(String kakao_gubun) {
        this.kakao_gubun = kakao_gubun;
    }
}
