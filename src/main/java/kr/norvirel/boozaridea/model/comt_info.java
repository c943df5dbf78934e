/*
 * Holds one comment: its id, the item it belongs to with that item's type, the author's id,
 * nickname and profile image, the text, the date and one attached image. The accessors only read
 * and write these strings, with no parsing and no checks.
 */
package kr.norvirel.boozaridea.model;

/**
 * One comment row. img_path is a single path here, not a list as in cont_info.
 */
public class comt_info {

    private String comt_id;
    /**
     * Kept as strings with no parsing, so any numeric comparison of ids or types is left to the
     * caller.
     */
    private String info_id;
    private String content_type;
    private String member_id;
    private String nick_name;
    /**
     * The text is stored as received, markup and all; nothing here escapes or strips it.
     */
    private String comt;                        // 댓글 내용 (HTML)
    /**
     * A plain string that this class neither parses nor formats.
     */
    private String reg_date;
    /**
     * Null when unset; a single optional path and not a list.
     */
    private String img_path;                    // 첨부 이미지
    private String profile_path;                // 프로필 이미지

    public String getComt_id() {
        return comt_id;
    }

    public void setComt_id(String comt_id) {
        this.comt_id = comt_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getComt() {
        return comt;
    }

    public void setComt(String comt) {
        this.comt = comt;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getProfile_path() {
        return profile_path;
    }

    public void setProfile_path(String profile_path) {
        this.profile_path = profile_path;
    }
}
