/*
 * Builds and shows Android AlertDialogs with one, two or three buttons. The showDialog overloads
 * build the dialog on the calling thread and make it non-cancelable. The alert and alertBtn
 * methods post their work to the activity's UI thread, and replace each title, message or button
 * label that StringUtil.isNotNull rejects with a fixed Korean default. In the alertBtn methods,
 * each button can name a public no-argument method on a target object. isAlertAction calls that
 * method by reflection; if the call fails, showErrorDialog closes the dialog and shows a generic
 * error dialog.
 */
package kr.co.lorvotec.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 다이얼로그 생성 관련 Util Class
 */
@SuppressWarnings("JavadocReference")
public class DialogUtil {


    /**
     * <code>DialogUtil</code> 디버깅 및 로그출력을 위한 문자열
     */
    private final static String TAG = "DialogUtil";

    /**
     * 단일 버튼 형태의 dialog 생성
     *
     * @param context
     * @param title   타이틀
     * @param msg     메시지
     * @param btnName 버튼 이름
     */
    public static void showDialog(Context context, String title, String msg, String btnName) {
        // Delegates to the listener overload with a listener that only dismisses, so the single
        // button just closes the dialog; the builder that overload returns is dropped here.
        showDialog(context, title, msg, btnName, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 단일 버튼 형태의 dialog 생성
     *
     * @param context
     * @param title    타이틀
     * @param msg      메시지
     * @param btnName  버튼 이름
     * @param listener 버튼 OnClick 이벤트
     */
    public static AlertDialog.Builder showDialog(Context context, String title, String msg, String btnName,
                                                 DialogInterface.OnClickListener listener) {
        // Nothing here is posted to the UI thread, so the caller must already be on it.
        // setCancelable(false) means a back press or an outside touch cannot close the dialog;
        // only the button can.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(btnName, listener);
        builder.create();
        builder.show();
        // AlertDialog.Builder.show() creates a new dialog on every call, so a caller can call
        // show() again on the returned builder to get another dialog with the same title, message
        // and button.
        return builder;
    }

    /**
     * 두개의 버튼 형태의 dialog 생성
     *
     * @param context
     * @param title   타이틀
     * @param msg     메시지
     * @param btnName 버튼 이름
     */
    public static void showDialog(Context context, String title, String msg, String btnName, DialogInterface.OnClickListener listener,
                                  String btnCancel

                                 ) {
        // Supplies a cancel listener that only dismisses, so the negative button just closes the
        // dialog while the positive one runs the caller's listener.
        showDialog(context, title, msg, btnName, listener, btnCancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 두개의 버튼 형태의 dialog 생성
     *
     * @param context
     * @param title                  타이틀
     * @param msg                    메시지
     * @param btnName                버튼 이름
     * @param listener               버튼 OnClick 이벤트
     * @param btnCancel              취소 버튼 이름
     * @param cancelButtonOnListener 취소 버튼 OnClick 이벤트
     */
    public static void showDialog(Context context, String title, String msg, String btnName,
                                  DialogInterface.OnClickListener listener,

                                  String btnCancel,
                                  DialogInterface.OnClickListener cancelButtonOnListener
    ) {
        // Same settings as the single-button overload plus a negative button: not cancelable,
        // built on the calling thread, and nothing returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(btnName, listener);
        builder.setNegativeButton(btnCancel, cancelButtonOnListener);


        builder.create();
        builder.show();
    }

    /**
     * No message text is set, so the dialog shows only the title, the caller's view and a fixed
     * '확인' button that closes it.
     */
    public static void alert(final Activity _activity, final String _title, final View _attachView)
    {
        // activity UI Thread에서 동작시킨다.
        _activity.runOnUiThread(new Runnable ()
        {
            // Runs later on the UI thread when the method is called from another thread, so the
            // method returns before the dialog exists.
            public void run ()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity) ;
                // Example: a title rejected by StringUtil.isNotNull becomes '알림'; any other title
                // is used unchanged.
                String title     = (StringUtil.isNotNull(_title)              ? _title      : "알림");

                builder.setView(_attachView);

                builder.setTitle(title);
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener ()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }) ;

                builder.create();
                builder.show();
            }
        });
    }

  	/**
  	 * Passes a null button label, which the five-argument overload turns into '확인'.
  	 */
  	public static void alert(final Activity _activity, final String _title, final String _message) {
  		alert(_activity, _title, _message, null);
  	}

    /**
     * Passes a null view, so the dialog shows only the title, the message and one button.
     */
    public static void alert(final Activity _activity, final String _title, final String _message, final String _btnTitleOk)
    {
        alert(_activity, _title, _message, _btnTitleOk, null);
    }

	/**
	 * Every text argument is optional: each one that StringUtil.isNotNull rejects falls back to
	 * '알림', '메세지 없음' or '확인'. The one button only dismisses.
	 */
	public static void alert(final Activity _activity, final String _title, final String _message, final String _btnTitleOk, final View _attachView) {
		// activity UI Thread에서 동작시킨다.
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
				String title = (StringUtil.isNotNull(_title) ? _title : "알림");
				String message = (StringUtil.isNotNull(_message) ? _message : "메세지 없음");
				String btnTitleOk = (StringUtil.isNotNull(_btnTitleOk) ? _btnTitleOk : "확인");

				// The view is optional here and, when given, appears together with the message
				// text.
				if (_attachView != null) {
					builder.setView(_attachView);
				}

				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton(btnTitleOk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create();
				builder.show();
			}
		});
	}



    /**
     * The single button either closes the dialog or, when _actionOk names a method, first calls
     * that method on _targetObj through isAlertAction.
     */
    public static void alertBtn1(final Activity _activity, final Object _targetObj, final String _title, final String _message, final String _btnTitleOk, final String _actionOk, final View _attachView) {
        // activity UI Thread에서 동작시킨다.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

                if(_attachView != null) {
                    builder.setView(_attachView);
                }

                String title = (StringUtil.isNotNull(_title) ? _title : "알림");
                // 'none' marks a missing message. The check below then skips setMessage, so a
                // caller who passes the literal text 'none' also gets a dialog without a message.
                String message = (StringUtil.isNotNull(_message) ? _message : "none");
                String btnTitleOk = (StringUtil.isNotNull(_btnTitleOk) ? _btnTitleOk : "확인");

                builder.setTitle(title);

                if(!message.equals("none")){
                    builder.setMessage(message);
                }

                builder.setPositiveButton(btnTitleOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
						// With no action name, the button only dismisses. With a name, a
						// successful reflective call dismisses, and a failed one hands the dialog
						// to showErrorDialog, which dismisses it and shows '오류발생'.
						if (StringUtil.isNotNull(_actionOk)) {
							if (isAlertAction(_targetObj, _actionOk)) {
								dialog.dismiss();
							} else {
								showErrorDialog(_activity, dialog);
							}
						} else {
							dialog.dismiss();
						}
                    }
                });

                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Two buttons, each with its own optional action name resolved on the same _targetObj. The
     * labels default to '확인' and '취소', and a rejected message becomes '메세지 없음'.
     */
    public static void alertBtn2(final Activity _activity, final Object _targetObj, final String _title, final String _message,
                                 final String _btnTitleOk, final String _btnTitleCancel,
                                 final String _actionOk, final String _actionCancel,
                                 final View _attachView)
    {
        // LogUtil.d writes only when LogUtil.isLoggable is true, and that method returns false, so
        // this line produces no output.
        LogUtil.d(TAG, "=============== _activity : "+ _activity +" ///// _targetObj =============== " + _targetObj);

        // activity UI Thread에서 동작시킨다.
        _activity.runOnUiThread(new Runnable ()
        {
            public void run ()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity) ;

                if(_attachView != null)
                {
                    builder.setView(_attachView);
                }

                String title     = (StringUtil.isNotNull(_title)              ? _title      : "알림");
                String message   = (StringUtil.isNotNull(_message)            ? _message    : "메세지 없음");
                String btnTitleOk     = (StringUtil.isNotNull(_btnTitleOk)          ? _btnTitleOk  : "확인");
                String btnTitleCancel = (StringUtil.isNotNull(_btnTitleCancel)      ? _btnTitleCancel  : "취소");

                builder.setTitle(title);
                builder.setMessage(message);

                builder.setPositiveButton(btnTitleOk, new DialogInterface.OnClickListener ()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if(StringUtil.isNotNull(_actionOk))
                        {
                            if(isAlertAction(_targetObj, _actionOk))
                            {
                                dialog.dismiss();
                            }
                            else{
                                showErrorDialog(_activity, dialog);
                            }
                        }
                        else
                        {
                            dialog.dismiss();
                        }
                    }
                }) ;

                // Same flow as the positive button but driven by _actionCancel, so each button can
                // call a different method on the target.
                builder.setNegativeButton(btnTitleCancel, new DialogInterface.OnClickListener ()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if(StringUtil.isNotNull(_actionCancel))
                        {
                            if(isAlertAction(_targetObj, _actionCancel))
                            {
                                dialog.dismiss();
                            }
                            else{
                                showErrorDialog(_activity, dialog);
                            }
                        }
                        else
                        {
                            dialog.dismiss();
                        }
                    }
                }) ;

                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Adds a neutral button labelled '기타' by default to the two-button layout. All three buttons
     * follow the same action-or-dismiss flow.
     */
    public static void alertBtn3(final Activity _activity, final Object _targetObj, final String _title, final String _message,
                                 final String _btnTitleOk, final String _btnTitleCancel, final String _btnTitleOther,
                                 final String _actionOk, final String _actionCancel, final String _actionOther,
                                 final View _attachView)
    {
        // activity UI Thread에서 동작시킨다.
        _activity.runOnUiThread(new Runnable ()
        {
            public void run ()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

                if(_attachView != null)
                {
                    builder.setView(_attachView);
                }

                String title     = (StringUtil.isNotNull(_title)              ? _title : "알림");
                String message   = (StringUtil.isNotNull(_message)            ? _message : "메세지 없음");
                String btnTitleOk     = (StringUtil.isNotNull(_btnTitleOk)          ? _btnTitleOk : "확인");
                String btnTitleCancel = (StringUtil.isNotNull(_btnTitleCancel)      ? _btnTitleCancel : "취소");
                String btnTitleOther = (StringUtil.isNotNull(_btnTitleOther)      ? _btnTitleOther : "기타");

                builder.setTitle(title);
                builder.setMessage(message);

                builder.setPositiveButton(btnTitleOk, new DialogInterface.OnClickListener ()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if(StringUtil.isNotNull(_actionOk))
                        {
                            if(isAlertAction(_targetObj, _actionOk))
                            {
                                dialog.dismiss();
                            }
                            else{
                                showErrorDialog(_activity, dialog);
                            }
                        }
                        else
                        {
                            dialog.dismiss();
                        }
                    }
                }) ;

                builder.setNegativeButton(btnTitleCancel, new DialogInterface.OnClickListener ()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if(StringUtil.isNotNull(_actionCancel))
                        {
                            if(isAlertAction(_targetObj, _actionCancel))
                            {
                                dialog.dismiss();
                            }
                            else{
                                showErrorDialog(_activity, dialog);
                            }
                        }
                        else
                        {
                            dialog.dismiss();
                        }
                    }
                });


                // Neutral button driven by _actionOther. Example: if _actionOther is 'retry' and
                // _targetObj has public void retry(), a click calls retry() and then dismisses.
                builder.setNeutralButton(btnTitleOther, new DialogInterface.OnClickListener ()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if(StringUtil.isNotNull(_actionOther))
                        {
                            if(isAlertAction(_targetObj, _actionOther))
                            {
                                dialog.dismiss();
                            }
                            else{
                                showErrorDialog(_activity, dialog);
                            }
                        }
                        else
                        {
                            dialog.dismiss();
                        }
                    }
                });

                builder.create();
                builder.show();
            }
        });
    }

	/**
	 * 알림창 구성시에 팝업창 버튼 이벤트 관련 메소드를 매핑해주는 메소드
	 *
	 * @param target 매핑될 타겟 객체
	 * @param methodName 매핑될 메소드명
	 */
	protected static boolean isAlertAction(Object target, String methodName)
    {
        try
        {
            // A null parameter-type array makes getMethod look only for a public method with no
            // parameters, declared or inherited. A private method, or one that takes arguments,
            // ends in NoSuchMethodException and a false result.
            Method method = target.getClass().getMethod(methodName, (Class<?>[])null);
            // The method's return value is discarded. An exception thrown inside the invoked
            // method arrives wrapped in InvocationTargetException and also yields false.
            method.invoke(target, (Object[])null);
            return true;
        }
        catch (IllegalArgumentException e) {
        	// Each of the four reflective failures is logged through LogUtil.e, which always
        	// writes, and then falls through to false. A null target throws NullPointerException
        	// from getClass, which none of these catches.
        	LogUtil.e(TAG, e.getMessage(), e);
		} catch (IllegalAccessException e) {
			LogUtil.e(TAG, e.getMessage(), e);
		} catch (InvocationTargetException e) {
        	LogUtil.e(TAG, e.getMessage(), e);
		} catch (NoSuchMethodException e) {
        	LogUtil.e(TAG, e.getMessage(), e);
		}

        // False makes the calling button listener show the error dialog instead of a plain
        // dismiss.
        return false;
    }

    /**
     * 알림창에서 View에서 함수 수행중에 오류 발생시 오류메시지 표시
     *
     * @param _activity 오류메시지를 띄울 activity
     * @param _dlg 표시하있는 다이얼로그 객체
     */
    protected static void showErrorDialog(final Activity _activity, final DialogInterface _dlg)
    {
        // runOnUiThread runs the block at once when called on the UI thread, as it is from the
        // button listeners. The post matters only for callers on other threads.
        _activity.runOnUiThread(new Runnable()
        {

            public void run()
            {
                // The failing dialog is closed first, so only the error dialog stays on screen.
                // Its OK button has a null listener, so a click just closes it.
                _dlg.dismiss();
                new AlertDialog.Builder(_activity)
                        .setMessage("오류발생")
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        });
    }
}
