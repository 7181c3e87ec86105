/*
 * Opens the study centre screen as a single fragment and passes the restored title flag to the
 * fragment's factory.
 */
package com.nd.hy.android.elearning.mystudy.view;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyCenterFragment;

/**
 * My study's main screen: the study centre.
 */
public class EleMyStudyActivity extends BaseSingleFragmentActivity<EleStudyCenterFragment> {

    /**
     * Stays true when the intent has no such extra, since restoring skips absent keys. Because
     * start always puts the extra, its argument wins.
     */
    @Restore("is_show_title")
    private boolean isShowTitle = true;

    @Override
    protected EleStudyCenterFragment onCreateFragment() {
        return EleStudyCenterFragment.newInstance(isShowTitle, false);
    }

    public static void start(Context context, boolean isShowTitle) {
        Intent intent = new Intent(context, EleMyStudyActivity.class);
        intent.putExtra("is_show_title", isShowTitle);
        startPage(context, intent);
    }
}
