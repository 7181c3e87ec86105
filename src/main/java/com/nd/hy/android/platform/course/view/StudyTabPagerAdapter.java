package com.nd.hy.android.platform.course.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;

import java.util.List;

/**
 * The tabs of the course study screen: one fragment per StudyTabItem (its class with its
 * arguments), titled with the item's string.
 */
class StudyTabPagerAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private List<StudyTabItem> mTabItems;

    StudyTabPagerAdapter(Context context, FragmentManager fragmentManager, List<StudyTabItem> tabItems) {
        super(fragmentManager);
        mContext = context;
        mTabItems = tabItems;
    }

    public List<StudyTabItem> getTabItems() {
        return mTabItems;
    }

    public void setTabItems(List<StudyTabItem> tabItems) {
        mTabItems = tabItems;
    }

    @Override
    public Fragment getItem(int position) {
        StudyTabItem item = mTabItems.get(position);
        return Fragment.instantiate(mContext, item.getFragmentClazz().getName(), item.getArguments());
    }

    @Override
    public int getCount() {
        return mTabItems == null ? 0 : mTabItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(mTabItems.get(position).getTitleResId());
    }

    /** Tabs can change when the catalog arrives, so every page is rebuilt on notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
