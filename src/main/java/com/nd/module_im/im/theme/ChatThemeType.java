/*
 * Lists the looks a chat screen can take; DEFAULT is the only one.
 */
package com.nd.module_im.im.theme;

/**
 * The look of a chat screen.
 */
public enum ChatThemeType {
    DEFAULT
}
