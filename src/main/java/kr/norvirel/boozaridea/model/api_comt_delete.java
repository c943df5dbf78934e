package kr.norvirel.boozaridea.model;

/**
 * Reply of a comment delete. count is the item's comment count after the delete.
 */
public class api_comt_delete {

    private String ret_code;
    private String ret_msg;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
