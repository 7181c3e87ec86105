/*
 * Feeds the exam ViewPager one ExamPaperBodyPageFragment per page of the paper, creating each from
 * the total page count and its position. Fragments are remembered by position through weak
 * references, so a page whose fragment is still alive is returned again, while one that has been
 * collected is rebuilt.
 */
package com.nd.hy.android.exercise.exam.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 在线考试试卷适配器
 */
public class ExamPaperBodyAdapter extends FragmentStatePagerAdapter
{

    /**
     * Weak references let released fragments be collected; an entry whose referent has been
     * cleared is simply overwritten by createFragment.
     */
    private SparseArrayCompat<WeakReference<ExamPaperBodyPageFragment>> mFragmentRefs = new SparseArrayCompat<WeakReference<ExamPaperBodyPageFragment>>();

    private ExamPaper mPaper;

    public ExamPaperBodyAdapter(FragmentManager fm, ExamPaper paper)
    {
        super(fm);
        mPaper = paper;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * FragmentStatePagerAdapter calls this only for positions it has no fragment for, and the
     * weak-reference cache adds reuse on top of that.
     */
    @Override
    public Fragment getItem(int position)
    {
        ExamPaperBodyPageFragment fragment;

        // This checks that the referent is still alive, so the get() below never returns a cleared
        // reference.
        if (hasFragment(position)) {
            fragment = mFragmentRefs.get(position).get();
        } else {
            fragment = createFragment(position);
        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        // It reads the count from the paper on every call, so the number of pages follows the
        // paper; for example, 30 pages give positions 0 through 29.
        return mPaper.getPaperCount();
    }

    private ExamPaperBodyPageFragment createFragment(int position)
    {
        // Each fragment gets the total as well as its own index, so page 5 of 30 is built from the
        // values (30, 4).
        ExamPaperBodyPageFragment frg = ExamPaperBodyPageFragment.newInstance(mPaper.getPaperCount(), position);
        mFragmentRefs.put(position, new WeakReference<ExamPaperBodyPageFragment>(frg));
        return frg;
    }

    private boolean hasFragment(int position)
    {
        WeakReference<ExamPaperBodyPageFragment> ref = mFragmentRefs.get(position);
        return ref != null && ref.get() != null;
    }

}
