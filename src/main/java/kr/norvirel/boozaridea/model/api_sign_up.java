/*
 * Carries the result of a sign-up call with the same return code, message, member id, login kind
 * and kakao flag fields as api_login, minus the SNS code; all are plain strings.
 */
package kr.norvirel.boozaridea.model;

public class api_sign_up {

    private String ret_code;
    private String member_id;
    private String ret_msg;
    private String login_gubun;         // kakao : 카카오톡 로그인, email: 이메일 로그인
    private String kakao_gubun;      // kakao_gubun - H:회원정보 변경 화면 / '' : 회원가입 화면

    public String getRet_code() {
        return ret_code;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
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

    /**
     * As in api_login, the login type accessors map onto the login_gubun field.
     */
    public String getLogin_type() {
        return login_gubun;
    }

    public void setLogin_type(String login_gubun) {
        this.login_gubun = login_gubun;
    }

    public String getKakao_gubun() { return kakao_gubun; }

    public void setKakao_gubun(String kakao_gubun) { this.kakao_gubun = kakao_gubun; }
}
