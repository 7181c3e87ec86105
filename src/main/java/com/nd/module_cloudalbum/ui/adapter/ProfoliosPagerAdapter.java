/*
 * Serves a caller-built list of fragments to a ViewPager, one page per fragment.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the album templates in the main page's header, one fragment per page.
 */
public class ProfoliosPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public ProfoliosPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position whose fragment the FragmentManager
        // does not already hold.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
