/*
 * Shows the user's VIP cards in a vertical list. onCreate binds the views, then initData attaches
 * the adapter to the empty mDatas list before requesting the cards, so the list has an adapter
 * before any data arrives. A non-empty result is handed to the adapter with setList; an empty or
 * null result only shows a toast, and an error shows its message.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.adapter.MyVipCardsAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.VipCard;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * vip界面
 */
public class MyVipActivity extends ToolBarActivity {

    @BindView(R.id.rv_my_vips)
    RecyclerView rvMyVips;

    /**
     * Starts empty and is handed to the adapter at construction; later results reach the adapter
     * through setList, not through this field.
     */
    private List<VipCard> mDatas = new ArrayList<>();
    private MyVipCardsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        rvMyVips.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyVipCardsAdapter(this, mDatas);
        rvMyVips.setAdapter(mAdapter);
        // Requested after setAdapter, so mAdapter is set before the response can arrive.
        httpMyVipCardList();
    }

    /**
     * 联网我的vip列表
     */
    private void httpMyVipCardList() {
        APIFactory.getApiInstance()
                .getMyVipCardList(null)
                .compose(RxHelper.<List<VipCard>>handleResult())
                .subscribe(new Subscriber<List<VipCard>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list stays as it was and only the error text is shown.
                        MessageUtils.showShortToast(MyVipActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(List<VipCard> vipCardList) {
                        // An empty or null response leaves whatever the adapter already shows and
                        // only tells the user they are not a VIP member.
                        if (vipCardList != null && vipCardList.size() > 0) {
                            mAdapter.setList(vipCardList);
                        } else {
                            MessageUtils.showShortToast(MyVipActivity.this, "您还不是VIP会员！！！");
                        }
                    }
                });
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.my_vip);
    }

    @Override
    public boolean setupToolBarLeftButton(View button) {
        // The left toolbar button is cast to ImageView, given the back icon and made to behave
        // like the system back key.
        ImageView iv = (ImageView) button;
        iv.setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }
}
