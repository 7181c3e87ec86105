package com.nd.module_im.viewInterface.chat.bottomMenu;

/**
 * What a bottom-bar entry hands its data to when it is tapped (the chat screen's input).
 */
public interface IBottomFunctionDataSwitcher {
}
