package com.nd.module_im.viewInterface.chat.longClick.template;

/**
 * The long-press menus of a burn-after-reading group: as in a burn single chat, its messages may
 * not be copied, forwarded, saved or collected.
 */
public class BurnGroupMessageLongClickMenuTemplate extends BurnP2PMessageLongClickMenuTemplate {
}
