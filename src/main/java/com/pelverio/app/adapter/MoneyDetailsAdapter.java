/*
 * Load-more RecyclerView adapter for money detail records that reuses the credit item layout: each
 * row shows the record's reason, its amount followed by 元, and its add time as date and time. Rows
 * are only inflated and filled here; paging goes through the base class and the load-more
 * callback.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.model.bean.MoneyDetails;
import com.pelverio.app.util.FormatUtil;
import com.pelverio.arad.support.listview.ILoadMoreAdapter;
import com.pelverio.arad.support.recyclerview.adapter.BaseLoadMoreAdapter;

import java.util.List;

public class MoneyDetailsAdapter extends BaseLoadMoreAdapter<MoneyDetails, MoneyDetailsAdapter.ItemViewHolder> {


    /**
     * Same list reference handed to the base class, read by position when binding.
     */
    private List<MoneyDetails> mDatas;

    public MoneyDetailsAdapter(Context context, List<MoneyDetails> datas, ILoadMoreAdapter loadMoreAdapter) {
        super(context, datas, loadMoreAdapter);
        mDatas = datas;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.credit_fu_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {
        holder.tvCreditFuItemTitle.setText(mDatas.get(position).getReason());
        holder.tvCreditFuItemMoney.setText(mDatas.get(position).getAmount() + "元");
        // addtime must be a decimal integer string; null, empty or non-numeric text makes
        // Integer.valueOf throw NumberFormatException and the bind fails.
        holder.tvCreditFuItemTime.setText(FormatUtil.formatDate2YMDHMS(Integer.valueOf(mDatas.get(position).getAddtime())));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_credit_fu_item_title)
        TextView tvCreditFuItemTitle;
        @BindView(R.id.tv_credit_fu_item_time)
        TextView tvCreditFuItemTime;
        @BindView(R.id.tv_credit_fu_item_money)
        TextView tvCreditFuItemMoney;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
