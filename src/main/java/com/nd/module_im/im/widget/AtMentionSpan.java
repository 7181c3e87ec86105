/*
 * A text span that paints a mention in a fixed colour and carries the mentioned user's uid for
 * later serialisation.
 */
package com.nd.module_im.im.widget;

import android.text.style.ForegroundColorSpan;

/**
 * Marks an "@name" mention in a text: it shows in the mention colour and keeps the uid of the
 * user mentioned, so the text can be written back as an &lt;at uid="..."&gt; tag.
 */
public class AtMentionSpan extends ForegroundColorSpan {
    private static final int MENTION_COLOR = 0xFF3B8DE0;

    /**
     * Final and public, so code that writes the text back reads the uid straight from each span it
     * finds.
     */
    public final String uid;

    public AtMentionSpan(String uid) {
        super(MENTION_COLOR);
        this.uid = uid;
    }
}
