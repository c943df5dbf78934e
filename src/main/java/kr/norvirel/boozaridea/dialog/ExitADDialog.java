/*
 * Exit dialog that shows either a list of exit ads or one native express ad, chosen by isNativeOn,
 * plus an exit row that calls the registered callback. The ad view and its request live in static
 * fields on Main, so the view is created and loaded once and then moved into each later dialog
 * instead of being reloaded. setData fills the list through ExitAdListAdapter; the list is hidden
 * while the native ad is on.
 */
package kr.norvirel.boozaridea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import kr.norvirel.boozaridea.CustomScrollView.ObservableListView;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.ExitAdListAdapter;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.model.exit_ad_info;
import kr.norvirel.boozaridea.view.Main;

public class ExitADDialog extends Dialog {
	private static final String TAG = "ExitADDialog";

	private onExitButtonClickListener exitButtonClickCallback = null;

	private Context mContext;
	AQuery _aq;
	ArrayList<exit_ad_info> exitAdList;
    private ObservableListView mListView;
    private ExitAdListAdapter mAdapter;

	public ExitADDialog(Context _context, AQuery _aq, boolean isNativeOn) {
		super(_context, CommonGlobal.THEMA);
        this.setContentView(R.layout.exit_ad_dialog);
        this.mContext = _context;
        this._aq = _aq;
		mListView = findViewById(R.id.listview);
        FrameLayout flItemNativeAD = findViewById(R.id.flItemNativeAD);
        this.mAdapter = null;
        exitAdList = new ArrayList<exit_ad_info>();
        // With the native ad on, the title, its bar and the list are hidden, leaving only the ad
        // and the exit row.
        if ( isNativeOn == true ) {
            View llTitle = findViewById(R.id.llTitle);
            View vTitleBar = findViewById(R.id.vTitleBar);
            llTitle.setVisibility(View.GONE);
            vTitleBar.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            // A null Main.adRequest marks first use; afterwards the shared view already exists and
            // is only moved.
            if ( Main.adRequest == null ) {
                Main.adRequest = new AdRequest.Builder().build();
                Main.admobNative = new NativeExpressAdView(_aq.getContext());
                // 330 wide and 330/1.2 = 275 tall after the int cast; AdSize reads both as dp.
                Main.admobNative.setAdSize(new AdSize(330, (int)(330/1.2f)));
                Main.admobNative.setAdUnitId(_aq.getContext().getResources().getString(R.string.banner_ad_native_unit_id));
                Main.admobNative.loadAd(Main.adRequest);
                flItemNativeAD.addView(Main.admobNative);
                // Each override only defers to AdListener's default behaviour.
                Main.admobNative.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            } else {
                // A view can have only one parent, so the shared ad view is detached from the
                // FrameLayout of the previous dialog before it is added here; otherwise addView
                // throws IllegalStateException.
                FrameLayout parent = (FrameLayout)Main.admobNative.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                flItemNativeAD.addView(Main.admobNative);
            }
        } else {
            // Without the native ad, its container is hidden and the list with its title stays
            // visible.
            flItemNativeAD.setVisibility(View.GONE);
        }
		LinearLayout flItemClick = findViewById(R.id.layout_exit);		
		flItemClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 종료
				if (exitButtonClickCallback != null) {
					exitButtonClickCallback.onExitClick();
				}
			}
		});
	}
	
	   public interface onExitButtonClickListener {
		   public void onExitClick();
	   }	
	   public void setOnExitButtonClickListener(onExitButtonClickListener callback) {
		   exitButtonClickCallback = callback;
	   }

    public void setData(ArrayList<exit_ad_info> ad_list) {
        // Replaces any earlier adapter; the passed list goes to the adapter directly, and
        // exitAdList stays empty.
        mAdapter = new ExitAdListAdapter(_aq, R.layout.list_item_exit_ad, ad_list);
        mListView.setAdapter(mAdapter);
    }
}
