package kr.co.lorvotec.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class NetworkUtil {

  /**
   * 현재 연결된 네트워크 정보 획득
   * 
   * @return App 네트워크 연결상태
   */
  public static boolean checkNetworkOnly(Context _cxt) {
    // Network state 확인
    try {
      ConnectivityManager cm = (ConnectivityManager)_cxt.getSystemService(Context.CONNECTIVITY_SERVICE);

      // get active network.
      if(cm.getActiveNetworkInfo().isConnectedOrConnecting() == true) { return true; }
    }
    catch(Exception e) {
    }

    return false;
  }

  public static String getSerial(Context _cxt) {

    String serial   = "";
    String mac      = "";

    try{
      // The value is read through reflection because SystemProperties is not public API. Any
      // failure leaves serial as "".
      Class atclass  =  Class.forName("android.os.SystemProperties") ;
      Method   method   =  atclass.getMethod( "get",String.class );
      serial = (String) method.invoke(atclass,"ro.serialno");
    }catch(Exception ex){
    }

     try {
         WifiManager wim= (WifiManager) _cxt.getSystemService(Context.WIFI_SERVICE);
         mac= wim.getConnectionInfo().getMacAddress();
     } catch (Exception e) {
     }

     // Example: serial "ab12" and mac "0a:1b" give "AB12/0A:1B". A null MAC is concatenated as
     // "NULL".
     return (serial+"/"+mac).toUpperCase();
  }

  /**
   * 현재 연결된 Serial Number 획득
   *
   * @param context
   * @return: 식별번호
   */
  public static String getSerialNumber(Context context) {
      // A limit of -1 keeps trailing empty fields, so index 1 always exists even when both parts
      // are empty.
      return getSerial(context).split("/", -1)[0];
  }

  /**
   * 현재 연결된 Mac Number 획득 (WiFi)
   *
   * @param context
   * @return: 식별번호
   */
  public static String getMacNumber(Context context) {
      return getSerial(context).split("/", -1)[1];
  }
}
