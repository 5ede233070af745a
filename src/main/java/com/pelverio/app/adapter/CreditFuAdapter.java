/*
 * Load-more RecyclerView adapter for credit records: each row shows the record's description, its
 * score after the fixed label 信用, and its creation time as date and time. The base class receives
 * the list and the load-more callback; this class only inflates rows and fills them.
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
import com.pelverio.app.model.bean.CreditFu;
import com.pelverio.app.util.FormatUtil;
import com.pelverio.arad.support.listview.ILoadMoreAdapter;
import com.pelverio.arad.support.recyclerview.adapter.BaseLoadMoreAdapter;

import java.util.List;

public class CreditFuAdapter extends BaseLoadMoreAdapter<CreditFu, CreditFuAdapter.ItemViewHolder> {

    /**
     * Same list reference handed to the base class, read here by position when a row is bound.
     */
    private List<CreditFu> mDatas;

    public CreditFuAdapter(Context context, List<CreditFu> datas, ILoadMoreAdapter loadMoreAdapter) {
        super(context, datas, loadMoreAdapter);
        mDatas = datas;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {

        return new ItemViewHolder(inflater.inflate(R.layout.credit_fu_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {

        holder.tvCreditFuItemTitle.setText(mDatas.get(position).getDescribe());
        holder.tvCreditFuItemMoney.setText("信用" + mDatas.get(position).getScore());
        // create_time must be a decimal integer string: "1500000000" parses, while null, "" or a
        // value over 2147483647 makes Integer.valueOf throw NumberFormatException.
        holder.tvCreditFuItemTime.setText(FormatUtil.formatDate2YMDHMS(Integer.valueOf(mDatas.get(position).getCreate_time())));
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
