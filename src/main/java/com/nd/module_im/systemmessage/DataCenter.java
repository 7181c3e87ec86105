/*
 * Process-wide registry mapping a system message's command to the SystemMessageItem subclass that
 * shows it. Classes are added in bulk through registerMessageClasses. createItem parses the
 * message's raw JSON for "cmd", looks up the class and builds it by reflection from (Context,
 * SystemMessageImpl). The concurrent map lets registration and lookup run on different threads.
 */
package com.nd.module_im.systemmessage;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

/**
 * The kinds of system message the client shows: for each command (the "cmd" of the message's
 * JSON body) the {@link SystemMessageItem} class that shows it.
 */
public class DataCenter {

    private static final DataCenter INSTANCE = new DataCenter();

    /**
     * Registering a command again replaces its earlier class.
     */
    private final Map<String, Class<? extends SystemMessageItem>> mItemClasses = new ConcurrentHashMap<>();

    public static DataCenter getInstance() {
        return INSTANCE;
    }

    public void registerMessageClasses(Map<String, Class<? extends SystemMessageItem>> classes) {
        mItemClasses.putAll(classes);
    }

    /**
     * The item of the message's command, made by its class; null when the body has no command,
     * no class is registered for it or the class cannot be made. extra is not used here.
     */
    public SystemMessageItem createItem(Context context, SystemMessageImpl message, Object extra) {
        if (message == null || TextUtils.isEmpty(message.getRawMessage())) {
            return null;
        }
        String cmd;
        try {
            // optString returns an empty string when "cmd" is missing, which the next line treats
            // as no command.
            cmd = new JSONObject(message.getRawMessage()).optString("cmd");
        } catch (JSONException e) {
            return null;
        }
        Class<? extends SystemMessageItem> itemClass = TextUtils.isEmpty(cmd) ? null : mItemClasses.get(cmd);
        if (itemClass == null) {
            return null;
        }
        try {
            // getConstructor finds only public constructors, so each item class needs a public
            // (Context, SystemMessageImpl) constructor. Any failure, including a missing
            // constructor or an exception thrown inside it, yields null instead of propagating.
            return itemClass.getConstructor(Context.class, SystemMessageImpl.class).newInstance(context, message);
        } catch (Exception e) {
            return null;
        }
    }
}
