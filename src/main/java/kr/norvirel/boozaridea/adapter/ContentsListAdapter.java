/*
 * Binds info_item_info rows to one recycled list row layout, showing each row as an ad, a pair of
 * small tiles, one big tile (UI style 0), or a feed card with share buttons (UI style 1). The
 * constructor maps the numeric category onto CommonGlobal tables to choose the UI style. getView
 * then shows the matching section of the row and hands each content box to setBoxDraw, which
 * fills, sizes and wires it. Clicks save the tapped item and its like, comment and share views in
 * static fields. Later calls to setLikeCheck, setCommentCheck and setShareCheck write new values
 * into that saved row in place. Because these fields are static, every adapter instance shares
 * them.
 */
package kr.norvirel.boozaridea.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.felipecsl.gifimageview.library.library.GifDataDownloader;
import com.felipecsl.gifimageview.library.library.GifImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;
import kr.norvirel.boozaridea.model.cont_info;
import kr.norvirel.boozaridea.model.info_item_info;
import kr.norvirel.boozaridea.view.DetailView;
import kr.co.lorvotec.common.util.ScreenUtil;

/**
 * Each list element holds a left and an optional right cont_info, or ad data when its type is 1.
 */
public class ContentsListAdapter extends ArrayAdapter<info_item_info> 
{
	/**
	 * Supplies the context for views, intents and ads, and is passed to ImageUtil for image
	 * loading.
	 */
	AQuery aq;
	private final LayoutInflater mLayoutInflater;
	private static final String TAG = "SampleAdapter";
	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    /**
     * Static, so each constructor call overwrites it for all instances. getView, setBoxDraw and
     * onItemClick read it: 0 selects the tile grid and 1 the feed card.
     */
    public static int LIST_ITEM_UI_STYLE_TYPE = -1;
    /**
     * The item most recently opened or liked. The setLikeCheck methods update its temporary like
     * count.
     */
    public static cont_info selected_cont_info_item = null;
    /**
     * Reset to false when a row is opened. setLikeCheck(String, String) sets it to true, so that
     * method applies only its first call after each open.
     */
    static boolean bRefreshed = false;
	private onLikeButtonClickListener likeButtonClickCallback = null;
	private onShareButtonClickListener shareButtonClickCallback = null;
	private onOneShareButtonClickListener oneShareButtonClickCallback = null;

	/**
	 * Views of the last tapped row, kept so results that arrive later can be written back into
	 * that row. They are static, so the last tap in any instance wins.
	 */
	private static Button m_btnLike = null;
	private static TextView m_txtLikeCount = null;
	private static TextView m_txtCommentCount = null;
	public static TextView m_txtShareCount = null;
	/**
	 * Display width in pixels, read once in the constructor. All image heights in setBoxDraw are
	 * derived from it.
	 */
	private int SCREEN_WIDTH = 0;

	/**
	 * Must hold an integer string, because the constructor parses it and compares it with the
	 * server category table. It is also sent to DetailView as ContentType.
	 */
	private String category;
	
	/**
	 * Row index in CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE where the category was found.
	 * It stays -1 when there is no match. setBoxDraw uses it to pick the user photo icon.
	 */
	public int nCurrentType = -1;
    public int LIST_ITEM_ONLY_ONE_STYLE_TYPE = -1;
    
    public boolean isSearch = false;    
    
    /**
     * Shared handler for every content box. setClick stores the box's cont_info as its tag, and
     * this handler reads it back.
     */
    View.OnClickListener onItemClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			Object tag = v.getTag();
			if(tag != null && tag instanceof cont_info)
			{
				cont_info item = (cont_info)tag;
				
				if( item != null )
				{
					Button btnLike = null;
					// In style 0 the like button depends on which box was tapped. getView records
					// this in LeftRightBig as "0" for left, "1" for right and "2" for big, and the
					// handler searches only inside the tapped box.
					if(LIST_ITEM_UI_STYLE_TYPE == 0)
					{
						if(item.getLeftRightBig().equals("0"))
							btnLike = v.findViewById(R.id.btnLikeLeft);
						else if(item.getLeftRightBig().equals("1"))
							btnLike = v.findViewById(R.id.btnLikeRight);
						else if(item.getLeftRightBig().equals("2"))
							btnLike = v.findViewById(R.id.btnLikeBig);
					}
					else if(LIST_ITEM_UI_STYLE_TYPE == 1)
					{
						btnLike = v.findViewById(R.id.btnLikeInstagram);
					}
				
			        m_btnLike = btnLike;
			        // These ids exist only in the feed-card section. In style 0 the tapped tile
			        // does not contain them, so these fields can end up null; setCommentCheck and
			        // setShareCheck skip null fields.
			        m_txtLikeCount = v.findViewById(R.id.txtInstagramLikeCount);
			        m_txtCommentCount = v.findViewById(R.id.txtInstagramComtCount);
			        m_txtShareCount = v.findViewById(R.id.txtInstagramShareCount);
	
					// Saved before DetailView starts so that the like results reported later apply
					// to this item.
					selected_cont_info_item = item;
					Intent intent = new Intent(aq.getContext(), DetailView.class);
					intent.putExtra("ContentType", category);
					intent.putExtra("InfoId", item.getInfo_id());
					intent.putExtra("LIST_ITEM_UI_STYLE_TYPE", LIST_ITEM_UI_STYLE_TYPE);
					intent.putExtra("share_yn", "N");
					intent.putExtra("isSearch", isSearch);
		        	
					getContext().startActivity(intent);
					// Re-arms setLikeCheck(String, String) so it will accept one update for this
					// newly opened item.
					bRefreshed = false;
				}
			}
		}
	};
	
	public interface onLikeButtonClickListener 
	{
	    /**
	     * setBoxDraw passes the adapter's category string as the second argument. likeStat is "0"
	     * when the item's own value is null.
	     */
	    void onLikeClick(cont_info item, String cnt, String id, String likeStat);
	}
	 
	public void setOnLikeButtonClickListener(onLikeButtonClickListener callback) {
	    likeButtonClickCallback = callback;
	}
	
	public interface onShareButtonClickListener 
	{
	    void onShareClick(cont_info item);
	}
	 
	public void setOnShareButtonClickListener(onShareButtonClickListener callback) {
	    shareButtonClickCallback = callback;
	}
	
	public interface onOneShareButtonClickListener 
	{
		/**
		 * nIdx is 0 to 4, in the order of the KakaoTalk, Band, KakaoStory, Facebook and URL
		 * buttons. These are the same codes used in feed_type.
		 */
		void onShareClick(cont_info item, int nIdx);
	}
	 
	public void setOnOneShareButtonClickListener(onOneShareButtonClickListener callback) {
		oneShareButtonClickCallback = callback;
	}
	
	/**
	 * LIST_ITEM_ONLY_ONE_STYLE_TYPE == 1 later applies CommonGlobal.IMAGE_SCALE_TYPE to every
	 * content image. isSearch is forwarded to DetailView.
	 */
	public ContentsListAdapter(AQuery aq, int layoutId, ArrayList<info_item_info> objects, String category,int LIST_ITEM_ONLY_ONE_STYLE_TYPE, boolean isSearch){
	
		super(aq.getContext(), layoutId, objects);
		this.aq = aq;
		this.category = category;
		mLayoutInflater = LayoutInflater.from(aq.getContext());
		// getSize returns the usable display size in pixels. Only the width is kept.
		Point size = new Point();
		WindowManager w = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE));
		w.getDefaultDisplay().getSize( size );
		SCREEN_WIDTH = size.x;
		this.isSearch = isSearch;

		boolean bFind = false;
		int nFindIdx = 0;
		// Scans the 2D table for the first cell whose integer value equals the category, skipping
		// "-" placeholders. For example, category "7" found at [1][3] gives nCurrentType 1 and
		// nFindIdx 3. The category must be numeric, and the cells other than "-" must be too, or
		// parseInt throws. If nothing matches, nCurrentType stays -1 and the style lookup below is
		// indexed with -1.
		for(int depth1st=0;depth1st<CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length;depth1st++)
		{
			for(int depth2nd=0;depth2nd<CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[depth1st].length;depth2nd++)
			{
				if(!(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[depth1st][depth2nd].equals("-")))
				{
					if(Integer.parseInt(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[depth1st][depth2nd]) 
							== Integer.parseInt(this.category))
					{
						bFind = true;
						nCurrentType = depth1st;
						nFindIdx = depth2nd;
						// This only leaves the inner loop, so bFind is checked after it to stop
						// the outer loop as well.
						break;
					}
				}
			}

			if(bFind) // 찾았으면 break;
				break;
		}
		
		// The style table is parallel to the category table, so the same pair of indices chooses
		// the row's UI style.
		LIST_ITEM_UI_STYLE_TYPE = CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[nCurrentType][nFindIdx];
        this.LIST_ITEM_ONLY_ONE_STYLE_TYPE = LIST_ITEM_ONLY_ONE_STYLE_TYPE;
	}
	
	/**
	 * Converts dp to pixels with the display density; for example, 60 dp at density 2.0 gives 120
	 * px.
	 */
	public static float PixelFromDP(int dp, Context context)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	// 레이아웃을 생성하고, 만들어진 뷰를 리턴해준다. position 은 그데이터가 리스트뷰의 몇번째 데이터인지를 알려준다. 0 부터 시작한다. 
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each row is one info_item_info. It may fill two small tiles, one big tile, one feed
		// card, or an ad slot.
		final info_item_info item = getItem(position);
		
		View view = null;
		if(convertView == null)
		{ 
			// Every row uses the same layout, which holds all sections. Each call shows one
			// section and hides the rest, so a recycled view can serve any kind of row.
			view = mLayoutInflater.inflate(R.layout.list_item_cont_info, parent, false);
		}else {
			view = convertView;
		}

		FrameLayout layoutItemAD = view.findViewById(R.id.layoutItemAD);
		FrameLayout flItemNativeAD = view.findViewById(R.id.flItemNativeAD);
		ImageView ivItemAD = view.findViewById(R.id.ivItemAD);
		
		LinearLayout layoutCont = view.findViewById(R.id.layoutItemCont);
		LinearLayout layoutBigCont = view.findViewById(R.id.layoutBigItemCont);
		LinearLayout layoutInstaCont = view.findViewById(R.id.layoutInstagramCont);
		
		LinearLayout layoutLeftCount = view.findViewById(R.id.layoutCountLeft);
		TextView txtLeftCount = view.findViewById(R.id.txtLikeCountLeft);
		TextView txtLeftComtCount = view.findViewById(R.id.txtComtCountLeft);
		FrameLayout layoutItemContInnerLeft = view.findViewById(R.id.layoutItemContLeft);
		TextView txtSubjectLeft = view.findViewById(R.id.txtSubjectLeft);
		ImageView ivLeft = view.findViewById(R.id.ivLeft);
		GifImageView ivLeftGif = view.findViewById(R.id.ivLeftGif);
		View imgBlackLeft = view.findViewById(R.id.viewBlackLeft);
		Button btnLikeLeft = view.findViewById(R.id.btnLikeLeft);
		ImageView mgFrameLeft = view.findViewById(R.id.mgFrameLeft);
		
		FrameLayout layoutItemContInnerRight = view.findViewById(R.id.layoutItemContRight);
		TextView txtSubjectRight = view.findViewById(R.id.txtSubjectRight);
		ImageView ivRight = view.findViewById(R.id.ivRight);
		GifImageView ivRightGif = view.findViewById(R.id.ivRightGif);
		View imgBlackRight = view.findViewById(R.id.viewBlackRight);
		LinearLayout layoutRightCount = view.findViewById(R.id.layoutCountRight);
		TextView txtRightCount = view.findViewById(R.id.txtLikeCountRight);
		TextView txtRightComtCount = view.findViewById(R.id.txtComtCountRight);
		Button btnLikeRight = view.findViewById(R.id.btnLikeRight);
		ImageView mgFrameRight = view.findViewById(R.id.mgFrameRight);
		
		LinearLayout layoutBigCount = view.findViewById(R.id.layoutBigCount);
		TextView txtBigCount = view.findViewById(R.id.txtBigLikeCount);
		TextView txtBigComtCount = view.findViewById(R.id.txtBigComtCount);
		FrameLayout layoutItemContInnerBig = view.findViewById(R.id.layoutBigItemContInner);
		TextView txtSubjectBig = view.findViewById(R.id.txtBigSubject);
		TextView txtSmallSubjectBig = view.findViewById(R.id.txtBigSmallSubject);
		ImageView ivBig = view.findViewById(R.id.ivBig);
		View imgBlackBig = view.findViewById(R.id.viewBigBlack);
		Button btnBnLikeBig = view.findViewById(R.id.btnLikeBig);
		ImageView mgFrameBig = view.findViewById(R.id.mgFrameBig);
		
		LinearLayout layoutInstagramCount = view.findViewById(R.id.layoutInstagramCount);
		TextView txtInstagramLikeCount = view.findViewById(R.id.txtInstagramLikeCount);
		TextView txtInstagramComtCount = view.findViewById(R.id.txtInstagramComtCount);
		FrameLayout layoutContInner = view.findViewById(R.id.layoutInstagramContInner);
		TextView txtInstagramSubject = view.findViewById(R.id.txtInstagramSubject);
		ImageView ivInstagram = view.findViewById(R.id.ivInstagram);
		GifImageView ivInstagramGif = view.findViewById(R.id.ivInstagramGif);
		Button btnInstagramLike = view.findViewById(R.id.btnLikeInstagram);
		Button btnInstagramComment = view.findViewById(R.id.btnCommentInstagram);
		Button btnInstagramShare = view.findViewById(R.id.btnShareInstagram);
		
		TextView txtShareCount = view.findViewById(R.id.txtInstagramShareCount);
		TextView txtWriter = view.findViewById(R.id.tvWriter);
        TextView txtDate = view.findViewById(R.id.tvDate);
        TextView txtSubjectCont = view.findViewById(R.id.tvContents);
        ImageView ivUserPhoto = view.findViewById(R.id.ivUserPhoto);

        // All five share buttons are hidden first, because a recycled row may still show buttons
        // from its previous item.
        Button btKakaoTalk = view.findViewById(R.id.btKakaoTalk);
        btKakaoTalk.setVisibility(View.GONE);
        Button btBand = view.findViewById(R.id.btBand);
        btBand.setVisibility(View.GONE);
        Button btKakaoStory = view.findViewById(R.id.btKakaoStory);
        btKakaoStory.setVisibility(View.GONE);
        Button btFacebook = view.findViewById(R.id.btFacebook);
        btFacebook.setVisibility(View.GONE);
        Button btUrl = view.findViewById(R.id.btURL);
        btUrl.setVisibility(View.GONE);

        if(LIST_ITEM_UI_STYLE_TYPE == 1)
		{
			String feed_type = item.left_cont_info.getFeed_type();
        	// split treats "|" as a regex that matches the empty string, so each character becomes
        	// its own entry. For example, "0|3" yields "0", "|" and "3", and the "|" entries match
        	// no case. Only single-digit codes can be recognised this way.
        	String[] list = feed_type.split("|");
        	if( list != null )
        	{
        		for( int i=0; i<list.length; i++ )
        		{
        			if( list[i].equals("0") )
                	{
        				btKakaoTalk.setVisibility(View.VISIBLE);
                	}
                	else if( list[i].equals("1") )
                	{
                		btBand.setVisibility(View.VISIBLE);
                	}
                	else if( list[i].equals("2") )
                	{
                		btKakaoStory.setVisibility(View.VISIBLE);
                	}
                	else if( list[i].equals("3") )
                	{
                		btFacebook.setVisibility(View.VISIBLE);
                	}
                	else if( list[i].equals("4") )
                	{
                		btUrl.setVisibility(View.VISIBLE);
                	}
        		}
        	}
	    }
			
		// Placeholders are reset before loading so that a recycled row does not show the previous
		// item's images while the new ones load.
		ivLeft.setImageResource(R.drawable.loading_defalut);
		ivRight.setImageResource(R.drawable.loading_defalut);
		txtSubjectLeft.setText("");
		ivLeftGif.setImageResource(R.drawable.loading_defalut);
		ivLeftGif.setVisibility(View.GONE);
		ivRightGif.setImageResource(R.drawable.loading_defalut);
		ivRightGif.setVisibility(View.GONE);
		ivBig.setImageResource(R.drawable.loading_defalut);
		txtSubjectBig.setText("");
		ivInstagram.setImageResource(R.drawable.loading_defalut);
		ivInstagramGif.setImageResource(R.drawable.loading_defalut);
		ivInstagramGif.setVisibility(View.GONE);

		// Type 1 marks an ad row. Every content section is hidden and only the ad container is
		// shown.
		if(item.type == 1)
		{
			if(item.ad_type == info_item_info.AD_TYPE.CUSTOM_AD)
			{
				layoutItemAD.setVisibility(View.VISIBLE);
				flItemNativeAD.setVisibility(View.GONE);

				layoutCont.setVisibility(View.GONE);
				layoutBigCont.setVisibility(View.GONE);
				layoutInstaCont.setVisibility(View.GONE);
				
				ivItemAD.setVisibility(View.VISIBLE);

				if(item.ad_inf != null)
					ImageUtil.setImage(aq, ivItemAD, CommonGlobal.HOST + item.ad_inf.getImg_path());
			}
			else if(item.ad_type == info_item_info.AD_TYPE.ADMOB_NATIVE_AD)
			{
				layoutItemAD.setVisibility(View.VISIBLE);
				flItemNativeAD.setVisibility(View.VISIBLE);
				
				layoutCont.setVisibility(View.GONE);
				layoutBigCont.setVisibility(View.GONE);
				layoutInstaCont.setVisibility(View.GONE);

				ivItemAD.setVisibility(View.GONE);

				// The old ad view is removed, and a new NativeExpressAdView is created and loaded
				// on every bind of this row.
				flItemNativeAD.removeAllViews();
				
				AdRequest adRequest = new AdRequest.Builder().build();
	  
				NativeExpressAdView mAdView = new NativeExpressAdView(aq.getContext());

				// The ad width is the display width converted by ScreenUtil.px2dip, minus 10. The
				// height is the width divided by 1.2 and truncated. For example, if px2dip returns
				// 360, the size is 350 by 291.
				int nWidth = ScreenUtil.px2dip(SCREEN_WIDTH, aq.getContext()) - 10;
				mAdView.setAdSize(new AdSize(nWidth, (int)(nWidth/1.2f)));
				mAdView.setAdUnitId(aq.getContext().getResources().getString(R.string.banner_ad_native_unit_id));

				flItemNativeAD.addView(mAdView);
				
				mAdView.loadAd(adRequest);
			}
		}
		else
		{
			if(LIST_ITEM_UI_STYLE_TYPE == 0)
            {
				// Item type "1" fills the two-tile section from left_cont_info and
				// right_cont_info. The right tile is made INVISIBLE instead of GONE when it is
				// absent, so the left tile keeps its half-width place.
				if(item.left_cont_info.getItemType().equals("1")) // 작은 이미지 두개
                {
					layoutItemAD.setVisibility(View.GONE);
					layoutCont.setVisibility(View.VISIBLE);
					layoutLeftCount.setVisibility(View.GONE);
					layoutRightCount.setVisibility(View.GONE);
					layoutBigCont.setVisibility(View.GONE);
					layoutInstaCont.setVisibility(View.GONE);
					if(item.left_cont_info != null)
					{
						layoutItemContInnerLeft.setVisibility(View.VISIBLE);
						
						// Records which box this item is drawn in, so onItemClick can find the
						// matching like button.
						item.left_cont_info.setLeftRightBig("0");
						setBoxDraw(position, item.left_cont_info, ivLeft,ivLeftGif, null, txtSubjectLeft, layoutLeftCount, txtLeftCount, txtLeftComtCount, imgBlackLeft, layoutItemContInnerLeft, btnLikeLeft,mgFrameLeft,null, null, null, null,null,null,null,null,null,null,null,null);
						
						setClick(item.left_cont_info, layoutItemContInnerLeft);
					}
					else
					{
						layoutItemContInnerLeft.setVisibility(View.INVISIBLE);
					}

					if(item.right_cont_info != null)
					{
						layoutItemContInnerRight.setVisibility(View.VISIBLE);
						
						item.right_cont_info.setLeftRightBig("1");
						setBoxDraw(position, item.right_cont_info, ivRight,ivRightGif,null, txtSubjectRight, layoutRightCount, txtRightCount, txtRightComtCount, imgBlackRight, layoutItemContInnerRight , btnLikeRight,mgFrameRight,null, null, null, null,null,null,null,null,null,null,null,null);
						
						setClick(item.right_cont_info, layoutItemContInnerRight);
					}
					else
					{
						layoutItemContInnerRight.setVisibility(View.INVISIBLE);
					}
                }
                else if(item.left_cont_info.getItemType().equals("2") || item.left_cont_info.getItemType().equals("4")) // 큰 이미지 한개
                {
                	layoutItemAD.setVisibility(View.GONE);
                	layoutCont.setVisibility(View.GONE);
                	layoutLeftCount.setVisibility(View.GONE);
					layoutRightCount.setVisibility(View.GONE);
                	layoutBigCont.setVisibility(View.VISIBLE);
                	layoutInstaCont.setVisibility(View.GONE);
                	if(item.left_cont_info != null)
					{
						layoutItemContInnerBig.setVisibility(View.VISIBLE);
						
						item.left_cont_info.setLeftRightBig("2");
						setBoxDraw(position, item.left_cont_info, ivBig,null, txtSmallSubjectBig, txtSubjectBig, layoutBigCount, txtBigCount, txtBigComtCount, imgBlackBig, layoutItemContInnerBig , btnBnLikeBig,mgFrameBig,null, null, null, null,null,null,null,null,null,null,null,null);
						
						setClick(item.left_cont_info, layoutItemContInnerBig);
					}
					else
					{
						layoutItemContInnerBig.setVisibility(View.INVISIBLE);
					}
                }
            }
			else if(LIST_ITEM_UI_STYLE_TYPE == 1)
			{
				layoutItemAD.setVisibility(View.GONE);
				layoutCont.setVisibility(View.GONE);
				layoutLeftCount.setVisibility(View.GONE);
				layoutRightCount.setVisibility(View.GONE);
				layoutBigCont.setVisibility(View.GONE);
				layoutInstaCont.setVisibility(View.VISIBLE);

				if(item.left_cont_info != null)
				{
					layoutContInner.setVisibility(View.VISIBLE);
					
					item.left_cont_info.setLeftRightBig("2");
					setBoxDraw(position, item.left_cont_info, ivInstagram,ivInstagramGif, null, txtInstagramSubject, layoutInstagramCount, txtInstagramLikeCount, txtInstagramComtCount, null,layoutContInner , btnInstagramLike,null,btnInstagramComment, txtShareCount, btnInstagramShare, txtSubjectCont, txtWriter,txtDate,ivUserPhoto,btKakaoTalk,btBand,btKakaoStory,btFacebook,btUrl);

					setClick(item.left_cont_info, layoutContInner);
				}
				else
				{
					layoutContInner.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		return view;
	}

	/**
	 * The tag carries the item to onItemClick, replacing any tag from the row's previous use.
	 */
	private void setClick(cont_info item, FrameLayout layoutItemContInner)
	{
		layoutItemContInner.setTag(item);
		layoutItemContInner.setOnClickListener(onItemClick);
	}
	
	/**
	 * Fills one content box, wires its buttons and sets image heights. Views that the calling
	 * section lacks are passed as null. Style 0 passes null for the feed-only views, and the feed
	 * card passes null for imgBlack and mgFrame.
	 */
	private void setBoxDraw(int position, final cont_info cont_info_item, ImageView iv, final GifImageView gifImage, TextView txtSmallSubject, TextView txtSubject, LinearLayout layoutCount, TextView txtCount, TextView txtComtCount, View imgBlack, FrameLayout layoutItemContInner, final Button btnLike, ImageView mgFrame, Button btnComment, final TextView txtShareCount, Button btnShare, TextView txtSubjectContents, TextView txtWriter, TextView txtDate, ImageView ivUserPhoto,Button btKakaoTalk,Button btBand,Button btKakaoStory,Button btFacebook, Button btUrl)
	{
		// Made visible first because the lines below may hide it, and a recycled row may still
		// have it hidden.
		btnLike.setVisibility(View.VISIBLE);
		boolean remove_like = false;
		// The like button is hidden only when the list position appears in REMOVE_LIKE and the
		// item type also appears in REMOVE_LIKE_ITEM_TYPE.
		for(int i=0;i<CommonGlobal.REMOVE_LIKE.length;i++)
		{
			if(position == CommonGlobal.REMOVE_LIKE[i])
			{
				remove_like = true;
				break;
			}
		}
		if(remove_like)
		{
			boolean bFind = false;
			for(int i=0;i<CommonGlobal.REMOVE_LIKE_ITEM_TYPE.length;i++)
			{
				if(cont_info_item.getItemType().equals(CommonGlobal.REMOVE_LIKE_ITEM_TYPE[i]))
				{
					bFind = true;
					break;
				}
			}
			if(bFind)
				btnLike.setVisibility(View.GONE);
		}
		
		
		boolean full_size_img = false;
		// Works the same way as the like-removal check. A position listed in FULL_SIZE also needs
		// a type listed in FULL_SIZE_ITEM_TYPE. When both match, the frame overlay is hidden and
		// the type "2" height below uses the shorter 560/540 ratio.
		for(int i=0;i<CommonGlobal.FULL_SIZE.length;i++)
		{
			if(position == CommonGlobal.FULL_SIZE[i])
			{
				full_size_img = true;
				break;
			}
		}
		if(full_size_img)
		{
			boolean bFind = false;
			for(int i=0;i<CommonGlobal.FULL_SIZE_ITEM_TYPE.length;i++)
			{
				if(cont_info_item.getItemType().equals(CommonGlobal.FULL_SIZE_ITEM_TYPE[i]))
				{
					bFind = true;
					break;
				}
			}
			// full size only when the item type also matches
			full_size_img = bFind;
			if(bFind)
				mgFrame.setVisibility(View.GONE);
		}
		
		
		if(txtSmallSubject != null)
			txtSmallSubject.setText(cont_info_item.getSmallSubject());
		txtSubject.setText(cont_info_item.getSubject());
		txtCount.setText(cont_info_item.getLike_cnt());
		// The server count is copied into the temporary count. setLikeCheck() then adds or
		// subtracts from this copy without changing like_cnt.
		cont_info_item.setLike_cnt_temp(cont_info_item.getLike_cnt());
		txtComtCount.setText(cont_info_item.getComt_cnt());
		// Only the exact value "N" hides the subject. Any other value shows it, which resets a
		// recycled row where it was hidden.
		if(cont_info_item.getSubjectVisible().equals("N"))
			txtSubject.setVisibility(View.GONE);
		else 
			txtSubject.setVisibility(View.VISIBLE);
		boolean build_gif_image = false;
		// Only the first path in the list is loaded, with CommonGlobal.HOST put in front of it.
		if(cont_info_item.getImg_path() != null && cont_info_item.getImg_path().size() > 0)
		{
			iv.setVisibility(View.VISIBLE);
			ImageUtil.setImage(aq, iv, CommonGlobal.HOST + cont_info_item.getImg_path().get(0));
		}
		else
		{
			iv.setVisibility(View.INVISIBLE);
		}
		
		// When a video URL is present, the static image stays invisible and the GIF view is shown
		// only after its bytes arrive in onPostExecute. build_gif_image tells the sizing code
		// below to size the GIF view too. The GIF view's tag names the item it is bound to, so a
		// download that finishes after the row was reused for another item is dropped.
		if(gifImage != null)
			gifImage.setTag(cont_info_item);
		if(gifImage != null && cont_info_item.getVideo_url() != null)
		{
			gifImage.setVisibility(View.GONE);
			iv.setVisibility(View.INVISIBLE);
			
			GifDataDownloader gifDownloader = new GifDataDownloader() {
				@Override protected void onPostExecute(final byte[] bytes) {
			        if (gifImage.getTag() != cont_info_item)
			        	return;
			        gifImage.setBytes(bytes);
			        gifImage.startAnimation();
			        gifImage.setVisibility(View.VISIBLE);
			      }
			};
			gifDownloader.execute(CommonGlobal.HOST + cont_info_item.getVideo_url());
			build_gif_image = true;
			
		}
		else
		{
			iv.setVisibility(View.VISIBLE);
		}
		
        if(LIST_ITEM_UI_STYLE_TYPE == 0)
        {
    		// Style type "2" draws the subject as white text over the image on the black overlay
    		// view, with counts hidden. Any other value uses a white bar with gray text.
    		if("2".equals(cont_info_item.getStyle_type()))
    		{
    			layoutCount.setVisibility(View.GONE);
    			txtSubject.setBackgroundColor(Color.TRANSPARENT);
    			txtSubject.setTextColor(Color.WHITE);
    			
    			if(imgBlack != null)
    				imgBlack.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			if(CommonGlobal.SHOW_LIST_ITEM_FAVO_ICON_OLD)
    			{
    				layoutCount.setVisibility(View.VISIBLE);
    			}
    			else
    			{
    				layoutCount.setVisibility(View.GONE);
    			}
    			txtSubject.setBackgroundColor(Color.WHITE);
    			txtSubject.setTextColor(Color.GRAY);
    			
    			if(imgBlack != null)
    				imgBlack.setVisibility(View.GONE);
    		}
        }
        else if(LIST_ITEM_UI_STYLE_TYPE == 1)
        {
        	txtShareCount.setText(cont_info_item.getShare_cnt());
        	txtDate.setText(cont_info_item.getRegdate());
        	txtWriter.setText(getContext().getString(R.string.writer_nick));
        	// Html.fromHtml turns the HTML content into plain text. That text can still hold the
        	// literal CSS rule text, and U+FFFC marks wherever the HTML had an image. Both are
        	// removed before display.
        	String strContent = Html.fromHtml(cont_info_item.getContent()).toString();
        	strContent = strContent.replace("p {margin:0; padding:0;}", "");
			strContent = strContent.replace("\uFFFC", "");
        	txtSubjectContents.setText(strContent.trim());
			
			// Opens DetailView with the Comment flag. Unlike a row tap, this does not update the
			// saved row fields or bRefreshed.
			btnComment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					if(cont_info_item != null)
					{
						Intent intent = new Intent(aq.getContext(), DetailView.class);
						intent.putExtra("ContentType", category);
						intent.putExtra("InfoId", cont_info_item.getInfo_id());
						intent.putExtra("Comment", true);
				        	
						getContext().startActivity(intent);
					}
				}
			});
			
			btnShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					if(shareButtonClickCallback != null)
					{
						// The card's share count view is saved before the callback runs, so a
						// later setShareCheck updates this card.
						m_txtShareCount = txtShareCount;
						shareButtonClickCallback.onShareClick(cont_info_item);
					}
				}
			});

	        btKakaoTalk.setOnClickListener(new View.OnClickListener() // 카카오톡
	        {	
				@Override
				public void onClick(View v) 
				{
					if(oneShareButtonClickCallback != null)
					{
						m_txtShareCount = txtShareCount;
						oneShareButtonClickCallback.onShareClick(cont_info_item, 0);
					}
				}
			});
			
	        btBand.setOnClickListener(new View.OnClickListener() // 밴드
	        {	
				@Override
				public void onClick(View v) 
				{
					if(oneShareButtonClickCallback != null)
					{
						m_txtShareCount = txtShareCount;
						oneShareButtonClickCallback.onShareClick(cont_info_item, 1);
					}
				}
			});
			
	        btKakaoStory.setOnClickListener(new View.OnClickListener() // 카카오 스토리
	        {
				@Override
				public void onClick(View v) 
				{			
					if(oneShareButtonClickCallback != null)
					{
						m_txtShareCount = txtShareCount;
						oneShareButtonClickCallback.onShareClick(cont_info_item, 2);
					}
				}
			});

	        btFacebook.setOnClickListener(new View.OnClickListener() // 페이스북
	        {
				@Override
				public void onClick(View v) 
				{			
					if(oneShareButtonClickCallback != null)
					{
						m_txtShareCount = txtShareCount;
						oneShareButtonClickCallback.onShareClick(cont_info_item, 3);
					}
				}
			});

	        btUrl.setOnClickListener(new View.OnClickListener() // URL
	        {
				@Override
				public void onClick(View v) 
				{			
					if(oneShareButtonClickCallback != null)
					{
						m_txtShareCount = txtShareCount;
						oneShareButtonClickCallback.onShareClick(cont_info_item, 4);
					}
				}
			});
	        
	        // The icon is chosen by the category row found in the constructor. For values other
	        // than 0 to 2, whatever image the recycled view already had is kept.
	        if(ivUserPhoto != null)
	        {
				if(nCurrentType == 0)
				{
					ivUserPhoto.setImageResource(R.drawable.bookmark_icon01);
				}
				else if(nCurrentType == 1)
				{
					ivUserPhoto.setImageResource(R.drawable.bookmark_icon02);
				}
				else if(nCurrentType == 2)
				{
					ivUserPhoto.setImageResource(R.drawable.bookmark_icon03);
				}
			}
        }

        if(CommonGlobal.SHOW_LIST_ITEM_FAVO_ICON)
        {
            // The button counts as liked for any non-null like_stat other than "0".
            if( cont_info_item.getLike_stat() != null && !cont_info_item.getLike_stat().equals("0") )
    		{
    			btnLike.setSelected(true);
    		}
    		else
    		{
    			btnLike.setSelected(false);
    		}
    		
    		btnLike.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) 
    			{
    				if(likeButtonClickCallback != null)
    				{			
    					// The callback is expected to lead to a setLikeCheck call, which uses
    					// these saved views and this item. For that reason they are saved before
    					// the callback runs.
    					selected_cont_info_item = cont_info_item;
    					m_btnLike = btnLike;
    			        m_txtLikeCount = txtCount;
    			        m_txtCommentCount = txtComtCount;
    			        m_txtShareCount = txtShareCount;
    			        
    			        if( cont_info_item.getLike_stat() != null )
    			        	likeButtonClickCallback.onLikeClick(cont_info_item, category, cont_info_item.getInfo_id(), cont_info_item.getLike_stat());
    			        else
    			        	likeButtonClickCallback.onLikeClick(cont_info_item, category, cont_info_item.getInfo_id(), "0");
    				}
    			}
    		});
        }
        else
        {
        	btnLike.setVisibility(View.GONE);
        }

		// Heights are derived from the display width with integer math, dividing in the order
		// written. Worked for width 1080: the default height is 540 * 560 / 540 = 560. A two-tile
		// item gets 705, minus 60 dp of bottom margin (180 px at density 3), giving 525. Style
		// type "2" keeps 705 with no margin. A big type "2" item gets 560 when full size and 705
		// otherwise. Type "4" gets 1410. The feed card gets 1080 * 9 / 16 = 607.
		int nImageWidth = SCREEN_WIDTH;
		int nImageHeight = 0;
		if(nImageWidth > 0)
		{
			nImageHeight = nImageWidth/2;
			nImageHeight = nImageHeight*560/540;
			int nBottomMargin = 0;
			
			LinearLayout.LayoutParams layoutParms = (LinearLayout.LayoutParams) layoutItemContInner.getLayoutParams();
			// nBottomMargin is 0, so this clears any margin a recycled row kept.
			layoutParms.bottomMargin = (int)PixelFromDP(nBottomMargin, getContext());
			layoutItemContInner.setLayoutParams(layoutParms);
			
			layoutItemContInner.setMinimumHeight(nImageHeight);
			
			if(LIST_ITEM_UI_STYLE_TYPE == 0)
			{
				if(cont_info_item.getItemType().equals("1")) // 작은 이미지 두개
            	{
					nImageHeight = SCREEN_WIDTH/2;
					nImageHeight = nImageHeight*705/540;
					// The 60 dp removed from the height is given back below as bottom margin,
					// which leaves room for the subject bar under the image.
					nImageHeight = nImageHeight - (int)PixelFromDP(60, getContext());
					
					if("2".equals(cont_info_item.getStyle_type()))
					{
						nImageHeight = SCREEN_WIDTH/2;
						nImageHeight = nImageHeight*705/540;
						
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)iv.getLayoutParams();
	        		    params.height = nImageHeight;
						params.bottomMargin = (int)PixelFromDP(nBottomMargin, getContext());
						iv.setLayoutParams(params);
					}
					else
					{
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)iv.getLayoutParams();
	        		    params.height = nImageHeight;
						params.bottomMargin = (int)PixelFromDP(60, getContext());
						iv.setLayoutParams(params);
					}
            	}
            	else if(cont_info_item.getItemType().equals("2")) // 큰 이미지 한개
            	{
            		if(full_size_img)
            		{
            			nImageHeight = SCREEN_WIDTH/2;
    					nImageHeight = nImageHeight*560/540;
    					
    					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)iv.getLayoutParams();
	            		params.height = nImageHeight;
						params.bottomMargin = (int)PixelFromDP(nBottomMargin, getContext());
						iv.setLayoutParams(params);
            		}
            		else
            		{
            			nImageHeight = SCREEN_WIDTH/2;
    					nImageHeight = nImageHeight*705/540;
    					
    					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)iv.getLayoutParams();
	            		params.height = nImageHeight;
						params.bottomMargin = (int)PixelFromDP(nBottomMargin, getContext());
						iv.setLayoutParams(params);
            		}
            	}
            	else if(cont_info_item.getItemType().equals("4"))
            	{
            		nImageHeight = SCREEN_WIDTH/2;
					nImageHeight = (nImageHeight*705/540)*2;
					
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)iv.getLayoutParams();
            		params.height = nImageHeight;
					params.bottomMargin = (int)PixelFromDP(nBottomMargin, getContext());
					iv.setLayoutParams(params);
            	}
			}
			else if(LIST_ITEM_UI_STYLE_TYPE == 1)
			{
				nImageHeight = SCREEN_WIDTH*9/16;
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)iv.getLayoutParams();
				params.height = nImageHeight;
				params.bottomMargin = (int)PixelFromDP(10, getContext());
				iv.setLayoutParams(params);
			}
			iv.setMaxHeight(nImageHeight);
			iv.setMinimumHeight(nImageHeight);
			
			// The GIF view is sized only when a download was started for this item. Its negative
			// bottom margin offsets the 60 dp margin given to the static image.
			if(gifImage != null && build_gif_image)
			{
				gifImage.setMaxHeight(nImageHeight);
				gifImage.setMinimumHeight(nImageHeight);
				
				FrameLayout.LayoutParams layoutParms1 = (FrameLayout.LayoutParams) gifImage.getLayoutParams();
				layoutParms1.bottomMargin = (int)PixelFromDP(-60, getContext());
				gifImage.setLayoutParams(layoutParms1);
			}
			
		}
		else
		{
			// Used only if the display width was read as 0 or less. The image gets a fixed 120 dp
			// height, or 180 dp for the overlay style.
			int nMinHeight = (int)PixelFromDP(120, getContext());
    		if("2".equals(cont_info_item.getStyle_type()))
    		{
    			nMinHeight = (int)PixelFromDP(180, getContext());
    		}
    		iv.setMaxHeight(nMinHeight);
			iv.setMinimumHeight(nMinHeight);
			if(gifImage != null)
			{
				gifImage.setMaxHeight(nMinHeight);
				gifImage.setMinimumHeight(nMinHeight);
			}
		}

		if(LIST_ITEM_ONLY_ONE_STYLE_TYPE == 1)
			iv.setScaleType(CommonGlobal.IMAGE_SCALE_TYPE);
	}
	
	/**
	 * Must run after the caller has set the new like_stat on selected_cont_info_item. It moves the
	 * temporary count one step in the direction of that state: for example, a temp count of "12"
	 * with like_stat "1" shows 13, and with "0" shows 11. like_stat must be non-null, and the temp
	 * count must be an integer string.
	 */
	public void setLikeCheck()
	{
		if(m_btnLike != null && selected_cont_info_item != null)
        {			
			if(selected_cont_info_item.getLike_stat().equals("0"))
			{
				m_btnLike.setSelected(false);
				int nCount = Integer.parseInt(selected_cont_info_item.getLike_cnt_temp());
				nCount--;
				
				selected_cont_info_item.setLike_cnt_temp(String.valueOf(nCount));
				m_txtLikeCount.setText(String.valueOf(nCount));
			}
			else
			{
				m_btnLike.setSelected(true);
				int nCount = Integer.parseInt(selected_cont_info_item.getLike_cnt_temp());
				nCount++;
				
				selected_cont_info_item.setLike_cnt_temp(String.valueOf(nCount));
				m_txtLikeCount.setText(String.valueOf(nCount));
			}
        }
	}
	
	/**
	 * Applies the server's like state and count only on the first call after a row tap; later
	 * calls do nothing until onItemClick clears bRefreshed again. The count is stored as given,
	 * with no parsing.
	 */
	public void setLikeCheck(String nFlag, String nCount)
	{
		if(!bRefreshed)
		{
			bRefreshed = true;
			
			if(m_btnLike != null && selected_cont_info_item != null)
	        {			
				if(nFlag.equals("0"))
				{
					m_btnLike.setSelected(false);
				}
				else
				{
					m_btnLike.setSelected(true);
				}
				selected_cont_info_item.setLike_cnt_temp(nCount);
				
				if(m_txtLikeCount != null)
					m_txtLikeCount.setText(nCount);
	        }
		}
	}
	
	/**
	 * Writes into the comment count view saved by the last row tap or like. It does nothing if no
	 * view was saved.
	 */
	public void setCommentCheck(String nCount)
	{
		if(m_txtCommentCount != null)
		{
			m_txtCommentCount.setText(nCount);
		}
	}
	
	/**
	 * Writes into the share count view saved by the last row tap, like or share click. It does
	 * nothing if no view was saved.
	 */
	public void setShareCheck(String nCount)
	{
		if(m_txtShareCount != null)
		{
			m_txtShareCount.setText(nCount);
		}
	}
	
	static class ViewHolder{
		public ImageView img;
		public TextView textTitle;
		public TextView textLike;
		
	}
}
