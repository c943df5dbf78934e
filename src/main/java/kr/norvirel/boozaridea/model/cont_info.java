package kr.norvirel.boozaridea.model;

import java.util.ArrayList;

/**
 * One feed item. Every field except strLeftRightBig is null until set.
 */
public class cont_info {

    private String info_id;
    private String subject;
    private String small_subject;
    private String content;
    private String like_cnt;
    /**
     * Kept beside like_cnt as a separate string; nothing here keeps the two in step.
     */
    private String like_cnt_temp;
    /**
     * The setter stores the caller's list itself and the getter hands that list back, so changes
     * through either side are shared.
     */
    private ArrayList<String> img_path;
    private String comt_cnt;
    private String share_cnt;
    /**
     * reg_date, ad_url, row_type, video_url, audio_url and short_kakao_url have no setters, so
     * they stay null unless written directly.
     */
    private String reg_date;
    private String like_stat;
    private String favo_stat;
    /**
     * The letters a, b and c are stored as given; nothing here checks them.
     */
    private String row_type;        // 등록 게시물 리스트 타입 : a : old_old, b : old, c : new_new
    private String item_type;       // 노출 영역 구분 : 0010 : 인기 큐레이션, 0020 : 게시물, 0030 : 중간 배너.
    private String style_type;      // 노출 영역 구분 : 0010 : 인기 큐레이션
    private String ad_url;
    private String category;        // 광고 구분 : vod, movie_url, move_id 입력
    private String goods_category;  // 비디오 id 입력
    private String subject_visible; // 타이틀 텍스트 노출 여부( Y: 노출, N:미노출 )

    /**
     * Starts at "0", so getLeftRightBig returns null only if a caller sets null.
     */
    private String strLeftRightBig = "0"; // 0: none, 1:Left Big Version, 2:Right Big Version

    /** 개별 동영상 URL */
    private String video_url;
    /** 개별 음원 URL */
    private String audio_url;
    /** 콘텐츠별 공유용 URL */
    private String short_url;
    /** 동영상 콘텐츠인 경우 썸네일 정보. */
    private String main_thumbnail;

//    행 종류 (type: 0020/게시물일 경우)
//    tingco : 틴코 콘텐츠.
//    card : 카드 관련 게시물.
//    shorts : 쇼츠관련 게시물.
//    post: 사용자 게시물. (내 게시물 object보다 tingco 정보가 추가됨.)
    private String feed_type;
    /** 콘텐츠별 카카오톡 공유용 URL */
    private String short_kakao_url;

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    /**
     * The SmallSubject accessors map to small_subject.
     */
    public void setSmallSubject(String small_subject){
        this.small_subject = small_subject;
    }

    public String getSmallSubject(){
        return small_subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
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

    public void setLike_cnt_temp(String like_cnt_temp) {
        this.like_cnt_temp = like_cnt_temp;
    }

    public String getLike_cnt_temp() {
        return like_cnt_temp;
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

    public void setLike_stat(String like_stat){
        this.like_stat = like_stat;
    }

    public String getLike_stat(){
        return like_stat;
    }

    public void setFavo_stat(String favo_stat){
        this.favo_stat = favo_stat;
    }

    public String getFavo_stat(){
        return favo_stat;
    }

    public String getStyle_type() {
        return style_type;
    }

    /**
     * The getter is getItemType while the setter is setItem_type.
     */
    public String getItemType() {
        return item_type;
    }

    public String getRow_type() {
        return row_type;
    }

    public String getRegdate() {
        return reg_date;
    }

    public String getADurl() {
        return ad_url;
    }

    public void setSubjectVisible(String subject_visible) {
        this.subject_visible = subject_visible;
    }

    public String getSubjectVisible() {
        return subject_visible;
    }

    public String getAudio_url(){
        return audio_url;
    }

    public String getVideo_url(){
        return video_url;
    }

    /**
     * @param strBigSize
     * 0: none,
     * 1:Left Big Version,
     * 2:Right Big Version
     */
    public void setLeftRightBig(String strBigSize) {
        strLeftRightBig = strBigSize;
    }

    public String getLeftRightBig() {
        return strLeftRightBig;
    }

    public String getShortUrl() {
        return short_url;
    }

    public void setShortUrl(String url) {
        this.short_url = url;
    }

    public String getMain_thumbnail() {
        return main_thumbnail;
    }

    public void setMain_thumbnail(String url) {
        this.main_thumbnail = url;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setStyle_type(String style_type) {
        this.style_type = style_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setGoods_category(String goods_category) {
        this.goods_category = goods_category;
    }

    public String getGoods_category() {
        return goods_category;
    }

    public String getShort_kakao_url() {
        return short_kakao_url;
    }
}
