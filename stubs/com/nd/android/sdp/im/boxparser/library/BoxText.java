// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/** The text a box shows: the words of its markup, with the host's spans and clickable links. */
final class BoxText {
    private BoxText() {
    }

    static TextView create(Context context) {
        TextView textView = new TextView(context);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    static void show(TextView textView, String box, final Config config) {
        Spannable text = new SpannableString(BoxView.parseMsgSummary(box));
        if (config.extraDecoder != null) {
            text = config.extraDecoder.decode(text);
        }
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (config.spanClick != null) {
                        config.spanClick.onClick(span.getURL());
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setBackgroundColor(config.bgColor);
        textView.setLinkTextColor(config.buttonColor);
    }
}
