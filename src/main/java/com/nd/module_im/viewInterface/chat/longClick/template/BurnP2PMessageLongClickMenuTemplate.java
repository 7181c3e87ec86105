/*
 * Burn-after-reading template that answers every message kind with an empty menu, so no long-press
 * entry appears on any row. The group burn template inherits this behaviour unchanged. To allow an
 * entry for one kind, override only that method; the others keep returning nothing.
 */
package com.nd.module_im.viewInterface.chat.longClick.template;

import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The long-press menus of a burn-after-reading message: such a message may not be copied,
 * forwarded, saved or collected, so none of its kinds has an entry.
 */
public class BurnP2PMessageLongClickMenuTemplate implements IMessageLongClickMenuTemplate {

    /**
     * Returns a new list on each call, so a caller that adds entries to one menu never affects
     * another kind's menu or later results.
     */
    private List<IChatListLongClickMenu> none() {
        return new ArrayList<>();
    }

    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage message) {
        return none();
    }

    @Override
    public List<IChatListLongClickMenu> createAudioMenus(ISDPMessage message) {
        return none();
    }

    @Override
    public List<IChatListLongClickMenu> createPictureMenus(ISDPMessage message) {
        return none();
    }

    @Override
    public List<IChatListLongClickMenu> createVideoMenus(ISDPMessage message) {
        return none();
    }

    @Override
    public List<IChatListLongClickMenu> createFileMenus(ISDPMessage message) {
        return none();
    }

    @Override
    public List<IChatListLongClickMenu> createLinkMenus(ISDPMessage message) {
        return none();
    }

    @Override
    public List<IChatListLongClickMenu> createBoxMenus(ISDPMessage message) {
        return none();
    }

    @Override
    public List<IChatListLongClickMenu> createMultiForwardMenus(ISDPMessage message) {
        return none();
    }
}
