/*
 * Answers component questions for the IM screens by passing a fixed component id to IMComConfig.
 */
package com.nd.module_im.appFactoryComponent;

/**
 * What the app's components offer the IM screens.
 */
public final class AppFactoryHelper {

    private AppFactoryHelper() {
    }

    /** Whether the app has the QR code component, which draws the codes the IM screens show. */
    public static boolean isQrCodeEnabled() {
        return IMComConfig.isComponentAvailable("com.nd.social.qrcode");
    }
}
