/*
 * Feeds the study screen's ViewPager its tabs from a list of StudyTabItem: getItem builds each
 * fragment by class name with the item's arguments, getPageTitle adds an optional count per
 * fragment class, and instantiateItem records each page's position so getItemPosition can keep or
 * rebuild pages after setTabItems and notifyDataSetChanged.
 */
package com.nd.hy.android.platform.course.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tabs of the course study screen: one fragment per StudyTabItem (its class with its
 * arguments), titled with the item's string.
 */
class StudyTabPagerAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private List<StudyTabItem> mTabItems;
    /**
     * Counts are keyed by fragment class, so two tabs showing the same class share one count.
     */
    private final Map<Class<?>, Integer> mCounts = new HashMap<>();
    /**
     * Weak keys let pages the pager drops be collected without being removed here.
     */
    private final Map<Object, Integer> mPositions = new WeakHashMap<>();

    StudyTabPagerAdapter(Context context, FragmentManager fragmentManager, List<StudyTabItem> tabItems) {
        super(fragmentManager);
        mContext = context;
        mTabItems = tabItems;
    }

    public List<StudyTabItem> getTabItems() {
        return mTabItems;
    }

    /**
     * Only replaces the list; the pager sees the change after notifyDataSetChanged.
     */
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

    /** The count shown after the title of the fragment class's tab. */
    void setCount(Class<?> fragmentClass, int count) {
        mCounts.put(fragmentClass, count);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Integer count = mCounts.get(mTabItems.get(position).getFragmentClazz());
        return mContext.getString(mTabItems.get(position).getTitleResId()) + (count == null ? "" : " (" + count + ")");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        // Recorded for the page super returns, whether newly built or restored, because
        // getItemPosition compares against it.
        mPositions.put(page, position);
        return page;
    }

    /**
     * Tabs can change when the catalog arrives or the course shows or hides a tab: a page whose tab
     * kept its place stays, every other page is rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        Integer was = mPositions.get(object);
        // Example: tabs A, B, C become A, C; B's page was at 1 and 1 now holds C, so B's page gets
        // POSITION_NONE, while A's page at 0 stays.
        boolean kept = was != null && was < getCount() && mTabItems.get(was).getFragmentClazz() == object.getClass();
        return kept ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
