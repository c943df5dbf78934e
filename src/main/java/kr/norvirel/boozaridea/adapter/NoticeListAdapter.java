/*
 * Shows notices as expandable rows with subject and date. Tapping the status icon toggles the
 * content area, bolds the subject and stores the open state on the notice, so later rebinds
 * restore it. A notice id given at construction is opened on its first bind. Content is HTML
 * rendered in a WebView: a finished load flags the notice, and link taps go out through
 * ACTION_VIEW. A registered click listener is told after every toggle, while the scroll listener
 * is only stored.
 */
package kr.norvirel.boozaridea.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.model.notice_info;

public class NoticeListAdapter extends ArrayAdapter<notice_info> {

    private final static String TAG = "SampleAdapter";

    private final static SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    private final LayoutInflater mLayoutInflater;

    // 스크롤 시 호출되는 콜백 리스너 인스턴스
    private onScrollItemListener itemScrollCallback = null;
    // 아이템 클릭 시 호출되는 콜백 리스너 인스턴스
    private onItemClickListener itemClickCallback = null;

    AQuery aq;

    /**
     * Notice id to open on first display; null means none. The constructor stores an empty string
     * as null, and the value is cleared once matched.
     */
    String strOpenItemIndex = null;

    // 스크롤 콜백 인터페이스 선언
    public interface onScrollItemListener
    {
        public void onItemScroll(int position);
    }

    // 클릭 콜백 인터페이스 선언
    public interface onItemClickListener {
        public void onItemClick();
    }

    public NoticeListAdapter(AQuery aq, int textViewResourceId, ArrayList<notice_info> list, String openItemIndex) {
        super(aq.getContext() , textViewResourceId, list);
        this.aq = aq;
        mLayoutInflater = LayoutInflater.from(aq.getContext());
        if (openItemIndex != null && !openItemIndex.equals(""))
            strOpenItemIndex = openItemIndex;
    }

    // 스크롤 시 호출되게 하는 메소드
    public void setOnItemScrollListener(onScrollItemListener listener)
    {
        this.itemScrollCallback = listener;
    }

    // 클릭 시 호출되게 하는 메소드
    public void setOnItemClickListener(onItemClickListener listener)
    {
        this.itemClickCallback = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no view state carries
        // over between notices; the open state lives on notice_info instead.
        View row = mLayoutInflater.inflate(R.layout.list_item_notice_info, parent, false);

        final ViewHolder holder = new ViewHolder();
        holder.img_stat_icon = row.findViewById(R.id.img_stat_icon);
        holder.img_notice = row.findViewById(R.id.img_notice);
        holder.text_subject_new = row.findViewById(R.id.text_subject_new);
        holder.text_subject = row.findViewById(R.id.text_subject);
        holder.text_date = row.findViewById(R.id.text_date);
        holder.text_content = row.findViewById(R.id.text_content);
        holder.layout_content = row.findViewById(R.id.layout_content);
        holder.webView = row.findViewById(R.id.webview);
        row.setTag(holder);

        final notice_info item = getItem(position);

        holder.text_subject_new.setText(item.getSubject());
        holder.text_subject.setText(item.getSubject());
        holder.text_date.setText(item.getReg_date());

        // Matches by notice id. The preselected notice is shown open with bold subjects once; from
        // then on its stored open state decides, so a collapse is kept.
        if (strOpenItemIndex != null && !strOpenItemIndex.equals("") && item.getNotice_id().equals(strOpenItemIndex)) {
            item.setIsOpen(true);
            strOpenItemIndex = null;
            holder.img_stat_icon.setSelected(true);
            holder.layout_content.setVisibility(View.VISIBLE);
            holder.text_subject.setTypeface(Typeface.DEFAULT_BOLD);
            holder.text_subject_new.setTypeface(Typeface.DEFAULT_BOLD);
            initWebview(holder.webView, item.getContent(), position, item);
        } else {
            initWebview(holder.webView, item.getContent(), -1, item);
        }

        // Open state from earlier taps, or from the preselected id above.
        if (item.getIsOpen()) {
            holder.img_stat_icon.setSelected(true);
            holder.layout_content.setVisibility(View.VISIBLE);
            holder.text_subject.setTypeface(Typeface.DEFAULT_BOLD);
            holder.text_subject_new.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Shows the highlighted subject while the registration date plus one day is still after
        // now. The date parses as midnight of that day in the default time zone, so a notice dated
        // today yields next midnight and shows as new, and from the next day it does not. A parse
        // failure, including a null date, falls back to the plain subject.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            Date formatDate = dateFormat.parse(item.getReg_date());
            // Date.setDate is lenient, so adding one to the last day of a month rolls over to the
            // first of the next month.
            formatDate.setDate(formatDate.getDate()+1);

            long now = System.currentTimeMillis();
            Date currentDate = new Date(now);
            if (formatDate.after(currentDate)) {
                holder.text_subject_new.setVisibility(View.VISIBLE);
                holder.text_subject.setVisibility(View.GONE);
            } else {
                holder.text_subject_new.setVisibility(View.GONE);
                holder.text_subject.setVisibility(View.VISIBLE);
            }

        } catch(Exception e) {
            holder.text_subject_new.setVisibility(View.GONE);
            holder.text_subject.setVisibility(View.VISIBLE);
        }

        // The notice image is hidden on every row.
        holder.img_notice.setVisibility(View.GONE);

        // Only the status icon toggles the row; taps elsewhere on the row are not handled here.
        holder.img_stat_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's selected state decides the toggle. It was set from the stored open
                // state above, so the first tap on an open row closes it.
                if (holder.img_stat_icon.isSelected()) {
                    holder.img_stat_icon.setSelected(false);
                    holder.layout_content.setVisibility(View.GONE);
                    holder.text_subject.setTypeface(Typeface.DEFAULT);
                    holder.text_subject_new.setTypeface(Typeface.DEFAULT);
                    item.setIsOpen(false);
                } else {
                    holder.img_stat_icon.setSelected(true);
                    holder.layout_content.setVisibility(View.VISIBLE);
                    holder.text_subject.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.text_subject_new.setTypeface(Typeface.DEFAULT_BOLD);
                    item.setIsOpen(true);
                }

                // Called after the state change, with no argument, on both open and close.
                if (itemClickCallback != null)
                    itemClickCallback.onItemClick();
            }
        });


        return row;
    }

    static class ViewHolder {
        public ImageView img_stat_icon;
        public ImageView img_notice;
        public TextView text_subject_new;
        public TextView text_subject;
        public TextView text_date;
        public TextView text_content;
        public LinearLayout layout_content;
        public WebView webView;
    }

    private void initWebview(WebView webViewContent, String content, int index, notice_info notice_info)
    {
        if (webViewContent != null)
        {
            // JavaScript, plugins and multiple windows are enabled on every bind.
            webViewContent.getSettings().setJavaScriptEnabled(true);
            webViewContent.getSettings().setPluginState(WebSettings.PluginState.ON);
            webViewContent.getSettings().setSupportMultipleWindows(true);
            webViewContent.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // The flag is set on the model rather than on the row, so it outlives the row
                    // being inflated again.
                    notice_info.setIsFinishedWebData(true);
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Any link the page tries to follow is handed to an outside activity through
                    // ACTION_VIEW, and returning true keeps the WebView from loading it itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                    return true;
                }
            });

            // The content is passed as-is through loadDataWithBaseURL, which does not percent-decode
            // it, so "%" and "#" in the HTML stay as written.
            webViewContent.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
        }
    }
}
