package kr.co.lorvotec.common;

/**
 * Shared constants: motion sensor flags and the app-log URL used by CommonFragmentActivity.
 */
public class CommonGlobal {

    /*
     * 모션센서연동 Flag
     * */
    public static final String MCSTART = "00"; //모션 시작
    public static final String MCMOVE = "01"; //모션 움직임
    public static final String MCFINISH = "99"; //모션 종료


    /*
     * 앱로그 Rcm 주소
    */
    public static final String appLogRcmIp = "http://203.0.113.10:8202/AppLog.rcm";
}
