package com.nd.module_im.viewInterface.chat.bottomMenu;

/**
 * The base of the module's own bottom-bar entries: the default behaviour of {@link BottomFunction_Base}.
 */
public abstract class BaseBottomFunction extends BottomFunction_Base {
}
