/*
 * Static helper that renders an HTML string into a TextView as styled text with working links.
 */
package com.nd.hy.android.problem.assist.html;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Shows HTML text (a description, an opinion) in a TextView, links clickable.
 */
public class HtmlTextHelper {

    /**
     * limitWidth bounds the width of inline images (0: the view's width); images are not loaded here,
     * only the text is shown. A null html empties the view.
     */
    public static void setHtmlTextAndImageLightBox(TextView textView, int limitWidth, String html, Activity activity) {
        // A null view is ignored rather than failing.
        if (textView == null) {
            return;
        }
        if (html == null) {
            textView.setText("");
            return;
        }
        // Html.fromHtml turns the markup into spans; tags it does not know are dropped.
        textView.setText(Html.fromHtml(html));
        // LinkMovementMethod makes link spans react to taps; without it they are shown but do
        // nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
