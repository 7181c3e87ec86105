/*
 * A TextView that turns em-tagged text into a spannable. Each tagged run gets a colour span, and
 * the tags themselves are dropped from the text shown.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows search result text with the words the service wrapped in em tags in the highlight colour.
 */
public class HighLightTextView extends TextView {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF6600");

    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHighLightText(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Null text ends up as an empty view text.
        if (text != null) {
            int from = 0;
            // Each pass copies the plain text before the next <em>, then the tagged words with a
            // colour span, and resumes after the </em>.
            while (true) {
                int open = text.indexOf("<em>", from);
                int close = open < 0 ? -1 : text.indexOf("</em>", open);
                // No further <em>, or an <em> that is never closed: the rest goes in as plain text
                // with any <em> removed. A </em> that has no opening tag stays visible.
                if (close < 0) {
                    sb.append(text.substring(from).replace("<em>", ""));
                    break;
                }
                sb.append(text, from, open);
                int start = sb.length();
                // 4 and 5 are the lengths of <em> and </em>. For "a<em>b</em>c": open is 1 and
                // close is 6, "b" is coloured from 1 to 2, and from moves to 11, where "c" is
                // appended.
                sb.append(text, open + 4, close);
                // EXCLUSIVE_EXCLUSIVE keeps text appended later from widening the span.
                sb.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = close + 5;
            }
        }
        setText(sb);
    }
}
