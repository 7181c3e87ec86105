/*
 * Lets an indicator ask a pager adapter for the title to show at a page position.
 */
package com.nd.android.weiboui.widget.viewPagerIndicator;

/**
 * A ViewPager adapter that names its pages, for the title indicator.
 */
public interface TitleProvider {

    String getTitle(int position);
}
