/*
 * Loads the user's message list once when the screen opens and shows it in a RecyclerView, with an
 * empty-state view visible until a non-empty list arrives. The adapter is built on mDatas itself,
 * so the response handler refills that list in place and notifies the adapter instead of creating
 * a new one. The request's Subscription is kept so onDestroy can cancel it.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.adapter.UserMessageAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserMessage;
import com.pelverio.app.model.bean.UserMessageList;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class UserMessageActivity extends ToolBarActivity {

    @BindView(R.id.rv_user_message)
    RecyclerView rvUserMessage;
    @BindView(R.id.rl_user_message_no_data)
    RelativeLayout rlUserMessageNoData;

    /**
     * This list is shared with the adapter, so it must be changed in place, not replaced, or the
     * adapter keeps showing the old list.
     */
    private List<UserMessage> mDatas = new ArrayList<>();
    private UserMessageAdapter mAdapter;
    /**
     * Null until httpGetList runs; onDestroy unsubscribes it so the callbacks stop and no longer
     * touch this screen's views.
     */
    private Subscription mSubscription;

    private UserMessageAdapter.OnItemClickListener listener = new UserMessageAdapter.OnItemClickListener() {
        @Override
        public void onClick(View v, int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //默认隐藏RecyclerView，显示有无数据，请求接口之后再进行切换
        rlUserMessageNoData.setVisibility(View.VISIBLE);
        rvUserMessage.setVisibility(View.GONE);

        // The adapter and layout manager are in place before the request starts, so the response
        // only has to fill mDatas and notify.
        mAdapter = new UserMessageAdapter(this, mDatas);
        rvUserMessage.setLayoutManager(new LinearLayoutManager(this));
        rvUserMessage.setAdapter(mAdapter);
        mAdapter.setClickListener(listener);

        httpGetList();
    }

    /**
     * 请求消息列表
     */
    private void httpGetList() {
        mSubscription = APIFactory.getApiInstance()
                .userMessage(null, "5")
                .compose(RxHelper.<UserMessageList>handleResult())
                .subscribe(new Subscriber<UserMessageList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only raises a toast with the exception's message, and the
                        // empty-state view stays visible.
                        MessageUtils.showLongToast(UserMessageActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(UserMessageList userMessageList) {
                        // A null result or an empty list leaves the empty-state view showing.
                        // Otherwise the two views swap and mDatas is replaced with the response's
                        // items.
                        if (userMessageList != null && userMessageList.getDataList().size() != 0) {
                            rlUserMessageNoData.setVisibility(View.GONE);
                            rvUserMessage.setVisibility(View.VISIBLE);
                            mDatas.clear();
                            mDatas.addAll(userMessageList.getDataList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.my_message);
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
}
