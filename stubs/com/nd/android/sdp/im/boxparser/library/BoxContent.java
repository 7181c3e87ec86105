// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A box shown beside the sender's avatar, in or out of a bubble. */
public class BoxContent extends FrameLayout {
    private final TextView textView;

    public BoxContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = BoxText.create(context);
        addView(textView);
    }

    /** Shows the box; the data id keeps the boxes of the two sides apart (one box here). */
    public void loadBoxData(String box, Config config, String dataId) {
        BoxText.show(textView, box, config);
    }

    /** The share of the row's six parts the box takes: all of them. */
    public float getBoxWeightSum() {
        return 6.0F;
    }

    /** A long press on the box or its text goes to the listener. */
    public void setOnLongClickListenerFix(OnLongClickListener listener) {
        setOnLongClickListener(listener);
        textView.setOnLongClickListener(listener);
    }
}
