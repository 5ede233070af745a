/*
 * Feeds a list of VIP cards to a `ListView`-style widget through `BaseAdapter`. Rows are recycled
 * by storing a `ViewHolder` in each row's tag. Each row shows a card's icon via Glide, its name,
 * count, optional description and price. A tap on the price area is reported to an optional
 * listener together with that row's card. `setList` supplies or replaces the cards and triggers a
 * redraw.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelverio.app.R;
import com.pelverio.app.model.bean.VipCard;

import java.util.List;

public class VipWayListAdapter extends BaseAdapter {

    public interface OnBtnClickListener {
        void onBtnClick(View view, VipCard way);
    }

    private Context context;
    /**
     * Starts as null until `setList` is called. `getCount` treats null as zero rows, so `getView`
     * and `getItem` are not asked for rows before then.
     */
    private List<VipCard> list;
    private LayoutInflater inflater;
    private OnBtnClickListener btnClickListener;

    public VipWayListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBtnClickListener(OnBtnClickListener clickListener) {
        this.btnClickListener = clickListener;
    }

    public void setList(List<VipCard> list) {
        this.list = list;
        // Only the reference is kept. Changes made later to the same list need another notify
        // before they appear.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike `getCount`, this does not check for null, so it relies on the widget asking only
        // for positions below `getCount`.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vipway, parent, false);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled row skip both inflation and the view
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VipCard item = list.get(position);

        // Glide loads the image only when the icon value is non-empty; otherwise a reused row drops
        // the icon (and any pending load) of the card it showed before.
        if (!TextUtils.isEmpty(item.getIcon())){
            Glide.with(context).load(item.getIcon()).into(holder.ivVipIcon);
        } else {
            Glide.clear(holder.ivVipIcon);
            holder.ivVipIcon.setImageDrawable(null);
        }
        holder.tvVipName.setText(item.getCard_name());
        holder.tvVipNums.setText(item.getCard_nums());

        // An empty or null description hides the view entirely, so the row shrinks. The visibility
        // is set in both branches because a recycled row may have been hidden for a previous card.
        if (TextUtils.isEmpty(item.getCard_describe())){
            holder.tvVipDesc.setVisibility(View.GONE);
        } else {
            holder.tvVipDesc.setVisibility(View.VISIBLE);
            holder.tvVipDesc.setText(item.getCard_describe());
        }

        holder.tvVipPrice.setText(item.getCard_price());

        // A new handler is set on every bind, replacing the one from the row's previous card. The
        // final `item` it captures is therefore always the card currently shown. The listener
        // field is read only at tap time.
        holder.llVipPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnClickListener != null) {
                    btnClickListener.onBtnClick(view, item);
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. It is created once per inflated row and
     * reused through the row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.iv_vip_icon)
        ImageView ivVipIcon;
        @BindView(R.id.tv_vip_name)
        TextView tvVipName;
        @BindView(R.id.tv_vip_nums)
        TextView tvVipNums;
        @BindView(R.id.tv_vip_desc)
        TextView tvVipDesc;
        @BindView(R.id.tv_vip_price)
        TextView tvVipPrice;
        @BindView(R.id.ll_vip_price)
        LinearLayout llVipPrice;

        ViewHolder(View view) {
            // Binds the six annotated fields from the row view once per inflation.
            ButterKnife.bind(this, view);
        }
    }


}
