/*
 * Displays a list of credit-history entries in a RecyclerView, one inflated row per entry. The
 * adapter keeps the caller's list by reference, so `getItemCount` and `onBindViewHolder` read its
 * current contents. Each bind fills a row's title, time and content from the entry at that
 * position, and the time goes through `FormatUtil` first.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.model.bean.UserCreditHistory;
import com.pelverio.app.util.FormatUtil;

import java.util.List;

public class UserCreditHistoryAdapter extends RecyclerView.Adapter<UserCreditHistoryAdapter.ItemViewHolder> {

    private Context mContext;
    private List<UserCreditHistory> mDatas;
    private LayoutInflater mLayoutInflater;

    public UserCreditHistoryAdapter(Context context, List datas) {
        mContext = context;
        // Only the reference is stored. Items added to or removed from the caller's list reach the
        // screen once the adapter is notified of the change.
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with `attachToRoot` false, so the row's layout params come from the
        // RecyclerView while the RecyclerView still does the attaching itself.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.user_credit_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tvCreditHistoryItemTitle.setText(mDatas.get(position).getDescribe());
        // The creation time goes through `Integer.valueOf` before `formatDate2YMDHMS`, so the
        // formatter always receives an `Integer` value.
        holder.tvCreditHistoryItemTime.setText(FormatUtil.formatDate2YMDHMS(Integer.valueOf(mDatas.get(position).getCreate_time())));
        holder.tvCreditHistoryItemContent.setText(mDatas.get(position).getScore());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_credit_history_item_title)
        TextView tvCreditHistoryItemTitle;
        @BindView(R.id.tv_credit_history_item_time)
        TextView tvCreditHistoryItemTime;
        @BindView(R.id.tv_credit_history_item_content)
        TextView tvCreditHistoryItemContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The annotated fields are bound once, when the row is inflated. Every later bind of
            // this recycled holder reuses those views instead of searching for them again.
            ButterKnife.bind(this, itemView);
        }
    }
}
