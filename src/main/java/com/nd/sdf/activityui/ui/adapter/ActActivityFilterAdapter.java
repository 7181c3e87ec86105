/*
 * Supplies the rows of a list of activity types and keeps track of one selected type. setmData
 * replaces the list, and setItemSelectd or clearSelected change the selection; each of these
 * triggers a redraw. On a redraw getView first resets every row to the normal colour and a
 * transparent background. It then gives the selected colour and background to the row whose type
 * id matches the selection.
 */
package com.nd.sdf.activityui.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdf.activityui.R;
import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;

import java.util.ArrayList;
import java.util.List;

public class ActActivityFilterAdapter extends BaseAdapter {

    private Context mContext;
    private List<ActivityType> mData;
    /**
     * Matched by type id only. getView replaces it with the list's own entry for that id, so after
     * a redraw getSelectedItem can return a different object than the one passed to
     * setItemSelectd.
     */
    private ActivityType mSelectedType;

    public ActActivityFilterAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    public void setmData(List<ActivityType> data) {
        // The list is stored as given, not copied, so later changes to it show on the next redraw.
        mData = data;
        this.notifyDataSetChanged();
    }

    /**
     * Returns true at the first entry whose id and name both equal those of actType; an empty list
     * gives false.
     */
    public boolean isContainsItem(ActivityType actType) {
        boolean isContain = false;
        for (ActivityType activityType : mData) {
            if (activityType.getTypeId() == actType.getTypeId() && activityType.getTypeName().equals(actType.getTypeName())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // An empty list gives null; for a non-empty list, i must be a valid index.
        return mData.size() > 0 ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ActivityType activityTypes = mData.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.act_activity_filter_type_item, null);
            holder = new ViewHolder();
            holder.tvType = (TextView) convertView.findViewById(R.id.tvActivityType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The style is reset first because a recycled row may still carry the selected look from
        // another position.
        holder.tvType.setTextColor(mContext.getResources().getColor(R.color.color1));
        holder.tvType.setBackgroundResource(R.drawable.transparent);
        if (activityTypes != null) {
            holder.tvType.setText(activityTypes.getTypeName());
            if (mSelectedType != null) {
                // Only ids are compared here, while isContainsItem also requires equal names.
                if (activityTypes.getTypeId() == mSelectedType.getTypeId()) {
                    mSelectedType = activityTypes;
                    holder.tvType.setTextColor(mContext.getResources().getColor(R.color.color7));
                    holder.tvType.setBackgroundResource(R.drawable.act_activity_filter_selected);
                }
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView tvType;
    }

    public void setItemSelectd(ActivityType actType) {
        mSelectedType = actType;
        this.notifyDataSetChanged();
    }

    /**
     * 清除选中效果
     */
    public void clearSelected() {
        mSelectedType = null;
        this.notifyDataSetChanged();
    }

    /**
     * 获取选中的类型
     */
    public ActivityType getSelectedItem() {
        return mSelectedType;
    }
}
