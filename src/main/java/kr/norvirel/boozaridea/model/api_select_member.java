/*
 * Holds the result code and message with the member's id, nickname and profile image path; the
 * accessors only read and write these strings.
 */
package kr.norvirel.boozaridea.model;

/**
 * The member's profile as loaded for editing.
 */
public class api_select_member {

    private String ret_code;
    private String ret_msg;
    /**
     * Because this may be an SNS id rather than an e-mail, an e-mail check does not fit every
     * value.
     */
    private String user_id;                     // 아이디 (이메일 / SNS 아이디)
    private String nick_name;
    /**
     * Null until set, and stored as given, with no host prefix added here.
     */
    private String profile_path;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getProfile_path() {
        return profile_path;
    }

    public void setProfile_path(String profile_path) {
        this.profile_path = profile_path;
    }
}
