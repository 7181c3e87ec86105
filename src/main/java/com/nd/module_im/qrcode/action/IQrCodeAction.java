/*
 * Declares a single handler that acts on a read code, given a context.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;

/**
 * What a scanned IM code (a group's, a public account's ...) does when it is read.
 */
public interface IQrCodeAction {

    /**
     * codeRead is the text the scanner read.
     */
    void action(Context context, String codeRead);
}
