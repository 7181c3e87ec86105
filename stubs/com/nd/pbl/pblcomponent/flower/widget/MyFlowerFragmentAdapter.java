// Stand-in for the life module's flower pager adapter (com.nd.pbl.pblcomponent.flower.widget), a package the
// first commit lacks and no registry serves.
package com.nd.pbl.pblcomponent.flower.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One pager page per fragment, in list order.
 */
public class MyFlowerFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public MyFlowerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
