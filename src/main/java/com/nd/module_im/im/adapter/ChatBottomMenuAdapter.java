/*
 * Feeds bottom-menu function entries into an adapter view as ChatBottomMenuItemView cells. Each
 * entry supplies its label and icon resource and attaches its own content to the cell's logo
 * container.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomMenuItemView;

import java.util.List;

public class ChatBottomMenuAdapter extends BaseAdapter {
    private List<IBottomFunction> mAppList;
    private Context mContext;

    public ChatBottomMenuAdapter(Context context, List<IBottomFunction> currentApplist) {
        this.mContext = context;
        this.mAppList = currentApplist;
    }

    @Override
    public int getCount() {
        // Reports a fixed eight cells whenever a list is set and zero when it is null; positions
        // at or past the list size get a null item and a cell that is left unfilled.
        return null == mAppList ? 0 : 8;
    }

    @Override
    public Object getItem(int position) {
        return (null != mAppList && position < mAppList.size()) ?
                mAppList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatBottomMenuItemView menuView = (ChatBottomMenuItemView) convertView;
        if(menuView == null) {
            menuView = new ChatBottomMenuItemView(mContext);
        }

        if(position < mAppList.size()) {
            IBottomFunction app = mAppList.get(position);
            // Entries whose icon resource id is 0 are skipped, which leaves the cell without a
            // label, icon or attached content.
            if(app.getAppResId() != 0) {
                menuView.setData(app.getLabel(mContext), app.getAppResId());
                app.addSelfToParentView(mContext, menuView, menuView.getLogoParent());
            }

        }

        return menuView;
    }

}
