/*
 * Feeds a list with goods rows, where each row entry carries a left and a right goods record. Each
 * row is drawn either as two half-width cells or as one full-width cell. getView inflates or
 * reuses a row, and the inner holder's build picks the layout from the left record's item type.
 * buildView then fills one cell with title, subtitle, price, shipping text, badges and image, and
 * wires a tap that opens DetailView. The sub-menu index and search flag passed at construction go
 * unchanged into every detail intent, and the screen width read once in the constructor sizes
 * half-width images.
 */
package kr.norvirel.boozaridea.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.model.goods_info;
import kr.norvirel.boozaridea.model.info_goods_info;
import kr.norvirel.boozaridea.view.DetailView;
import kr.co.lorvotec.common.util.ScreenUtil;

public class GoodsGridAdapter extends BaseAdapter {

    private final static String TAG = "SampleAdapter";

    private Context mContext;

    /**
     * Held by reference, not copied; getCount and build read the caller's list directly.
     */
    private ArrayList<info_goods_info> mList;
    private final LayoutInflater mLayoutInflater;

    /**
     * Display width in pixels, read once in the constructor; buildView sizes half-width images
     * only while it is above zero.
     */
    private int SCREEN_WIDTH = 0;

    AQuery aq;

    /**
     * Second index into the market row of CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE,
     * giving the ContentType that each detail intent carries.
     */
    int nClickSubMenuIndex = 0;

    public boolean isSearch = false;

    public GoodsGridAdapter(AQuery aq, ArrayList<info_goods_info> list, int index, boolean isSearch) {

        this.mList = list;
        this.aq = aq;
        mLayoutInflater = LayoutInflater.from(aq.getContext());
        mContext = aq.getContext();

        // 디스플레이 폭 설정
        Point sizePoint = new Point();
        // Read once from the default display, so this adapter keeps the width it saw at
        // construction even if the screen later rotates.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(sizePoint);
        SCREEN_WIDTH = sizePoint.x;

        this.isSearch = isSearch;

        this.nClickSubMenuIndex = index;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The id is the row entry's hashCode, so two entries with equal hash codes share an id.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsListViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the XML root are not
            // applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_goods_info_v3, null);
            viewHolder = new GoodsListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsListViewHolder) convertView.getTag();
        }
        // Rebound on every call, because a recycled row still shows whatever entry it was last
        // bound to.
        viewHolder.build(position);
        return convertView;
    }

    private Context getContext() {
        return mContext;
    }

    private class GoodsListViewHolder {
        LinearLayout layoutGoodsItems, layoutGoodsBigItems;

        private GoodsListViewHolder(View view) {
            layoutGoodsItems = view.findViewById(R.id.layoutGoodsItems);
            layoutGoodsBigItems = view.findViewById(R.id.layoutGoodsBigItems);
        }

        void build(int position) {
            // Children 0 and 2 are the left and right cells of the pair layout; child 1 is not
            // touched.
            View groupLeftInfo = layoutGoodsItems.getChildAt(0);
            View groupRightInfo = layoutGoodsItems.getChildAt(2);
            View groupFullSize = layoutGoodsBigItems.getChildAt(0);

            final info_goods_info item_info = mList.get(position);

            // A left record whose type is set and is not "1" takes the whole row in the big
            // layout, and the right record is then ignored; for example, type "2" hides the pair
            // row and fills groupFullSize.
            if (item_info.left_goods_info != null) {
                // 큰 아이템
                if (item_info.left_goods_info.getItem_type() != null
                        && !item_info.left_goods_info.getItem_type().equals("1")) {
                    layoutGoodsItems.setVisibility(View.GONE);
                    layoutGoodsBigItems.setVisibility(View.VISIBLE);
                    buildView(groupFullSize, item_info.left_goods_info, item_info.left_goods_info.getItem_type());
                } else {
                    // A null or "1" left type means the pair layout: the left cell is filled from
                    // the left record and the right cell is decided below.
                    layoutGoodsItems.setVisibility(View.VISIBLE);
                    layoutGoodsBigItems.setVisibility(View.GONE);

                    buildView(groupLeftInfo, item_info.left_goods_info, item_info.left_goods_info.getItem_type());

                    if (item_info.right_goods_info != null) {
                        // A right entry whose type is neither null nor "1" is not drawn in a pair
                        // row; its cell is emptied like a missing one.
                        if (item_info.right_goods_info.getItem_type() == null
                                || item_info.right_goods_info.getItem_type().equals("1"))
                            buildView(groupRightInfo, item_info.right_goods_info, item_info.right_goods_info.getItem_type());
                        else
                            buildView(groupRightInfo, null, "1");
                    } else {
                        // Passing null makes buildView hide the cell as INVISIBLE, so it keeps its
                        // space and the left cell stays half width.
                        buildView(groupRightInfo, null, "1");
                    }
                }
            } else {
                // A row without a left entry shows the pair layout with both cells emptied.
                layoutGoodsItems.setVisibility(View.VISIBLE);
                layoutGoodsBigItems.setVisibility(View.GONE);
                buildView(groupLeftInfo, null, "1");
                buildView(groupRightInfo, null, "1");
            }
        }

        /**
         * Fills one cell. itemType picks the image height: "2" gives 200 dp, "4" gives 400 dp, and
         * null or "1" gives a height derived from the screen width further down. A null info hides
         * the cell and drops its tap handler.
         */
        private void buildView(View item, goods_info info, String itemType) {

            ImageView mImg = item.findViewById(R.id.img_goods);
            // Reset to the placeholder first, so a recycled cell does not keep the previous
            // record's image while the new one loads or when the new record has no image path.
            mImg.setImageResource(R.drawable.loading_defalut);
            TextView textSubSubject = item.findViewById(R.id.text_sub_subject);
            TextView mSubject = item.findViewById(R.id.text_subject);
            TextView mPrice = item.findViewById(R.id.text_price);
            TextView mFreeTrans = item.findViewById(R.id.text_freetrans);
            TextView mFreeTransCondition = item.findViewById(R.id.text_freetrans_condition);
            ImageView mHotDeal = item.findViewById(R.id.img_hotdeal);
            ImageView mNewGoods = item.findViewById(R.id.mgNewGoods);

            if (itemType != null && itemType.equals("2")) {
                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) mImg.getLayoutParams();
                // Changes the params object in place; setLayoutParams is called only in the
                // screen-width block below.
                imageLp.height = ScreenUtil.dip2px(200, getContext());
            } else if (itemType != null && itemType.equals("4")) {
                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) mImg.getLayoutParams();
                imageLp.height = ScreenUtil.dip2px(400, getContext());
            }

            if (info != null) {
                // A fresh listener per bind captures this record, so a reused cell opens the
                // record it now shows.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(aq.getContext(), DetailView.class);
                        // ContentType comes from the market row at the sub-menu index given at
                        // construction; share_yn is always "N" and isSearch copies the adapter's
                        // flag.
                        intent.putExtra("ContentType", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX][nClickSubMenuIndex]);
                        intent.putExtra("InfoId", info.getInfo_id());
                        intent.putExtra("share_yn", "N");
                        intent.putExtra("isSearch", isSearch);
                        aq.getContext().startActivity(intent);
                    }
                });
            } else {
                // Clears the listener left by an earlier bind, so an emptied cell does not open
                // the previous record.
                item.setOnClickListener(null);
            }

            if (info != null) {
                item.setVisibility(View.VISIBLE);
                mSubject.setText(info.getTitle());
                textSubSubject.setText(info.getSubTitle());

                mPrice.setText(info.getGoods_price(mContext));
                if ("Y".equals(info.getHotdeal_yn())) {
                    mHotDeal.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the hot-deal badge's space, while the new-goods icon below
                    // collapses with GONE.
                    mHotDeal.setVisibility(View.INVISIBLE);
                }

                mFreeTrans.setVisibility(View.VISIBLE);
                mFreeTrans.setText(info.getGoods_freetran());

                if ("Y".equals(info.getNew_icon())) {
                    mNewGoods.setVisibility(View.VISIBLE);
                } else {
                    mNewGoods.setVisibility(View.GONE);
                }

                // Only the first image path is shown, prefixed with CommonGlobal.HOST; with no
                // paths the placeholder set above stays.
                if (info.getImg_path() != null && info.getImg_path().size() > 0) {
                    ImageUtil.setImage(aq, mImg, CommonGlobal.HOST + info.getImg_path().get(0));
                }

                if (SCREEN_WIDTH > 0) {
                    // Half the screen width at a 460:540 aspect. For example, a 1080 px screen
                    // gives halfWidth 540 and h 460; 720 px gives 360 and 306, because integer
                    // division truncates.
                    int halfWidth = SCREEN_WIDTH / 2;
                    int h = halfWidth * 460 / 540;
                    LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) mImg.getLayoutParams();
                    // Only null or "1" types take the computed height; "2" and "4" keep the dp
                    // height set earlier.
                    if (itemType == null || itemType.equals("1")) {
                        imageLp.height = h;
                    } else if (itemType != null && itemType.equals("2")) {

                    } else if (itemType != null && itemType.equals("4")) {
                    }
                    // The bottom margin is forced to zero on every bind.
                    imageLp.bottomMargin = ScreenUtil.dip2px(0, getContext());

                    mImg.setLayoutParams(imageLp);
                }

            } else {
                // A hidden cell keeps its space in the row.
                item.setVisibility(View.INVISIBLE);
            }
        }
    }
}
