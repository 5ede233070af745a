/*
 * ViewPager adapter for help pages: each page inflates help_view_pager_item, loads the item's
 * picture into its image with Glide and fills the title and description texts. The inflated view
 * is both the page added to the container and the key returned, which isViewFromObject and
 * destroyItem rely on.
 */
package com.pelverio.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelverio.app.R;
import com.pelverio.app.model.bean.UserNotLoginHelp;

import java.util.List;

public class HelpPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<UserNotLoginHelp> mDatas;

    public HelpPageAdapter(Context context, List<UserNotLoginHelp> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // Page count tracks the list; after the list changes, callers need notifyDataSetChanged
        // for the ViewPager to see it.
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false, because the view is added to the container explicitly
        // further down.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.help_view_pager_item, container, false);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_help_view_page);
        TextView title = (TextView) convertView.findViewById(R.id.tv_help_view_pager_title);
        TextView content = (TextView) convertView.findViewById(R.id.tv_help_view_pager_content);
        Glide.with(mContext).load(mDatas.get(position).getPic()).into(imageView);
        title.setText(mDatas.get(position).getTitle());
        content.setText(mDatas.get(position).getDesc());
        container.addView(convertView);
        return convertView;
    }
}
