/*
 * Feeds the module menu grid. It holds the entries of one page, reuses the row views the grid
 * hands back, and fills each row's icon and label from its entry.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The study centre's module menu grid: each entry's icon and label.
 */
public class EleMyStudyModuleSettingAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is zero before any data arrives.
     */
    private List<EleMyStudySetting> mData = new ArrayList<EleMyStudySetting>();

    public EleMyStudyModuleSettingAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setmData(List<EleMyStudySetting> data) {
        // Null clears the grid. A given list is kept as is, not copied, and the grid redraws at
        // once.
        mData = data == null ? new ArrayList<EleMyStudySetting>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public EleMyStudySetting getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with the parent for layout parameters but left unattached, since the grid
        // attaches the view it gets back.
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.ele_mystudy_item_module_setting, parent, false);
        EleMyStudySetting setting = mData.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_module_icon);
        // Zero is not a resource id, so setImageResource is skipped for it.
        if (setting.getFunctionIcon() != 0) {
            icon.setImageResource(setting.getFunctionIcon());
        }
        ((TextView) view.findViewById(R.id.tv_module_name)).setText(setting.getFunctionName());
        return view;
    }
}
