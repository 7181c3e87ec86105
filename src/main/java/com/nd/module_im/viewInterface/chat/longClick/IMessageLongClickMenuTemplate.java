/*
 * Has one factory method per kind of message row, each returning the entries for the pressed
 * message. This lets a template vary the menus per chat type; the burn templates, for example,
 * return none. The nested Factory supplies the template that a chat screen's rows use.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The long-press menus of a chat, one for each kind of message row; a chat screen hands its
 * template to the row that was pressed.
 */
public interface IMessageLongClickMenuTemplate {
    List<IChatListLongClickMenu> createTextMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createAudioMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createPictureMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createVideoMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createFileMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createLinkMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createBoxMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createMultiForwardMenus(ISDPMessage message);

    /**
     * Makes the template a chat screen's rows take their long-press menus from.
     */
    interface Factory {
        IMessageLongClickMenuTemplate newTemplate();
    }
}
