/*
 * Lets the user pick a place by typing. Each edit runs an asynchronous AMap POI search in the
 * current city, and tapping a result either hands its coordinates back to the caller or saves it
 * as a favourite address on the server. An intent extra chooses the mode at start. Main mode (way
 * 0) returns coordinates with result code 2 and loads the two saved address slots; address mode
 * (way 1) sends the chosen place through updateAddress. Picked places are stored as search-history
 * rows in the local database and are shown while the search box is empty. A location client,
 * started once a permission is granted, supplies the city the searches use and the current-address
 * label, and a successful address update posts a bus event that makes each registered instance
 * reload its slots.
 */
package com.pelverio.app.ui.search;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelverio.app.R;
import com.pelverio.app.adapter.SearchAdapter;
import com.pelverio.app.adapter.SearchHistoryAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.SearchHistory;
import com.pelverio.app.model.bean.UsuallyAddress;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.JsonHelper;
import com.pelverio.app.util.LoginUtil;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.arad.widget.LinearLayoutForListView;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements both AMap callbacks itself, so location fixes arrive in onLocationChanged and search
 * results arrive in onPoiSearched.
 */
public class SearchActivity extends ToolBarActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Created lazily on the first granted permission and released in onDestroy; stays null if
     * every requested permission is denied.
     */
    private AMapLocationClient mlocationClient;

    @BindView(R.id.et_search_bar)
    EditText etSearchBar;
    @BindView(R.id.tv_search_bar)
    TextView tvSearchBar;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.ll_search_history)
    LinearLayoutForListView llSearchHistory;

    @BindView(R.id.search_head)
    LinearLayout searchHead;

    @BindView(R.id.tv_search_my_position)
    TextView tvSearchMyPosition;

    @BindView(R.id.tv_search_history_clear)
    TextView tvSearchHistoryClear;

    @BindView(R.id.rl_usually_address1)
    RelativeLayout rlUsuallyAddress1;
    @BindView(R.id.iv_usually_address_star1)
    ImageView ivUsuallyAddressStar1;
    @BindView(R.id.tv_usually_address_title1)
    TextView tvUsuallyAddressTitle1;
    @BindView(R.id.tv_usually_address_content1)
    TextView tvUsuallyAddressContent1;
    @BindView(R.id.rl_usually_address2)
    RelativeLayout rlUsuallyAddress2;
    @BindView(R.id.iv_usually_address_star2)
    ImageView ivUsuallyAddressStar2;
    @BindView(R.id.tv_usually_address_title2)
    TextView tvUsuallyAddressTitle2;
    @BindView(R.id.tv_usually_address_content2)
    TextView tvUsuallyAddressContent2;


    /**
     * The same list object the SearchAdapter renders, so it is only cleared and refilled in place
     * and never reassigned.
     */
    private List<PoiItem> mPoiItems = new ArrayList<>();
    /**
     * Stored history in reversed order; historyListener uses the clicked view's id as an index
     * into this list.
     */
    private List<SearchHistory> mHistorys = new ArrayList<>();
    private PoiSearch mPoiSearch;
    /**
     * The latest query sent; onPoiSearched drops any result whose query differs from this one.
     */
    private PoiSearch.Query mQuery;
    private SearchAdapter mAdapter;
    /**
     * 0 for main mode and 1 for address mode, set in initData; it keeps its default 0 if the key
     * extra matches neither mode.
     */
    private int way;
    private String mKeyWord;
    /**
     * City from the last successful location fix; it is null until then and is passed as-is into
     * each query.
     */
    private String mSearchCity;
    private SearchHistory mSearchHistory;
    /**
     * Server ids of the two address slots, set from the intent in address mode or by httpGetList.
     * The first non-empty one decides which slot httpChangeAds updates.
     */
    private String mId1, mId2;
    /**
     * Slot coordinates as strings from the server; an empty value means the slot has no address
     * yet (see onClick).
     */
    private String mLat1, mLat2, mLng1, mLng2;
    private LatLonPoint mLatLonPoint;

    RxPermissions mRxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to happen before initData, which reads every bound view.
        ButterKnife.bind(this);
        disableSlideBack();

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in initData.
        Arad.bus.unregister(this);

        // Stops updates and frees the client so fixes no longer reach this finished screen.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void initData() {
        Arad.bus.register(this);
        ArrayList<SearchHistory> list = Arad.db.findAll(SearchHistory.class);
        mHistorys.addAll(list);
        if (mHistorys.size() != 0) {
            // The adapter and historyListener share this reversed list, so a row's position
            // matches the index used on click.
            Collections.reverse(mHistorys); //反转History
            llSearchHistory.setVisibility(View.VISIBLE);
            tvSearchHistoryClear.setVisibility(View.VISIBLE);
            llSearchHistory.setOnItemClickLinstener(historyListener);
            llSearchHistory.setAdapter(new SearchHistoryAdapter(this, mHistorys));
        } else {
            llSearchHistory.setVisibility(View.GONE);
            tvSearchHistoryClear.setVisibility(View.GONE);
        }

        // The two saved-address slots are shown only to logged-in users.
        if (!LoginUtil.isLogin()) {
            rlUsuallyAddress1.setVisibility(View.GONE);
            rlUsuallyAddress2.setVisibility(View.GONE);
        } else {
            rlUsuallyAddress1.setVisibility(View.VISIBLE);
            rlUsuallyAddress2.setVisibility(View.VISIBLE);
        }

        etSearchBar.addTextChangedListener(etWatcher);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchAdapter(this, mPoiItems);
        rvSearch.setAdapter(mAdapter);

        // The key extra picks the mode. Key Constants.MAIN gives way 0, the search header,
        // mainListener and a load of saved slots. Key USUALLY_ADDRESS or USUALLY_ADDRESS_CHANGE
        // gives way 1, a hidden header and addressListener. Any other key leaves the adapter
        // without an item listener.
        if (getIntent().getExtras().getInt("key") == Constants.MAIN) {
            way = 0;
            etSearchBar.setHint(R.string.comeon);
            searchHead.setVisibility(View.VISIBLE);
            mAdapter.setClickListener(mainListener); //设置Item Listener
            httpGetList(); //获取收藏地址

        } else if (getIntent().getExtras().getInt("key") == Constants.USUALLY_ADDRESS
                || getIntent().getExtras().getInt("key") == Constants.USUALLY_ADDRESS_CHANGE) {
            way = 1;
            etSearchBar.setHint(R.string.comaddent);
            searchHead.setVisibility(View.GONE);
            mAdapter.setClickListener(addressListener);
            // Only one slot id is kept; id1 wins when both are present.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("id1"))) {
                mId1 = getIntent().getExtras().getString("id1");
            } else if(!TextUtils.isEmpty(getIntent().getExtras().getString("id2"))) {
                mId2 = getIntent().getExtras().getString("id2");
            }
        }

        mRxPermissions = new RxPermissions(this);

        initLocation();
    }

    //初始化定位参数
    private void initLocation() {
        // requestEach emits one Permission per name, so this callback runs up to four times. A
        // grant of any one of the four starts location.
        mRxPermissions
                .requestEach(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            // The null and isStarted checks keep repeated grants from creating a
                            // second client or restarting a running one.
                            if (mlocationClient == null) {
                                mlocationClient = new AMapLocationClient(SearchActivity.this);
                                //设置定位监听
                                mlocationClient.setLocationListener(SearchActivity.this);
                                //设置定位参数
                                AMapLocationClientOption option = new AMapLocationClientOption();
                                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                                option.setNeedAddress(true);
                                mlocationClient.setLocationOption(option);
                            }
                            if (!mlocationClient.isStarted()) {
                                mlocationClient.startLocation();
                            }
                        } else {
                            // When the system will no longer ask (rationale flag false), a toast
                            // points the user to the permission. This can show once for each such
                            // denied permission.
                            if (!permission.shouldShowRequestPermissionRationale) {
                                MessageUtils.showShortToast(SearchActivity.this, R.string.locationPermission);
                            }
                        }
                    }
                });
    }

    //实现AMapLocationListener接口的一个方法
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is the AMap success code; a failed fix leaves the label and the search
            // city unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                tvSearchMyPosition.setText(aMapLocation.getAddress());
                //获取定位当前城市
                mSearchCity = aMapLocation.getCity();
            }
        }
    }


    //EditText监听器
    private TextWatcher etWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // History shows only while the box is empty, that is, before typing or after the text
            // is cleared.
            if (TextUtils.isEmpty(s)) {
                llSearchHistory.setVisibility(View.VISIBLE);
                tvSearchHistoryClear.setVisibility(View.VISIBLE);
            } else {
                llSearchHistory.setVisibility(View.GONE);
                tvSearchHistoryClear.setVisibility(View.GONE);
            }
            // A new search runs on every edit, even when the trimmed keyword is empty.
            mKeyWord = etSearchBar.getText().toString().trim();
            doSearchQuery();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 开始进行poi搜索
     */
    private void doSearchQuery() {
        // Each call builds a fresh query and PoiSearch and stores the query in mQuery. That is how
        // onPoiSearched tells the newest request from older ones still in flight. Only the first
        // page is requested, with at most 10 items.
        mQuery = new PoiSearch.Query(mKeyWord, "", mSearchCity);
        mQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(0);// 设置查第一页

        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();//异步搜索
    }


    //SearchAdapter主搜索列表点击事件
    private SearchAdapter.OnItemClickListener mainListener = new SearchAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Records the tapped POI in history, then returns its coordinates to the caller with
            // result code 2 and closes.
            mSearchHistory = new SearchHistory();
            mSearchHistory.setId(mPoiItems.get(position).getPoiId());
            mSearchHistory.setTitle(mPoiItems.get(position).getTitle());
            mSearchHistory.setContent(mPoiItems.get(position).getSnippet());
            mSearchHistory.setLat(mPoiItems.get(position).getLatLonPoint().getLatitude());
            mSearchHistory.setLon(mPoiItems.get(position).getLatLonPoint().getLongitude());

            // If a row with this POI id exists, it is deleted and saved again, so a repeat pick
            // replaces the stored row instead of adding a second one with that id.
            if (Arad.db.findById(SearchHistory.class, mPoiItems.get(position).getPoiId()) == null) {
                Arad.db.save(mSearchHistory); //不存在先保存
            } else {
                Arad.db.deleteById(SearchHistory.class, mPoiItems.get(position).getPoiId());
                Arad.db.save(mSearchHistory);
            }
            Intent intent = new Intent(SearchActivity.this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", mSearchHistory.getLat());
            bundle.putDouble("lon", mSearchHistory.getLon());
            intent.putExtras(bundle);
            SearchActivity.this.setResult(2, intent);
            SearchActivity.this.finish();
        }
    };

    //SearchAdapter收藏地址点击事件
    private SearchAdapter.OnItemClickListener addressListener = new SearchAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // The progress indicator stays up until httpChangeAds ends with completion or error.
            showProgress();
            String id = mPoiItems.get(position).getPoiId();
            String title = mPoiItems.get(position).getTitle();
            String content = mPoiItems.get(position).getSnippet();
            Double lat = mPoiItems.get(position).getLatLonPoint().getLatitude();
            Double lon = mPoiItems.get(position).getLatLonPoint().getLongitude();

            mSearchHistory = new SearchHistory();
            mSearchHistory.setId(id);
            mSearchHistory.setTitle(title);
            mSearchHistory.setContent(content);
            mSearchHistory.setLat(lat);
            mSearchHistory.setLon(lon);
            if (Arad.db.findById(SearchHistory.class, id) == null) {
                Arad.db.save(mSearchHistory); //不存在先保存
            } else {
                Arad.db.deleteById(SearchHistory.class, id);
                Arad.db.save(mSearchHistory);
            }
            // If the screen was opened with id1, the tapped place updates that slot with is_home
            // "1". If it was opened with no id (from an empty slot), both id and is_home are sent
            // as null. The history row is saved before the request, so it remains even if the
            // update fails.
            if (!TextUtils.isEmpty(mId1)) {
                httpChangeAds(mId1, String.valueOf(lat), String.valueOf(lon), title, content, "1");
            } else if (!TextUtils.isEmpty(mId2)) {
                httpChangeAds(mId2, String.valueOf(lat), String.valueOf(lon), title, content, "1");
            } else {
                httpChangeAds(null, String.valueOf(lat), String.valueOf(lon), title, content, null);
            }
        }
    };

    //SearchHistoryAdapter历史点击事件
    private View.OnClickListener historyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // v.getId() serves as the position in mHistorys, which keeps the reversed order the
            // adapter was built with.
            if (way == 0) {
                Intent intent = new Intent(SearchActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", mHistorys.get(v.getId()).getLat());
                bundle.putDouble("lon", mHistorys.get(v.getId()).getLon());
                intent.putExtras(bundle);
                SearchActivity.this.setResult(2, intent);
                SearchActivity.this.finish();
            } else if (way == 1) {

                // Uses the same slot choice as addressListener, but the tapped entry is not saved
                // to history again.
                if (!TextUtils.isEmpty(mId1)) {
                    httpChangeAds(mId1, String.valueOf(mHistorys.get(v.getId()).getLat()),
                            String.valueOf(mHistorys.get(v.getId()).getLon()),
                            mHistorys.get(v.getId()).getTitle(),
                            mHistorys.get(v.getId()).getContent(),
                            "1");
                } else if (!TextUtils.isEmpty(mId2)) {
                    httpChangeAds(mId2, String.valueOf(mHistorys.get(v.getId()).getLat()),
                            String.valueOf(mHistorys.get(v.getId()).getLon()),
                            mHistorys.get(v.getId()).getTitle(),
                            mHistorys.get(v.getId()).getContent(),
                            "1");
                } else {
                    httpChangeAds(null, String.valueOf(mHistorys.get(v.getId()).getLat()),
                            String.valueOf(mHistorys.get(v.getId()).getLon()),
                            mHistorys.get(v.getId()).getTitle(),
                            mHistorys.get(v.getId()).getContent(),
                            null);
                }
            }
        }
    };

    /**
     * POI搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only the latest doSearchQuery call reaches the list. A response for an earlier keyword
        // carries a different Query and is ignored.
        if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
            if (poiResult.getQuery().equals(mQuery)) {// 是否是同一条
                // Refilled in place because the adapter holds this exact list object.
                mPoiItems.clear();
                mPoiItems.addAll(poiResult.getPois());
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * POI搜索回调
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    /**
     * Loads the user's saved addresses into the two slots. It runs again after an address update,
     * through onEvent and onActivityResult.
     */
    private void httpGetList() {

        APIFactory.getApiInstance()
            .usuallyAddress(null)
            .compose(RxHelper.<JsonElement>handleResult())
            .map(new Func1<JsonElement, List<UsuallyAddress>>() {
                @Override
                public List<UsuallyAddress> call(JsonElement jsonElement) {
                    // Any body that is not a JSON array becomes an empty list, which onNext leaves
                    // without touching any view.
                    if (jsonElement.isJsonArray()) {
                        return JsonHelper.from(jsonElement).as(new TypeToken<ArrayList<UsuallyAddress>>() {}.getType());
                    } else {
                        return new ArrayList<UsuallyAddress>();
                    }
                }
            })
            .subscribe(new Subscriber<List<UsuallyAddress>>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The slots are shown only to logged-in users, so only they are told.
                    if (!LoginUtil.isLogin()) {
                        return;
                    }
                    if (e instanceof AradException) {
                        MessageUtils.showShortToast(SearchActivity.this, e.getMessage());
                    } else {
                        MessageUtils.showShortToast(SearchActivity.this, R.string.check_out_net);
                    }
                }

                @Override
                public void onNext(List<UsuallyAddress> s) {
                    // Only lists of exactly one or two entries are shown, and a list of three or
                    // more fills nothing. With one entry, slot 2 keeps its earlier text and ids.
                    // With two entries, slot 1 is filled from index 0 and slot 2 from index 1, and
                    // their ids replace mId1 and mId2 for later updates.
                    if (s.size() != 0) {
                        if (s.size() == 1) {
                            ivUsuallyAddressStar1.setImageResource(R.drawable.icon_star);
                            tvUsuallyAddressTitle1.setText(s.get(0).getAddress());
                            tvUsuallyAddressContent1.setText(s.get(0).getAddress_ext());
                            mLat1 = s.get(0).getLat();
                            mLng1 = s.get(0).getLng();
                            mId1 = s.get(0).getId();
                        }
                        if (s.size() == 2) {
                            ivUsuallyAddressStar1.setImageResource(R.drawable.icon_star);
                            tvUsuallyAddressTitle1.setText(s.get(0).getAddress());
                            tvUsuallyAddressContent1.setText(s.get(0).getAddress_ext());
                            mLat1 = s.get(0).getLat();
                            mLng1 = s.get(0).getLng();
                            mId1 = s.get(0).getId();

                            ivUsuallyAddressStar2.setImageResource(R.drawable.icon_star);
                            tvUsuallyAddressTitle2.setText(s.get(1).getAddress());
                            tvUsuallyAddressContent2.setText(s.get(1).getAddress_ext());
                            mLat2 = s.get(1).getLat();
                            mLng2 = s.get(1).getLng();
                            mId2 = s.get(1).getId();
                        }
                    }
                }
            });
    }


    /**
     * Sends one saved-address update; a null id and is_home come from the paths where no slot id
     * is known. On success it notifies the bus, returns result code 2 and closes.
     */
    private void httpChangeAds(final String id, final String lat, final String lng,
                               String address, String address_ext, String is_home) {

        APIFactory.getApiInstance()
                .updateAddress(id, lat, lng, address, address_ext, is_home)
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Progress is hidden on either outcome, so the indicator from
                        // addressListener never outlives the request.
                        hideProgress();
                        MessageUtils.showLongToast(SearchActivity.this, R.string.xiugai);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(SearchActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Object s) {
                        // The event reaches onEvent of every registered SearchActivity, so a
                        // main-mode screen beneath this one reloads its slots.
                        Arad.bus.post(new EventModel.ChangeUserInfoEvent());
                        SearchActivity.this.setResult(2);
                        SearchActivity.this.finish();
                    }
                });
    }


    //来刷新的
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 2 reloads the slots; other results are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    httpGetList();
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_search_bar, R.id.rl_usually_address1, R.id.rl_usually_address2, R.id.tv_search_history_clear})
    public void onClick(View view) {
        // The intent and bundle are built up front but used only by the slot branches.
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_search_bar:
                finish();
                break;
            case R.id.rl_usually_address1:
                // A slot without coordinates opens another search screen in change mode. Its
                // bundle carries only the key, so in that screen getString("id1") and
                // getString("id2") are null, mId1 and mId2 stay unset, and the pick is sent with a
                // null id and is_home.
                if (TextUtils.isEmpty(mLat1) || TextUtils.isEmpty(mLng1)) {
                    bundle.putInt("key", Constants.USUALLY_ADDRESS_CHANGE);
                    startActivity(SearchActivity.class, bundle);
                } else {
                    // The stored strings must parse as numbers, because Double.valueOf throws
                    // otherwise.
                    bundle.putDouble("lat", Double.valueOf(mLat1));
                    bundle.putDouble("lon", Double.valueOf(mLng1));
                    intent.putExtras(bundle);
                    SearchActivity.this.setResult(2, intent);
                    SearchActivity.this.finish();
                }
                break;
            case R.id.rl_usually_address2:
                if (TextUtils.isEmpty(mLat2) || TextUtils.isEmpty(mLng2)) {
                    bundle.putInt("key", Constants.USUALLY_ADDRESS_CHANGE);
                    startActivity(SearchActivity.class, bundle);
                } else {
                    bundle.putDouble("lat", Double.valueOf(mLat2));
                    bundle.putDouble("lon", Double.valueOf(mLng2));
                    intent.putExtras(bundle);
                    SearchActivity.this.setResult(2, intent);
                    SearchActivity.this.finish();
                }
                break;
            case R.id.tv_search_history_clear:
                // Stored rows are deleted one at a time, then the shown list and its rows are
                // emptied and the history views hidden.
                ArrayList<SearchHistory> histories = Arad.db.findAll(SearchHistory.class);
                if (histories.size() > 0) {
                    for (int i = 0; i < histories.size(); i++) {
                        Arad.db.delete(histories.get(i));

                    }
                }
                // The in-memory list is cleared as well, since history clicks index into it.
                mHistorys.clear();
                llSearchHistory.removeAllViews();
                llSearchHistory.setVisibility(View.GONE);
                tvSearchHistoryClear.setVisibility(View.GONE);

        }
    }

    /**
     * Delivered on the main thread; it is triggered by the event that httpChangeAds posts after a
     * successful update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.ChangeUserInfoEvent e) {
        httpGetList();
    }
}
