/*
 * Backs a list of the user's groups on a group-selection screen. setData replaces both the groups
 * and the shared SelGroupsParam. getView then binds each row through SelGroupsItemView.setData,
 * passing that shared param and the row's group id.
 */
package com.nd.module_im.group.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.R;
import com.nd.module_im.group.bean.SelGroupsParam;
import com.nd.module_im.group.views.SelGroupsItemView;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

public class SelGroupMyGroupsAdapter extends BaseAdapter {

    private List<Group> mGroups = new ArrayList<>();
    private SelGroupsParam mSelGroupsParam;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a view is inflated with the module theme only when the list has
        // none to reuse.
        if (convertView == null) {
            convertView = StyleUtils.getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme)
                    .inflate(R.layout.im_chat_sel_groups_list_item, parent, false);
        }

        Group group = getItem(position);

        SelGroupsItemView view = (SelGroupsItemView) convertView;
        // The numeric gid is turned into a string, so 1024 becomes "1024". This matches the string
        // gids that SelGroupsParam holds. getItem returns null only for positions outside
        // getCount.
        view.setData(mSelGroupsParam, String.valueOf(group.getGid()));
        return convertView;
    }

    public void setData(List<Group> groups, SelGroupsParam selGroupsParam) {
        this.mSelGroupsParam = selGroupsParam;
        mGroups.clear();
        // A null list clears the rows instead of failing. The groups are copied, so later changes
        // to the caller's list show up only after setData is called again.
        if (groups != null) mGroups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Group getItem(int position) {
        if (position >= 0 && position < mGroups.size()) return mGroups.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
