/*
 * Shows the user center for a visitor who is not logged in. It loads a list of help entries from
 * the server into a RecyclerView. It also sends a separate request whose response and errors are
 * ignored. Scrolling the list fades in the toolbar background and swaps the back icon. The list
 * request is unsubscribed in onDestroy.
 */
package com.pelverio.app.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.adapter.UserCenterNotLoginAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserNotLoginHelp;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class UserCenterNotLoginActivity extends ToolBarActivity {

    @BindView(R.id.rv_user_center)
    RecyclerView rvUserCenter;
    private UserCenterNotLoginAdapter mAdapter;
    /**
     * Shared with the adapter, so adding to this list and notifying the adapter updates the rows.
     */
    private List<UserNotLoginHelp> mDatas = new ArrayList<>();

    /**
     * Sums the scroll deltas, because onScrolled reports changes rather than positions.
     */
    private float scrolledDistance = 0;
    /**
     * Scroll distance in pixels at which the toolbar becomes fully opaque.
     */
    private float end = 800;
    @BindView(R.id.diy_toolbar_bg)
    View diyToolbarBg;
    @BindView(R.id.diy_toolbar_iv)
    ImageView diyToolbarIv;
    private Subscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_not_login);
        ButterKnife.bind(this);

        disableSlideBack();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops results from reaching the destroyed activity's views. The request in weblogout is
        // not stored, so it is not stopped here.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void initData() {
        rvUserCenter.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserCenterNotLoginAdapter(this, mDatas);
        rvUserCenter.setAdapter(mAdapter);
        rvUserCenter.addOnScrollListener(rvListener);

        weblogout();
        httpGetData();

    }

    private void httpGetData() {
        mSubscription = APIFactory.getApiInstance().
                notUserCenterList().
                compose(RxHelper.handleResult()).
                subscribe(new Subscriber<List<UserNotLoginHelp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error's message for long, and the list stays as it was.
                        MessageUtils.showLongToast(UserCenterNotLoginActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(List<UserNotLoginHelp> userNotLoginHelps) {
                        // Appends to the existing rows, then redraws the whole list.
                        mDatas.addAll(userNotLoginHelps);
                        mAdapter.notifyDataSetChanged();
                    }
                });


    }

    /**
     * Fires the request and ignores its result and any error.
     */
    private void weblogout() {
        APIFactory.getApiWxInstance().
                notUserlogin().
                compose(RxHelper.handleJsonResult()).
                subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                    }
                });
    }


    // Fades in the toolbar background and switches the back icon as the list scrolls
    private RecyclerView.OnScrollListener rvListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For example, two scrolls of 200 give 400, so alpha is 400 / 800 = 0.5 and the white
            // icon is shown. From 800 on, the toolbar is opaque and shows the back icon.
            scrolledDistance += dy;
            if (scrolledDistance >= 0 && scrolledDistance < end) {
                float f = scrolledDistance / end;
                diyToolbarBg.setAlpha(f);
                diyToolbarIv.setImageResource(R.drawable.icon_white);
                return;
            }

            if (scrolledDistance >= end) {
                diyToolbarBg.setAlpha(1);
                diyToolbarIv.setImageResource(R.drawable.icon_back);
                return;
            }

        }
    };

    /**
     * The toolbar icon acts as the back button.
     */
    @OnClick({R.id.diy_toolbar_iv})
    public void onClick() {
        this.onBackPressed();
    }
}
