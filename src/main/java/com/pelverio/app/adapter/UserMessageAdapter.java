/*
 * Displays a list of user messages in a RecyclerView and reports taps on a row to an optional
 * listener. Each holder, when created, registers itself as the click handler of its row layout. On
 * a tap it forwards the whole row view and the holder's current adapter position to whatever
 * listener `setClickListener` last stored. Binding fills the time, title and content text from the
 * message at that position.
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

import com.pelverio.app.R;
import com.pelverio.app.model.bean.UserMessage;
import com.pelverio.app.util.FormatUtil;

import java.util.List;

public class UserMessageAdapter extends RecyclerView.Adapter<UserMessageAdapter.ItemViewHolder> {

    private Context mContext;
    private  List<UserMessage> mDatas;
    private LayoutInflater mLayoutInflater;
    /**
     * Read at click time rather than stored in each holder, so a listener set after rows exist
     * still receives their taps. While it is null, taps are ignored.
     */
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public UserMessageAdapter(Context context, List<UserMessage> datas) {
        mContext = context;
        // The list is held by reference, not copied, so the adapter sees later edits to it once
        // notified.
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.user_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Unlike the other date fields in these adapters, `getAddtime` goes straight to
        // `formatDate2YMDHM` with no `Integer.valueOf` step.
        holder.tvUserMessageItemTime.setText(FormatUtil.formatDate2YMDHM(mDatas.get(position).getAddtime()));
        holder.tvUserMessageItemTitle.setText(mDatas.get(position).getTitle());
        holder.tvUserMessageItemContent.setText(mDatas.get(position).getContent());

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_user_message_item_time)
        TextView tvUserMessageItemTime;
        @BindView(R.id.tv_user_message_item_title)
        TextView tvUserMessageItemTitle;
        @BindView(R.id.tv_user_message_item_content)
        TextView tvUserMessageItemContent;
        @BindView(R.id.rl_user_message_item)
        RelativeLayout rlUserMessageItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the row layout carries the click handler. Taps land on it unless a child view
            // consumes them first.
            rlUserMessageItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                // `getAdapterPosition` gives the row's position at tap time, which is up to date
                // even if items moved since the last bind. During a pending removal it can be
                // `RecyclerView.NO_POSITION` (-1), and that value is passed on unchanged.
                clickListener.onClick(itemView, getAdapterPosition());
            }
        }
    }
}
