/*
 * Shows School entries in an AdapterView such as a ListView, one text row per entry with its
 * school name. Recycled rows are reused through a ViewHolder stored in each row's tag.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelverio.app.R;
import com.pelverio.app.model.bean.School;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter{

    private Context mContext;
    private List<School> mDatas;
    private LayoutInflater mLayoutInflater;

    public SchoolListAdapter(Context context, List<School> list){
        this.mContext = context;
        this.mDatas = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows rather than throwing.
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
        // The TextView is looked up only when a row is first inflated and is then cached in the
        // tag, so recycled rows reuse it.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.school_list_item,parent,false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_school_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every call so a recycled row never shows the previous school's name.
        holder.textView.setText(mDatas.get(position).getSchool());

        return convertView;
    }

    class ViewHolder{
        public TextView textView;
    }
}
