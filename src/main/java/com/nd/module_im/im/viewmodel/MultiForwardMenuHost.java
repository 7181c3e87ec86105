/*
 * A single flag the forwarded-messages screen reads from the screen that opened it, to decide
 * whether to show its menu.
 */
package com.nd.module_im.im.viewmodel;

/**
 * A screen that tells whether the forwarded-messages screen it opens may show its menu.
 */
public interface MultiForwardMenuHost {
    boolean enableMultMsgActivityMenu();
}
