// Stand-in for the settings module's version history parts (com.sdp.nd.social.settingui), a package the first
// commit holds no classes of and no registry serves.
package com.sdp.nd.social.settingui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.smartcan.versionhistory.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the version history: the version name and its date.
 */
public class VersionListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<VersionBean> mData = new ArrayList<VersionBean>();

    public VersionListAdapter(Context context) {
        mContext = context;
    }

    public void addData(List<VersionBean> list) {
        if (list != null) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public VersionBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.setting_item_version, parent, false);
        VersionBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.setting_version_name)).setText(bean.getVersionName());
        ((TextView) view.findViewById(R.id.setting_version_time)).setText(
                DateFormat.format("yyyy-MM-dd", bean.getTime()));
        return view;
    }
}
