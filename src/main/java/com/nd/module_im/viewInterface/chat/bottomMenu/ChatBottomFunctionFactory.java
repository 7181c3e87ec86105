/*
 * Holds the ordered registry of chat-screen bottom-menu items as one lazily created shared
 * instance. The constructor registers seven fixed items, then adds net-disk, collection and
 * assignment items only when the IMComConfig checks allow them. buildMenuItems filters the
 * registry per conversation through each item's isEnable. The activity resume and destroy
 * callbacks are forwarded to every registered item. Items can be added, removed as a group, or
 * stripped of dynamic-input entries at runtime.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.IMComConfig;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public final class ChatBottomFunctionFactory {

    /**
     * volatile so that the double-checked locking in getInstance cannot let another thread see a
     * partly built instance.
     */
    private static volatile ChatBottomFunctionFactory sInstance = null;

    /**
     * Registration order is the order buildMenuItems returns, so it sets the on-screen order.
     */
    private List<IBottomFunction> mIListGridItemlist = new ArrayList<IBottomFunction>();

    private ChatBottomFunctionFactory() {
        addListGridItem(new BottomFunction_SmallVideo());
        addListGridItem(new BottomFunction_Camera());
        addListGridItem(new BottomFunction_Photo());
        addListGridItem(new BottomFunction_File());
        addListGridItem(new BottomFunction_Writing());
        addListGridItem(new BottomFunction_Scrawl());
        addListGridItem(new BottomFunction_Shake());

        if (IMComConfig.isNetDiskAvailable()) {
            //添加网盘功能
            addListGridItem(new BottomFunction_NetDisk());
        }
        if (IMComConfig.isCollectionAvailable()) {
            //添加收藏功能
            addListGridItem(new BottomFunction_Collection());
        }
        //如果平台有设置 则加入任务功能项
        if (IMComConfig.isERPAvaiable()) {
            addListGridItem(new BottomFunction_Assignment());
        }


    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists, and the second check inside the lock stops two threads from both
     * constructing it.
     */
    public static ChatBottomFunctionFactory getInstance() {
        if (null == sInstance) {
            synchronized (ChatBottomFunctionFactory.class) {
                if (null == sInstance) {
                    sInstance = new ChatBottomFunctionFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a fresh list on each call, so a caller changing the result does not alter the
     * registry. With pContact rejected by every item, the result is empty.
     */
    public List<IBottomFunction> buildMenuItems(Context pContext, IConversation pContact) {
        List<IBottomFunction> list = new ArrayList<IBottomFunction>();
        for (IBottomFunction it : mIListGridItemlist) {
            if (it.isEnable(pContact)) {
                list.add(it);
            }
        }

        return list;
    }

    public void clearMenuItem() {
        mIListGridItemlist.clear();
    }

    /**
     * Duplicates are rejected by List.contains, which uses the item's equals; two distinct
     * instances of one class are both kept unless that class overrides equals.
     */
    public void addListGridItem(IBottomFunction pMenuItem) {

        if (!mIListGridItemlist.contains(pMenuItem)) {
            mIListGridItemlist.add(pMenuItem);
        }
    }

    /**
     * True when any registered item is a BottomFunction_NetDisk, which the constructor adds only
     * when IMComConfig.isNetDiskAvailable() holds, unless one was added later through
     * addListGridItem.
     */
    public boolean isHasSaveNetDiskItem() {
        for (IBottomFunction bottomFunction : mIListGridItemlist) {
            if (bottomFunction instanceof BottomFunction_NetDisk) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有底部菜单项目resume通知
     */
    public void onActivityResume(Context pContext) {
        for (IBottomFunction it : mIListGridItemlist) {
            it.onActivityResume(pContext);
        }
    }

    public void onActivityDestroy(Context pContext) {
        for (IBottomFunction it : mIListGridItemlist) {
            it.onActivityDestroy(pContext);
        }
    }


    /**
     * 过滤掉动态入口菜单
     */
    public void filterDynInputMenu() {
        // Iterates over a copy so that removing from the registry during the loop does not throw
        // ConcurrentModificationException.
        List<IBottomFunction> templist = new ArrayList<IBottomFunction>();
        templist.addAll(mIListGridItemlist);
        for (IBottomFunction bottomFunction : templist) {
            if (bottomFunction instanceof BottomFunction_DynChatInput) {
                mIListGridItemlist.remove(bottomFunction);
            }
        }
    }

}
