package com.nd.android.weiboui.widget.weibo;

/**
 * How a list draws its posts: whether each row has the like/comment/forward footer.
 */
public class ViewConfig {

    public boolean isShowFooter = true;
}
