/*
 * Feeds an AdapterView such as a ListView with payment options, one row per PayWay. Each row shows
 * the option's icon and name, its description if present, and a check mark when isChecked is set.
 * The list arrives later through setList, which also refreshes the views, and getCheckedItem reads
 * the same list to report the selected option.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelverio.app.R;
import com.pelverio.app.model.bean.PayWay;

import java.util.List;

public class PayWayListAdapter extends BaseAdapter{

    /**
     * Null until setList is called; getCount treats null as zero rows.
     */
    private List<PayWay> list;

    private Context context;
    private LayoutInflater inflater;

    public PayWayListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setList(List<PayWay> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the first PayWay whose isChecked flag is set. It returns null when the list is
     * unset, empty or has no checked entry. The adapter only reads this flag and never sets it.
     */
    @Nullable
    public PayWay getCheckedItem(){
        if (list != null && !list.isEmpty()){
            for (PayWay payway : list){
                if (payway.isChecked) {
                    return payway;
                }
            }
            return null;
        }

        return null;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as the tag, so the view lookups happen
        // only when a row is first inflated.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_payway, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayWay pw = list.get(position);

        Glide.with(context).load(pw.getIcon()).into(holder.ivPayIcon);
        holder.tvPayName.setText(pw.getName());
        // Both visibility branches are applied on every call because a recycled row keeps the
        // state of its previous item. For example, a row that showed a description must be hidden
        // again for a PayWay whose desc is empty.
        if (TextUtils.isEmpty(pw.getDesc())) {
            holder.tvPayDesc.setVisibility(View.GONE);
        } else {
            holder.tvPayDesc.setVisibility(View.VISIBLE);
            holder.tvPayDesc.setText(pw.getDesc());
        }

        if (pw.isChecked){
            holder.ivPayChoose.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the mark's space, unlike GONE, so the row's layout does not shift
            // when the selection changes.
            holder.ivPayChoose.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder{
        @BindView(R.id.iv_pay_icon)
        ImageView ivPayIcon;
        @BindView(R.id.tv_pay_name)
        TextView tvPayName;
        @BindView(R.id.tv_pay_desc)
        TextView tvPayDesc;
        @BindView(R.id.iv_pay_choose)
        ImageView ivPayChoose;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
