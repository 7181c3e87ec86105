/*
 * Hosts one EleStudyMineFragment. The static starter puts the user and project IDs into the intent
 * extras, and onCreateFragment reads them back under the same keys to build the fragment.
 */
package com.nd.hy.android.elearning.view.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleStudyMineActivity extends BaseSingleFragmentEleActivity<EleStudyMineFragment> {

    @Override
    protected EleStudyMineFragment onCreateFragment() {
        // If a key is missing from the extras, getStringExtra returns null and that null reaches
        // the fragment.
        return EleStudyMineFragment.newInstance(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("project_id"));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * @param cls       不能为null
     * @param context   不能为null
     * @param userId    不能为null
     * @param projectId 可以为null
     */
    public static void startActivity(Class<? extends Activity> cls, Context context, String userId, String projectId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("project_id", projectId);
        // The target class comes from the caller, so any activity can be launched with these two
        // extras.
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
