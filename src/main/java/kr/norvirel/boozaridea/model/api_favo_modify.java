package kr.norvirel.boozaridea.model;

/**
 * Reply of a bookmark toggle. favo_stat is the state after the toggle ("0" = off).
 */
public class api_favo_modify {

    private String ret_code;
    private String ret_msg;
    private String favo_stat;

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

    public String getFavo_stat() {
        return favo_stat;
    }

    public void setFavo_stat(String favo_stat) {
        this.favo_stat = favo_stat;
    }
}
