/*
 * Single callback; isBurn tells whether the mode is now on.
 */
package com.nd.module_im.viewInterface.burn;

/**
 * The chat screen, told to rebuild itself when burn-after-reading mode is turned on or off.
 */
public interface BurnCallback {
    void resetActivity(boolean isBurn);
}
