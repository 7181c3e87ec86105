/*
 * Hosts one EleStudyMineCompletedFragment. launch puts the user ID, project ID, title and header
 * flag into the intent extras under the same keys that the @Restore fields name. onCreateFragment
 * then passes those four field values to the fragment.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleStudyMineCompletedActivity extends BaseSingleFragmentEleActivity<EleStudyMineCompletedFragment> {

    @Restore("user_id")
    private String mUserId;
    @Restore("project_id")
    private String mProjectId;
    @Restore("key_title")
    private String mTitle;
    @Restore("need_show_header")
    private boolean mShowHeader;

    @Override
    protected EleStudyMineCompletedFragment onCreateFragment() {
        return EleStudyMineCompletedFragment.newInstance(mUserId, mProjectId, mTitle, mShowHeader);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * Always targets this activity and calls startActivity on the given context, which must not be
     * null.
     */
    public static void launch(Context context, String userId, String projectId, String title, boolean showHeader) {
        Intent launcher = new Intent(context, EleStudyMineCompletedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("project_id", projectId);
        bundle.putString("key_title", title);
        bundle.putBoolean("need_show_header", showHeader);
        launcher.putExtras(bundle);
        context.startActivity(launcher);
    }

}
