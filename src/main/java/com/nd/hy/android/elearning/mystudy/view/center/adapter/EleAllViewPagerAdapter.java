/*
 * Builds the all-study tabs from a list of tab items, each of which gives a fragment class, its
 * arguments and a title resource.
 */
package com.nd.hy.android.elearning.mystudy.view.center.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.android.elearning.mystudy.module.StudyPagerTabItem;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;

/**
 * The all-study screen's tabs: one fragment of each tab's class; tabs may come and go.
 */
public class EleAllViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held as given, not copied, so changing the list and then calling notifyDataSetChanged
     * changes the tabs.
     */
    private final ArrayList<StudyPagerTabItem> mItems;

    public EleAllViewPagerAdapter(FragmentManager fm, ArrayList<StudyPagerTabItem> items) {
        super(fm);
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        StudyPagerTabItem item = mItems.get(position);
        // Fragment.instantiate creates the fragment by class name with the item's bundle, so each
        // tab class needs a public no-argument constructor.
        return Fragment.instantiate(AppContextUtil.getContext(), item.getmFragmentClazz().getName(), item.getmBundle());
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppContextUtil.getString(mItems.get(position).getmTitleRes());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so removed or reordered
        // tabs show correctly.
        return POSITION_NONE;
    }
}
