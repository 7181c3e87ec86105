/*
 * A TextView that parses an HTML string into styled text and lets its links be tapped.
 */
package com.velsavan.android.rt;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows HTML text (styles and links).
 */
public class RichTextView extends TextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlFromString(String html) {
        setText(Html.fromHtml(html));
        // Without the link movement method, links in the text are drawn but do nothing when
        // tapped.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
