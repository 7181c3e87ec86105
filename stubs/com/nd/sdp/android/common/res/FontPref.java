// Stand-in for the maker's common resource library's font preference (com.nd.sdp.android.common.res), not served by any registry.
package com.nd.sdp.android.common.res;

/**
 * The text size style the user picked; this build offers the normal one.
 */
public final class FontPref {

    private FontPref() {
    }

    public static int getFontStyle() {
        return com.nd.app.factory.party.home.R.style.CommonRes_FontStyle_Normal;
    }
}
