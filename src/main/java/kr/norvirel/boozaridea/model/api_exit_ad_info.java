/*
 * Holds a result code, a message and a list of popup entries; the accessors only read and write
 * the fields, with no checks and no copies.
 */
package kr.norvirel.boozaridea.model;

import java.util.ArrayList;

/**
 * Reply of the start popup list and of the exit popup list.
 */
public class api_exit_ad_info {

    private String ret_code;
    private String ret_msg;
    /**
     * The list shares its name with its element type; it has no initial value, so it stays null
     * until set and a reader checks it before iterating.
     */
    private ArrayList<exit_ad_info> exit_ad_info;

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

    public ArrayList<exit_ad_info> getExit_ad_info() {
        return exit_ad_info;
    }

    public void setExit_ad_info(ArrayList<exit_ad_info> exit_ad_info) {
        this.exit_ad_info = exit_ad_info;
    }
}
