/*
 * Two static factories build the display settings for the message lists; each returns a new
 * instance, so a caller can change its own copy without touching others.
 */
package com.nd.android.weiboui.widget.weibo;

/**
 * How a list draws its posts: whether each row has the like/comment/forward footer.
 */
public class ViewConfig {

    /**
     * Starts true, so a plain new instance, as createMsgAtMeListConfig returns, shows the footer.
     */
    public boolean isShowFooter = true;

    /** The posts under the praises the user received: no footer. */
    public static ViewConfig createMsgPraiseMeConfig() {
        ViewConfig config = new ViewConfig();
        config.isShowFooter = false;
        return config;
    }

    /** The posts that name the user: with the footer. */
    public static ViewConfig createMsgAtMeListConfig() {
        return new ViewConfig();
    }
}
