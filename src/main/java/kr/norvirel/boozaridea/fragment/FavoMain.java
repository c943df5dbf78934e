/*
 * Shows the member's favorites in a grid, loaded page by page from /api/api_favo_info.php, with
 * pull-to-refresh and load-more when the end is reached; tapping an item opens DetailView.
 * callFavoInfo, successListener, setListItem and onScroll share page, favoList, mAdapter and
 * mHasRequestedMore. callFavoInfo(true) resets them, and successListener appends each page, builds
 * or refreshes the adapter through setListItem, and reopens paging only after a full page. Login
 * responses are also handled here: they store the member data and reload through init. init runs
 * from onCreateView and again from onResume, and each run reloads from page zero.
 */
package kr.norvirel.boozaridea.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kakao.util.helper.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import kr.norvirel.boozaridea.CustomScrollView.HidingScrollListener;
import kr.norvirel.boozaridea.CustomScrollView.ObservableGridView;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.adapter.FavoListAdapter;
import kr.norvirel.boozaridea.common.BaseCommonFragment;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.JsonToModel;
import kr.norvirel.boozaridea.model.api_favo_info;
import kr.norvirel.boozaridea.model.api_login;
import kr.norvirel.boozaridea.model.favo_info;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.Main;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class FavoMain extends BaseCommonFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private static final String TAG = "FavoMain";

    private ObservableGridView mGridView;
    private FavoListAdapter mAdapter;
    private boolean mHasRequestedMore;
    LayoutInflater mInflater;

    String orderType = "reg_date";
    String category = "0";

    /**
     * On the first page, three empty favo_info entries are inserted ahead of the real data.
     */
    ArrayList<favo_info> favoList;

    /**
     * The page index sent to the server; it advances only after a full page arrives.
     */
    int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favo_main, container, false);
        mInflater = inflater;
        init(view);
        return view;
    }

    public void callFavoInfo(boolean reload){
        // A reload drops the adapter so setListItem builds a new one, and sets mHasRequestedMore
        // true so that onScroll cannot start another request until a response reopens paging.
        if ( reload ){
            mAdapter = null;
            page = 0;
            favoList = new ArrayList<>();
            mHasRequestedMore = true;
        }


        HashMap<String, String> requestParams = new HashMap<>();

        // The member id comes from shared preferences, where the login handlers below store it.
        requestParams.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        requestParams.put("page", ParseUtil.getString(page));
        callNetwork("/api/api_favo_info.php", requestParams);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void init(View view){

        mGridView = view.findViewById(R.id.grid_view);

        // 당겨서 새로고침
        final SwipeRefreshLayout swipeLayout = view.findViewById(R.id.layout_reflash);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_header_color));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callFavoInfo(true);
            }
        });

        // Every init, including those from onResume and after login, starts a fresh page-zero
        // load.
        callFavoInfo(true);
    }

    public void setListItem(){

        // The adapter and both listeners are set up only on the first call after a reset; later
        // calls just notify the adapter.
        if ( mAdapter == null ) {

            mAdapter = new FavoListAdapter(aq, R.layout.list_item_favo_info, favoList);
            mGridView.setAdapter(mAdapter);

            // The scroll callback is given the toolbar container and height from Main, and every
            // hook it exposes is left empty here.
            mGridView.setScrollViewCallbacks(new HidingScrollListener(getActivity().getApplicationContext(),
                    Main._mToolbarContainer, Main._mToolbarHeight, null, mGridView, null) {
                @Override
                public void onMoved(int y) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                }
            });

            mGridView.setOnScrollListener(this);
            mGridView.setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(TAG, "onScrollStateChanged:" + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible item reaches the total. For example, first 10, visible 10
        // and total 20 gives 20 >= 20, so the next page is requested. The flag is set first so
        // that repeated scroll events make only one request.
        if ((!mHasRequestedMore) && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            mHasRequestedMore = true;

            callFavoInfo(false);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            favo_info selectedItem = mAdapter.getItem(position);

            int idxRow = 0, idxCol = 0;

            // Searches the 2D category table for the entry equal to the item's content_type. "-"
            // entries are skipped, and non-numeric values are logged and passed over. If nothing
            // matches, idxRow and idxCol stay 0, so the style at [0][0] is used.
            outerloop:
            for (int i = 0; i < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length; i++) {
                for (int j = 0; j < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length; j++) {

                    if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j].equals("-")) continue;

                    try {
                        int type = Integer.parseInt(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j]);
                        // Items with no content type never match, so they also fall back to
                        // [0][0].
                        if (selectedItem == null || selectedItem.getContent_type() == null || selectedItem.getContent_type().equals(""))
                            continue;

                        if (type == Integer.parseInt(selectedItem.getContent_type())) {
                            idxRow = i;
                            idxCol = j;
                            break outerloop;
                        }
                    } catch (NumberFormatException e) {
                        Logger.d(e.getMessage());
                    }

                }
            }

            int ui_style_type = CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[idxRow][idxCol];

            // The bounds check comes before the item is read again for the intent extras.
            if ( mAdapter.getCount() > position ) {

                    Intent it = new Intent(aq.getContext(), DetailView.class);
                it.putExtra("ContentType", mAdapter.getItem(position).getContent_type());
                it.putExtra("InfoId", mAdapter.getItem(position).getInfo_id());
                it.putExtra("share_yn", "N");
                it.putExtra("LIST_ITEM_UI_STYLE_TYPE", ui_style_type);
                startActivity(it);

            }
        } catch( NullPointerException npe){
            // A null adapter, item or table entry ends up here and only logs the error.
            Logger.d(npe.getMessage());
        }
    }

    @Override
    public void successListener(String response, String api_path) {

        try{
            // Any response stops the pull-to-refresh spinner first.
            if ( getView() != null && (SwipeRefreshLayout)(getView().findViewById(R.id.layout_reflash)) != null )
                ((SwipeRefreshLayout)(getView().findViewById(R.id.layout_reflash))).setRefreshing(false);
        } catch( ClassCastException ex){
            Logger.d(ex.getMessage());
        }

        if ( api_path.equals("/api/api_favo_info.php") ) {
            api_favo_info model = JsonToModel.init(aq.getContext()).getFavoInfo(response);
            // "S" is the only code treated as success for the favorites list.
            if (model.getRet_code().equals("S")) {
                if (model.getFavo_info().size() > 0) {

                    if ( page == 0 ) {
                        favoList.add(new favo_info());
                        favoList.add(new favo_info());
                        favoList.add(new favo_info());
                    }

                    favoList.addAll(model.getFavo_info());
                    setListItem();

                    // A page of 20 or more items opens paging and advances page. For example, 20
                    // items move page from 0 to 1, while 19 leave mHasRequestedMore true, so no
                    // further page is requested until a reload.
                    if ( model.getFavo_info().size() >= 20 ) {
                        mHasRequestedMore = false;
                        page++;
                    }
                } else {
                    // empty
                    favoList = new ArrayList<>();
                    setListItem();
                }

            }
        } else if(api_path.equals("/api/api_login.php")) {

            // A successful login stores member id, login type and kakao type, closes the login
            // dialog and reloads the list through init.
            api_login model = JsonToModel.init(aq.getContext()).getLogin(response);

            if (model.getRet_code().equals("S")) {

                SharePrefUtil.setValue(aq.getContext(), "MemberId", model.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", model.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", model.getKakao_gubun());

                login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), model.getRet_msg());

                init(getView());

            } else {
                ToastUtil.show(aq.getContext(), model.getRet_msg());
            }
        } else if (api_path.equals("/api/api_login_kakao.php")) {
            api_login model = JsonToModel.init(aq.getContext()).getLogin(response);
            // The kakao login also accepts "M" as a success code.
            if (model.getRet_code().equals("S") || model.getRet_code().equals("M")) {

                SharePrefUtil.setValue(aq.getContext(), "MemberId", model.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", model.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", model.getKakao_gubun());

                login_dialog.dismiss();
                ToastUtil.show(aq.getContext(), model.getRet_msg());

                init(getView());
            } else {
                ToastUtil.show(aq.getContext(), model.getRet_msg());
            }
        }
    }

    @Override
    public void errorListener(String response, String apiPath) {
        try{
            if ( getView() != null && (SwipeRefreshLayout)(getView().findViewById(R.id.layout_reflash)) != null )
                ((SwipeRefreshLayout)(getView().findViewById(R.id.layout_reflash))).setRefreshing(false);

        } catch(NullPointerException npe){
            Logger.d(npe.getMessage());
        } catch( ClassCastException cex){
            Logger.d(cex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the favorites from page zero.
        init(getView());
    }
}
