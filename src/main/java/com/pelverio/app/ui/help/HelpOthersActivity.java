/*
 * Lists help categories fetched from the server and opens the chosen category's entries. onCreate
 * sets up the recycler view with an adapter over mDatas, attaches the tap listener and starts the
 * request. Results replace the contents of mDatas in place. A tap passes the category id and name
 * to HelpOtherContentActivity under "id" and "title", the keys that activity reads.
 */
package com.pelverio.app.ui.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.adapter.OtherQuestionAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.OtherQuestion;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 教程 - 其他
 */
public class HelpOthersActivity extends ToolBarActivity {

    @BindView(R.id.common_recycler_view)
    RecyclerView commonRecyclerView;

    /**
     * Shared with the adapter, so it is only ever cleared and refilled, never reassigned.
     */
    private List<OtherQuestion> mDatas = new ArrayList<>();
    private OtherQuestionAdapter mAdapter;
    /**
     * These hold the last tapped category's id and name, and are read only when building the
     * launch extras.
     */
    private String mId;
    private String mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        ButterKnife.bind(this);
        disableSlideBack();
        mAdapter = new OtherQuestionAdapter(this, mDatas);
        commonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(listener);
        httpGetQuestion();
    }

    private void httpGetQuestion() {
        showProgress();
        APIFactory.getApiInstance().otherQuestionList()
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<List<OtherQuestion>>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    // On failure the list keeps its current contents and the user is told why.
                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // AradException messages are shown as they are; any other failure is
                        // reported with the network-check string.
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(HelpOthersActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(HelpOthersActivity.this, R.string.check_out_net);
                        }
                    }

                    @Override
                    public void onNext(List<OtherQuestion> list) {
                        // Clearing and then calling addAll keeps the adapter on the same list, and
                        // notifyDataSetChanged redraws every row.
                        mDatas.clear();
                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    //RecyclerViewItem点击事件监听
    private OtherQuestionAdapter.OnItemClickListener listener = new OtherQuestionAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // The position indexes mDatas, the list the adapter draws.
            mId = mDatas.get(position).getId();
            mTitle = mDatas.get(position).getClass_name();
            Bundle bundle = new Bundle();
            bundle.putString("id", mId);
            bundle.putString("title", mTitle);
            startActivity(HelpOtherContentActivity.class, bundle);
        }
    };

    @Override
    public String setupToolBarTitle() {
        // The toolbar shows the generic help title, unlike the content screen, which uses the
        // category name.
        return getResources().getString(R.string.help);
    }

    @Override
    public boolean setupToolBarLeftButton(View button) {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }
}
