/*
 * Holds one bookmark: the item's id and type, its subject, a thumbnail and a list of image paths;
 * the accessors only read and write the fields.
 */
package kr.norvirel.boozaridea.model;

import java.util.ArrayList;

/**
 * One bookmark row. thumbnail is an absolute URL; img_path paths are relative to HOST.
 */
public class favo_info {

    private String info_id;
    private String content_type;
    private String subject;
    /**
     * One URL, while img_path may hold several paths; neither is derived from the other here.
     */
    private String thumbnail;
    /**
     * Null until set; the setter keeps the caller's list rather than a copy.
     */
    private ArrayList<String> img_path;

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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ArrayList<String> getImg_path() {
        return img_path;
    }

    public void setImg_path(ArrayList<String> img_path) {
        this.img_path = img_path;
    }
}
