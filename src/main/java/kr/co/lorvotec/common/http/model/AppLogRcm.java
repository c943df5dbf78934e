package kr.co.lorvotec.common.http.model;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.lorvotec.common.util.PhonesUtil;

/**
 * One app-usage log entry, sent as JSON (Gson, field names are the keys) in the form field AppInfo.
 * The app and device fields are taken from the Context when the entry is made.
 */
public class AppLogRcm {

    private String appPkgNm;        // 패키지명
    private String appVer;          // 앱 버전 (versionName)
    private String deviceId;        // 설치 단위 기기 ID
    private String modelNm;         // 기기 모델
    private String osVer;           // OS 버전
    private String logDt;           // 로그 시각 yyyyMMddHHmmss

    private String mcInf;           // 모션센서 정보 (CommonGlobal.MCSTART/MCMOVE/MCFINISH)
    private String eventNm;         // 이벤트명
    private String eventData1;      // 이벤트 데이터1
    private String eventData2;      // 이벤트 데이터2
    private String eventSttsCd;     // 이벤트 상태코드

    public AppLogRcm(Context context, String mcInf, String eventNm, String eventData1, String eventData2, String eventSttsCd) {
        this.appPkgNm = context.getPackageName();
        this.appVer = PhonesUtil.getAppVer(context);
        this.deviceId = PhonesUtil.getDeviceId(context);
        this.modelNm = PhonesUtil.getModel();
        this.osVer = PhonesUtil.getOsVersion();
        this.logDt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());

        this.mcInf = mcInf;
        this.eventNm = eventNm;
        this.eventData1 = eventData1;
        this.eventData2 = eventData2;
        this.eventSttsCd = eventSttsCd;
    }
}
