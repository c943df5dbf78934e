/*
 * Full-screen, translucent, untitled Dialog that inflates a layout chosen by the caller. It drives
 * the title, body, and ok, cancel and close buttons through AQuery by resource id. setLayoutInfo
 * must supply the ids first; it inflates the layout at once, hides the cancel button and calls the
 * setOneButton hook. The show overloads then fill in the texts, wire the click listeners and show
 * the dialog. In every overload the close button dismisses the dialog, and in showFinish it also
 * finishes the host Activity. The ok button runs whatever listener the caller passes.
 */
package kr.co.lorvotec.common.cview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

public class CDialog extends Dialog {
    private AQuery aq;
    private Context mContext;
    private int layoutId;
    private int btn_close;
    private int text_title;
    private int text_body;
    private int btn_ok;
    private int btn_cancel;
    /**
     * Set by init. Until setLayoutInfo runs, layout and aq are null, so getView and getAq return
     * null.
     */
    View layout;

    /* Constructor */
    public CDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Must be called before any show method, because those methods use aq and these ids. Every
     * call inflates the layout again and adds another copy to the content.
     */
    public void setLayoutInfo(int layout, int btn_ok_id, int btn_cancel_id, int btn_close_id, int title, int body) {
        this.layoutId = layout;
        btn_ok = btn_ok_id;
        btn_cancel = btn_cancel_id;
        btn_close = btn_close_id;
        text_title = title;
        text_body = body;
        init();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the root LayoutParams of the layout, so the
        // MATCH_PARENT params given to addContentView decide its size.
        layout = inflater.inflate(layoutId, null);
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        aq = new AQuery(layout);
        // This is the only place the cancel button is hidden. After a two-button show makes it
        // visible, later single-button shows on the same instance leave it visible.
        aq.id(btn_cancel).gone();

        setOneButton();
    }

    /**
     * Private and String-typed, so calls here set the title text view rather than the Dialog's
     * window title.
     */
    private void setTitle(String title) {
        aq.id(text_title).text(title);
    }

    private void setBody(String body) {
        aq.id(text_body).text(body);
    }

    public void setButtonName(String okName) {
        aq.id(btn_ok).text(okName);
    }

    public AQuery getAq() {
        return aq;
    }

    public View getView() {
        return layout;
    }

    public void show(String body) {
        show("", body, "확인", clickdialog);
    }

    public void show(String title, String body) {
        show(title, body, "확인", clickdialog);
    }

    /**
     * Pressing ok does not dismiss the dialog here. The caller's listener must dismiss it if the
     * dialog should close.
     */
    public void show(String title, String body, String ok, View.OnClickListener okClickListener) {
        setTitle(title);
        setBody(body);
        setButtonName(ok);
        getAq().id(btn_close).clicked(clickdialog);
        getAq().id(btn_ok).clicked(okClickListener);
        show();
    }

    public void showFinish(String title, String body) {
        showFinish(title, body, "확인", clickdialogfinish);
    }

    public void showFinish(String title, String body, String ok, View.OnClickListener okClickListener) {
        setTitle(title);
        setBody(body);
        // Back presses cannot close this dialog, and the flag stays false for any later show on
        // the same instance.
        this.setCancelable(false);
        setButtonName(ok);
        getAq().id(btn_close).clicked(clickdialogfinish);
        getAq().id(btn_ok).clicked(okClickListener);
        show();

    }

    /**
     * In this overload, cancel is always bound to plain dismissal.
     */
    public void show(String title, String body, View.OnClickListener okClickListener) {
        setTitle(title);
        setBody(body);
        setButtonName("확인");
        getAq().id(btn_cancel).visible();
        getAq().id(btn_ok).clicked(okClickListener);
        getAq().id(btn_close).clicked(clickdialog);
        getAq().id(btn_cancel).clicked(clickdialog);
        setTwoButton();
        show();
    }

    /**
     * Empty hooks: init calls setOneButton, and the two-button shows call setTwoButton. Overriding
     * them lets a subclass adjust the layout for each mode.
     */
    public void setOneButton() {

    }

    public void setTwoButton() {

    }

    public void show(String body, View.OnClickListener okClickListener) {
        setTitle("알림");
        setBody(body);
        setButtonName("확인");
        getAq().id(btn_ok).clicked(okClickListener);
        getAq().id(btn_close).clicked(clickdialog);
        show();
    }

    public void show(String body, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        setTitle("알림");
        setBody(body);
        setButtonName("확인");
        getAq().id(btn_cancel).visible();
        getAq().id(btn_ok).clicked(okClickListener);
        getAq().id(btn_close).clicked(clickdialog);
        // A null cancel listener falls back to plain dismissal.
        if (cancelClickListener != null) {
            getAq().id(btn_cancel).clicked(cancelClickListener);
        } else {
            getAq().id(btn_cancel).clicked(clickdialog);
        }
        setTwoButton();
        show();
    }

    /* Button Listener */
    View.OnClickListener clickdialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /* Button Listener */
    View.OnClickListener clickdialogfinish = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mContext must be an Activity; otherwise this cast throws ClassCastException on
            // click.
            dismiss();
            ((Activity) mContext).finish();
        }
    };
}
