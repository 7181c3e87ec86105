// Stand-in for the maker's emotion library (com.nd.android.sdp.im.common.emotion.library), not served by any registry.
package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;

/**
 * Turns the emotion codes of a text into pictures or words. The emotion packages are not here, so
 * a text holds no known code: it is given back as it is.
 */
public class EmotionManager {

    private static final EmotionManager INSTANCE = new EmotionManager();

    public static EmotionManager getInstance() {
        return INSTANCE;
    }

    /** Loads the installed emotion packages; none are installed here. */
    public void initData(Context context) {
    }

    /** The text with its emotion codes drawn as pictures of width by height. */
    public CharSequence decode(CharSequence text, int width, int height) {
        return text;
    }

    /** The text with its emotion codes written as their names. */
    public CharSequence decodeToText(Context context, String text) {
        return text;
    }

    /** Where the first emotion code of the text starts, or -1 when it holds none. */
    public int getFirstEmotionPosition(String text) {
        return -1;
    }
}
