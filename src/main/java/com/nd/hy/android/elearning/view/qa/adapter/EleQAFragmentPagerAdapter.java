/*
 * Supplies the Q&A tab pages to a ViewPager. The page count follows the title array, and each
 * position maps to a newly created fragment of one of three kinds.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.elearning.view.qa.EleQAAllFragment;
import com.nd.hy.android.elearning.view.qa.EleQAFAQFragment;
import com.nd.hy.android.elearning.view.qa.EleQAMineFragment;
import com.nd.sdp.imapp.fix.Hack;

public class EleQAFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTabTitles;

    public EleQAFragmentPagerAdapter(FragmentManager fm, String[] mTabTitles) {
        super(fm);
        this.mTabTitles = mTabTitles;
        // Keeps a runtime reference to Hack for the hotfix framework
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public int getCount() {
        return mTabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the mine fragment, 1 gives the all fragment, and every other position
        // gives the FAQ fragment, so a fourth title would produce a second FAQ page.
        return (position==0)?EleQAMineFragment.newInstance():(position==1)? EleQAAllFragment.newInstance():EleQAFAQFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index, so the array order must match the fragment order in
        // getItem.
        return mTabTitles[position];
    }
}
