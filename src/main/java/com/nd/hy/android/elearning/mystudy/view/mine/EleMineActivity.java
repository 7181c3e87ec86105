/*
 * Opens the unit list in required-course mode as a single-fragment screen titled with the mine
 * string. No extras are passed, and start only launches the intent through the shared base, which
 * handles non-activity contexts.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyUnitListFragment;

/**
 * The user's own study: the required courses under way.
 */
public class EleMineActivity extends BaseSingleFragmentActivity<EleStudyUnitListFragment> {

    @Override
    protected EleStudyUnitListFragment onCreateFragment() {
        return EleStudyUnitListFragment.newInstance(EleStudyUnitListFragment.MODE_REQUIRED, getString(R.string.ele_mystudy_mine_title));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EleMineActivity.class);
        startPage(context, intent);
    }
}
