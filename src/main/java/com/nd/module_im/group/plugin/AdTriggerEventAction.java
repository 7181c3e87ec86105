/*
 * Wraps the plugin's event map in a MapScriptable and passes it, with the event name, to
 * AppFactory's synchronous trigger. The resulting map array is returned unchanged.
 */
package com.nd.module_im.group.plugin;

import android.content.Context;

import com.nd.android.sdp.im_plugin_sdk.ITriggerEventAction;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * 将插件事件同步转发给AppFactory
 */
public class AdTriggerEventAction implements ITriggerEventAction {

    @Override
    public Map[] triggerEventSync(Context context, String strEventName, Map map) {
        MapScriptable mapScriptable = new MapScriptable<>(map);
        return AppFactory.instance().triggerEventSync(context, strEventName, mapScriptable);
    }
}
