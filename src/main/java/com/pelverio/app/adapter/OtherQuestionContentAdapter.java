/*
 * Shows OtherQuestionContent entries in a RecyclerView, with one row per entry that displays the
 * entry's title. Each holder forwards a tap on its rlHelpOther layout to the optional listener set
 * through setClickListener, passing the row view and the adapter position.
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
import com.pelverio.app.model.bean.OtherQuestionContent;

import java.util.List;

public class OtherQuestionContentAdapter extends RecyclerView.Adapter<OtherQuestionContentAdapter.ItemViewHolder> {

    private Context mContext;
    private List<OtherQuestionContent> mDatas;
    private LayoutInflater mLayoutInflater;

    /**
     * The raw List is stored unchecked as List<OtherQuestionContent>. It must not be null, because
     * getItemCount reads its size directly.
     */
    public OtherQuestionContentAdapter(Context context, List list) {
        this.mContext = context;
        this.mDatas = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stays null until setClickListener runs, and row taps before then are ignored.
     */
    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.help_others_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tvOtherQuestionItem.setText(mDatas.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener{
        void onClick(View v, int pos);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_other_question_item)
        TextView tvOtherQuestionItem;
        @BindView(R.id.rl_help_other)
        RelativeLayout rlHelpOther;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            // The listener is registered once per holder, not on every bind. onClick reads the
            // position at tap time, so a recycled holder still reports the row it currently shows.
            rlHelpOther.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                // getAdapterPosition returns -1 (NO_POSITION) when the row is no longer part of
                // the adapter's current data.
                clickListener.onClick(itemView,getAdapterPosition());
            }
        }
    }
}
