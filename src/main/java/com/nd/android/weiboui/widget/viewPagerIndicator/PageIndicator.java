/*
 * Marker type: a page indicator is a ViewPager page-change listener with nothing added.
 */
package com.nd.android.weiboui.widget.viewPagerIndicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
