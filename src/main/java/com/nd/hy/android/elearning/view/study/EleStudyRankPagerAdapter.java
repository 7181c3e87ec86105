/*
 * Supplies the three tabs of the study leaderboard, each an EleStudyRankListFragment. Positions 0,
 * 1 and 2 get rankType "7ds", "30ds" and "all". Each fragment is created on first request and
 * cached in the array, so later getItem calls for that position return the same instance.
 */
package com.nd.hy.android.elearning.view.study;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 排行榜TabPager
 */
public class EleStudyRankPagerAdapter extends FragmentStatePagerAdapter {

    private static final int FRAGMENT_SIZE = 3;
    /**
     * The array length fixes getCount at 3; a position outside 0..2 makes getItem throw
     * ArrayIndexOutOfBoundsException.
     */
    private Fragment[] fragments = new Fragment[FRAGMENT_SIZE];


    public EleStudyRankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        if (fragments[position] == null) {
            fragments[position] = creatFragment(position);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    private android.support.v4.app.Fragment creatFragment(int position) {
        EleStudyRankListFragment fragment= new EleStudyRankListFragment();
        // Only positions 0 to 2 reach this switch, so there is no default case.
        switch (position){
            case 0:
                fragment.setRankType("7ds");
                break;
            case 1:
                fragment.setRankType("30ds");
                break;
            case 2:
                fragment.setRankType("all");
                break;
        }
        return fragment;
    }

}
