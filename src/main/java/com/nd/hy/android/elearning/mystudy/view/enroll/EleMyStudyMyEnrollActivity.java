/*
 * Shows the enrollments list as a single fragment in enroll mode. Its header title comes from the
 * intent, or else from the my-enroll string.
 */
package com.nd.hy.android.elearning.mystudy.view.enroll;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyUnitListFragment;

/**
 * The user's enrollments under way; the page may give the header title.
 */
public class EleMyStudyMyEnrollActivity extends BaseSingleFragmentActivity<EleStudyUnitListFragment> {

    @Restore("headerTitle")
    private String headerTitle;

    @Override
    protected EleStudyUnitListFragment onCreateFragment() {
        // headerTitle is null when the extra is absent or when start was given null, and in either
        // case the resource string is used.
        return EleStudyUnitListFragment.newInstance(EleStudyUnitListFragment.MODE_ENROLL, headerTitle != null ? headerTitle : getString(R.string.ele_mystudy_my_enroll));
    }

    public static void start(Context context, String headerTitle) {
        Intent intent = new Intent(context, EleMyStudyMyEnrollActivity.class);
        intent.putExtra("headerTitle", headerTitle);
        startPage(context, intent);
    }
}
