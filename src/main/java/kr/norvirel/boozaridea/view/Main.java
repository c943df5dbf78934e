/*
 * Hosts the main screen: a ViewPager of up to four tab pages driven by a row of menu buttons, an
 * optional keyword search bar, bottom-ad lifecycle handling and an exit flow on back press. Tab
 * state lives in NOW_VIEW, a 1-based number matching the MENU_ constants. clickMenu and gotoMarket
 * set it and call setFragment, which moves the pager. The pager's onPageSelected callback then
 * re-marks the selected button and, on the third and fourth pages, shows or hides the login prompt
 * based on the stored MemberId. Network replies come back through successListener and
 * errorListener, keyed by API path; they handle login results and the exit-ad list that
 * callExitAdInfo requests. onCreate loads the config, inflates the layout and then calls init,
 * which creates the pager, adapter and animations that later handlers use.
 */
package kr.norvirel.boozaridea.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;
import java.util.HashMap;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.MainAdapter;
import kr.norvirel.boozaridea.common.BaseAnalytics;
import kr.norvirel.boozaridea.common.BaseCommonActivity;
import kr.norvirel.boozaridea.common.BaseCommonFragmentActivity;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.DesigmerMultiTracker;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.common.LoadConfig;
import kr.norvirel.boozaridea.dialog.ExitADDialog;
import kr.norvirel.boozaridea.dialog.UpdatePopupWindow;
import kr.norvirel.boozaridea.model.api_exit_ad_info;
import kr.norvirel.boozaridea.model.api_login;
import kr.co.lorvotec.common.util.NetworkUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class Main extends BaseCommonFragmentActivity {

    public static NativeExpressAdView admobNative;
    Animation anim_top_btn_down;
    Animation anim_top_btn_up;
    Animation anim_top_menu_down;
    Animation anim_top_menu_up;
    AdView mAdView;
    ViewPager viewPager;
    MainAdapter mAdapter;
    /**
     * Current tab as a 1-based number matching MENU_01 to MENU_04; the pager index is NOW_VIEW
     * minus one, so 3 means page 2.
     */
    int NOW_VIEW = 1;

    /**
     * MENU_05 has no case in setFragment or clickMenu, so a NOW_VIEW of 5 leaves the pager where
     * it is.
     */
    final int MENU_01 = 1, MENU_02 = 2, MENU_03 = 3, MENU_04 = 4, MENU_05 = 5;
    /**
     * Cleared when the stored TopMenuVisible preference is "N"; init then hides the top menu
     * layout.
     */
    boolean top_menu_visible = true;

    /**
     * Static so other classes can reach the top menu bar; onPageScrolled sets its top margin back
     * to 0 on every scroll.
     */
    public static LinearLayout _mToolbarContainer;
    /**
     * Set in onCreate to 80 dp converted to pixels for the current screen density.
     */
    public static int _mToolbarHeight;
    public static AdRequest adRequest;
    /**
     * Limits the update popup to one showing per activity instance, since onStart runs again each
     * time the screen returns to the foreground.
     */
    private boolean hasShownUpdateWindow = false;
    /**
     * Toggled by onClickSearch; true while the search bar is shown.
     */
    boolean bSearchVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Loads configuration before the layout is inflated; an IOException is only printed,
            // and onCreate carries on.
            LoadConfig.Load(this, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.main);

        // Static reference to this activity; the search handlers below start SearchActivity
        // through it.
        BaseCommonActivity.mContext = this;

        // Icon-style menu buttons need a taller bar, so the menu container's height is set to 80
        // dp.
        if (CommonGlobal.MENU_BUTTON_ICON) {
            LinearLayout llMenuContainer = findViewById(R.id.llMenuContainer);
            ViewGroup.LayoutParams params = llMenuContainer.getLayoutParams();
            params.height = ScreenUtil.dip2px(80, Main.this);
            llMenuContainer.setLayoutParams(params);
        }

        // 탭메뉴보여주기
        if (CommonGlobal.MAX_PAGE == 1) {
            // Buttons for page numbers above MAX_PAGE are hidden; a MAX_PAGE outside 1 to 4
            // matches no branch and leaves the layout's own visibility.
            aq.id(R.id.btn_menu_01).visible();
            aq.id(R.id.btn_menu_02).gone();
            aq.id(R.id.btn_menu_03).gone();
            aq.id(R.id.btn_menu_04).gone();
        } else if (CommonGlobal.MAX_PAGE == 2) {
            aq.id(R.id.btn_menu_01).visible();
            aq.id(R.id.btn_menu_02).visible();
            aq.id(R.id.btn_menu_03).gone();
            aq.id(R.id.btn_menu_04).gone();
            // Dividers are shown only between visible buttons: one for two pages, two for three,
            // three for four.
            if (CommonGlobal.USE_MAIN_MENU_SPLIT) {
                aq.id(R.id.vSplit_1).visible();
            }
        } else if (CommonGlobal.MAX_PAGE == 3) {
            aq.id(R.id.btn_menu_01).visible();
            aq.id(R.id.btn_menu_02).visible();
            aq.id(R.id.btn_menu_03).visible();
            aq.id(R.id.btn_menu_04).gone();
            if (CommonGlobal.USE_MAIN_MENU_SPLIT) {
                aq.id(R.id.vSplit_1).visible();
                aq.id(R.id.vSplit_2).visible();
            }
        } else if (CommonGlobal.MAX_PAGE == 4) {
            aq.id(R.id.btn_menu_01).visible();
            aq.id(R.id.btn_menu_02).visible();
            aq.id(R.id.btn_menu_03).visible();
            aq.id(R.id.btn_menu_04).visible();
            if (CommonGlobal.USE_MAIN_MENU_SPLIT) {
                aq.id(R.id.vSplit_1).visible();
                aq.id(R.id.vSplit_2).visible();
                aq.id(R.id.vSplit_3).visible();
            }
        }

        _mToolbarContainer = findViewById(R.id.layout_top_menu);
        _mToolbarHeight = ScreenUtil.dip2px(80, getApplicationContext());

        ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);

        // Records the first index whose content type is 1, so types {0, 1, 1, 0} give 1; if no
        // entry is 1, MARKET_CONTENT_INDEX keeps its previous value.
        for (int i = 0; i < CommonGlobal.MENU_CONTENT_TYPE.length; i++) {
            if (CommonGlobal.MENU_CONTENT_TYPE[i] == 1) {
                CommonGlobal.MARKET_CONTENT_INDEX = i;
                break;
            }
        }

        init();

        // With both native exit-ad flags set, the exit dialog is built up front so onBackPressed
        // can show it without a server call.
        if (CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD && CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER) {
            mExitAdDialog = new ExitADDialog(this, aq, true);
        }

        DesigmerMultiTracker.init(this);
    }

    public void init() {

        // The search container appears only when USE_SEARCH is set; onClickSearch toggles the
        // inner bar within it.
        FrameLayout flSearch = findViewById(R.id.flSearchCont);
        if (CommonGlobal.USE_SEARCH) {
            flSearch.setVisibility(View.VISIBLE);
        } else {
            flSearch.setVisibility(View.GONE);
        }
        viewPager = findViewById(R.id.pager_content);
        mAdapter = new MainAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        // Keeps the button row in step with swipes: every selection first clears all four buttons
        // through topMenuInit, then marks the button for the new page and updates NOW_VIEW.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll event sets the top menu bar's top margin back to 0, whatever value
                // it held before.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) _mToolbarContainer.getLayoutParams();
                layoutParams.topMargin = 0;
                _mToolbarContainer.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {

                topMenuInit();

                switch (position) {

                    case 0:
                        NOW_VIEW = MENU_01;
                        aq.id(R.id.btn_menu_01).getView().setSelected(true);

                        break;

                    case 1:
                        aq.id(R.id.btn_menu_02).getView().setSelected(true);

                        NOW_VIEW = MENU_02;

                        break;

                    case 2:
                        aq.id(R.id.btn_menu_03).getView().setSelected(true);

                        NOW_VIEW = MENU_03;

                        // The third and fourth pages show the login prompt only when login is
                        // enabled and no MemberId is stored.
                        if (CommonGlobal.USE_LOGIN) {
                            if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
                                aq.id(R.id.loginButtonContainer).visible();
                            } else {
                                aq.id(R.id.loginButtonContainer).gone();
                            }
                        } else {
                            aq.id(R.id.loginButtonContainer).gone();
                        }


                        break;

                    case 3:
                        aq.id(R.id.btn_menu_04).getView().setSelected(true);

                        NOW_VIEW = MENU_04;

                        if (CommonGlobal.USE_LOGIN) {
                            if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
                                aq.id(R.id.loginButtonContainer).visible();
                            } else {
                                aq.id(R.id.loginButtonContainer).gone();
                            }
                        } else {
                            aq.id(R.id.loginButtonContainer).gone();
                        }

                        break;

                }

            }

        });

        anim_top_menu_up = AnimationUtils.loadAnimation(aq.getContext(), R.anim.anim_top_menu_up);
        anim_top_menu_down = AnimationUtils.loadAnimation(aq.getContext(), R.anim.anim_top_menu_down);
        anim_top_btn_up = AnimationUtils.loadAnimation(aq.getContext(), R.anim.anim_top_btn_up);
        anim_top_btn_down = AnimationUtils.loadAnimation(aq.getContext(), R.anim.anim_top_btn_down);

        // Page 0 is marked by hand because the pager starts on it, and setting the current item to
        // the page already shown does not fire onPageSelected.
        aq.id(R.id.btn_menu_01).getView().setSelected(true);

        aq.id(R.id.btn_menu_01).click();

        String top_menu_visible_value = SharePrefUtil.getValue(aq.getContext(), "TopMenuVisible");

        // Only an explicitly stored "N" hides the top menu; a missing or different value keeps it
        // shown.
        if (!StringUtil.isEmpty(top_menu_visible_value)) {
            if (top_menu_visible_value.equals("N")) {

                top_menu_visible = false;

                aq.id(R.id.layout_top_menu).gone();
            }
        }

        String ad_value = SharePrefUtil.getValue(aq.getContext(), "ad_enable");

        // Ads load only when the stored ad_enable value is exactly "true"; a null value simply
        // fails the equals check.
        if ("true".equals(ad_value)) {
            AdLoad();
        }
    }

    /**
     * Opens SettingView with SHOW_LOGIN_DIALOG set to "Y" instead of showing a dialog in this
     * activity.
     */
    public void ShowLoginDialog(View v) {
        Intent intent = new Intent(aq.getContext(), SettingView.class);
        intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
        startActivity(intent);
    }

    public void topMenuVisible(View v){
    }

    /**
     * Maps NOW_VIEW to a pager index one lower; a real page change then triggers onPageSelected,
     * which updates the buttons and sets NOW_VIEW again.
     */
    public void setFragment() {
        switch (NOW_VIEW) {
            case MENU_01:
                viewPager.setCurrentItem(0);
                break;
            case MENU_02:
                viewPager.setCurrentItem(1);
                break;
            case MENU_03:
                viewPager.setCurrentItem(2);
                break;
            case MENU_04:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    public void callSetting(View v) {
        Intent intent = new Intent(aq.getContext(), SettingView.class);
        startActivity(intent);
    }

    /**
     * Button click handler: only the four menu button ids are handled, and any other view is
     * ignored.
     */
    public void clickMenu(View v) {
        switch (v.getId()) {
            case R.id.btn_menu_01:
                NOW_VIEW = MENU_01;
                setFragment();
                break;
            case R.id.btn_menu_02:
                NOW_VIEW = MENU_02;
                setFragment();
                break;
            case R.id.btn_menu_03:
                NOW_VIEW = MENU_03;
                setFragment();
                break;
            case R.id.btn_menu_04:
                NOW_VIEW = MENU_04;
                setFragment();
                break;
        }

    }

    /**
     * Clears the selection on all four buttons, hidden ones included, so only the button that
     * onPageSelected then marks stays selected.
     */
    public void topMenuInit() {
        aq.id(R.id.btn_menu_01).getView().setSelected(false);
        aq.id(R.id.btn_menu_02).getView().setSelected(false);
        aq.id(R.id.btn_menu_03).getView().setSelected(false);
        aq.id(R.id.btn_menu_04).getView().setSelected(false);
    }

    @Override
    public void successListener(String response, String tag) {
        if (tag.equals("/api/api_login.php")) {
            final api_login res = JsonToModel.init(aq.getContext()).getLogin(response);

            // On "S" the member id, login type and Kakao type are saved, the inherited login
            // dialog is closed and the server message is shown; any other code only shows the
            // message.
            if (res.getRet_code().equals("S")) {
                SharePrefUtil.setValue(aq.getContext(), "MemberId", res.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", res.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", res.getKakao_gubun());

                login_dialog.dismiss();

                ToastUtil.show(aq.getContext(), res.getRet_msg());

                // The adapter is refreshed only if a content type 2 page sits at index 2 or 3 and
                // that page is the current tab. For example, types {0, 1, 0, 2} with NOW_VIEW 4
                // trigger a refresh; with NOW_VIEW 1 they do not.
                for (int i = 0; i < CommonGlobal.MENU_CONTENT_TYPE.length; i++) {
                    if (CommonGlobal.MENU_CONTENT_TYPE[i] == 2) {
                        if (i == 2) {
                            if (NOW_VIEW == MENU_03) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (i == 3) {
                            if (NOW_VIEW == MENU_04) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                // MemberId was just saved, so this normally hides the prompt; it stays visible if
                // the server returned an empty id.
                if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
                    aq.id(R.id.loginButtonContainer).visible();
                } else {
                    aq.id(R.id.loginButtonContainer).gone();
                }

            } else {
                ToastUtil.show(aq.getContext(), res.getRet_msg());
            }

        } else if (tag.equals("/api/api_login_kakao.php")) {
            final api_login res = JsonToModel.init(aq.getContext()).getLogin(response);
            // The Kakao reply also counts "M" as success, and only the fourth tab triggers an
            // adapter refresh.
            if (res.getRet_code().equals("S") || res.getRet_code().equals("M")) {

                SharePrefUtil.setValue(aq.getContext(), "MemberId", res.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", res.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", res.getKakao_gubun());

                login_dialog.dismiss();

                ToastUtil.show(aq.getContext(), res.getRet_msg());

                if (NOW_VIEW == MENU_04) {
                    mAdapter.notifyDataSetChanged();
                }

                if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
                    aq.id(R.id.loginButtonContainer).visible();
                } else {
                    aq.id(R.id.loginButtonContainer).gone();
                }

            } else {
                ToastUtil.show(aq.getContext(), res.getRet_msg());
            }
        } else if (tag.equals("/api/api_popup_list.php")) {
            api_exit_ad_info res = JsonToModel.init(aq.getContext()).getExitAdInfo(response);
            // Only an "S" reply acts; for any other code nothing happens and the activity stays
            // open.
            if (res.getRet_code().equals("S")) {
                // A dialog created here passes false as its third argument, unlike the true used
                // on the native-ad path.
                if (mExitAdDialog == null) {
                    mExitAdDialog = new ExitADDialog(this, aq, false);
                }
                mExitAdDialog.setOnExitButtonClickListener(new ExitADDialog.onExitButtonClickListener() {

                    @Override
                    public void onExitClick() {
                        finish();
                    }
                });
                // A null or empty list skips the dialog and closes the app directly.
                if (res.getExit_ad_info() != null) {
                    if (res.getExit_ad_info().size() > 0) {
                        mExitAdDialog.setData(res.getExit_ad_info());
                        mExitAdDialog.show();
                    } else {
                        closeApp();
                    }
                } else {
                    closeApp();
                }
            }
        }
    }

    @Override
    public void errorListener(String error, String tag) {
        // If the exit-ad request fails, the app closes anyway, so back press still exits.
        if (tag.equals("/api/api_popup_list.php")) {
            closeApp();
        }
    }

    ExitADDialog mExitAdDialog;

    @Override
    public void onBackPressed() {
        // The exit popup flow runs only when it is enabled and a network is available; otherwise
        // back press goes straight to closeApp.
        if (CommonGlobal.USE_FINISH_POPUP_AD && NetworkUtil.checkNetworkOnly(this)) {
            try {
                // Without server settings, the compile-time native flags choose the local dialog.
                // With server settings, the stored native_ad_finish_popup preference decides;
                // Boolean.parseBoolean of a missing value gives false, which leads to
                // callExitAdInfo.
                if (!CommonGlobal.USE_SETTING_BY_SERVER) {
                    if (CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD && CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER) { // Admob
                        // Native
                        // AD 이면
                        // 서버에
                        // 접근하지
                        // 않고
                        // 바로
                        // 처리한다.
                        if (mExitAdDialog == null) {
                            mExitAdDialog = new ExitADDialog(this, aq, true);
                        }
                        mExitAdDialog.setOnExitButtonClickListener(new ExitADDialog.onExitButtonClickListener() {

                            @Override
                            public void onExitClick() {
                                finish();
                            }
                        });
                        mExitAdDialog.show();
                    } else {
                        callExitAdInfo();
                    }
                } else {
                    boolean bAdmobNativeAd = Boolean.parseBoolean(SharePrefUtil.getValue(this, "native_ad_finish_popup"));
                    if (bAdmobNativeAd) {
                        if (mExitAdDialog == null) {
                            mExitAdDialog = new ExitADDialog(this, aq, true);
                        }
                        mExitAdDialog.setOnExitButtonClickListener(new ExitADDialog.onExitButtonClickListener() {

                            @Override
                            public void onExitClick() {
                                finish();
                            }
                        });
                        mExitAdDialog.show();
                    } else {
                        callExitAdInfo();
                    }
                }
            } catch (Exception e) {
                // Any failure while building or showing the dialog falls back to the server
                // request.
                callExitAdInfo();
            }
        } else {
            closeApp();
        }
    }

    /**
     * Sends an empty parameter map; the reply arrives in successListener or errorListener under
     * the same path tag.
     */
    public void callExitAdInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        callNetwork("/api/api_popup_list.php", params);
    }

    @Override
    public void onStart() {
        super.onStart();
        Application application = this.getApplication();
        // When the Application reports a pending market jump, the pager switches to the market tab
        // on the UI thread.
        if (application instanceof BaseAnalytics) {
            if (((BaseAnalytics) application).popMarket()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gotoMarket();
                    }
                });
            }
        }

        // Refreshed on every start, so a login completed in another screen is reflected here.
        if (StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
            aq.id(R.id.loginButtonContainer).visible();
        } else {
            aq.id(R.id.loginButtonContainer).gone();
        }

        if (!hasShownUpdateWindow) {
            // The launching Intent may carry storeVersion. Without it no popup is shown, but the
            // flag is still set, so the extra is checked only once.
            String storeVersion = getIntent().getStringExtra("storeVersion");
            Log.d("Main", "storeVersion : " + storeVersion);

            if (storeVersion != null) {
                UpdatePopupWindow popupWindow = new UpdatePopupWindow(this);
                popupWindow.showPopUpforUpdate(storeVersion);
            }

            hasShownUpdateWindow = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onClickSearch(View v) {
        // Each call flips the bar: showing it focuses the keyword field and opens the keyboard,
        // while hiding it closes the keyboard.
        bSearchVisible = !bSearchVisible;
        if (bSearchVisible) {
            aq.id(R.id.llSearchCont).visibility(View.VISIBLE);
            final EditText etKeywordSearch = findViewById(R.id.etKeyword);
            // Posted to the field's queue so focus and the keyboard are requested after the bar
            // has been laid out.
            etKeywordSearch.post(new Runnable() {
                @Override
                public void run() {
                    etKeywordSearch.setFocusableInTouchMode(true);
                    etKeywordSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etKeywordSearch, 0);
                }
            });
            // Listeners are set again each time the bar opens, replacing earlier ones. Both the
            // keyboard search action and the button start SearchActivity with category "0",
            // is_search true and the typed keyword.
            etKeywordSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Intent intent = new Intent(BaseCommonActivity.mContext, SearchActivity.class);
                        intent.putExtra("category", "0");
                        intent.putExtra("is_search", true);
                        intent.putExtra("keyword", etKeywordSearch.getText().toString());
                        BaseCommonActivity.mContext.startActivity(intent);
                        return true;
                    }
                    // Other editor actions return false so default handling continues.
                    return false;
                }
            });

            Button btKeywordSearch = findViewById(R.id.btKeywordSearch);
            btKeywordSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseCommonActivity.mContext, SearchActivity.class);
                    intent.putExtra("category", "0");
                    intent.putExtra("is_search", true);
                    intent.putExtra("keyword", etKeywordSearch.getText().toString());
                    BaseCommonActivity.mContext.startActivity(intent);
                }
            });


        } else {
            aq.id(R.id.llSearchCont).visibility(View.GONE);
            final EditText etKeywordSearch = findViewById(R.id.etKeyword);
            etKeywordSearch.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etKeywordSearch.getWindowToken(), 0);
                }
            });

        }
    }

    /**
     * Tab numbers are index plus one: content types {0, 0, 1, 0} give NOW_VIEW 3 and page 2. If no
     * type is 1, NOW_VIEW is unchanged and setFragment reselects the current tab.
     */
    public void gotoMarket() {
        for (int idx = 0; idx < CommonGlobal.MENU_CONTENT_TYPE.length; idx++) {
            if (CommonGlobal.MENU_CONTENT_TYPE[idx] == 1) {
                NOW_VIEW = idx + 1;
                break;
            }
        }
        setFragment();
    }

    /**
     * Each ad lifecycle call is guarded by USE_BOTTOM_AD and a non-null mAdView, so nothing runs
     * when no banner has been assigned.
     */
    @Override
    public void onPause() {
        // Pause the AdView.
        if (CommonGlobal.USE_BOTTOM_AD && mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume the AdView.
        if (CommonGlobal.USE_BOTTOM_AD && mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (CommonGlobal.USE_BOTTOM_AD && mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
