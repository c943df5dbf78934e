package kr.norvirel.boozaridea.model;

/**
 * Ad settings, including counts and on/off flags, come back as strings, so callers must parse them
 * and handle null.
 */
public class api_stat_update {

    private String ret_code;
    private String ret_msg;

    /**
     * Only ret_code, ret_msg, device_id and ad_end have setters. The ad settings below stay null
     * unless written directly.
     */
    private String ad_enable;                                               // API 광고 호출 성공 여부(0 : 실패, 1 : 성공)
    private String start_popup;                                             // 커스텀 광고 실행 횟수.
    private String advertising;                                             // 광고 호출 노출 횟수.
    private String first_ad_line;                                           // 최초 광고 노출 설정 개수.
    private String next_ad_line;                                            // 다음 광고 노출 설정 개수. (다음 광고를 읽어오는 섹션마다 읽어오는 글 카운트.)
    private String finish_native;                                           // 나가기 버튼 관련 네이티브 광고 설정 값.
    private String middle_native;                                           // 리스트 중간 네이티브 광고 설정 값.
    private String popup_line;                                              // 상세 페이지 오픈 팝업 네이티브 줄 수.
    private String push_popup_native;                                       // 푸시 (상세페이지) 팝업 네이티브: 사용 여부.
    private String content_popup_native;                                    // 상세페이지 내부 네이티브 설정 값.
    private String start_popup_native;                                      // 상세페이지 오픈 팝업 네이티브: 사용 여부.

    /**
     * Kept as a raw string; nothing here parses the end time.
     */
    private String ad_end;                                                     // 광고 표시 종료 일시.

    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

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

    public String getAd_enable() {
        return ad_enable;
    }

    /**
     * Reads start_popup, the custom ad run count, under a different name.
     */
    public String getCustomADCount() {
        return start_popup;
    }

    /**
     * @return 광고 호출 노출 횟수
     */
    public String getAdvertising() {
        return advertising;
    }

    /**
     * @return 최초 광고 노출 설정값
     */
    public String getNativeADFirstRow() {
        return first_ad_line;
    }

    /**
     * @return 다음 광고 노출 설정값 (다음 광고를 읽어오는 섹션마다 읽어오는 글 카운트.)
     */
    public String getNativeADNextRowTerm() {
        return next_ad_line;
    }

    /**
     * @return 나가기 버튼 관련 네이티브 광고 설정 값.
     */
    public String getFinishPopupNativeAD() {
        return finish_native;
    }

    /**
     * @return 리스트 중간 네이티브 광고 설정 값.
     */
    public String getListNativeAD() {
        return middle_native;
    }

    /**
     * @return 상세 페이지 오픈 팝업 네이티브 줄 수.
     */
    public String getShowADDetailViewReadCount() {
        // Reads popup_line, a row count that is kept as a string.
        return popup_line;
    }

    /**
     * @return 푸시 (상세페이지) 팝업 네이티브: 사용 여부.
     */
    public String getShowADPush() {
        return push_popup_native;
    }

    /**
     * @return 상세페이지 내부 네이티브 설정 값
     */
    public String getShowADPushPosition() {
        // Reads content_popup_native, the setting for the native ad inside the detail page,
        // despite the Push name.
        return content_popup_native;
    }

    /**
     * @return 상세페이지 오픈 팝업 네이티브: 사용 여부
     */
    public String getShowADStartUp() {
        return start_popup_native;
    }

    public String getAd_end() {
        return ad_end;
    }

    public void setAd_end(String ad_end) {
        this.ad_end = ad_end;
    }
}
