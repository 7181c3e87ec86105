/*
 * Chat-list message that carries an ad view as its plugin extra, with a time fixed at
 * construction.
 */
package com.nd.android.sdp.im_plugin.group_ad;

import com.nd.android.sdp.im_plugin_sdk.IPluginExtra;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

public class GroupAdMessage extends SDPMessageImpl implements IPluginExtra {

    private Object mPluginExtra;

    public GroupAdMessage(long time){
        this.time = time;
    }

    @Override
    public long getTime() {
        return this.time;
    }

    @Override
    public long getMsgId() {
        // Every ad message reports the same id, -1.
        return -1;
    }

    @Override
    public Object getPluginExtra() {
        return mPluginExtra;
    }

    public void setPluginExtra(Object pluginExtra) {
        this.mPluginExtra = pluginExtra;
    }
}
