/*
 * Builds and shows the long-press menu for a recent conversation. The singleton keeps an ordered
 * list of menu items. Each show call filters that list through each item's isAvailable for the
 * given conversation. It turns the filtered items into labels and shows them in a list dialog,
 * where a tap runs onSelected on the item at the tapped index. Callers can change the list with
 * clearMenuItem and addMenuItem.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂类
 */
public enum RecentConversationMenuFactory {
    instance;

    /**
     * The field initialiser runs before this body, so the list already exists here. The order in
     * which items are added is the order they appear in the dialog.
     */
    RecentConversationMenuFactory() {
        // 添加默认的选项
        mMenuItems.add(new com.nd.module_im.viewInterface.recentConversation.longClick.PinMenuItem());
        mMenuItems.add(new com.nd.module_im.viewInterface.recentConversation.longClick.DeleteMenuItem());
        mMenuItems.add(new com.nd.module_im.viewInterface.recentConversation.longClick.MarkReadMenuItem());
        mMenuItems.add(new com.nd.module_im.viewInterface.recentConversation.longClick.DetailMenuItem());
    }

    // 存储菜单
    private List<RecentConversationMenuItem> mMenuItems = new ArrayList<RecentConversationMenuItem>();

    /**
     * 显示菜单
     */
    public void show(final Activity context, final RecentConversation recentConversation, final MenuActionListener listener) {
        // The list is rebuilt on each call, so availability reflects the conversation's state at
        // the moment of the long press.
        final List<RecentConversationMenuItem> itemList = buildMenuItems(context, recentConversation);
        show(context, itemList, recentConversation, listener);
    }

    /**
     * 显示菜单
     */
    private void show(final Activity context, final List<RecentConversationMenuItem> itemList, final RecentConversation recentConversation,
                      final MenuActionListener listener) {
        // 创建对话框
        // Labels
        if(null==itemList||itemList.size()==0){
            // With no available items, no dialog is shown at all.
            return;
        }
        // labels[i] belongs to itemList.get(i), which lets the tap index map straight back to an
        // item.
        String[] items = getMenuItemLabels(context, itemList, recentConversation);

        // 弹出列表对话框，点击后执行对应菜单项的操作
        new MaterialDialog.Builder(StyleUtils.getThemeContext(context, R.style.im_chat_IMModuleTheme)).items(items).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence o) {
                // Example: if only Delete and Detail are available, tapping the second row gives i
                // = 1, which runs Detail.
                itemList.get(i).onSelected(context, recentConversation, listener);
            }
        }).negativeText(android.R.string.cancel).show();
    }

    /**
     * 根据option数组中的相应可选内容，生成MenuItem列表
     *
     * @param context            上下文
     * @param recentConversation 最近会话对象
     * @return 可选MenuItem列表
     */
    public List<RecentConversationMenuItem> buildMenuItems(Context context, RecentConversation recentConversation) {
        List<RecentConversationMenuItem> list = new ArrayList<RecentConversationMenuItem>();
        for (RecentConversationMenuItem it : mMenuItems) {
            // Keeps the items in their stored order and drops those that are not available for
            // this conversation.
            if (it.isAvailable(recentConversation))
                list.add(it);
        }
        return list;
    }

    /**
     * 获取菜单字符串
     *
     * @param context            上下文
     * @param itemList           MenuItem列表
     * @param recentConversation 最近会话对象
     * @return 所有可选MenuItem对应的标题
     */
    private String[] getMenuItemLabels(Context context, List<? extends RecentConversationMenuItem> itemList,
                                       RecentConversation recentConversation) {
        int size = itemList.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++)
            labels[i] = itemList.get(i).getLabel(context, recentConversation);
        return labels;
    }

    /**
     * This also removes the four default items, so callers must add back any they want to keep.
     */
    public void clearMenuItem() {
        mMenuItems.clear();
    }

    public void addMenuItem(RecentConversationMenuItem item) {
        // Duplicates are checked with equals. New items go to the end of the menu.
        if (!mMenuItems.contains(item)) {
            mMenuItems.add(item);
        }
    }
}
