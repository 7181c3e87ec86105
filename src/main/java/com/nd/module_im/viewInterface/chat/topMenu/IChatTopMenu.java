package com.nd.module_im.viewInterface.chat.topMenu;

/**
 * An entry of a chat screen's top menu; the screen's presenter is told when it is clicked.
 */
public interface IChatTopMenu {
}
