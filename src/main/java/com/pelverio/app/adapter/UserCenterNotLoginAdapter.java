/*
 * Drives the logged-out user-center list in a RecyclerView: a header row with a login link,
 * followed by one help row per UserNotLoginHelp. Each help row shows a title, a description and a
 * picture loaded by Glide. The overrides of BaseHeaderAdapter's create and bind hooks inflate and
 * fill the two row kinds. Tapping the header's login text opens Register1Activity and finishes the
 * current screen.
 */
package com.pelverio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelverio.app.R;
import com.pelverio.app.model.bean.UserNotLoginHelp;
import com.pelverio.app.ui.register.Register1Activity;
import com.pelverio.arad.support.recyclerview.adapter.BaseHeaderAdapter;

import java.util.List;

public class UserCenterNotLoginAdapter
        extends BaseHeaderAdapter<UserNotLoginHelp,
        UserCenterNotLoginAdapter.HeaderViewHolder,
        UserCenterNotLoginAdapter.ItemViewHolder> {

    private Context mContext;
    private List<UserNotLoginHelp> mDatas;
    private LayoutInflater mLayoutInflater;

    /**
     * The raw list goes both to the base class and to mDatas, so both hold the same list object,
     * and the item binder reads from mDatas.
     */
    public UserCenterNotLoginAdapter(Context context, List list) {
        super(context, list);
        this.mContext = context;
        this.mDatas = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.user_center_help_item,parent,false));
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.activity_user_center_head,parent,false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {
        // position is used as a direct index into mDatas, and each bind reloads the picture into
        // the possibly recycled ImageView.
        holder.tvUserCenterHelp.setText(mDatas.get(position).getTitle());
        holder.tvUserCenterHelpContent.setText(mDatas.get(position).getDesc());
        Glide.with(mContext)
                .load(mDatas.get(position).getPic()).into(holder.ivUserCenterHelp);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // A new listener is set on every header bind and replaces the previous one on that view.
        holder.tvUserCenterLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,Register1Activity.class);
                // After the start, mContext is cast to Activity to finish it, so mContext must be
                // an Activity or the tap throws ClassCastException. Finishing means pressing back
                // from registration does not return to this screen.
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_user_center_help)
        TextView tvUserCenterHelp;
        @BindView(R.id.iv_user_center_help)
        ImageView ivUserCenterHelp;
        @BindView(R.id.tv_user_center_help_content)
        TextView tvUserCenterHelpContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_user_center_login)
        TextView tvUserCenterLogin;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

}
