/*
 * Gathers device, network, app and contact information on Android. It keeps two independent
 * identifiers. getDeviceId writes a random UUID to a file named INSTALLATION in the app's files
 * folder on first call and reads it back afterwards, while getDeviceUniqueID keeps its own UUID in
 * shared preferences through SharePrefUtil. Most getters catch every exception and return "", so a
 * caller cannot tell a missing value from a failure, but getDeviceId rethrows as a
 * RuntimeException. getNetWorkOperNm builds on getNetWorkOper, and getPhoneAddress reads the
 * contacts provider row by row.
 */
package kr.co.lorvotec.common.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class PhonesUtil {
	
	public static String getDeviceId(Context context) {
	    final File installation = new File(context.getFilesDir(), "INSTALLATION");
	    // The file is created only when absent, so later calls return the same UUID for as long as
	    // the file stays.
	    try {
	        if (!installation.exists())
	            writeInstallationFile(installation);
	        return readInstallationFile(installation);
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    }
	}
	public static String getDeviceUniqueID(Context ctx, Class<?> cls)
	{
		String _id; 
		// Stored in the "Pref" file under "NEW_UUID". When the key is unset, getValue gives "",
		// which triggers a new UUID that is saved and reused afterwards.
		_id = SharePrefUtil.getValue(ctx, "NEW_UUID");
		
		if(_id.isEmpty() || _id == null){
			_id = UUID.randomUUID().toString();
			SharePrefUtil.setValue(ctx, "NEW_UUID", _id);
		}
		
	   return _id;
	}
	
	private static String readInstallationFile(File installation) throws IOException {
	    RandomAccessFile f = new RandomAccessFile(installation, "r");
	    // Reads the whole file into one array and decodes it with the platform default charset.
	    byte[] bytes = new byte[(int) f.length()];
	    f.readFully(bytes);
	    f.close();
	    return new String(bytes);
	}

	private static void writeInstallationFile(File installation) throws IOException {
	    FileOutputStream out = new FileOutputStream(installation);
	    String id = UUID.randomUUID().toString();
	    out.write(id.getBytes());
	    out.close();
	}
	
	public static String getModel()
	{
	    String s = "";
	    try {
	        s = android.os.Build.MODEL;
	    } catch (Exception e) {
	    }
	    return s;
	}
	
	public static String getOsVersionCode()
	{
	    String s = "";
	    try {
	        // Build.VERSION.SDK holds the API level as text, while getOsVersion returns the
	        // release name.
	        s = android.os.Build.VERSION.SDK ;
	    } catch (Exception e) {
	    }
	    return s;
	}
	public static String getOsVersion()
	{
	    String s = "";
	    try {
	        s = android.os.Build.VERSION.RELEASE ;
	    } catch (Exception e) {
	    }
	    return s;
	}
	
	public static String getPhoneCountry( Context context ){
	    String s = "";
	    try {
	        TelephonyManager tmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) ;
	        // The country of the registered network as an ISO code from the telephony service.
	        s = tmanager.getNetworkCountryIso();
	    } catch (Exception e) {
	    }
	    return s;
	}
	
	public static String getNetWorkOper( Context context ){
	    String s = "";
	    try {
	        TelephonyManager tmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) ;
	        // The SIM's operator code as digits, which getNetWorkOperNm compares against fixed
	        // values.
	        s = tmanager.getSimOperator();
	    } catch (Exception e) {
	    }
	    return s;
	}
	
	public static String getNetWorkOperNm( Context context ){
	    String s = "";
	    try {
	        String nat = getNetWorkOper( context );
	        // Maps a fixed set of operator codes to short names, and any other code or a failure
	        // gives "".
	        if( nat.equals("45005") || nat.equals("45011") ) {
	            s = "SKT";
	        }else if( nat.equals("45002") || nat.equals("45004") || nat.equals("45008") ) {
	            s = "KT";
	        }else if( nat.equals("45006") ) {
	            s = "LGT";
	        }
	        
	    } catch (Exception e) {
	    }
	    return s;
	}
	
	public static String getPhoneNo( Context context ){
	    
	    try {	        
	    	// Any exception while asking the telephony service is printed and gives "". Otherwise
	    	// the value comes straight from getLine1Number.
	    	TelephonyManager tmanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    	return tmanager.getLine1Number();
	    	
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    
	    return "";	    	    
	}

	
	public static String getAppVer( Context ctx ) {
	    String s ="";
	    try {
	        // Reads versionName of the app's own package, and getAppCode reads versionCode from
	        // the same lookup.
	        PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	        s = packageInfo.versionName;
	    } catch (Exception e) {
	        s = "";
	    }
	    return s;
	}
	
	
	public static String getAppCode( Context ctx ) {
	    String s ="";
	    try {
	        PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	        s = Integer.toString(packageInfo.versionCode);
	    } catch (Exception e) {
	        s = "";
	    }
	    return s;
	}	
	
	public static ArrayList<HashMap<String,Object>> getPhoneAddress(Context context) {
	    
		// 주소록 URI
	    Uri people = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	    
	    // The phone URI yields one row per phone number, so a contact with two numbers gives two
	    // maps that share the same "id".
	    String[] projection = new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
	    
	    Cursor cursor = context.getContentResolver().query(people, projection, null, null, null);
	    
	    ArrayList<HashMap<String,Object>> returnList = new ArrayList<HashMap<String,Object>>();
	    
	    if (cursor != null) {
	    	
	    	// On an empty cursor moveToFirst leaves it past the end, so the loop does not run and
	    	// the list stays empty.
	    	cursor.moveToFirst();
	    	
	    	while (!cursor.isAfterLast()) {
		    
		    	HashMap<String, Object> map = new HashMap<String, Object>();
		    	
		    	// The contact id comes back as text and is parsed to a long, both for the map and
		    	// for building the photo URI.
		    	long   id     = Long.parseLong(cursor.getString(0));
		    	String name   = cursor.getString(1);
		    	String number = cursor.getString(2);
		    	
		    	map.put("id", id);
		    	map.put("name", name);
		    	map.put("phone", number);
		    	
		    	// The photo is looked up by contact id, so each number row of one contact opens
		    	// and decodes the same photo again.
		    	Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		    	
		    	// 연락처 사진 데이터
		    	InputStream input = Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
		    	
		    	// The "photo" key is set only when the contact has a photo. Each photo is decoded
		    	// into a full Bitmap held in the list, and its stream is closed.
		    	if (input != null) {
			    
		    		Bitmap bm = BitmapFactory.decodeStream(input);
		    		try { input.close(); } catch (IOException e) { }
			    
		    		map.put("photo", bm);
		    	}
			    
		    	returnList.add(map);
			    
		    	cursor.moveToNext();    	
	    	}
	    	
	    	// The cursor is closed only after the loop ends normally.
	    	cursor.close();
	    }
	    
	    return returnList;
	}
	
	
	
	public static String getTelcommChk(Context ctx){
	         
	    ConnectivityManager connect =  (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    
		NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	    
	    NetworkInfo mobile =  connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
	         
	    int networkType = 0; 
	    
	    // Returns "1" for Wi-Fi, "3" for LTE, "2" for other mobile and "4" for neither (also on a
	    // device with no mobile network, where mobile is null). Wi-Fi wins
	    // when both are present. isAvailable means the network could be used, not that it is
	    // connected.
	    if(wifi.isAvailable()){     
	        networkType = 1; // WIFI
	    }else if(mobile != null && mobile.isAvailable()){        
	        if(mobile.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE)
	        	networkType = 3;  // LTE
	        else
	        	networkType = 2;  // G, 3G
	    }else{           
	        networkType = 4;  // Network fail
	    } 
	    
	    return Integer.toString(networkType);
	}	
}
