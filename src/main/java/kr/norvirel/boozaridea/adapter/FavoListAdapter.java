/*
 * Lays out favorite items as rows with a thumbnail, a title and a category icon, reserving the
 * first three positions for empty header spacers. The screen width is measured once in the
 * constructor and later used to size each thumbnail, and each call to getView inflates a new view.
 * The category icon is picked by looking up the item's content type in the three rows of
 * CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE in order.
 */
package kr.norvirel.boozaridea.adapter;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.model.favo_info;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.StringUtil;

public class FavoListAdapter extends ArrayAdapter<favo_info> {
    /*
    ListView adapter 관리
     */
    static class ViewHolder {
        public ImageView img_thumbnail;
        public TextView tvTitle;
        public ImageView img_icon;
    }
    private static final String TAG = "SampleAdapter";
    private final LayoutInflater mLayoutInflater;
    AQuery aq;
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();

    private int SCREEN_WIDTH = 0;
    public FavoListAdapter(AQuery aq, int itemLayoutResId, ArrayList<favo_info> mDataList) {
        super(aq.getContext(), itemLayoutResId, mDataList);
        this.aq = aq;
        mLayoutInflater = LayoutInflater.from(aq.getContext());
        Point size = new Point( );
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize( size );
        // Width in pixels of the default display at construction time; it is not read again if the
        // screen later rotates.
        SCREEN_WIDTH = size.x;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder viewHolder;
        int height = 0;

        // Positions 0, 1 and 2 return header spacer views without reading their list items, so
        // real entries start at index 3.
        if (position == 0 || position == 1 || position == 2) {
            view = mLayoutInflater.inflate(R.layout.header_space_favo, parent, false);

            // With the menu-button flag on, the spacer is set to 77dp tall; otherwise it keeps the
            // layout's height.
            if (CommonGlobal.MENU_BUTTON_ICON) {
                FrameLayout flHeaderSpace = view.findViewById(R.id.flHeaderSpace);
                ViewGroup.LayoutParams lp = flHeaderSpace.getLayoutParams();
                lp.height = ScreenUtil.dip2px(77, getContext());
                flHeaderSpace.setLayoutParams(lp);
            }

            return view;
        }

        // Every item row is freshly inflated, so a missing thumbnail or an unmatched type simply
        // leaves the layout's defaults.
        view = mLayoutInflater.inflate(R.layout.list_item_favo_info, parent, false);
        viewHolder = new ViewHolder();

        viewHolder.img_thumbnail = view.findViewById(R.id.img_thumbnail);
        viewHolder.img_icon = view.findViewById(R.id.img_icon);
        viewHolder.tvTitle = view.findViewById(R.id.tvTitle);
        view.setTag(viewHolder);

        final favo_info item = getItem(position);

        // A non-empty thumbnail is loaded as given, without the HOST prefix; failing that, the
        // first image path is joined to HOST; with neither, nothing is loaded.
        if (!StringUtil.isEmpty(item.getThumbnail())) {
            ImageUtil.setImage(aq, viewHolder.img_thumbnail, item.getThumbnail());
        } else if (item.getImg_path() != null && item.getImg_path().size() > 0) {
            ImageUtil.setImage(aq, viewHolder.img_thumbnail, (CommonGlobal.HOST + item.getImg_path().get(0)));
        }

        if (!StringUtil.isEmpty(item.getSubject())) {
            viewHolder.tvTitle.setText(item.getSubject());
        } else {
            viewHolder.tvTitle.setText("");
        }

        // isFlag marks a match: row 0 gives bookmark_icon01, row 1 gives bookmark_icon02 and row 2
        // gives bookmark_icon03, while a type found in no row, or a null type, leaves the icon
        // without a background.
        boolean isFlag = false;
        // Content Type
        for (int i=0; i<CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[0].length; i++) {
            if (item != null && item.getContent_type() != null && item.getContent_type().equals(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[0][i])) {
                isFlag = true;
                break;
            }
        }
        if (!isFlag) {
            for (int i = 0; i < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[1].length; i++) {
                if (item != null && item.getContent_type() != null && item.getContent_type().equals(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[1][i])) {
                    isFlag = true;
                    break;
                }
            }
            if (isFlag) {
                viewHolder.img_icon.setBackgroundResource(R.drawable.bookmark_icon02);
            } else {
                for (int i = 0; i < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[2].length; i++) {
                    if (item != null && item.getContent_type() != null && item.getContent_type().equals(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[2][i])) {
                        isFlag = true;
                        break;
                    }
                }
                if (isFlag) {
                    viewHolder.img_icon.setBackgroundResource(R.drawable.bookmark_icon03);
                }
            }
        } else {
            viewHolder.img_icon.setBackgroundResource(R.drawable.bookmark_icon01);
        }

        // Thumbnail height is a third of the screen width scaled by 600/540 with integer math,
        // e.g. width 1080 gives 360 and then 600*360/540 = 400; width 720 gives 240 and then 266.
        if (SCREEN_WIDTH > 0) {
            // height 값을 계산 한다
            height = SCREEN_WIDTH / 3;

            int tmpWidth = 600;
            int tmpHeight = 540;

            height = (tmpWidth * height) / tmpHeight;

            // The cast requires img_thumbnail to sit directly inside a FrameLayout in
            // list_item_favo_info.
            FrameLayout.LayoutParams par = (FrameLayout.LayoutParams)viewHolder.img_thumbnail.getLayoutParams();
            par.height = height;
            par.bottomMargin = ScreenUtil.dip2px(0, getContext());
            viewHolder.img_thumbnail.setLayoutParams(par);
        }
        return view;
    }
}
