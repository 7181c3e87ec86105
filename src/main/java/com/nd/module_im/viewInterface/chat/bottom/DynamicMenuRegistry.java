/*
 * Holds one process-wide, ordered set of menu entries that other modules register, and turns the
 * entries matching a type into DynamicFunction items for the chat bottom menu. register adds an
 * entry, clear empties the set, and createFunctions filters by type while holding the set's lock.
 * Registration order is kept, and an entry equal in all four fields to one already present is
 * ignored. Each createFunctions call builds new function objects bound to the conversation and
 * listener it is given.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicFunction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 用于注册消息会话界面，聊天底部菜单dynamic功能
 */
public enum DynamicMenuRegistry {
    /**
     * The single enum constant means the whole process shares one registry.
     */
    INSTANCE;
    private final Set<DynamicMenuEntry> entries;

    DynamicMenuRegistry() {
        // Synchronized so registration and clearing can come from other threads; createFunctions
        // iterates while holding the set's lock.
        entries = Collections.synchronizedSet(new LinkedHashSet<DynamicMenuEntry>()); // 保持注册顺序
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param type  整形参数，用来匹配不同模块，注册多个功能时，相同的type可以一起使用
     * @param resId 图片资源id
     * @param label 图标下方标识文字
     * @param key   点击时携带的数据参数
     */
    public void register(int type, int resId, String label, String key) {
        DynamicMenuEntry dynamicFun = new DynamicMenuEntry(type, resId, label, key);
        // Registering the same type, resId, label and key again is a no-op, and the first
        // registration keeps its place in the order.
        entries.add(dynamicFun);
    }

    public void clear() {
        // Removes every entry, so createFunctions returns an empty list until something is
        // registered again.
        entries.clear();
    }

    //供模块风格读取进行调用
    public List<IBottomFunction> createFunctions(int type, IConversation conversation, DynamicFunction.DynamicClickListener clickListener) {
        List<IBottomFunction> result = new ArrayList<>();
        // Iterating a synchronized set requires holding its lock by hand; otherwise a concurrent
        // register or clear could break the loop.
        synchronized (entries) {
            for (DynamicMenuEntry entry : entries) {
                // Only entries with exactly this type are used. One type may match several
                // entries, and each becomes its own button.
                if (entry.type == type) {
                    result.add(new DynamicFunction(entry.resId, entry.label, entry.key, conversation, clickListener));
                }
            }
        }

        return result;
    }


    public static class DynamicMenuEntry {
        public int type;
        public int resId;
        public String label;
        public String key;

        public DynamicMenuEntry(int type, int resId, String label, String key) {
            this.type = type;
            this.resId = resId;
            this.label = label;
            this.key = key;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean equals(Object o) {
            // Entries are equal when type, resId, label and key all match, and a null label or key
            // equals only null. This is what lets the set drop repeat registrations.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DynamicMenuEntry that = (DynamicMenuEntry) o;

            if (type != that.type) return false;
            if (resId != that.resId) return false;
            if (label != null ? !label.equals(that.label) : that.label != null) return false;
            return key != null ? key.equals(that.key) : that.key == null;

        }

        @Override
        public int hashCode() {
            // Combines the same four fields as equals with the usual 31 multiplier, so equal
            // entries hash alike; a null string counts as 0.
            int result = type;
            result = 31 * result + resId;
            result = 31 * result + (label != null ? label.hashCode() : 0);
            result = 31 * result + (key != null ? key.hashCode() : 0);
            return result;
        }
    }

}
