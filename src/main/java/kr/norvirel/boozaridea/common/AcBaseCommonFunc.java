/*
 * Static helpers shared by the app's screens: toasts, alert dialogs built from resource ids or
 * plain strings, formatted date strings, drawable lookup by name, copying a content Uri into a
 * cache PNG, dp-to-pixel and number formatting, soft keyboard control, and a date picker seeded
 * from a yyyy-MM-dd string. The class holds no state, so the methods can be called in any order.
 * Each int overload resolves its string resources through the given Context and then either
 * delegates to the String overload or builds the same dialog. The close, cancel and OK button
 * labels always come from the app's own string resources.
 */
package kr.norvirel.boozaridea.common;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kr.norvirel.boozaridea.R;

public class AcBaseCommonFunc {

    /**
     * Shows a long toast; the int overload below resolves the resource id first and then routes
     * here.
     */
    public static void showToastL(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastL(Context context, int strId) {
        showToastL(context, context.getString(strId));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int strId) {
        showToast(context, context.getString(strId));
    }

    /**
     * The single close button has a null listener, so tapping it only dismisses the dialog.
     */
    public static void showDefaultDialogWithOneButton(final Context context, final int title, final int msg) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(title))
                .setMessage(context.getString(msg))
                .setNegativeButton(context.getString(R.string.dlg_btn_close), null)
                .show();
    }

    public static void showDefaultDialogWithOneButton(final Context context, final String title, final String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(context.getString(R.string.dlg_btn_close), null)
                .show();
    }

    /**
     * Builds the same one-button dialog, but the close button runs the caller's listener, which
     * lets callers react when the dialog is acknowledged.
     */
    public static void showDefaultEventDialogWithOneButton(final Context context, final int title, final int msg, final DialogInterface.OnClickListener okButtonclick) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(title))
                .setMessage(context.getString(msg))
                .setNegativeButton(context.getString(R.string.dlg_btn_close), okButtonclick)
                .show();
    }

    public static void showDefaultEventDialogWithOneButton(final Context context, final String title, final String msg, final DialogInterface.OnClickListener okButtonclick) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(context.getString(R.string.dlg_btn_close), okButtonclick)
                .show();
    }

    /**
     * Cancel is the negative button and OK is the positive one; either listener may be null, in
     * which case that button only dismisses the dialog.
     */
    public static void showDefaultDialogWithTwoButtons(final Context context, final int title, final int msg, final DialogInterface.OnClickListener okButtonclick, final DialogInterface.OnClickListener closeButtonClick) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(title))
                .setMessage(context.getString(msg))
                .setNegativeButton(context.getString(R.string.dlg_btn_cancel), closeButtonClick)
                .setPositiveButton(context.getString(R.string.dlg_btn_ok), okButtonclick)
                .show();
    }

    public static void showDefaultDialogWithTwoButtons(final Context context, final String title, final String msg, final DialogInterface.OnClickListener okButtonclick, final DialogInterface.OnClickListener closeButtonClick) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(context.getString(R.string.dlg_btn_cancel), closeButtonClick)
                .setPositiveButton(context.getString(R.string.dlg_btn_ok), okButtonclick)
                .show();
    }

    /**
     * Formats the current wall-clock time with the caller's SimpleDateFormat pattern in the
     * default locale and time zone; for example, "yyyy-MM-dd" gives today's date.
     */
    public static String getCurrentDateString(String pattern) {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat(pattern);
        String time = sdfNow.format(date);
        return time;
    }

    /**
     * Subtracts seven calendar days from now before formatting, so with "yyyy-MM-dd" on the 10th
     * of a month it returns the 3rd; Calendar rolls the month and year back as needed.
     */
    public static String getBeforeWeekDateString(String pattern) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -7);
        Date date = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String time = sdf.format(date);
        return time;
    }

    /**
     * Looks up a drawable id by resource name in this app's own package; returns 0 both when
     * getIdentifier finds no match and when creating the package context throws.
     */
    public static int getImageResourceIdFromString(Context context, String resourceName) {
        try {
            Context otherContext = context.createPackageContext(context.getPackageName(), 0);
            return otherContext.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Copies the content behind fileUri into a new cache-dir file named after the current
     * milliseconds with a .png suffix, reading 1 KB at a time, and returns that File.
     */
    public static File saveTempImageForCrop(Uri fileUri, Context context) {

        // 저장된 로컬 이미지 파일을 지정하기 위한 인스턴스 생성
        File mainFile = null;
        // 스트림 인스턴스 생성
        InputStream in = null;
        OutputStream out = null;

        // 복사용 버퍼
        byte[] buffer = new byte[1024];

        try {
            File cacheDir = context.getCacheDir();
            // mainFile is set before any stream opens, so if opening or copying fails afterwards
            // the method still returns this File, which may be missing, empty or partly written;
            // it stays null only if this line or getCacheDir throws.
            mainFile = new File(cacheDir, System.currentTimeMillis() + ".png");

            // 원본 이미지를 읽기 위한 스트림
            in = context.getContentResolver().openInputStream(fileUri);
            // 캐시 파일에 저장하기 위한 스트림
            out = new FileOutputStream(mainFile);
            // 파일 복사
            while (true) {
                // 버퍼 크기만큼 읽어서 복사
                final int length = in.read(buffer);
                // read returns -1 at end of stream, which ends the copy; a return of 0 also stops
                // the loop here.
                if (length <= 0)
                    break;
                // 복사
                out.write(buffer, 0, length);
            }

        } catch (Exception e) {
            // 오류가 발생한 경우
            Log.e("Something went wrong.", e.getMessage());
        } finally {
            // 모든 작업이 완료 된 경우 스트림을 닫아준다.
            closeQuietly(in);
            // Both streams are closed even after an exception, and closeQuietly accepts the null
            // left behind when opening failed.
            closeQuietly(out);
        }

        return mainFile;
    }

    /**
     * Swallows every Throwable from close, so cleanup in a finally block cannot replace the
     * method's result with an exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero; for example, 10 dp
     * at density 2.0 gives 20 px, and 3 dp at 1.5 gives 4.5, truncated to 4.
     */
    public static int getDPToPixels(int dpValue, Context context) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Groups digits according to the default locale; for example, 1234567 becomes "1,234,567" in
     * an English locale.
     */
    public static String getNumberFormatString(int number) {
        return NumberFormat.getInstance().format(number);
    }

    /**
     * Zero-pads to at least two digits for date parts: 5 gives "05", 12 stays "12", and 123 is not
     * cut.
     */
    public static String getDateString(int number) {
        return String.format("%02d", number);
    }

    public static void showSoftKeyboard(final EditText v, final Context context)
    {
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may not show it if
        // the view does not have focus.
        InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(final EditText v, final Context context)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so the EditText must be attached to a
        // window.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Opens the picker at today, or at the given yyyy-MM-dd date when the string is non-empty and
     * parses; a parse failure is logged and today is kept. The chosen date is delivered to lis.
     */
    public static void showDatePicker(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener lis, String date) {

        Calendar now = Calendar.getInstance();

        if(date.length() > 0) {
            now = Calendar.getInstance();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date mDate = null;

            try {
                mDate = format.parse(date);
                now.setTime(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Calendar.MONTH is zero-based, so "2020-03-15" is passed as year 2020, month 2, day 15.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                lis,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.show(fragmentManager, "Datepickerdialog");
    }

}
