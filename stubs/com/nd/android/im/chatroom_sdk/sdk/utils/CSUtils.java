// Stand-in for the maker's chat-room SDK (com.nd.android.im.chatroom_sdk), not served by any registry.
package com.nd.android.im.chatroom_sdk.sdk.utils;

import com.nd.smartcan.content.CsManager;

/**
 * Content-service addresses of the chat-room SDK.
 */
public final class CSUtils {

    private CSUtils() {
    }

    /**
     * The download address of a room's cover, a content-service path (a guess: the tree does not
     * show how a cover is stored); a path that already is a web address is used as it is.
     */
    public static String getRoomCoverUrl(String coverPath) {
        if (coverPath.startsWith("http://") || coverPath.startsWith("https://")) {
            return coverPath;
        }
        return CsManager.getDownCsUrlByRangePath(coverPath, null, null);
    }
}
