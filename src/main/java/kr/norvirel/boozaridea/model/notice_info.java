package kr.norvirel.boozaridea.model;

/**
 * One notice. reg_date comes as yyyy/MM/dd. isOpen and isFinishedWebData are kept on the client only.
 */
public class notice_info {

    private String notice_id;
    private String subject;
    private String content;                     // 공지 내용 (HTML)
    private String reg_date;

    /**
     * Client-side state, transient so Gson neither reads nor writes them.
     */
    private transient boolean isOpen = false;
    private transient boolean isFinishedWebData = false;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean getIsFinishedWebData() {
        return isFinishedWebData;
    }

    public void setIsFinishedWebData(boolean isFinishedWebData) {
        this.isFinishedWebData = isFinishedWebData;
    }
}
