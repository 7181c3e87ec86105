/*
 * Supplies one PaperBodyPageFragment per question of a paper, asking the paper for the page count
 * on every call. Fragments are cached by position as weak references and reused while still alive.
 * notifyDataSetChanged clears that cache and starts a countdown, so getItemPosition reports
 * POSITION_NONE and the pager recreates its pages.
 */
package com.nd.up91.module.exercise.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.nd.up91.module.exercise.data.Paper;

import java.lang.ref.WeakReference;

public class PaperBodyAdapter extends FragmentStatePagerAdapter{

    private Paper mPaper;
    /**
     * hasFragment treats a reference whose fragment was collected the same as a missing entry.
     */
    private SparseArrayCompat<WeakReference<PaperBodyPageFragment>> mFragmentRefs = new SparseArrayCompat<>();
    /**
     * Set to the page count on each notifyDataSetChanged and used up by getItemPosition.
     */
    private int mChildCount = 0;

    public PaperBodyAdapter(FragmentManager fm, Paper paper) {
        super(fm);
        this.mPaper = paper;
    }

    @Override
    public Fragment getItem(int position) {
        PaperBodyPageFragment f = null;
        if(hasFragment(position)){
            f = mFragmentRefs.get(position).get();
        }else{
            f = createFragment(position);
        }
        return f;
    }

    @Override
    public int getCount() {
        return mPaper.getPaperCount();
    }

    private PaperBodyPageFragment createFragment(int index) {
        PaperBodyPageFragment frg = PaperBodyPageFragment.newInstance(mPaper.getPaperCount(), index);
        WeakReference<PaperBodyPageFragment> ref = new WeakReference<>(frg);
        mFragmentRefs.put(index, ref);
        return frg;
    }

    private boolean hasFragment(int index) {
        boolean result = false;
        WeakReference<PaperBodyPageFragment> ref = mFragmentRefs.get(index);
        if(ref != null && ref.get() != null){
            result = true;
        }
        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        mFragmentRefs.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新后让每个页面重新创建一次
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);

    }
}
