/*
 * Shows and edits up to two saved addresses. onCreate registers with Arad.bus and loads the list
 * with httpGetList, which fills slot 1 and slot 2 and keeps their ids in mId1 and mId2. Tapping a
 * slot opens SearchActivity with the slot's id when R.string.language is "zh", and otherwise opens
 * Place Autocomplete with a per-slot request code. The picked place returns in onActivityResult
 * and is sent with httpChangeAds. A successful update posts ChangeUserInfoEvent, onEvent then
 * reloads the list, and onDestroy undoes the bus registration.
 */
package com.pelverio.app.ui.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UsuallyAddress;
import com.pelverio.app.ui.search.SearchActivity;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.JsonHelper;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.functions.Func1;

public class UsuallyAddressActivity extends ToolBarActivity {

    @BindView(R.id.iv_usually_address_star1)
    ImageView ivUsuallyAddressStar1;
    @BindView(R.id.tv_usually_address_title1)
    TextView tvUsuallyAddressTitle1;
    @BindView(R.id.tv_usually_address_content1)
    TextView tvUsuallyAddressContent1;
    @BindView(R.id.rl_usually_address1)
    RelativeLayout rlUsuallyAddress1;
    @BindView(R.id.iv_usually_address_star2)
    ImageView ivUsuallyAddressStar2;
    @BindView(R.id.tv_usually_address_title2)
    TextView tvUsuallyAddressTitle2;
    @BindView(R.id.tv_usually_address_content2)
    TextView tvUsuallyAddressContent2;
    @BindView(R.id.rl_usually_address2)
    RelativeLayout rlUsuallyAddress2;


    /**
     * Server ids of the two slots, null until a list containing that slot arrives. They choose
     * which saved address an edit replaces.
     */
    private String mId1;
    private String mId2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usually_address);
        ButterKnife.bind(this);
        // Registered before the first load, so any ChangeUserInfoEvent posted while the activity
        // lives triggers a reload.
        Arad.bus.register(this);
        httpGetList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
    }

    private void httpGetList() {

        showProgress();


        APIFactory.getApiInstance()
                .usuallyAddress(null)
                .compose(RxHelper.handleResult())
                .map(new Func1<JsonElement, List<UsuallyAddress>>() {
                    @Override
                    public List<UsuallyAddress> call(JsonElement jsonElement) {

                        if (jsonElement.isJsonArray()) {
                            final Type type = new TypeToken<ArrayList<UsuallyAddress>>() {
                            }.getType();
                            return JsonHelper.from(jsonElement).as(type);
                        }
                        return new ArrayList<>();
                    }
                }).subscribe(new Subscriber<List<UsuallyAddress>>() {
            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                MessageUtils.showLongToast(UsuallyAddressActivity.this, e.getMessage());
            }

            @Override
            public void onNext(List<UsuallyAddress> addresses) {

                // Only sizes 1 and 2 fill the views. An empty list leaves both slots and their ids
                // as they were.
                if (addresses.size() == 1) {
                    ivUsuallyAddressStar1.setImageResource(R.drawable.icon_star);
                    tvUsuallyAddressTitle1.setText(addresses.get(0).getAddress());
                    tvUsuallyAddressContent1.setText(addresses.get(0).getAddress_ext());
                    mId1 = addresses.get(0).getId();

                }
                // Size 2 repeats slot 1's fill itself, because the two ifs never both run.
                if (addresses.size() == 2) {
                    ivUsuallyAddressStar1.setImageResource(R.drawable.icon_star);
                    tvUsuallyAddressTitle1.setText(addresses.get(0).getAddress());
                    tvUsuallyAddressContent1.setText(addresses.get(0).getAddress_ext());
                    mId1 = addresses.get(0).getId();

                    ivUsuallyAddressStar2.setImageResource(R.drawable.icon_star);
                    tvUsuallyAddressTitle2.setText(addresses.get(1).getAddress());
                    tvUsuallyAddressContent2.setText(addresses.get(1).getAddress_ext());
                    mId2 = addresses.get(1).getId();
                }


            }
        });

    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.comadd);
    }

    @Override
    public boolean setupToolBarLeftButton(View view) {
        ((ImageView) view).setImageResource(R.drawable.icon_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }


    @OnClick({R.id.rl_usually_address1, R.id.rl_usually_address2})
    public void onClick(View view) {
        // The bundle is used only on the "zh" route. The id key differs per slot ("id1" or "id2")
        // and is left out while the slot has no id, and "key" is 1 for both slots.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_usually_address1:
                // The route depends on a resource string, so it follows the locale whose resources
                // are active.
                if (TextUtils.equals(getResources().getString(R.string.language), "zh")) {
                    if (!TextUtils.isEmpty(mId1)){
                        bundle.putString("id1", mId1);
                    }
                    bundle.putInt("key", 1);
                    startActivity(SearchActivity.class, bundle);
                } else {
                    openAutocompleteActivity(Constants.REQUEST_CODE_AUTOCOMPLETE1);
                }

                break;
            case R.id.rl_usually_address2:
                if (TextUtils.equals(getResources().getString(R.string.language), "zh")) {
                    if (!TextUtils.isEmpty(mId2)){
                        bundle.putString("id2", mId2);
                    }
                    bundle.putInt("key", 1);
                    startActivity(SearchActivity.class, bundle);
                } else {
                    openAutocompleteActivity(Constants.REQUEST_CODE_AUTOCOMPLETE2);
                }

                break;

        }
    }


    // Method to launch Place Autocomplete UI
    private void openAutocompleteActivity(int requestCode) {
        try {
            // The requestCode is checked in onActivityResult when the autocomplete activity returns
            startActivityForResult(new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(this),requestCode);
        } catch (GooglePlayServicesRepairableException e) {
            // Google Play Services can be repaired by the user; show the error dialog
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(), 0).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Thrown when Google Play Services on the device can not be repaired
            String message = "Google Play Services is not available: "
                    + GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        }
    }

    // Saves the place picked in the Google autocomplete UI
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, and the request code then decides whether mId1 or mId2
        // is replaced. Coordinates become strings by concatenation, so latitude 31.2 is sent as
        // "31.2". Both calls pass status "1".
        if (resultCode == RESULT_OK) {
            Place place = PlaceAutocomplete.getPlace(this, data);
            LatLng latlng = place.getLatLng();
            String name = (String) place.getName();
            String address = (String) place.getAddress();

            if(requestCode == Constants.REQUEST_CODE_AUTOCOMPLETE1){
                httpChangeAds(mId1, latlng.latitude + "", latlng.longitude + "", name, address, "1");
            }else if (requestCode == Constants.REQUEST_CODE_AUTOCOMPLETE2){
                httpChangeAds(mId2, latlng.latitude + "", latlng.longitude + "", name, address, "1");

            }

        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            MessageUtils.showShortToast(this, "Search failed");
        }
    }



    /**
     * Sends one slot's replacement. onNext posts ChangeUserInfoEvent, which reaches this
     * activity's onEvent and reloads both slots. onCompleted confirms with R.string.xiugai, and
     * errors show only the throwable's message.
     */
    private void httpChangeAds(String mId, String lat, String lng, String title, String addressContent, String status) {

        APIFactory.getApiInstance()
                .updateAddress(mId, lat,lng,title,addressContent,status)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();                        MessageUtils.showLongToast(UsuallyAddressActivity.this, R.string.xiugai);

                    }

                    @Override
                    public void onError(Throwable e) {

                        MessageUtils.showShortToast(UsuallyAddressActivity.this,e.getMessage());

                    }

                    @Override
                    public void onNext(Object o) {
                        Arad.bus.post(new EventModel.ChangeUserInfoEvent());
                    }
                });

    }

    /**
     * Delivered on the main thread because httpGetList drives the progress UI. Any
     * ChangeUserInfoEvent posted while registered, from this screen or elsewhere, triggers a full
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.ChangeUserInfoEvent addressEvent) {
        httpGetList();
    }
}
