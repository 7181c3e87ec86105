/*
 * Keeps one shared, ordered list of long-click menu entries for chat messages, filled on first use
 * according to which optional features the configuration enables. For a given message, show
 * filters that list to the enabled entries, builds a dialog of their labels and runs the chosen
 * entry's onClick. The order of the list is the order of the dialog rows, and the row index maps
 * straight back into the filtered list.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Store all long-click-items of message
 */
public final class MessageLongClickMenuFactory {

    private List<IChatListLongClickMenu> mMessageListItems;
    /**
     * This field is volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile MessageLongClickMenuFactory sInstance = null;

    /**
     * Feature flags are read only once, when the singleton is built, so later configuration
     * changes do not alter the list unless it is cleared and refilled. The add order here is the
     * row order in the dialog, with MenuItemMore kept last.
     */
    private MessageLongClickMenuFactory() {
        mMessageListItems = new ArrayList<>();

        addMenuItem(new MenuItemCopy());
        addMenuItem(new MenuItemForward());

        if(IMComConfig.isNetDiskAvailable()){
            addMenuItem(new MenuItemForwardNetDisk());
        }

        addMenuItem(new MenuItemShare());
        addMenuItem(new MenuItemRecall());
        if (IMComConfig.isERPAvaiable()) {
            addMenuItem(new MenuItemAssign());
        }

        if(IMComConfig.isCollectionAvailable()){
            addMenuItem(new MenuItemCollection());
        }

        addMenuItem(new MenuItemDelete());
        addMenuItem(new MenuItemAudioToText());

        if(IMComConfig.hasSmileyMall()){
            addMenuItem(new MenuItemAddToSmiley());
            addMenuItem(new MenuItemViewSmileyAlbum());
        }

        if (IMComConfig.isTodoAvaiable()) {
            addMenuItem(new MenuItem2Todo());
        }

        addMenuItem(new MenuItemMore());
    }

    public static MessageLongClickMenuFactory getInstance() {
        if (sInstance == null) {
            synchronized (MessageLongClickMenuFactory.class) {
                if (sInstance == null) {
                    sInstance = new MessageLongClickMenuFactory();
                }
            }
        }
        return sInstance;
    }

    public MaterialDialog show(final Activity context, final ISDPMessage message, final ChatMultiCheckCallback callback) {
        final List<IChatListLongClickMenu> itemList = buildMenuItems(message, callback);
        // buildMenuItems never returns null, so in practice this branch is an empty list: no entry
        // is enabled for the message, and no dialog opens.
        if (itemList == null || itemList.size() == 0) {
            return null;
        }

        ActivityUtil.hideSoftInput(context);

        // labels[i] is the label of itemList.get(i), which is what lets onSelection use the row
        // index directly.
        String[] items = getMenuItemLabels(context, itemList);
        MaterialDialog itemDialog =
                new MaterialDialog.Builder(context).
                        items(items).
                        itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                IChatListLongClickMenu item = itemList.get(i);
                                // The More entry is one shared instance, so the current caller's
                                // callback is set on it just before each click rather than kept
                                // from an earlier dialog.
                                if (item instanceof MenuItemMore) {
                                    ((MenuItemMore)item).setMultiCallback(callback);
                                }
                                item.onClick(context, message);
                            }
                        }).
                        negativeText(R.string.im_chat_cancel).
                        show();
        return itemDialog;
    }

    /**
     * Entries keep their stored order, and MenuItemMore is added only when it is enabled and a
     * callback is given. For example, if only Copy, Delete and More are enabled and the callback
     * is null, the result is Copy then Delete.
     */
    public List<IChatListLongClickMenu> buildMenuItems(ISDPMessage message, ChatMultiCheckCallback callback) {
        List<IChatListLongClickMenu> list = new ArrayList<>();
        for (IChatListLongClickMenu item : mMessageListItems) {
            if (item instanceof MenuItemMore) {
                if (item.isEnable(message)) {
                    if (callback != null) {
                        list.add(item);
                    }
                }
            } else {
                if(item.isEnable(message)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private String[] getMenuItemLabels(Context context, List<? extends IChatListLongClickMenu> itemList) {
        int size = itemList.size();
        String[] menuLabels = new String[size];
        for (int i = 0; i < size; i++) {
            menuLabels[i] = itemList.get(i).getLabel(context);
        }
        return menuLabels;
    }

    /**
     * Empties the shared list for every caller. Until addMenuItem refills it, show returns null.
     */
    public void clearMenuItem() {
        mMessageListItems.clear();
    }

    public void addMenuItem(IChatListLongClickMenu item) {
        // Duplicates are judged by the items' equals, so an entry equal to one already present is
        // dropped and the first keeps its position.
        if (!mMessageListItems.contains(item)) {
            mMessageListItems.add(item);
        }
    }
}
