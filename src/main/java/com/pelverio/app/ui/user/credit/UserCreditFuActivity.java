/*
 * Lists credit deduction records page by page through the presenter and model that the
 * ToolBarActivity base provides as mPresenter. The adapter is built on the presenter's list. The
 * first page is requested in onCreate, and further pages are requested when the scroll listener
 * calls onLoadMore. The presenter reports back through loadDataComplete, where an empty result
 * swaps the list for a no-data layout.
 */
package com.pelverio.app.ui.user.credit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.adapter.CreditFuAdapter;
import com.pelverio.app.model.bean.CreditFu;
import com.pelverio.app.mvp.contract.CreditFuContract;
import com.pelverio.app.mvp.model.CreditFuModelImpl;
import com.pelverio.app.mvp.presenter.CreditFuPresentImpl;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.support.recyclerview.adapter.EndlessRecyclerOnScrollListener;

import java.util.List;

/**
 * @描述:信用扣分明细
 */
public class UserCreditFuActivity extends ToolBarActivity<CreditFuPresentImpl, CreditFuModelImpl> implements CreditFuContract.View {

    @BindView(R.id.rl_user_credit_fu_no_data)
    RelativeLayout rlUserCreditFuNoData;
    @BindView(R.id.rv_user_credit_fu)
    RecyclerView rvUserCreditFu;

    CreditFuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_credit_fu);
        ButterKnife.bind(this);

        // Starts with the list shown and the no-data layout hidden; only loadDataComplete switches
        // them.
        rlUserCreditFuNoData.setVisibility(View.GONE);
        rvUserCreditFu.setVisibility(View.VISIBLE);

        // The adapter is given both the presenter's list and the presenter itself, so it must be
        // built before any load starts.
        mAdapter = new CreditFuAdapter(this, mPresenter.getList(), mPresenter);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvUserCreditFu.setLayoutManager(mLayoutManager);
        rvUserCreditFu.setAdapter(mAdapter);
        rvUserCreditFu.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager, mPresenter) {
            @Override public void onLoadMore() {
                mPresenter.loadDataNext();
            }
        });

        // The first page is requested only after the adapter and scroll listener are in place, so
        // loadDataComplete never finds mAdapter null.
        mPresenter.loadDataFirst();

    }
    // =============================================================================================
    // Override Methods
    // =============================================================================================
    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.bad);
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

    //==============================================================================================
    // Override Methods
    //==============================================================================================
    @Override
    public void loadDataComplete(List<CreditFu> list) {
        // A non-empty list goes to the adapter through setList. Any call with an empty list hides
        // the recycler view and shows the no-data layout, and nothing here shows the list again.
        if (list.size() > 0) {
            mAdapter.setList(list);
        } else {
            rvUserCreditFu.setVisibility(View.GONE);
            rlUserCreditFuNoData.setVisibility(View.VISIBLE);
        }
    }

}
