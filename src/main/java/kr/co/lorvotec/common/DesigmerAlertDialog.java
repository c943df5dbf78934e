/*
 * Wraps AlertDialog.Builder in a family of show overloads. Each overload builds a fresh
 * non-cancelable AlertDialog on this dialog's context and shows it at once, so these methods never
 * display the outer Dialog itself; it serves only as a holder of the context. The overloads take
 * either strings or string resource ids for the message and button labels, and one variant also
 * sets a title. The one-button variants attach a listener that only dismisses the alert, while the
 * two-button variants pass clicks to the caller's listeners.
 */
package kr.co.lorvotec.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DesigmerAlertDialog extends Dialog {
    public DesigmerAlertDialog(Context context) {
        super(context);
    }

    /**
     * setCancelable(false) means a back press or an outside touch cannot close the alert, so only
     * a button can end it. A fresh AlertDialog is created on every call, so nothing is reused
     * between calls.
     */
    public void show(String title, String msg, String positive, String negative, DialogInterface.OnClickListener posOnClick, DialogInterface.OnClickListener negOnClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setMessage(msg)
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton(positive, posOnClick)
                .setNegativeButton(negative, negOnClick);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void show(String msg, String positive, String negative, DialogInterface.OnClickListener posOnClick, DialogInterface.OnClickListener negOnClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(positive, posOnClick)
                .setNegativeButton(negative, negOnClick);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The ints are string resource ids resolved through getText, so any styling in those resources
     * is kept. An unknown id throws Resources.NotFoundException.
     */
    public void show(int msg, int positive, int negative, DialogInterface.OnClickListener posOnClick, DialogInterface.OnClickListener negOnClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setMessage(getContext().getResources().getText(msg))
                .setCancelable(false)
                .setPositiveButton(getContext().getResources().getText(positive), posOnClick)
                .setNegativeButton(getContext().getResources().getText(negative), negOnClick);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The positive button only closes the alert, so this variant works as a plain notice with no
     * follow-up action.
     */
    public  void show(String msg, String positive){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same as the String version, except that the message and label come from string resources.
     */
    public  void show(int msg, int positive){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setMessage(getContext().getResources().getText(msg))
                .setCancelable(false)
                .setPositiveButton(getContext().getResources().getText(positive), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
