/*
 * Single-line TextView that ellipsizes in the middle, so the start and end of a long file name
 * stay visible. It also stores an extension string through setEndMime for callers to read back.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line file name that, when too long, is cut in the middle of the name so that its
 * extension (the end mime) stays visible.
 */
public class MimeEllipsizeTextView extends TextView {

    /**
     * This value is only stored and returned; it does not change how the text is cut.
     */
    private String mEndMime;

    public MimeEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    /** The extension kept in view, e.g. "pdf". */
    public void setEndMime(String mime) {
        mEndMime = mime;
    }

    public String getEndMime() {
        return mEndMime;
    }
}
