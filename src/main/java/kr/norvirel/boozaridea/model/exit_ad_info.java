/*
 * Holds one exit popup's data: id, title, subtitle, popup type, image path, link and registration
 * date, all strings stored and returned unchanged.
 */
package kr.norvirel.boozaridea.model;

public class exit_ad_info {
    private String popup_id;
    private String subject;
    private String sub_title;
    private String popup_type;      // api=check_exit_ad로 호출시 사용 : F : Full, C : Custom
    private String img_path;
    private String url;
    private String reg_date;

    public void setPopup_id(String popup_id) {
        this.popup_id = popup_id;
    }

    public String getPopup_id() {
        return popup_id;
    }

    /**
     * setTitle and getTitle use the subject field, so the title is stored under subject.
     */
    public void setTitle(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return subject;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    /**
     * Takes the type code as given; the field comment lists F and C, but nothing here rejects
     * other values.
     */
    public void setPopup_type(String popup_type) {
        this.popup_type = popup_type;
    }

    public String getPopup_type() {
        return popup_type;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setReg_date(String reg_date) { this.reg_date = reg_date; }

    public String getReg_date() { return reg_date; }
}
