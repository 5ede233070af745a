/*
 * Shows the help entries of one category as a list and opens a web page for the one tapped.
 * onCreate reads the category id and title from the launching extras, wires the adapter to mDatas
 * and requests that category's entries. The result replaces the contents of mDatas in place, so
 * the adapter, which holds the same list, sees it. A tap passes the entry's content and title to
 * HelpOtherWebActivity, and the title extra also feeds the toolbar.
 */
package com.pelverio.app.ui.help;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.adapter.OtherQuestionContentAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.OtherQuestionContent;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 教程-其他(根据id请求的数据)
 */
public class HelpOtherContentActivity extends ToolBarActivity {

    @BindView(R.id.common_recycler_view)
    RecyclerView commonRecyclerView;

    /**
     * Shared with the adapter, so it is cleared and refilled rather than replaced and the adapter
     * keeps pointing at it.
     */
    private List<OtherQuestionContent> mDatas = new ArrayList<>();
    private OtherQuestionContentAdapter mAdapter;
    private String mId;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        ButterKnife.bind(this);

        mAdapter = new OtherQuestionContentAdapter(this, mDatas);
        commonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonRecyclerView.setAdapter(mAdapter);
        // Set before any data arrives, so taps work on the first loaded list.
        mAdapter.setClickListener(listener);
        // Expects extras carrying "id" and "title", as put by HelpOthersActivity.
        mId = getIntent().getExtras().getString("id");
        mTitle = getIntent().getExtras().getString("title");
        httpGetQuestion(mId);
    }

    private void httpGetQuestion(String id) {
        showProgress();
        APIFactory.getApiInstance().otherQuestionContent(id)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<List<OtherQuestionContent>>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // On error the current list stays as it is and the message is shown as a
                        // long toast.
                        MessageUtils.showLongToast(HelpOtherContentActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(List<OtherQuestionContent> list) {
                        // Clearing and then adding keeps the adapter's list reference;
                        // notifyDataSetChanged redraws all rows.
                        mDatas.clear();
                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * RecyclerViewItem点击事件监听
     */
    private OtherQuestionContentAdapter.OnItemClickListener listener = new OtherQuestionContentAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Entries with empty or null content do nothing when tapped.
            if (!TextUtils.isEmpty(mDatas.get(position).getContent())) {
                Bundle bundle = new Bundle();
                bundle.putString("content", mDatas.get(position).getContent());
                bundle.putString("title", mDatas.get(position).getTitle());
                startActivity(HelpOtherWebActivity.class, bundle);
            }
        }
    };

    @Override
    public String setupToolBarTitle() {
        // Returns mTitle, which is null until onCreate reads the extras.
        return mTitle;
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
