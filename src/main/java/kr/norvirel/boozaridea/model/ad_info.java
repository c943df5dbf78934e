/*
 * Holds one ad entry's fields as strings behind plain getters and setters, with nothing validated
 * or converted.
 */
package kr.norvirel.boozaridea.model;

public class ad_info {

    private String info_id;
    private String img_path;
    /**
     * order_idx has no setter in this class, so getOrderIdx() returns null unless something
     * outside these setters fills the field.
     */
    private String order_idx;

    private String ad_url;

    private String category;        // 광고 구분 : vod, movie_url, move_id 입력
    private String goods_category;  // 비디오 id 입력

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getOrderIdx() {
        return order_idx;
    }

    /**
     * Stores the ad link exactly as given; an empty or null value is kept unchanged.
     */
    public void setADurl(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getADurl() {
        return ad_url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setGoods_category(String goods_category) {
        this.goods_category = goods_category;
    }

    public String getGoods_category() {
        return goods_category;
    }
}
