/*
 * Wraps Android SharedPreferences to read, write and remove string, int and boolean values.
 * Overloads that take a file name open that private preferences file, and the shorter overloads
 * use a file named "Pref", where PhonesUtil keeps its UUID. Each write uses commit, so it finishes
 * on the calling thread and returns whether it was saved.
 */
package kr.co.lorvotec.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {

    public static String getValue(Context ctx, String prefName, String key, String defStr ) {
        // MODE_PRIVATE limits the file to this app, and defStr is returned when the key is absent.
        SharedPreferences settings = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getString( key, defStr );
    }
    public static int getValue(Context ctx, String prefName, String key, int defValue ) {
        SharedPreferences settings = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Throws ClassCastException if the key holds a value of another type; getBoolean below
        // does the same.
        return settings.getInt( key, defValue );
    }
    public static boolean getValue(Context ctx, String prefName, String key, boolean defValue ) {
        SharedPreferences settings = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getBoolean( key, defValue );
    }
    public static boolean setValue(Context ctx, String prefName, String key, String str) {
        SharedPreferences settings = ctx.getSharedPreferences( prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString( key, str );
        // commit writes synchronously and returns false when the write fails.
        return editor.commit();
    }
    public static boolean setValue(Context ctx, String prefName, String key, int value) {
        SharedPreferences settings = ctx.getSharedPreferences( prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt( key, value );
        return editor.commit();
    }
    public static boolean setValue(Context ctx, String prefName, String key, boolean value) {
        SharedPreferences settings = ctx.getSharedPreferences( prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean( key, value );
        return editor.commit();
    }	
    
    /**
     * Has the same effect as setValue with a boolean value.
     */
    public static boolean setBoolean(Context context, String pref_name, String key, boolean value )    {
        
    	SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE); 
    	SharedPreferences.Editor editor = pref.edit();    	
    	editor.putBoolean( key, value );      
    	
    	return editor.commit();
    }
    
    
    
    
    /**
     * A missing key gives "" here rather than null.
     */
    public static String getValue(Context ctx, String key) {
        return getValue(ctx, "Pref", key, "" );
    }

    public static boolean setValue(Context ctx, String key, String value ) {
        return setValue(ctx, "Pref", key, value);
    }
    
    public static boolean getBoolean(Context context, String key ) {
        // A missing key gives false.
        return getValue(context, "Pref", key, false );
    }

    public static boolean setBoolean(Context context, String key, boolean value ) {
        return setBoolean(context, "Pref", key, value);
    }    
    
    public static boolean removePreferences(Context context, String pref_name, String key) {
    	
    	SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE); 
    	SharedPreferences.Editor editor = pref.edit();
    	
    	editor.remove(key);
    	
    	return editor.commit();
    	
    }
    
    public static boolean removeAllPreferences(Context context, String pref_name) {
    	
    	SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE); 
    	SharedPreferences.Editor editor = pref.edit();
    	
    	// Clears only the named file, and other preference files keep their values.
    	editor.clear();
    	
    	return editor.commit();
    }
    
    public static boolean removePreferences(Context context, String key) {
    	
    	return removePreferences(context, "Pref", key);
    }
    
    public static boolean removeAllPreferences(Context context) {
    	
    	return removeAllPreferences(context, "Pref");
    }
    
}
