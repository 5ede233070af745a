/*
 * Shows the user's trips in a paged list driven by the presenter. The adapter is built on the
 * presenter's own list. onCreate and pull-to-refresh load the first page, scrolling to the end
 * asks for the next one, and the presenter reports back through loadDataComplete. That callback
 * keeps a copy of the data in mDatas, which the item click listener uses to find the tapped trip's
 * id and open a detail screen chosen by the app's language resource.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.adapter.UserTravelAdapter;
import com.pelverio.app.model.bean.UserTrip;
import com.pelverio.app.mvp.contract.UserTravelContract;
import com.pelverio.app.mvp.model.UserTravelModelImpl;
import com.pelverio.app.mvp.presenter.UserTravelPresentImpl;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.support.recyclerview.adapter.EndlessRecyclerOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserTravelActivity extends ToolBarActivity<UserTravelPresentImpl, UserTravelModelImpl> implements UserTravelContract.View {

    @BindView(R.id.rv_user_travel)
    RecyclerView rvUserTravel;
    @BindView(R.id.travel_ptr)
    PtrClassicFrameLayout travelPtr;
    @BindView(R.id.rl_user_travel_no_data)
    RelativeLayout rlUserTravelNoData;

    private String mTripId;

    /**
     * Holds a copy of the last non-empty list passed to loadDataComplete, and the click listener
     * reads it by position.
     */
    private List<UserTrip> mDatas = new ArrayList<>();
    private UserTravelAdapter mAdapter;

    private UserTravelAdapter.OnItemClickListener listener = new UserTravelAdapter.OnItemClickListener() {
        @Override
        public void onClick(View v, int position) {
            // Taps that arrive before any data has loaded are ignored, because mDatas is still
            // empty.
            if (mDatas.size() > 0) {
                mTripId = mDatas.get(position).getId();
                Bundle bundle = new Bundle();
                bundle.putString("tripId", mTripId);
                // When the string resource "language" is "tw" or "en", the trip opens in
                // UserTripDetailGActivity, and any other value opens UserTripDetailActivity. Both
                // receive the id under "tripId".
                if (TextUtils.equals(getResources().getString(R.string.language), "tw") ||
                        TextUtils.equals(getResources().getString(R.string.language), "en")) {
                    startActivity(UserTripDetailGActivity.class, bundle);
                } else {
                    startActivity(UserTripDetailActivity.class, bundle);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_travel);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        mAdapter = new UserTravelAdapter(this, mPresenter.getList(), mPresenter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvUserTravel.setLayoutManager(linearLayoutManager);
        rvUserTravel.setAdapter(mAdapter);
        // The endless-scroll listener gets the layout manager and the presenter, and its
        // onLoadMore requests the next page when the list end is reached.
        rvUserTravel.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager, mPresenter) {
            @Override
            public void onLoadMore() {
                mPresenter.loadDataNext();
            }
        });
        mPresenter.loadDataFirst();
        mAdapter.setClickListener(listener);

        // Pull-to-refresh reloads from the first page. The refresh indicator closes after a fixed
        // one-second timer delivered on the main thread, not when the data arrives.
        travelPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.loadDataFirst();
                Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                travelPtr.refreshComplete();
                            }
                        });
            }
        });
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.my_trip);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftButton) {
        ((ImageView) leftButton).setImageResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    public void loadDataComplete(List<UserTrip> datas) {
        // A non-empty result goes to the adapter and is copied into mDatas; an empty one shows the
        // no-data view and hides the list.
        if (datas.size() > 0) {
            rlUserTravelNoData.setVisibility(View.GONE);
            rvUserTravel.setVisibility(View.VISIBLE);
            mAdapter.setList(datas);
            mDatas.clear();
            mDatas.addAll(datas);
        } else {
            rlUserTravelNoData.setVisibility(View.VISIBLE);
            rvUserTravel.setVisibility(View.GONE);
        }
    }
}
