// Stand-in for the maker's emotion library (com.nd.android.sdp.im.common.emotion.library), not served by any registry.
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An edit box whose emotion codes are drawn as pictures; with no emotion packages installed it
 * edits plain text.
 */
public class EmotionAppcompatEditText extends AppCompatEditText {

    public EmotionAppcompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
