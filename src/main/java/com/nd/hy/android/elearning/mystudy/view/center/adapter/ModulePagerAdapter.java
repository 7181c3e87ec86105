/*
 * Splits the module settings into pages of eight and gives each page its own grid fragment holding
 * that page's entries.
 */
package com.nd.hy.android.elearning.mystudy.view.center.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.view.center.ModuleSettingFragment;

import java.util.ArrayList;

/**
 * The study centre's module menu, PAGE_SIZE entries a page, each page a module grid.
 */
public class ModulePagerAdapter extends FragmentStatePagerAdapter {

    public static final int PAGE_SIZE = 8;

    private final ViewPager mViewPager;
    private ArrayList<EleMyStudySetting> mSettings;

    public ModulePagerAdapter(FragmentManager fm, ViewPager viewPager, ArrayList<EleMyStudySetting> settings) {
        super(fm);
        mViewPager = viewPager;
        mSettings = settings;
    }

    public void setSettings(ArrayList<EleMyStudySetting> settings) {
        mSettings = settings;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        int from = position * PAGE_SIZE;
        // The sublist is a view of mSettings, so it is copied to fix the page's entries. For 17
        // settings, page 2 spans from 16 to min(24, 17), which is one entry.
        return ModuleSettingFragment.newInstance(new ArrayList<EleMyStudySetting>(
                mSettings.subList(from, Math.min(from + PAGE_SIZE, mSettings.size()))));
    }

    @Override
    public int getCount() {
        // Ceiling division: 17 settings give (17 + 7) / 8 = 3 pages, and no settings give no
        // pages.
        return (mSettings.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every page rebuild after setSettings.
        return POSITION_NONE;
    }
}
