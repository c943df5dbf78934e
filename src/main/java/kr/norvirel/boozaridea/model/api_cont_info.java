/*
 * Data holder for feed and single-item replies: content rows, ad rows and top banner rows, plus
 * ret_code and ret_msg for the outcome. All three lists have no default and stay null until set.
 */
package kr.norvirel.boozaridea.model;

import java.util.ArrayList;

/**
 * Reply of the content feed and of one content item (cont_info holds the single item then).
 */
public class api_cont_info {

    private String ret_code;
    private String ret_msg;
    private ArrayList<cont_info> cont_info;
    private ArrayList<ad_info> ad_info;
    /**
     * Banner entries use the cont_info type, so they can be read the same way as feed items.
     */
    private ArrayList<cont_info> banner_info;   // 상단 배너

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

    public ArrayList<cont_info> getCont_info() {
        return cont_info;
    }

    public void setCont_info(ArrayList<cont_info> cont_info) {
        this.cont_info = cont_info;
    }

    public ArrayList<ad_info> getAd_info() {
        return ad_info;
    }

    public void setAd_info(ArrayList<ad_info> ad_info) {
        this.ad_info = ad_info;
    }

    public ArrayList<cont_info> getBanner_info() {
        return banner_info;
    }

    public void setBanner_info(ArrayList<cont_info> banner_info) {
        this.banner_info = banner_info;
    }
}
