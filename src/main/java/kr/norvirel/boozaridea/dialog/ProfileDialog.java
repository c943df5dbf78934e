/*
 * Three-row picker for album, camera and delete that forwards the tapped row's view id to one
 * listener; ProfileImgCommon.showSelectPic switches on those ids and dismisses the dialog.
 */
package kr.norvirel.boozaridea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;

public class ProfileDialog extends Dialog implements
        android.view.View.OnClickListener {

    private static final String TAG = "ListViewDialog";

    private ListViewDialogSelectListener mListener;

    private Context mContext;

    boolean isDelete;
    private int type;

    public ProfileDialog(Context context) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.profile_dialog);

        mContext = context;
        findViews();

    }

    private void findViews() {

        findViewById(R.id.layout_album).setOnClickListener(this);
        findViewById(R.id.layout_camera).setOnClickListener(this);
        findViewById(R.id.layout_delete).setOnClickListener(this);

    }

    public void onOnSetItemClickListener(ListViewDialogSelectListener callback) {
        mListener = callback;
    }

    @Override
    public void onClick(View v) {
        // A listener has to be registered before any row is tapped, since mListener is called
        // without a null check.
        mListener.onSetOnItemClickListener(v.getId());
    }

    public interface ListViewDialogSelectListener {
        public void onSetOnItemClickListener(int id);
    }

}
