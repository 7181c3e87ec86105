// Stand-in for the maker's skin SDK (com.nd.android.skin), not served by any registry; loads no skin.
package com.nd.android.skin;

/**
 * Marks a screen that takes part in skin switching.
 */
public interface ISkinDelegate {

    /** Sets the screen's own (system) theme; a screen that is a Context sets it on itself. */
    default void setSysTheme(int themeId) {
        if (this instanceof android.content.Context) {
            ((android.content.Context) this).setTheme(themeId);
        }
    }
}
