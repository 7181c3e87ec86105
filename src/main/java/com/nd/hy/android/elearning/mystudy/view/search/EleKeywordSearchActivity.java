/*
 * Opens a single-fragment screen that hosts the study unit list in its search mode.
 */
package com.nd.hy.android.elearning.mystudy.view.search;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyUnitListFragment;

/**
 * Finds the user's study units by a keyword.
 */
public class EleKeywordSearchActivity extends BaseSingleFragmentActivity<EleStudyUnitListFragment> {

    @Override
    protected EleStudyUnitListFragment onCreateFragment() {
        // MODE_SEARCH puts the list into keyword search, and the search string resource is passed
        // along with it.
        return EleStudyUnitListFragment.newInstance(EleStudyUnitListFragment.MODE_SEARCH, getString(R.string.ele_mystudy_search));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EleKeywordSearchActivity.class);
        startPage(context, intent);
    }
}
