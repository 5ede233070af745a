/*
 * Lets the user pick a destination and hands its coordinates back to the calling screen with
 * result code 2 and the double extras "lat" and "lon". Places come from three sources. Tapping the
 * search field opens the Google Places autocomplete overlay. Logged-in users also get up to two
 * saved addresses fetched from the server. The third source is the search history stored in the
 * local database. A place picked through autocomplete is saved to the history table before it is
 * returned, and the clear action deletes every history row. Saved-address coordinates stay as
 * strings until a slot is tapped.
 */
package com.pelverio.app.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.adapter.SearchHistoryAdapter;
import com.pelverio.app.base.RxHelper;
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
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

public class GSearchActivity extends ToolBarActivity {

    @BindView(R.id.tv_search_my_position)
    TextView tvSearchMyPosition;
    @BindView(R.id.iv_usually_address_star1)
    ImageView ivUsuallyAddressStar1;
    @BindView(R.id.tv_usually_address_title1)
    TextView tvUsuallyAddressTitle1;
    @BindView(R.id.tv_usually_address_content1)
    TextView tvUsuallyAddressContent1;
    @BindView(R.id.iv_usually_address_star2)
    ImageView ivUsuallyAddressStar2;
    @BindView(R.id.tv_usually_address_title2)
    TextView tvUsuallyAddressTitle2;
    @BindView(R.id.tv_usually_address_content2)
    TextView tvUsuallyAddressContent2;
    @BindView(R.id.et_search_bar)
    EditText etSearchBar;
    @BindView(R.id.tv_search_bar)
    TextView tvSearchBar;
    @BindView(R.id.ll_search_history)
    LinearLayoutForListView llSearchHistory;
    @BindView(R.id.search_head)
    LinearLayout searchHead;
    @BindView(R.id.tv_search_history_clear)
    TextView tvSearchHistoryClear;

    /**
     * These stay null until httpGetList fills the matching slot. onClick checks them with
     * TextUtils.isEmpty, so tapping an empty slot does nothing.
     */
    private String mLat1;
    private String mLng1;
    private String mLat2;
    private String mLng2;

    /**
     * Holds the last place picked through autocomplete; onActivityResult sets it just before
     * saving and returning it.
     */
    private SearchHistory mSearchHistory;
    private String mId;
    private String mName;
    private String mAddress;
    /**
     * Filled once in initData and then reversed, so the history rows follow this list's order.
     */
    private List<SearchHistory> mHistorys = new ArrayList<>();

    /**
     * Uses the clicked row's view id as an index into mHistorys, so each row's id must equal its
     * position in the reversed list. It returns that entry's coordinates the same way the other
     * two paths do.
     */
    private View.OnClickListener historyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GSearchActivity.this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", mHistorys.get(v.getId()).getLat());
            bundle.putDouble("lon", mHistorys.get(v.getId()).getLon());
            intent.putExtras(bundle);
            setResult(2, intent);
            finish();

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        disableSlideBack();

        initData();
    }

    private void initData() {

        etSearchBar.setHint(R.string.comeon);
        // The field cannot take focus, so a tap opens the autocomplete overlay instead of raising
        // the keyboard.
        etSearchBar.setFocusable(false);
        etSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutocompleteActivity();

            }
        });
        // Saved addresses are fetched, and their header shown, only for a logged-in user;
        // otherwise the header is hidden and no request is made.
        if (LoginUtil.isLogin()) {
            httpGetList();
            searchHead.setVisibility(View.VISIBLE);
        } else {
            searchHead.setVisibility(View.GONE);
        }

        //查询历史记录
        mHistorys.addAll(Arad.db.findAll(SearchHistory.class));
        // Reversing shows the rows in the opposite order to findAll, with its last row first. The
        // click listener is set before the adapter fills the list.
        if (mHistorys.size() > 0) {
            Collections.reverse(mHistorys);
            llSearchHistory.setVisibility(View.VISIBLE);
            tvSearchHistoryClear.setVisibility(View.VISIBLE);
            llSearchHistory.setOnItemClickLinstener(historyListener);
            llSearchHistory.setAdapter(new SearchHistoryAdapter(this, mHistorys));
        } else {
            llSearchHistory.setVisibility(View.GONE);
            tvSearchHistoryClear.setVisibility(View.GONE);
        }

    }

    private void openAutocompleteActivity() {
        try {

            // MODE_OVERLAY shows the Places search over this screen. build throws when Play
            // services are missing or need repair; both cases are caught below.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(GSearchActivity.this);

            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, Constants.REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // In the repairable case, Google's error dialog is shown so the user can fix Play
            // services; no place is picked this time.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(), 0).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Toast.makeText(this, "Google Play Services is not available: " + GoogleApiAvailability.getInstance().getErrorString(e.errorCode), Toast.LENGTH_SHORT).show();
        }
    }

    private void httpGetList() {
        // The progress indicator is hidden in both onCompleted and onError, because the stream
        // ends through one of them.
        showProgress();
        APIFactory.getApiInstance().usuallyAddress(null)
                .compose(RxHelper.<JsonElement>handleResult())
                .map(new Func1<JsonElement, List<UsuallyAddress>>() {
                    @Override
                    public List<UsuallyAddress> call(JsonElement jsonElement) {
                        // A response that is not a JSON array, such as an object or a JSON null,
                        // becomes an empty list, so onNext never has to deal with null.
                        if (jsonElement.isJsonArray()) {
                            return JsonHelper.from(jsonElement).as(new TypeToken<ArrayList<UsuallyAddress>>() {
                            }.getType());
                        } else {
                            return new ArrayList<UsuallyAddress>();
                        }
                    }
                })
                .subscribe(new Subscriber<List<UsuallyAddress>>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        // An AradException's own message is shown as it is; any other error shows
                        // the generic network-check text.
                        if (throwable instanceof AradException) {
                            MessageUtils.showShortToast(GSearchActivity.this, throwable.getMessage());
                        } else {
                            MessageUtils.showShortToast(GSearchActivity.this, R.string.check_out_net);
                        }
                    }

                    @Override
                    public void onNext(final List<UsuallyAddress> usuallyAddress) {
                        // Only lists of exactly one or two entries fill the slots: one entry fills
                        // slot 1, and two fill both slots in list order. A longer list leaves both
                        // slots untouched.
                        if (usuallyAddress.size() != 0) {
                            if (usuallyAddress.size() == 1) {
                                ivUsuallyAddressStar1.setImageResource(R.drawable.icon_star);
                                tvUsuallyAddressTitle1.setText(usuallyAddress.get(0).getAddress());
                                tvUsuallyAddressContent1.setText(usuallyAddress.get(0).getAddress_ext());
                                mLat1 = usuallyAddress.get(0).getLat();
                                mLng1 = usuallyAddress.get(0).getLng();

                            }
                            if (usuallyAddress.size() == 2) {
                                ivUsuallyAddressStar1.setImageResource(R.drawable.icon_star);
                                tvUsuallyAddressTitle1.setText(usuallyAddress.get(0).getAddress());
                                tvUsuallyAddressContent1.setText(usuallyAddress.get(0).getAddress_ext());
                                mLat1 = usuallyAddress.get(0).getLat();
                                mLng1 = usuallyAddress.get(0).getLng();

                                ivUsuallyAddressStar2.setImageResource(R.drawable.icon_star);
                                tvUsuallyAddressTitle2.setText(usuallyAddress.get(1).getAddress());
                                tvUsuallyAddressContent2.setText(usuallyAddress.get(1).getAddress_ext());
                                mLat2 = usuallyAddress.get(1).getLat();
                                mLng2 = usuallyAddress.get(1).getLng();

                            }


                        }


                    }


                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == Constants.REQUEST_CODE_AUTOCOMPLETE) {
            // Only RESULT_OK yields a place. RESULT_ERROR shows a toast, and any other code, such
            // as a cancel, leaves this screen open with nothing saved.
            if (resultCode == Activity.RESULT_OK) {
                Place o_place = PlaceAutocomplete.getPlace(this, intent);
                LatLng place = o_place.getLatLng();


                mId = o_place.getId();
                // getName and getAddress return CharSequence, which is cast to String here.
                mName = (String) o_place.getName();
                mAddress = (String) o_place.getAddress();
                mSearchHistory = new SearchHistory();
                mSearchHistory.setId(mId);
                mSearchHistory.setTitle(mName);
                mSearchHistory.setContent(mAddress);
                mSearchHistory.setLat(place.latitude);
                mSearchHistory.setLon(place.longitude);
                // A row with the same place id is deleted before the new one is saved, so choosing
                // a place again keeps one row for it, with fresh fields.
                if (Arad.db.findById(SearchHistory.class, mId) == null) {
                    Arad.db.save(mSearchHistory);

                } else {

                    Arad.db.deleteById(SearchHistory.class, mId);
                    Arad.db.save(mSearchHistory);


                }


                // The coordinates go back with the same "lat"/"lon" keys and result code 2 as the
                // history and saved-address paths, so the caller handles all three alike.
                Intent intent2 = new Intent(GSearchActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", mSearchHistory.getLat());
                bundle.putDouble("lon", mSearchHistory.getLon());
                intent2.putExtras(bundle);
                setResult(2, intent2);
                finish();

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                MessageUtils.showShortToast(this, "Search failed");

            }
        }
    }


    @OnClick({R.id.rl_usually_address1, R.id.rl_usually_address2, R.id.tv_search_bar, R.id.tv_search_history_clear})
    public void onClick(View view) {
        Intent intent = new Intent(GSearchActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Tapping the text beside the search field closes the screen without setting a result.
            case R.id.tv_search_bar:
                this.finish();
                break;
            case R.id.rl_usually_address1:
                if (!TextUtils.isEmpty(mLat1) && !TextUtils.isEmpty(mLng1)) {
                    // Double.valueOf parses the stored strings. The isEmpty check keeps null and
                    // empty strings out, but a non-numeric string would throw
                    // NumberFormatException.
                    bundle.putDouble("lat", Double.valueOf(mLat1));
                    bundle.putDouble("lon", Double.valueOf(mLng1));
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    finish();
                }
                break;
            case R.id.rl_usually_address2:
                if (!TextUtils.isEmpty(mLat2) && !TextUtils.isEmpty(mLng2)) {
                    bundle.putDouble("lat", Double.valueOf(mLat2));
                    bundle.putDouble("lon", Double.valueOf(mLng2));
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    finish();
                }
                break;

            case R.id.tv_search_history_clear:
                // Deletes each row from a fresh database read instead of from mHistorys, then
                // hides the list and the clear button.
                ArrayList<SearchHistory> histories = Arad.db.findAll(SearchHistory.class);
                if (histories.size() > 0) {
                    for (int i = 0; i < histories.size(); i++) {
                        Arad.db.delete(histories.get(i));
                    }


                }
                llSearchHistory.setVisibility(View.GONE);
                tvSearchHistoryClear.setVisibility(View.GONE);
                break;

        }
    }


}
