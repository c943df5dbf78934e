package kr.co.lorvotec.common.util;

import java.io.UnsupportedEncodingException;

/**
 * 문자열 Encoding 변환 Util
 */
public final class IncoderUtil {
    
    /**
     * Utf-8 에서 KSC 로 변환한다. (한글)
     * @param str
     * @return
     */
    public static String utfToKsc(String str) {
        String inputStr = "";
        // Null input gives "" rather than null, and so does an unsupported charset, since the
        // catch leaves the value unchanged.
        if (str == null) return inputStr;
        try {
            // This does not convert text. The UTF-8 bytes of the string are reread as EUC-KR,
            // which only restores text that was decoded with the wrong charset.
            inputStr = new String(str.getBytes("UTF-8"), "EUC-KR");
        } catch(UnsupportedEncodingException e) { }
        return inputStr;        
    }
    
    /**
     * KSC 에서 Utf-8 로 변환한다. (한글)
     * @param str
     * @return
     */
    public static String kscToUtf(String str) {
        String inputStr = "";
        if (str == null) return inputStr;
        try {
            inputStr = new String(str.getBytes("EUC-KR"), "UTF-8");
        } catch(UnsupportedEncodingException e) { }
        return inputStr;            
    }
    
    /**
     * 8859_1 에서 KSC 로 변환한다. (영문)
     * @param str
     * @return
     */
    public static String ascToKsc(String str) {
        String inputStr = "";
        if (str == null) return inputStr;
        try {
            inputStr = new String(str.getBytes("8859_1"), "EUC-KR");
        } catch(UnsupportedEncodingException e) {
        }
        return inputStr;    
    }
    
    /**
     * KSC 에서 8859_1 로 변환한다. (영문)
     * @param str
     * @return
     */
    public static String kscToAsc(String str) {
        String inputStr = "";
        if (str == null) return inputStr;
        try {
            inputStr = new String(str.getBytes("EUC-KR"), "8859_1");
        } catch(UnsupportedEncodingException e) {
        }
        return inputStr;            
    }
    
    /**
     * 8859_1 에서 UTF-8 로 변환한다. (영문)
     * @param str
     * @return
     */
    public static String ascToUtf(String str) {
        String inputStr = "";
        if (str == null) return inputStr;
        try {
            // Example: "Ã©" gives the Latin-1 bytes C3 A9, which decode as UTF-8 to "é".
            inputStr = new String(str.getBytes("8859_1"), "UTF-8");
        } catch(UnsupportedEncodingException e) {
        }
        return inputStr;            
    }

    /**
     * 8859_1 에서 UTF-8 로 변환한다. (영문)
     * @param str
     * @param _default null일 경우 대체값.
     * @return
     */
    public static String ascToUtf(String str, String _default) {
        // The default applies only to null. An unsupported charset still returns "".
        if (str == null) return _default;
        String inputStr = "";
        try {
            inputStr = new String(str.getBytes("8859_1"), "UTF-8");
        } catch(UnsupportedEncodingException e) {
        }
        return inputStr;
    }
    
    /**
     * UTF-8 에서 8859_1 로 변환한다. (영문)
     * @param str
     * @return
     */
    public static String utfToAsc(String str) {
        String inputStr = "";
        if (str == null) return inputStr;
        try {
            inputStr = new String(str.getBytes("UTF-8"), "8859_1");
        } catch(UnsupportedEncodingException e) {
        }
        return inputStr;            
    }
    
    /**
     * UTF-8 에서 UTF-8 로 변환한다. (영문)
     * @param str
     * @return
     */
    public static String utfToUtf(String str) {
        String inputStr = "";
        if (str == null) return inputStr;
        try {
            // This is a round trip through UTF-8. Unpaired surrogates come back as '?', and other
            // text is unchanged.
            inputStr = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch(UnsupportedEncodingException e) {
        }
        return inputStr;            
    }    
}
