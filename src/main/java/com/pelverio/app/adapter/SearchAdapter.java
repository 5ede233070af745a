/*
 * Lists PoiItem search results from the AMap services library in a RecyclerView, each row showing
 * the item's title above its snippet. A tap on a row's rlSearchItem layout goes to the listener
 * set through setClickListener, along with the row view and its adapter position.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.pelverio.app.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemViewHolder> {

    private Context mContext;
    private List<PoiItem> mDatas;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference, so later changes to it appear only after the caller notifies
     * the adapter. It must not be null, because getItemCount reads its size directly.
     */
    public SearchAdapter(Context context, List<PoiItem> list) {
        this.mContext = context;
        this.mDatas = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.search_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tvSearchItemTitle.setText(mDatas.get(position).getTitle());
        holder.tvSearchItemContent.setText(mDatas.get(position).getSnippet());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener{
        void onClick(View v,int pos);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_search_item_title)
        TextView tvSearchItemTitle;
        @BindView(R.id.tv_search_item_content)
        TextView tvSearchItemContent;
        @BindView(R.id.rl_search_item)
        RelativeLayout rlSearchItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            // Set once when the holder is built. The position is read at tap time, so it stays
            // correct after the holder is rebound to another row.
            rlSearchItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                clickListener.onClick(itemView,getAdapterPosition());
            }
        }
    }
}
