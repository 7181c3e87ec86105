/*
 * Collects the chat screen's bottom-bar actions into an ordered list, one fluent call per feature,
 * and returns that same list from build. Each enable method appends at most one item, except
 * enableDynamic, which appends every registry entry of the given type. Several enable methods
 * first check a component or config switch. When the switch is off they add nothing but still
 * return the builder, so the chain continues. List order is call order, so callers set the menu
 * layout by the order of their calls.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.sdp.im_plugin_sdk.timing_msg.ITimingMsgFunction;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.functions.PluginFunctions;
import com.nd.module_im.viewInterface.chat.bottomMenu.BurnMessageFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.CameraFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.CollectionFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.ErpAssignmentFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.FileFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.NetDiskFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.PhotoFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.ScrawlFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.ShakeMenuItem;
import com.nd.module_im.viewInterface.chat.bottomMenu.ShortVideoMenuItem;
import com.nd.module_im.viewInterface.chat.bottomMenu.WritingMenuItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.functions.Action0;
import rx.functions.Action1;

public class BottomMenuBuilder {
    /**
     * Backing list for build. It keeps insertion order and does not drop duplicates, so calling
     * the same enable method twice yields two items.
     */
    private ArrayList<IBottomFunction> functions = new ArrayList<>();

    public BottomMenuBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BottomMenuBuilder enableSmallVideo() {
        functions.add(new ShortVideoMenuItem());
        return this;
    }

    public BottomMenuBuilder enableCamera(@NonNull Action1<Uri> callback) {
        functions.add(new CameraFunction(callback));
        return this;
    }

    public BottomMenuBuilder enablePhoto() {
        functions.add(new PhotoFunction());
        return this;
    }

    /**
     * showBomb becomes BurnMessageFunction's exit flag, which selects the exit label instead of
     * the enter label. Nothing is added when the chat page config does not support message
     * burning.
     */
    public BottomMenuBuilder enableBurn(@NonNull Action0 action, boolean showBomb) {
        if (CompPage_Chat.isSupportMsgBurn()) {
            functions.add(new BurnMessageFunction(action, showBomb));
        }
        return this;
    }

    public BottomMenuBuilder enableFile() {
        functions.add(new FileFunction());
        return this;
    }

    public BottomMenuBuilder enableWriting() {
        functions.add(new WritingMenuItem());
        return this;
    }

    public BottomMenuBuilder enableScrawl() {
        functions.add(new ScrawlFunction());
        return this;
    }

    public BottomMenuBuilder enableNetDisk(@NonNull IConversation conversation) {
        // With net disk unavailable the call adds nothing and still returns this for chaining.
        if (IMComConfig.isNetDiskAvailable()) {
            functions.add(new NetDiskFunction(conversation));
        }

        return this;
    }

    public BottomMenuBuilder enableCollection() {
        if (IMComConfig.isCollectionAvailable()) {
            functions.add(new CollectionFunction());
        }

        return this;
    }

    public BottomMenuBuilder enableAssignMent(@NonNull IConversation conversation) {

        // Same gating as the other optional items: with ERP unavailable nothing is added.
        if (IMComConfig.isERPAvaiable()) {
            functions.add(new ErpAssignmentFunction(conversation));
        }

        return this;
    }

    public BottomMenuBuilder enableShake(@NonNull Action0 action) {
        functions.add(new ShakeMenuItem(action));
        return this;
    }

    /**
     * @param conversation 会话
     * @param remind       是否启用提醒（需提醒组件可用）
     * @param showIconRed  是否显示小红点
     */
    public BottomMenuBuilder enableTimingMsg(@NonNull IConversation conversation, boolean remind, boolean showIconRed) {
        // The plugin receives false whenever the remind component is absent, whatever the caller
        // passed.
        if (!IMComConfig.isComponentAvailable("com.nd.social.remindcomponent")) {
            remind = false;
        }
        // Both the timing-message plugin and the item it returns may be null, and either case
        // leaves the list unchanged.
        ITimingMsgFunction timingMsgFunction = PluginFunctions.getTimingMsgFunction();
        if (timingMsgFunction != null) {
            IBottomFunction bottomFunction = timingMsgFunction.getButtomIconView(conversation.getConversationId(), conversation.getChatterURI(), remind, showIconRed);
            if (bottomFunction != null) {
                functions.add(bottomFunction);
            }
        }

        return this;
    }

    /**
     * 动态添加bottomFunction
     *
     * @param moduleId      组件中指定该组件id
     * @param conversation  会话
     * @param clickListener 点击回调
     */
    public BottomMenuBuilder enableDynamic(int moduleId,  IConversation conversation, DynamicFunction.DynamicClickListener clickListener) {
        // The registry returns a fresh list of new DynamicFunction items for entries whose type
        // equals moduleId, in registration order. For example, entries registered with types 1, 2,
        // 1 give two items for moduleId 1; an empty result adds nothing.
        List<IBottomFunction> dfunctions = DynamicMenuRegistry.INSTANCE.createFunctions(moduleId, conversation, clickListener);
        functions.addAll(dfunctions);
        return this;
    }

    /**
     * Returns the builder's own list, not a copy, so later enable calls on this builder also
     * change a list already returned.
     */
    public List<IBottomFunction> build() {
        return functions;
    }
}
