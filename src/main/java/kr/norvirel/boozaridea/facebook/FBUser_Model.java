/*
 * Immutable holder built by FBInvitLib.getFriendList from one friend JSON object. user_image is
 * null when there is no picture data, and id and name are empty strings when absent.
 */
package kr.norvirel.boozaridea.facebook;

/**
 * One Facebook friend: id, name and profile image URL.
 */
public class FBUser_Model {

    private String user_id;
    private String user_name;
    private String user_image;

    public FBUser_Model(String user_id, String user_name, String user_image) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_image = user_image;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image() {
        return user_image;
    }
}
