/*
 * RecyclerView adapter listing other question categories by class name, with a click callback per
 * row. Each holder sets itself as click listener on the row's RelativeLayout and forwards clicks
 * to the adapter's listener with the row view and its adapter position.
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
import com.pelverio.app.model.bean.OtherQuestion;

import java.util.List;

public class OtherQuestionAdapter extends RecyclerView.Adapter<OtherQuestionAdapter.ItemViewHolder>{
        private Context mContext;
        private List<OtherQuestion> mDatas;
        private LayoutInflater mLayoutInflater;

        private OnItemClickListener clickListener;

    /**
     * datas is a raw List; each element must be an OtherQuestion, or onBindViewHolder fails with
     * ClassCastException.
     */
    public OtherQuestionAdapter(Context context, List datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    //设置回调监听
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.help_others_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        OtherQuestion otherQuestion = mDatas.get(position);
        holder.tvOtherQuestionItem.setText(otherQuestion.getClass_name());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_other_question_item)
        TextView tvOtherQuestionItem;
        @BindView(R.id.rl_help_other)
        RelativeLayout rlHelpOther;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            rlHelpOther.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after rows exist still applies, and
            // clicks before any is set are ignored.
            if (clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before layout updates.
                clickListener.onClick(itemView, getAdapterPosition());
            }
        }
    }

    //具备回调监听
    public interface OnItemClickListener {
        /**
         * Receives the clicked row's root view and its adapter position.
         */
        void onClick(View view, int postion);
    }
}
