/*
 * Feeds a list of study tab fragments to a ViewPager, one page per list entry in list order. Each
 * page title is the string resource the fragment reports through getSubPageTitle, resolved with
 * the stored context. setData can swap the list, and the count, item and title methods all read
 * whichever list is current.
 */
package com.nd.hy.android.elearning.view.job.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EleJobintroViewPagerAdapter extends FragmentStatePagerAdapter {

    private java.util.List<BaseStudyTabFragment> mLvFramgments;

    private Context mCtx;

    /**
     * Swaps the backing list by reference and sends no change notification, so the pager only
     * picks up the new list when the caller notifies it.
     */
    public void setData(List<BaseStudyTabFragment> data) {
        mLvFramgments = data;
    }

    public EleJobintroViewPagerAdapter(Context ctx, FragmentManager fm, ArrayList<BaseStudyTabFragment> framgments) {
        super(fm);
        mCtx = ctx;
        mLvFramgments = framgments;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mLvFramgments.get(position);
    }

    @Override
    public int getCount() {
        return mLvFramgments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // getSubPageTitle yields a string resource id, so the title is looked up through the
        // context rather than returned directly.
        return mCtx.getString(mLvFramgments.get(position).getSubPageTitle());
    }
}
