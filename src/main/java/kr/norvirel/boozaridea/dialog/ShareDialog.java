/*
 * Share-target picker that wires fourteen rows to one click handler and forwards the tapped row's
 * view id to a registered listener, which performs the share. The dialog neither dismisses itself
 * nor acts on a tap on its own.
 */
package kr.norvirel.boozaridea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;

public class ShareDialog extends Dialog implements
        android.view.View.OnClickListener {

    private static final String TAG = "ListViewDialog";

    private ListViewDialogSelectListener mListener;

    private Context mContext;

    boolean isDelete;
    private int type;

    public ShareDialog(Context context) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.share_dialog);

        mContext = context;
        findViews();

    }

    private void findViews() {

        // Every one of these ids must exist in share_dialog, since a null findViewById result
        // would throw on setOnClickListener.
        findViewById(R.id.layout_kakaotalk).setOnClickListener(this);
        findViewById(R.id.layout_kakaostory).setOnClickListener(this);
        findViewById(R.id.layout_kakaostorychannel).setOnClickListener(this);
        findViewById(R.id.layout_facebook).setOnClickListener(this);
        findViewById(R.id.layout_naverband).setOnClickListener(this);
        findViewById(R.id.layout_instagram).setOnClickListener(this);
        findViewById(R.id.layout_url).setOnClickListener(this);
        findViewById(R.id.layout_line).setOnClickListener(this);
        findViewById(R.id.layout_qq).setOnClickListener(this);
        findViewById(R.id.layout_whatsapp).setOnClickListener(this);
        findViewById(R.id.layout_weibo).setOnClickListener(this);
        findViewById(R.id.layout_wechat).setOnClickListener(this);
        findViewById(R.id.layout_sms).setOnClickListener(this);
        findViewById(R.id.layout_others).setOnClickListener(this);

    }

    public void onOnSetItemClickListener(ListViewDialogSelectListener callback) {
        mListener = callback;
    }

    @Override
    public void onClick(View v) {
        // The caller switches on the R.id value passed here, so onOnSetItemClickListener has to be
        // called before the dialog is shown.
        mListener.onSetOnItemClickListener(v.getId());
    }

    public interface ListViewDialogSelectListener {
        public void onSetOnItemClickListener(int id);
    }

}
