package kr.norvirel.boozaridea.model;

/**
 * Reply of a like toggle. like_stat is the state after the toggle ("0" = off).
 */
public class api_like_modify {

    private String ret_code;
    private String ret_msg;
    private String like_stat;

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

    public String getLike_stat() {
        return like_stat;
    }

    public void setLike_stat(String like_stat) {
        this.like_stat = like_stat;
    }
}
