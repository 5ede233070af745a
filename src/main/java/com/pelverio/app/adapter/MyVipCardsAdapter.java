/*
 * Plain RecyclerView adapter for the user's VIP cards: each row shows the card name, count, price,
 * description and type, plus creation and expiry times formatted as dates only. The row count is
 * the size of the list held in mDatas, and setList grows that list and redraws.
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
import com.pelverio.app.model.bean.VipCard;
import com.pelverio.app.util.FormatUtil;

import java.util.List;

public class MyVipCardsAdapter extends RecyclerView.Adapter<MyVipCardsAdapter.ItemViewHolder>{
    private Context mContext;
    /**
     * The caller's list itself, not a copy, so setList also changes the list the caller passed in.
     */
    private List<VipCard> mDatas;
    private LayoutInflater mLayoutInflater;

    public MyVipCardsAdapter(Context context, List<VipCard> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends datas to the current items rather than replacing them, then refreshes every row; for
     * example, 3 cards followed by setList with 2 gives 5 rows.
     */
    public void setList(List<VipCard> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.item_my_vipcards,parent,false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        VipCard vipCard =mDatas.get(position);

        holder.myVipCardName.setText(vipCard.getCard_name());
        holder.myVipCardNums.setText(vipCard.getCard_nums());
        holder.myVipCardPrice.setText(vipCard.getCard_price());
        holder.myVipCardDesc.setText(vipCard.getCard_describe());
        // Both times must be decimal integer strings; anything else makes Integer.valueOf throw
        // NumberFormatException during binding.
        holder.myVipCardSTime.setText(FormatUtil.formatDate2YMD(Integer.valueOf(vipCard.getCreate_time())));
        holder.myVipCardETime.setText(FormatUtil.formatDate2YMD(Integer.valueOf(vipCard.getCard_expired_time())));
        holder.myVipCardeType.setText(vipCard.getCard_type());
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so items appended by setList appear after its
        // notifyDataSetChanged.
        return mDatas.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.myvip_cardname)
        TextView myVipCardName;
        @BindView(R.id.myvip_cardnums)
        TextView myVipCardNums;
        @BindView(R.id.myvip_cardprice)
        TextView myVipCardPrice;
        @BindView(R.id.myvip_carddesc)
        TextView myVipCardDesc;
        @BindView(R.id.myvip_cardstime)
        TextView myVipCardSTime;
        @BindView(R.id.myvip_cardetime)
        TextView myVipCardETime;
        @BindView(R.id.myvip_cardetype)
        TextView myVipCardeType;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }
}
