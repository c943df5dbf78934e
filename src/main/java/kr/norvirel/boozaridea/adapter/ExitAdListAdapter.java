/*
 * Binds each exit ad to a list row showing its title, subtitle, rank label, a badge chosen by
 * popup type and a thumbnail, and opens the ad's URL when the row is tapped. Rows are recycled
 * through convertView with a ViewHolder kept in the view tag, so each bind overwrites or clears
 * every field it touches.
 */
package kr.norvirel.boozaridea.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.model.exit_ad_info;
import kr.co.lorvotec.common.util.ToastUtil;

public class ExitAdListAdapter extends ArrayAdapter<exit_ad_info> {
    /*
    ListView adapter 관리
     */
    static class ViewHolder {
        public ImageView img_type;
        public TextView text_subject;
        public TextView text_sub_title;
        public ImageView img_icon;
        public TextView text_position;
    }

    private static final String TAG = "SampleAdapter";
    AQuery aq;
    private final LayoutInflater mLayoutInflater;

    /**
     * Only the context of aq is used for the superclass and the inflater; itemLayoutResId goes to
     * the superclass, while getView inflates list_item_exit_ad.
     */
    public ExitAdListAdapter(AQuery aq, int itemLayoutResId, ArrayList<exit_ad_info> mDataList) {
        super(aq.getContext(), itemLayoutResId, mDataList);
        this.aq = aq;
        mLayoutInflater = LayoutInflater.from(aq.getContext());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder viewHolder;

        // Only new rows pay for the findViewById lookups; recycled rows get their holder back from
        // the tag set here.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.list_item_exit_ad, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.img_type = view.findViewById(R.id.img_type);
            viewHolder.text_subject = view.findViewById(R.id.text_subject);
            viewHolder.text_sub_title = view.findViewById(R.id.tvExplain);
            viewHolder.img_icon = view.findViewById(R.id.img_icon);
            viewHolder.text_position = view.findViewById(R.id.tvPosition);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final exit_ad_info item = getItem(position);

        viewHolder.text_subject.setText(item.getTitle());
        viewHolder.text_sub_title.setText(item.getSub_title());
        // The rank is one-based: position 0 shows "1" followed by the position_end_fix string.
        viewHolder.text_position.setText((position+1) + aq.getContext().getString(R.string.position_end_fix));
        // popup_type is compared as a string: "0", "1" and "2" select a badge, and any other value
        // clears it.
        if (item.getPopup_type().equals("0")) {
            viewHolder.img_type.setImageResource(R.drawable.i_new);
        } else if (item.getPopup_type().equals("1")) {
            viewHolder.img_type.setImageResource(R.drawable.i_best);
        } else if (item.getPopup_type().equals("2")) {
            viewHolder.img_type.setImageResource(R.drawable.i_hot);
        } else {
            viewHolder.img_type.setImageDrawable(null);
        }

        // thumbnail
        if (item.getImg_path() != null) {
            // A non-null path is joined to HOST; a null one clears the icon, so a recycled row
            // does not keep the previous ad's image.
            ImageUtil.setImage(aq, viewHolder.img_icon, CommonGlobal.HOST + item.getImg_path());
        } else {
            viewHolder.img_icon.setImageDrawable(null);
        }

        // The listener is replaced on every bind so it captures this position's item even when the
        // row was recycled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URL이 있으면 해당 주소로 이동
                if (item.getUrl() != null && !item.getUrl().equals(""))
                {
                    // Any non-empty URL is handed to the system as an ACTION_VIEW intent started
                    // from aq's context.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                    aq.getContext().startActivity(intent);
                }
                else
                {
                    ToastUtil.show(getContext(), getContext().getString(R.string.url_error)); // 연결할 URL이 없습니다.
                }
            }
        });
        return view;
    }
}
