// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses box messages (an xml layout of texts and images) and shows one across a chat row.
 */
public class BoxView extends CardView {

    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * The words of a box message for a one-line summary: its tags dropped and its white space
     * folded; the input itself when it is empty.
     */
    public static String parseMsgSummary(String box) {
        if (box == null || box.isEmpty()) {
            return box;
        }
        Matcher matcher = TAG.matcher(box);
        return matcher.replaceAll(" ").replaceAll("\\s+", " ").trim();
    }

    private final TextView textView;

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = BoxText.create(context);
        addView(textView);
    }

    public void loadBoxData(String box, Config config) {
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
