/*
 * Shows the money log in a list that asks the presenter for the next page as the user nears its
 * end. The adapter is built on the presenter's own list and hooked up before loadDataFirst runs.
 * The presenter reports the first page back through loadDataComplete.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelverio.app.R;
import com.pelverio.app.adapter.MoneyDetailsAdapter;
import com.pelverio.app.model.bean.MoneyDetails;
import com.pelverio.app.mvp.contract.MoneyDetailsContract;
import com.pelverio.app.mvp.model.MoneyDetailsModelImpl;
import com.pelverio.app.mvp.presenter.MoneyDetailsPresentImpl;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.support.recyclerview.adapter.EndlessRecyclerOnScrollListener;

import java.util.List;

/**
 * The wallet's money log, page by page as the list scrolls (the layout of the credit deductions
 * list, whose rows MoneyDetailsAdapter already shares).
 */
public class MoneyDetailsActivity extends ToolBarActivity<MoneyDetailsPresentImpl, MoneyDetailsModelImpl> implements MoneyDetailsContract.View
{
    private RecyclerView recyclerView;
    private MoneyDetailsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_credit_fu);
        recyclerView = (RecyclerView) findViewById(R.id.rv_user_credit_fu);

        // The adapter wraps the list from mPresenter.getList() and also receives the presenter
        // itself.
        mAdapter = new MoneyDetailsAdapter(this, mPresenter.getList(), mPresenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The scroll listener is given the layout manager and the presenter; each time it calls
        // onLoadMore, the presenter is asked for the next page.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager, mPresenter)
        {
            @Override
            public void onLoadMore()
            {
                mPresenter.loadDataNext();
            }
        });
        // Runs only after the adapter and scroll listener are in place, so the first page has a
        // list to land in.
        mPresenter.loadDataFirst();
    }

    @Override
    public String setupToolBarTitle()
    {
        return getResources().getString(R.string.mingix);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftBtn)
    {
        ((ImageView) leftBtn).setImageResource(R.drawable.icon_back);
        leftBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        return true;
    }

    /**
     * An empty first page shows the no-records view instead of the list.
     */
    @Override
    public void loadDataComplete(List<MoneyDetails> list)
    {
        // A non-empty result replaces the adapter's list. For an empty one, the list is hidden and
        // the no-data layout is shown, and nothing here switches them back.
        if (list.size() > 0)
        {
            mAdapter.setList(list);
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.rl_user_credit_fu_no_data).setVisibility(View.VISIBLE);
        }
    }
}
