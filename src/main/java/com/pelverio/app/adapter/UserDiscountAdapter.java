/*
 * Displays a list of discount entries in a RecyclerView, inflating one row per entry. The caller's
 * list is kept by reference and read on every count and bind. Each bind shows the entry's number
 * as the title, an expiry line made of a fixed prefix and a formatted date, and the amount after a
 * currency sign.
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
import com.pelverio.app.model.bean.UserDiscount;
import com.pelverio.app.util.FormatUtil;

import java.util.List;

public class UserDiscountAdapter extends RecyclerView.Adapter<UserDiscountAdapter.ItemViewHolder> {

    private Context mContext;
    private List<UserDiscount> mDatas;
    private LayoutInflater mLayoutInflater;

    public UserDiscountAdapter(Context context, List datas) {
        mContext = context;
        // Only the caller's list reference is stored, so later changes to that list reach the
        // screen once the adapter is notified.
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.discount_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tvDiscountItemTitle.setText(mDatas.get(position).getNumber());
        // The end time is turned into an `Integer` via `Integer.valueOf`, formatted by
        // `formatDate2YMD`, and placed after the literal prefix.
        holder.tvDiscountItemTime.setText("有效期至" + FormatUtil.formatDate2YMD(Integer.valueOf(mDatas.get(position).getTotime())));
        // The amount is joined to the currency sign by string concatenation, so whatever
        // `getAmount` returns is shown as-is.
        holder.tvDiscountItemMoney.setText("￥" + mDatas.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_discount_item_title)
        TextView tvDiscountItemTitle;
        @BindView(R.id.tv_discount_item_time)
        TextView tvDiscountItemTime;
        @BindView(R.id.tv_discount_item_money)
        TextView tvDiscountItemMoney;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding happens once per inflated row, so later binds of this recycled holder reuse
            // the same three `TextView`s.
            ButterKnife.bind(this, itemView);

        }
    }
}
