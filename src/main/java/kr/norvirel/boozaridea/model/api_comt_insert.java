/*
 * Plain data holder for the comment-insert reply, with a getter and setter per field. comt_info
 * can hold several rows, and count is a String that callers must parse before doing arithmetic.
 */
package kr.norvirel.boozaridea.model;

import java.util.ArrayList;

/**
 * Reply of a comment insert: the new comment rows and the item's comment count.
 */
public class api_comt_insert {

    private String ret_code;
    private String ret_msg;
    /**
     * This field is null until set, since no empty list is given by default.
     */
    private ArrayList<comt_info> comt_info;
    private String count;                       // 댓글 개수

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

    public ArrayList<comt_info> getComt_info() {
        return comt_info;
    }

    public void setComt_info(ArrayList<comt_info> comt_info) {
        this.comt_info = comt_info;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
