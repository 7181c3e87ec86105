/*
 * A plain TextView with no behaviour of its own; its text, look and taps are all set by whoever
 * creates it.
 */
package com.nd.module_im.im.widget.popView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tip that new messages came in below the ones the list shows.
 */
public class ChatPopNewMessage extends TextView {

    public ChatPopNewMessage(Context context) {
        super(context);
    }

    /**
     * The constructor the layout inflater calls when the view is declared in XML.
     */
    public ChatPopNewMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
