/*
 * Shows the user's past credit entries in one list. onCreate binds the view, attaches an adapter
 * built on mDatas and starts a single request. A reply replaces the whole contents of mDatas and
 * tells the adapter to redraw, while a failure shows a toast. There is no paging or refresh beyond
 * that one request.
 */
package com.pelverio.app.ui.user.credit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.adapter.UserCreditHistoryAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserCreditHistory;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * @描述:历史信用
 */
public class UserCreditHistoryActivity extends ToolBarActivity {
    @BindView(R.id.common_recycler_view)
    RecyclerView commonRecyclerView;

    /**
     * The adapter is given this same list object, so onNext changes it in place rather than
     * assigning a new list.
     */
    List<UserCreditHistory> mDatas = new ArrayList<>();
    UserCreditHistoryAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_recycler_view);
        ButterKnife.bind(this);
        mAdapter = new UserCreditHistoryAdapter(this, mDatas);
        commonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonRecyclerView.setAdapter(mAdapter);

        // Called after setAdapter, so the reply always has an adapter to notify.
        httpGetList();
    }

    // =============================================================================================
    // HTTP Methods
    // =============================================================================================
    private void httpGetList() {

        APIFactory.getApiInstance().userCreditHistory(null)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<List<UserCreditHistory>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed request leaves the list empty and says why.
                    @Override
                    public void onError(Throwable e) {
                        // AradException messages are shown as they are; any other error is
                        // reported with the generic network string.
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(UserCreditHistoryActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(UserCreditHistoryActivity.this, R.string.check_out_network);
                        }
                    }

                    @Override
                    public void onNext(List<UserCreditHistory> userCreditHistories) {
                        // Clearing first makes a reply replace the rows instead of adding to them;
                        // an empty reply leaves the list empty.
                        mDatas.clear();
                        mDatas.addAll(userCreditHistories);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    // =============================================================================================
    // Override Methods
    // =============================================================================================
    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.my_credit);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftBtn) {
        ((ImageView) leftBtn).setImageResource(R.drawable.icon_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        return true;
    }

}
