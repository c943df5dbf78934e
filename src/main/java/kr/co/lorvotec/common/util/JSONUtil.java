package kr.co.lorvotec.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject로 부터 확장된 데이터 객체의 JSON표현 문자열로 부터 값을 읽어오는 유틸클래스
 */
public class JSONUtil {

    /**
     * JSONObject 객체로 부 JSONArray 객체를 읽어온다.<br>
     * 만일 JSONArray를 찾을 수 없을 시에 null을 리턴한다.
     * @param jobj JSONArray를 읽어올 JSONObject 객체
     * @param key JSONArray를 표현한 문자열
     * @return JSONArray 객체
     */
    public static JSONArray getJsonArray(JSONObject jobj, String key){
        JSONArray jarr=null;

        // Only JSONException is caught. A null jobj throws NullPointerException to the caller.
        try {
            jarr=jobj.getJSONArray(key);
            // An empty array is reported as null too, so callers cannot tell it from a missing key
            // or a non-array value.
            if(jarr.length()==0){
                jarr=null;
            }
        } catch (JSONException e) {
        }

        return jarr;
    }

    /**
     * JSONObject 객체로 부터 Object 객체를 읽어온다.<br>
     * 만일 Object를 찾아오는 도중 에러가 발생할 시에 null을 리턴한다.
     * @param jobj Object를 읽어올 JSONObject 객체
     * @param key Object를 표현한 문자열
     * @return Object 객체
     */
    public static Object getObjectFromJSONObject(JSONObject jobj, String key) {
        try {
            // Catching every exception also turns a null jobj into null.
            return jobj.get(key);
        }catch(Exception e){
            return null;
        }
    }

    /**
     * JSONObject 객체로 부터 String 값을 읽어온다.<br>
     * 만일 String 값을 찾아오는 도중 에러가 발생할 시에 빈 문자열을 리턴한다.
     * @param jobj String 값을 읽어올 JSONObject 객체
     * @param key String 값을 표현한 문자열
     * @return String 값
     */
    public static String getStringFromJSONObject(JSONObject jobj, String key) {
        if(jobj==null) return "";

        try {
            return jobj.getString(key);
        }catch(Exception e){
            return "";
        }
    }

    /**
     * JSONObject 객체로 부터 Integer 값을 읽어온다.<br>
     * 만일 Integer 값을 찾아오는 도중 에러가 발생할 시에 문자열 값을 변환해 리턴한다.
     * @param jobj Integer 값을 읽어올 JSONObject 객체
     * @param key Integer 값을 표현한 문자열
     * @return Integer 값
     */
    public static int getIntFromJSONObject(JSONObject jobj, String key) {
        if(jobj==null) return 0;

        try {
            return jobj.getInt(key);
        }catch(JSONException e){
            // The fallback parses the string form of the value with ParseUtil.getInt. A missing
            // key passes "" there.
            return ParseUtil.getInt(getStringFromJSONObject(jobj, key));
        }
    }

    /**
     * JSONObject 객체로 부터 Boolean 값을 읽어온다.<br>
     * 만일 Boolean 값을 찾아오는 도중 에러가 발생할 시에 false를 리턴한다.
     * @param jobj Boolean 값을 읽어올 JSONObject 객체
     * @param key Boolean 값을 표현한 문자열
     * @return Boolean 값
     */
    public static boolean getBoolFromJSONObject(JSONObject jobj, String key) {

        // There is no null check on jobj. The catch-all covers a null jobj as well and returns
        // false.
        try {
            return jobj.getBoolean(key);
        }catch(Exception e){
            return false;
        }
    }
}
