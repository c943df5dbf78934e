/*
 * Holds the result code and message, the main product list, a separate product list for the top,
 * and one ad image with one link; the accessors only read and write the fields.
 */
package kr.norvirel.boozaridea.model;

import java.util.ArrayList;

/**
 * Reply of the shop list and of one product (goods_info holds the single item then).
 */
public class api_goods_info {

    private String ret_code;
    private String ret_msg;
    /**
     * Both lists hold the same element type; each is null until set, and each setter keeps the
     * caller's list rather than a copy.
     */
    private ArrayList<goods_info> goods_info;
    private ArrayList<goods_info> top_goods_info; // 상단 상품
    /**
     * The image and the URL are separate strings that nothing in this class ties together, so
     * either one may be null on its own.
     */
    private String ad_info_img;                 // 상단 광고 이미지
    private String ad_info_url;                 // 상단 광고 URL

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

    public ArrayList<goods_info> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(ArrayList<goods_info> goods_info) {
        this.goods_info = goods_info;
    }

    public ArrayList<goods_info> getTop_goods_info() {
        return top_goods_info;
    }

    public void setTop_goods_info(ArrayList<goods_info> top_goods_info) {
        this.top_goods_info = top_goods_info;
    }

    public String getAd_info_img() {
        return ad_info_img;
    }

    public void setAd_info_img(String ad_info_img) {
        this.ad_info_img = ad_info_img;
    }

    public String getAd_info_url() {
        return ad_info_url;
    }

    public void setAd_info_url(String ad_info_url) {
        this.ad_info_url = ad_info_url;
    }
}
