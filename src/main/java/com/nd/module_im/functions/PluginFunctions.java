/*
 * Looks up optional plugin implementations from FutureManager.INSTANCE, passing each plugin
 * interface together with the fully qualified name of its implementation class. Each static method
 * is independent and shares no state with the others, and each returns null when the lookup yields
 * nothing.
 */
package com.nd.module_im.functions;

import com.nd.android.sdp.im_plugin_sdk.FutureManager;
import com.nd.android.sdp.im_plugin_sdk.chatIntimacy.IChatIntimacyFunction;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.IChatActivitySkinFunction;
import com.nd.android.sdp.im_plugin_sdk.group_ad.IGroupAdFunction;
import com.nd.android.sdp.im_plugin_sdk.timing_msg.ITimingMsgFunction;
import com.nd.module_im.plugin.function.IChatAnimationFunction;

/**
 * 通过Function接口获取对应的实现类.
 */
public class PluginFunctions {

    public static ITimingMsgFunction getTimingMsgFunction() {
        // The implementation class name is split across two literals, and Java joins them at
        // compile time into one constant string, here "com.nd.im.module_tm.ui.TimingMsgFunction".
        Object implFunction = FutureManager.INSTANCE
                .getFunction(ITimingMsgFunction.class, "com.nd" +
                        ".im.module_tm.ui.TimingMsgFunction");
        // A null lookup result is returned as null, while a non-null object that does not
        // implement the interface fails the cast with ClassCastException; the other getters follow
        // the same pattern.
        return implFunction == null ? null :
                (ITimingMsgFunction) implFunction;
    }

    public static IGroupAdFunction getGroupAdFunction() {
        Object implFunction = FutureManager.INSTANCE
                .getFunction(IGroupAdFunction.class, "com.nd" +
                        ".android.sdp.im_plugin.group_ad.GroupAdFunction");
        return implFunction == null ? null : (IGroupAdFunction) implFunction;
    }

    public static IChatActivitySkinFunction getChatActivitySkinFunction() {
        Object implFunction = FutureManager.INSTANCE
                .getFunction(IChatActivitySkinFunction.class, "com.nd" +
                        ".android.sdp.im_plugin.chat_activity_skin.ChatActivitySkinFunction");
        return implFunction == null ? null :
                (IChatActivitySkinFunction) implFunction;
    }

    /**
     * 获取聊天亲密度function
     */
    public static IChatIntimacyFunction getChatIntimacyFunction() {
        Object implFunction = FutureManager.INSTANCE
                .getFunction(IChatIntimacyFunction.class, "com.nd" +
                        ".android.sdp.im.plugin.chatIntimacy.ChatIntimacyFunction");
        return implFunction == null ? null :
                (IChatIntimacyFunction) implFunction;
    }

    /**
     * 获取聊天动画Function
     */
    public static IChatAnimationFunction getChatAnimationFunction() {
        Object implFunction = FutureManager.INSTANCE
                .getFunction(IChatAnimationFunction.class, "com.nd" +
                        ".android.sdp.im.plugin.chat_animation.ChatAnimationFunction");
        return implFunction == null ? null :
                (IChatAnimationFunction) implFunction;
    }
}
