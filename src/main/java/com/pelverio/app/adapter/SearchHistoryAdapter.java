/*
 * Shows SearchHistory entries in an AdapterView such as a ListView, each row giving a title and a
 * content line. Rows are recycled: the two TextViews are found once at inflation and kept in a
 * ViewHolder stored as the row's tag.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelverio.app.R;
import com.pelverio.app.model.bean.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter{

    private Context mContext;
    private List<SearchHistory> mDatas;
    private LayoutInflater mLayoutInflater;

    public SearchHistoryAdapter(Context context, List<SearchHistory> list){
        this.mContext = context;
        this.mDatas = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, while getItem and getView do no null check of
        // their own.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row needs the findViewById lookups; a recycled convertView is expected to
        // carry the ViewHolder set here.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.search_history_item,parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_address_history_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_address_history_content);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both texts are overwritten on each call, so a recycled row never keeps the previous
        // entry's title or content.
        holder.title.setText(mDatas.get(position).getTitle());
        holder.content.setText(mDatas.get(position).getContent());

        return convertView;
    }

    class ViewHolder{
        public TextView title;
        public TextView content;
    }
}
