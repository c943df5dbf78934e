/*
 * Drives an endlessly scrolling banner pager from a list of content records. setDataList installs
 * the list, and getView binds a banner image loaded with Glide from CommonGlobal.HOST plus the
 * record's thumbnail path. A tap stores the record in the static
 * ContentsListAdapter.selected_cont_info_item and then opens DetailView with the record's category
 * and id.
 */
package kr.norvirel.boozaridea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zanlabs.widget.infiniteviewpager.InfinitePagerAdapter;

import java.util.List;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.model.cont_info;
import kr.norvirel.boozaridea.view.DetailView;

public class MockPagerAdapter extends InfinitePagerAdapter {

    int SUBJECT_FONT_SIZE = 14;
    int DISCOUNT_PER_FONT_SIZE = 15;
    int DISCOUNT_PERCENT_FONT_SIZE = 8;
    int DISCOUNT_FONT_SIZE = 8;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<cont_info> mList;

    public MockPagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Rejects a null or empty list with IllegalArgumentException, so once a list is set getView
     * always has a record to read; before the first call getItemCount reports zero.
     */
    public void setDataList(List<cont_info> list) {
        if (list == null || list.size() == 0) {
            throw new IllegalArgumentException("list can not be null or has an empty size");
        }
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        final cont_info item = mList.get(position);

        final ViewHolderEventBanner holder;
        if (convertView != null) {
            holder = (ViewHolderEventBanner) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_infinite_view_pager, container, false);
            holder = new ViewHolderEventBanner(convertView);
            convertView.setTag(holder);
        }

        // Records which list position the reused view now shows.
        holder.position = position;

        // Glide cancels any earlier load into the same ImageView, so a recycled banner ends up
        // with this record's thumbnail.
        Glide.with(mContext).load(CommonGlobal.HOST + item.getMain_thumbnail()).into(holder.thumb);

        item.getInfo_id();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentsListAdapter.selected_cont_info_item = item;
                // 디테일 페이지로 이동
                Intent intent = new Intent(mContext, DetailView.class);
                // ContentType is the record's own category, and the list style type is read from
                // ContentsListAdapter's static value at tap time.
                intent.putExtra("ContentType", item.getCategory());
                intent.putExtra("InfoId", item.getInfo_id());
                intent.putExtra("LIST_ITEM_UI_STYLE_TYPE", ContentsListAdapter.LIST_ITEM_UI_STYLE_TYPE);
                intent.putExtra("share_yn", "N");
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private static class ViewHolderEventBanner {
        public int position;
        public ImageView thumb;

        public ViewHolderEventBanner(View view) {
            FrameLayout flCont = view.findViewById(R.id.flEventBannerCont);
            // Forces the banner container visible on each newly inflated view.
            flCont.setVisibility(View.VISIBLE);
            thumb = view.findViewById(R.id.ivEventBannerItem);
        }
    }
}
