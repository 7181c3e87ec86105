package com.nd.module_im.viewInterface.chat.bottom;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Single app-wide registry of chat bottom menus added at runtime.
 */
public enum DynamicBottomMenuManager {
    INSTANCE;

    /**
     * A LinkedHashSet keeps insertion order and drops duplicates by value. It is wrapped as
     * synchronized for single calls; iterating over it must hold its lock.
     */
    private final Set<DynamicData> mDynamicDatas = Collections.synchronizedSet(new LinkedHashSet<DynamicData>());

    /**
     * 动态添加聊天底部菜单
     * @param type int, 聊天的类型
     * @param appIconId int, 菜单图标id
     * @param menuText title, 菜单的label
     * @param uri string, 点击菜单跳转的uri路由
     */
    public void addDynamicMenu(int type, int appIconId, String menuText, String uri) {
        // Adding the same type, icon, text and uri a second time leaves the set unchanged.
        DynamicData dynamicData = new DynamicData(type, appIconId, menuText, uri);
        mDynamicDatas.add(dynamicData);
    }

    public void clearDynamicMenu() {
        mDynamicDatas.clear();
    }

    /**
     * Builds one menu per entry registered for convType, in the order added. If nothing matches,
     * the result is an empty list.
     */
    public List<IBottomFunction> filterAndCreateMenus(int convType, IConversation conversation, BottomFunction_DynChatInput.TypeClickListener typeClickListener) {
        List<IBottomFunction> dynamicMenus = new ArrayList<>();

        // Copy the entries while holding the set's lock, so another thread may add or clear
        // entries at the same time.
        List<DynamicData> snapshot;
        synchronized (mDynamicDatas) {
            snapshot = new ArrayList<>(mDynamicDatas);
        }
        for (DynamicData dynamicData : snapshot) {
            if (dynamicData.type == convType) {
                BottomFunction_DynChatInput menu = new BottomFunction_DynChatInput(
                        dynamicData.icon, dynamicData.menuName, dynamicData.uri,
                        conversation, typeClickListener);
                dynamicMenus.add(menu);
            }
        }

        return dynamicMenus;
    }


    /**
     * equals and hashCode cover all four fields, so the set can remove duplicates.
     */
    public static class DynamicData {
        public int type;
        public int icon;
        public String menuName;
        public String uri;

        public DynamicData(int type, int icon, String menuName, String uri) {
            this.type = type;
            this.icon = icon;
            this.menuName = menuName;
            this.uri = uri;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DynamicData that = (DynamicData) o;

            if (type != that.type) return false;
            if (icon != that.icon) return false;
            if (menuName != null ? !menuName.equals(that.menuName) : that.menuName != null)
                return false;
            return !(uri != null ? !uri.equals(that.uri) : that.uri != null);
        }

        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + icon;
            result = 31 * result + (menuName != null ? menuName.hashCode() : 0);
            result = 31 * result + (uri != null ? uri.hashCode() : 0);
            return result;
        }
    }
}
