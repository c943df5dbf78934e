/*
 * Result code and message plus the notice rows, with nothing beyond plain field access.
 */
package kr.norvirel.boozaridea.model;

import java.util.ArrayList;

/**
 * Reply of the notice list.
 */
public class api_notice_list {

    private String ret_code;
    private String ret_msg;
    /**
     * Null until set; the setter keeps the caller's list itself, so flags set later on its notices
     * live on these same objects.
     */
    private ArrayList<notice_info> notice_info;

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

    public ArrayList<notice_info> getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(ArrayList<notice_info> notice_info) {
        this.notice_info = notice_info;
    }
}
