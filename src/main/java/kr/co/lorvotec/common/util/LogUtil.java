/*
 * Wraps android.util.Log behind one on/off switch. The v and d methods write only when isLoggable
 * is true, and it returns false, so they produce no output. The i, w, e, wtf and
 * getStackTraceString methods pass straight through to Log.
 */
package kr.co.lorvotec.common.util;

import android.util.Log;

/**
 * Log Util
 * 로깅여부를 한곳에서 전체 설정한다.
 */
public final class LogUtil {
	
	private LogUtil() { }
    
    /**
     * The single switch for verbose and debug output: returning true would enable every v and d
     * call at once.
     */
    private static boolean isLoggable() { return false; }
	
    public static void v(String tag, String msg) {
    	if (isLoggable()) Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
    	if (isLoggable()) Log.v(tag, msg, tr);
    }
    
    /**
     * The Object overload skips a null msg and catches any exception from toString, so a debug
     * call cannot throw into the caller.
     */
    public static void d(String tag, Object msg) {
    	if (isLoggable()) {
    		if (null != msg) {
    			try {
    				Log.d(tag, msg.toString());
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }    

    public static void d(String tag, String msg) {
    	if (isLoggable()) Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
    	if (isLoggable()) Log.d(tag, msg, tr);
    }

    /**
     * Unlike v and d, the info, warn, error and wtf methods are not gated and always reach Log.
     */
    public static void i(String tag, String msg) {
    	Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
    	Log.i(tag, msg, tr);
    }
    
    public static void w(String tag, String msg) {
    	Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
    	Log.w(tag, msg, tr);
    }

    public static void w(String tag, Throwable tr) {
    	Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
    	Log.e(tag, msg);
    }
    
    public static void e(String tag, String msg, Throwable tr) {
    	Log.e(tag, msg, tr);
    }

    public static void wtf(String tag, String msg) {
    	Log.wtf(tag, msg);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
    	Log.wtf(tag, msg, tr);
    }

    public static void wtf(String tag, Throwable tr) {
    	Log.wtf(tag, tr);
    }

    public static String getStackTraceString(Throwable tr) {
    	return Log.getStackTraceString(tr);
    }
}
