/*
 * Holds one product entry's display data, mostly strings kept as set. The price is the exception:
 * getGoods_price formats the stored raw price through StringUtil, using won and free labels read
 * from app resources and steered by CommonGlobal flags, so callers need a Context to read it.
 * Several accessors expose fields under other names, such as title for subject and subtitle for
 * goods_name.
 */
package kr.norvirel.boozaridea.model;

import android.content.Context;

import java.util.ArrayList;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.co.lorvotec.common.util.StringUtil;

public class goods_info
{
    private String info_id;
    /**
     * subject is reached only through setTitle and getTitle.
     */
    private String subject;
    /**
     * goods_name is reached through setSubTitle and getSubTitle, not through a goods_name
     * accessor.
     */
    private String goods_name;
    private String keyword;
    private String content;
    private String like_cnt;
    /**
     * setImg_path stores the list reference as passed without copying it, so later changes to the
     * caller's list show up here.
     */
    private ArrayList<String> img_path;
    private String comt_cnt;
    private String share_cnt;
    private String card_url;
    private String money_url;
    /**
     * goods_contents is read and written only through setGoods_freetran and getGoods_freetran.
     */
    private String goods_contents;
    /**
     * Kept as the raw string given to setGoods_price; only getGoods_price formats it.
     */
    private String goods_price;

    private String like_stat;
    private String favo_stat;
    /**
     * thumbnail has a getter but no setter in this class, so getThumbnail returns null unless the
     * field is filled some other way.
     */
    private String thumbnail;
    private String new_icon;    // 01: new, 02 : hot
    private String reg_date;    // 최신 등록 글인지 확인 위해 사용 (Y: 최신, N : 일반)

    private String short_url;
    /** 콘텐츠별 카카오톡 공유용 URL */
    private String short_kakao_url;
    private String item_type;       // 노출 영역 구분 : 0010 : 인기 큐레이션, 0040 : 큐레이션, 0050 : 할인 큐레이션.
    private String style_type;      // 노출 영역 구분 : 0030 : 큰 상품, 0040 : 2개 상품, 0050 : 3개 상품

    private String hotdeal_yn;

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setTitle(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLike_cnt(String like_cnt) {
        this.like_cnt = like_cnt;
    }

    public String getLike_cnt() {
        return like_cnt;
    }


    public void setImg_path(ArrayList<String> img_path) {
        this.img_path = img_path;
    }

    public ArrayList<String> getImg_path() {
        return img_path;
    }

    public void setComt_cnt(String comt_cnt) {
        this.comt_cnt = comt_cnt;
    }

    public String getComt_cnt() {
        return comt_cnt;
    }

    public void setShare_cnt(String share_cnt) {
        this.share_cnt = share_cnt;
    }

    public String getShare_cnt() {
        return share_cnt;
    }

    public void setSubTitle(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSubTitle() {
        return goods_name;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setCard_url(String url){
        this.card_url = url;
    }

    public String getCard_url() {
        return card_url;
    }

    public void setMoney_url(String url){
        this.money_url = url;
    }

    public String getMoney_url() {
        return money_url;
    }

    public void setLike_stat(String like_stat){
        this.like_stat = like_stat;
    }

    public String getLike_stat(){
        return like_stat;
    }

    public void setHotdeal_yn(String hotdeal_yn){
        this.hotdeal_yn = hotdeal_yn;
    }

    public String getHotdeal_yn(){
        return hotdeal_yn;
    }

    /**
     * Stores the price unformatted; formatting is done again on each read in getGoods_price.
     */
    public void setGoods_price(String goods_price){
        this.goods_price = goods_price;
    }

    /**
     * Needs a non-null Context, since both resource strings are read from it before formatting.
     * The raw goods_price, the won and free strings and the three CommonGlobal flags are passed
     * straight to StringUtil.makeStringWithCommaWithSymbol, and its result is returned; how empty,
     * null or zero prices come out depends on that method and those flags.
     */
    public String getGoods_price(Context appContext){

        return StringUtil.makeStringWithCommaWithSymbol
                (goods_price,
                 CommonGlobal.IGNORE_PRICE_PASING,
                 CommonGlobal.ADD_WON_FRONT,
                 appContext.getString(R.string.won),appContext.getString(R.string.free)
                 ,CommonGlobal.CHANGE_ZERO_TO_FREE);
    }

    public void setFavo_stat(String favo_stat){
        this.favo_stat = favo_stat;
    }

    public String getFavo_stat(){
        return favo_stat;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setNew_icon(String new_icon) {
        this.new_icon = new_icon;
    }

    public String getNew_icon() {
        return new_icon;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getReg_date() {
        return reg_date;
    }

    /**
     * setGoods_freetran stores its argument into goods_contents.
     */
    public void setGoods_freetran(String goods_contents) {
        this.goods_contents = goods_contents;
    }

    public String getGoods_freetran() {
        return goods_contents;
    }

    public String getShortUrl() {
        return short_url;
    }

    public void setShortUrl(String url) {
        this.short_url = url;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type){
        this.item_type = item_type;
    }

    public String getStyle_type() {
        return style_type;
    }

    public void setStyle_type(String style_type){
        this.style_type = style_type;
    }

    public String getShort_kakao_url() {
        return short_kakao_url;
    }

    public void setShort_kakao_url(String url) {
        this.short_kakao_url = url;
    }
}
