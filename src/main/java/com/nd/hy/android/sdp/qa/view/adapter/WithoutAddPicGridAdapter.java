/*
 * Grid adapter over a list of picture addresses. It loads each one with Glide into a recycled
 * square ImageView, showing a placeholder while it loads.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.sdp.qa.R;

import java.util.List;

/**
 * The pictures of a question as square thumbnails of the given width (no "add picture" cell).
 */
public class WithoutAddPicGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mItemWidth;
    private List<String> mDatas;

    public WithoutAddPicGridAdapter(Context context, List<String> datas, int itemWidth) {
        mContext = context;
        mDatas = datas;
        mItemWidth = itemWidth;
    }

    public List<String> getDatas() {
        return mDatas;
    }

    /**
     * Replacing the list does not refresh the grid; call notifyDataSetChanged afterwards.
     */
    public void setDatas(List<String> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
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
        ImageView image = (ImageView) convertView;
        // The scale type and square layout params are set only on a new view; recycled views
        // already carry them.
        if (image == null) {
            image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
        }
        // Loading into a recycled view replaces its earlier request, so a scrolled cell does not
        // end up with an older picture.
        Glide.with(mContext).load(mDatas.get(position)).placeholder(R.drawable.ele_qa_default_picture).into(image);
        return image;
    }
}
