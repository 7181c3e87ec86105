// Stand-in for the favourites' weibo mention span (com.nd.module_collections.ui.widget.microblog_click), a package the first commit does not hold.
package com.nd.module_collections.ui.widget.microblog_click;

import android.text.style.URLSpan;

/**
 * A clickable mention of a user in a text; its URL is the mention's target.
 */
public class MicroblogAtClickableSpan extends URLSpan {

    private final String mUrl;

    public MicroblogAtClickableSpan(String url) {
        super(url);
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
