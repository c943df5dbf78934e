/*
 * Carries the result code and message next to the page's bookmark rows; the accessors neither
 * check nor copy anything.
 */
package kr.norvirel.boozaridea.model;

import java.util.ArrayList;

/**
 * One page of the member's bookmarks.
 */
public class api_favo_info {

    private String ret_code;
    private String ret_msg;
    /**
     * Null until set; the setter stores the given list itself, so later changes to that list show
     * here too.
     */
    private ArrayList<favo_info> favo_info;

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

    public ArrayList<favo_info> getFavo_info() {
        return favo_info;
    }

    public void setFavo_info(ArrayList<favo_info> favo_info) {
        this.favo_info = favo_info;
    }
}
