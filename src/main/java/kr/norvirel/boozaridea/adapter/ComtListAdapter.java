/*
 * Renders each comment of a list as a row showing nickname, text, date, an optional attached image
 * and a profile picture, and wires per-row actions back to the hosting screen. getView inflates a
 * new row every time. It picks one of two action sets by comparing the stored "MemberId"
 * preference with the comment's member id: the author gets a delete icon, and anyone else gets
 * report and block buttons. Destructive actions are confirmed in a dialog before onDeleteClick
 * goes to the listener from setOnButtonClickListener. Taps on the nickname or profile picture go
 * to the listener from setOnItemClickListener.
 */
package kr.norvirel.boozaridea.adapter;

import android.content.DialogInterface;
import android.text.Html;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.model.comt_info;
import kr.co.lorvotec.common.util.DialogUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class ComtListAdapter extends ArrayAdapter<comt_info> {
    /*
    ListView adapter 관리
     */
    static class ViewHolder {
        public LinearLayout layout_comt;
        public ImageView img_comt;
        public ImageView img_profile;
        public ImageView img_delete;
        public TextView text_nick;
        public TextView text_comt;
        public TextView text_date;
        public TextView text_recount;
        public TextView tvAlert;
        public TextView tvAlertAbort;
        public FrameLayout layout_img;
    }

    private static final String TAG = "SampleAdapter";
    private final LayoutInflater mLayoutInflater;
    AQuery aq;
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();

    /**
     * Uses the AQuery's context for both the ArrayAdapter and the inflater; itemLayoutResId only
     * reaches the superclass, since getView always inflates list_item_comt itself.
     */
    public ComtListAdapter(AQuery aq, int itemLayoutResId, ArrayList<comt_info> mDataList) {
        super(aq.getContext(), itemLayoutResId, mDataList);
        this.aq = aq;
        mLayoutInflater = LayoutInflater.from(aq.getContext());
    }
    /**
     * Receives the comment to remove; while null, confirmed deletes and blocks are ignored.
     */
    private onButtonClickListener adptCallback = null;
    public void setOnButtonClickListener(onButtonClickListener act)
    {
        adptCallback = act;
    }
    public interface onButtonClickListener
    {
        public void onDeleteClick(comt_info item);
    }

    /**
     * Called with the tapped author's nickname; while null, nickname and profile taps do nothing.
     */
    public onItemClickListener itemTouchCallback = null;
    public void setOnItemClickListener(onItemClickListener act)
    {
        itemTouchCallback = act;
    }
    public interface onItemClickListener
    {
        public void onItemClick(String nick_name);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // A new row is inflated on every call, so the visibility and listeners set below start
        // from the layout's defaults and never carry over from another comment.
        view = mLayoutInflater.inflate(R.layout.list_item_comt, parent, false);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.layout_comt = view.findViewById(R.id.layout_comt);
        viewHolder.img_comt = view.findViewById(R.id.img_comt);
        viewHolder.img_profile = view.findViewById(R.id.img_profile);
        viewHolder.img_delete = view.findViewById(R.id.img_delete);
        viewHolder.text_nick = view.findViewById(R.id.text_nick);
        viewHolder.text_comt = view.findViewById(R.id.text_comt);
        viewHolder.text_date = view.findViewById(R.id.text_date);
        viewHolder.tvAlert = view.findViewById(R.id.tvAlert);
        viewHolder.tvAlertAbort = view.findViewById(R.id.tvAlertAbort);
        viewHolder.layout_img = view.findViewById(R.id.layout_img);

        // When the global flag is on, web addresses in the comment text become tappable links.
        if (CommonGlobal.USE_COMMENT_LINK) {
            viewHolder.text_comt.setAutoLinkMask(Linkify.WEB_URLS);
        }
        view.setTag(viewHolder);

        final comt_info item = getItem(position);

        viewHolder.text_nick.setText(item.getNick_name());

        // Empty comments hide the text view; otherwise the text is rendered as HTML after removing
        // underline tags, e.g. "<u>hi</u> <b>ok</b>" shows "hi" plain and "ok" bold.
        if (StringUtil.isEmpty(item.getComt())) {
            viewHolder.text_comt.setVisibility(View.GONE);
        } else {
            viewHolder.text_comt.setText(Html.fromHtml(item.getComt().replace("<u>", "").replace("</u>", "")));
        }

        viewHolder.text_date.setText(item.getReg_date());

        // img_path
        if (!StringUtil.isEmpty(item.getImg_path())) {
            // The attached image path is joined to CommonGlobal.HOST to form the address; with no
            // attached image the whole image frame is collapsed.
            viewHolder.layout_img.setVisibility(View.VISIBLE);
            ImageUtil.setImage(this.aq, viewHolder.img_comt, CommonGlobal.HOST + item.getImg_path());
        } else {
            viewHolder.layout_img.setVisibility(View.GONE);
        }

        // profile_path
        if (!StringUtil.isEmpty(item.getProfile_path())) {
            // The profile image loads from HOST plus its path; without one, the default profile
            // drawable is set as the background instead.
            ImageUtil.setImage(aq, viewHolder.img_profile, CommonGlobal.HOST + item.getProfile_path());
        } else {
            viewHolder.img_profile.setBackgroundResource(R.drawable.c_profile_img);
        }


        // Ownership test: the member id saved in preferences must equal the comment's member_id
        // exactly; any mismatch falls to the report and block branch.
        if (SharePrefUtil.getValue(aq.getContext(), "MemberId").equals(item.getMember_id())) {
            // 로그인 멤버 본인일때
            // 신고 버튼은 감추고 삭제 버튼은 노출 시킴
            viewHolder.img_delete.setVisibility(View.VISIBLE);
            viewHolder.tvAlert.setVisibility(View.GONE);
            viewHolder.tvAlertAbort.setVisibility(View.GONE);

            // Delete reaches the listener only after the user confirms with the dialog's positive
            // button; the cancel button does nothing.
            viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 삭제 확인 다이얼 로그
                    DialogUtil.showDialog(aq.getContext(), "삭제알림", "댓글을 삭제 하시겠습니까?", "삭제", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (adptCallback != null) {
                                adptCallback.onDeleteClick(item);
                            }
                        }
                    }, "취소",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            });

        } else {
            // 로그인 멤버와 상대 멤버일때
            // 신고 버튼 노출, 삭제 버튼 감춤
            viewHolder.img_delete.setVisibility(View.GONE);
            viewHolder.tvAlert.setVisibility(View.VISIBLE);
            viewHolder.tvAlertAbort.setVisibility(View.VISIBLE);

            // Block-and-delete is confirmed the same way and reports through the same
            // onDeleteClick call as the owner's delete, so the listener receives identical input
            // for both and cannot tell them apart from the arguments.
            viewHolder.tvAlertAbort.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDialog(aq.getContext(), "차단 및 삭제", "댓글 사용자를 차단 및 삭제하시겠습니까?", "삭제", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (adptCallback != null) {
                                adptCallback.onDeleteClick(item);
                            }
                        }
                    }, "취소",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            });

            // Confirming a report only shows a toast; no listener is notified.
            viewHolder.tvAlert.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DialogUtil.showDialog(aq.getContext(), "신고", "댓글 사용자를 신고하시겠습니까?", "신고", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ToastUtil.show(aq.getContext(), "신고되었습니다.");
                        }
                    }, "취소",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            });
        }

        viewHolder.layout_comt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Nickname and profile picture both hand the item's nick_name to itemTouchCallback, read
        // at tap time, so a listener set after binding still applies.
        viewHolder.text_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemTouchCallback != null) {
                    itemTouchCallback.onItemClick(item.getNick_name());
                }
            }
        });
        viewHolder.img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemTouchCallback != null) {
                    itemTouchCallback.onItemClick(item.getNick_name());
                }
            }
        });

        return view;
    }
}
