/*
 * Displays a user's trips through `BaseLoadMoreAdapter`, which supplies the context, the inflater
 * and the load-more plumbing. This class only creates and fills the item rows. Each row gets a
 * timeline image chosen by its position, labeled bike, start and end lines, and a time range
 * formatted from unlock to lock. Taps on a row's layout reach an optional listener with the row's
 * current adapter position.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.model.bean.UserTrip;
import com.pelverio.app.util.FormatUtil;
import com.pelverio.arad.support.listview.ILoadMoreAdapter;
import com.pelverio.arad.support.recyclerview.adapter.BaseLoadMoreAdapter;

import java.util.List;

public class UserTravelAdapter extends BaseLoadMoreAdapter<UserTrip, UserTravelAdapter.ItemViewHolder> {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener clickListener;
    /**
     * The same list object passed to the superclass, kept here so the binding code can index into
     * it and check its size.
     */
    private List<UserTrip> mDatas;

    public UserTravelAdapter(Context context, List<UserTrip> datas, ILoadMoreAdapter iLoadMoreAdapter){
        super(context, datas, iLoadMoreAdapter);
        mDatas = datas;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // `inflater` is a field inherited from `BaseLoadMoreAdapter`, initialized from the context
        // given to the super constructor.
        return new ItemViewHolder(inflater.inflate(R.layout.user_travel_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {
        // The first branch takes priority: with three trips, positions 0, 1 and 2 get the top,
        // middle and bottom images, but with one trip, position 0 gets only the top image and
        // never the bottom.
        if (position == 0){
            holder.ivUserTravelItem.setImageResource(R.drawable.my_trips_shang);
        } else if (position == mDatas.size()-1) {
            holder.ivUserTravelItem.setImageResource(R.drawable.my_trips_xia);
        } else  {
            holder.ivUserTravelItem.setImageResource(R.drawable.my_trips_zhong);
        }

        // The label text comes from string resources through the inherited `mContext`, and the
        // trip value is appended directly after it.
        holder.tvUserTravelItemBike.setText(mContext.getString(R.string.bike_no) + mDatas.get(position).getNo());
        holder.tvUserTravelItemStart.setText(mContext.getString(R.string.start_point) + mDatas.get(position).getUnlock_addre());
        holder.tvUserTravelItemEnd.setText(mContext.getString(R.string.end_point) + mDatas.get(position).getLocked_addre());
        // Both times go through `Integer.valueOf` and `formatDate2YMDHMS`, then are joined by " -
        // ", so a row reads unlock time first and lock time second.
        holder.tvUserTravelItemTime.setText(FormatUtil.formatDate2YMDHMS(Integer.valueOf(mDatas.get(position).getUnlock_time())) +
                " - " + FormatUtil.formatDate2YMDHMS(Integer.valueOf(mDatas.get(position).getLocked_time())));

    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.iv_user_travel_item)
        ImageView ivUserTravelItem;
        @BindView(R.id.tv_user_travel_item_time)
        TextView tvUserTravelItemTime;
        @BindView(R.id.tv_user_travel_item_bike)
        TextView tvUserTravelItemBike;
        @BindView(R.id.tv_user_travel_item_start)
        TextView tvUserTravelItemStart;
        @BindView(R.id.tv_user_travel_item_end)
        TextView tvUserTravelItemEnd;
        @BindView(R.id.ll_user_travel_item)
        LinearLayout llUserTravelItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the row layout receives taps, and the holder registers itself once when
            // created, not on every bind.
            llUserTravelItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                // The listener receives the full row view rather than the tapped layout. The
                // position is read at tap time, so it follows moves made after the last bind, and
                // during a pending removal it can be `RecyclerView.NO_POSITION`.
                clickListener.onClick(itemView, getAdapterPosition());
            }
        }
    }
}
