/*
 * Provides static helpers for window styling, a device identifier, number and phone-number
 * formatting, and two values stored in app preferences. All four preference accessors share a
 * single lazily opened preferences file and editor: whichever accessor runs first opens them
 * through ReadyPF, and every later call reuses that same pair.
 */
package kr.norvirel.boozaridea.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.UUID;

import org.json.JSONArray;

public class CommonUtils {
	/**
	 * Null until the first preference accessor runs. Each accessor checks this field before using
	 * either field, and ReadyPF always sets both together.
	 */
	private static SharedPreferences mPf;
	/**
	 * Created once by ReadyPF and reused for every write, so each setter commits through this same
	 * editor.
	 */
	private static SharedPreferences.Editor mPfEditor;
	private static String mPfType = "DIAN";
	private static String mPfRecentAddress = "RECENT_ADDRESS";
	private static String mPfRightConfirmPopup = "RIGHT_CONFIRM_POPUP";

	// 상태표시줄 색상조절
	public static void setStatusBarColor(Activity activity, int color){

		// Below API 23 this does nothing. On newer versions, the system-bar-backgrounds flag must
		// be added and the translucent flag cleared, otherwise the status bar ignores the colour.
		// The color argument is a colour resource id, not an ARGB value.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(activity.getResources().getColor(color));
		}
	}

	// 상태표시줄 아이콘 색상조절
	public static void setStatusBarTextColor(Activity activity,boolean isBackgroundDark){

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			Window window = activity.getWindow();
		    // Starts from the current visibility flags and changes only one bit, so any other
		    // flags already set on the decor view are kept.
		    int uiOption = window.getDecorView().getSystemUiVisibility();
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    	//검은색으로 아이콘을 표시할때
		    	if(isBackgroundDark == true) {
			    	// Clearing the light-status-bar flag gives light icons, which suit a dark
			    	// background. Setting it, in the else branch, gives dark icons.
			    	uiOption &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		    	} else{ //하얀색
		    		uiOption |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		    	}
			}

		    window.getDecorView().setSystemUiVisibility(uiOption);
		}
	}

	public static void checkVersionM(final Activity activity){

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

			// Only devices below API 23 see this warning. The dialog cannot be dismissed with
			// Back, but its button merely closes it, so the app keeps running afterwards.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

			// 다이얼로그 메세지
			alertDialog.setTitle("경고");
			alertDialog.setMessage("정상적으로 지원되지 않는 안드로이드 버전 입니다. 소프트웨어 업데이트를 해주시기 바랍니다.\n" +
					"(정상지원 버전 : 마시멜로우버전)")
					.setCancelable(false)
					// 다이얼로그가 떠있는 동안 뒤로가기 키로 닫히는 것을 방지
					// 확인 버튼 이벤트
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel(); // 다이얼로그 닫기
						}
					});
			AlertDialog alert = alertDialog.create();
			alert.show(); // 다이얼로그 보여주기
		}

	}


	// 사용자 uuid 받아옴
    public static String GetDevicesUUID(Context mContext){

        // Reading the device id and SIM serial requires the phone-state permission, and
        // TelephonyManager throws SecurityException without it.
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
	    // Prefixing with "" turns a null result into the text "null". The hash is then still
	    // computed, so the UUID is built even when an id is missing.
	    tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The most significant 64 bits come from the Android ID hash. In the least significant
        // bits, the device ID hash fills the upper half and the SIM serial hash the lower half.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String deviceId = deviceUuid.toString();

	    return deviceId;
    }

	// 숫자값에 3자리콤마 표시
	public static String numberFormatByInt(long value){
		// Groups digits by thousands: 1234567 becomes "1,234,567" and -1234 becomes "-1,234".
		DecimalFormat df = new DecimalFormat("#,###");
	    return df.format(value);
	}

	public static String numberFormatByDouble(double value){
		// One integer digit is required, so 0.5 gives "0.5" and zero "0.0". 1234.56 gives "1,234.6".
		DecimalFormat df = new DecimalFormat("#,##0.0");
		return df.format(value);
	}

	// ex) 3 => 003, 43 => 043
	public static String changeNumber(String value){
		try {
			// A non-numeric, padded or null value makes parsing fail and falls through to "000".
			// Longer numbers are not cut: "1234" stays "1234", and "-5" becomes "-005".
			int number = Integer.parseInt(value);
			DecimalFormat df = new DecimalFormat("000");
			return df.format(number);

		} catch(Exception e) {
			return "000";
		}
	}

	public static String telAddBar(String tel){
		// Existing dashes are removed first, so a number that already has them is reformatted
		// rather than doubled. A null tel throws NullPointerException.
		tel = tel.replaceAll("-", "");
		int firstCount;
		int secondCount;
		if(tel.startsWith("02")){	// 서울일 경우
			firstCount = 2;
			secondCount = 6;
		} else{		// 서울을 제외한 다른 지역
			firstCount = 3;
			secondCount = 7;
		}

		// Worked examples: "0212345678" starts with 02, so it splits at 2 and 6 into
		// "02-1234-5678". "01012345678" splits at 3 and 7 into "010-1234-5678". "1234" only gets
		// "123-4". Input of three or fewer digits is returned without a dash.
		if (tel.length() > firstCount) {
			if (tel.length() <= secondCount) {
				// 3-3
				tel = tel.substring(0, firstCount) + "-" + tel.substring(firstCount, tel.length());
			} else {
				// 3-4, 3-5, 2-4, 2-5
				tel = tel.substring(0, firstCount) + "-" + tel.substring(firstCount, secondCount)
						+ "-" + tel.substring(secondCount, tel.length());
			}
		}

		return tel;
	}


	private static void ReadyPF(Context mContext) {
		// Opens the private preferences file named by mPfType. Both fields are set here together,
		// so the null check on mPf alone is enough to cover the editor too.
		mPf = mContext.getSharedPreferences(mPfType, Context.MODE_PRIVATE); //mode 0 private
		mPfEditor = mPf.edit();
	}

	public static boolean getRightConfirmPopup(Context mContext) {
		if(null == mPf) {
			ReadyPF(mContext);
		}
		// Returns false if the flag has never been stored.
		return mPf.getBoolean(mPfRightConfirmPopup, false);
	}

	public static void setRightConfirmPopup(Context mContext, boolean state) {
		if(null == mPf) {
			ReadyPF(mContext);
		}

		mPfEditor.putBoolean(mPfRightConfirmPopup, state);
		// commit writes synchronously and returns a success flag, which this method ignores.
		mPfEditor.commit();
	}

	public static JSONArray getRecentAddress(Context mContext) {
		if(null == mPf) {
			ReadyPF(mContext);
		}
		JSONArray jObj = new JSONArray();
		try {
			// When nothing is stored, the empty-string default is not valid JSON, so the
			// constructor throws. The exception is caught and the empty array created above is
			// returned; the same happens for any stored text that is not a JSON array.
			jObj = new JSONArray(mPf.getString(mPfRecentAddress, ""));
		} catch(Exception e) {
			// 저장된 값이 없거나 잘못된 경우 빈 배열 반환
		}
		return jObj;
	}

	public static void setRecentAddress(Context mContext, JSONArray jObj) {
		if(null == mPf) {
			ReadyPF(mContext);
		}
		// Replaces the whole stored list with the array's text form. A null array throws
		// NullPointerException before anything is written.
		mPfEditor.putString(mPfRecentAddress, jObj.toString());
		mPfEditor.commit();
	}
}
