/*
 * Activity that hosts a single EleStudyCenterFragment. start puts the title flag under
 * is_show_title, the same key that is restored into isShowTitle. onCreateFragment forwards that
 * flag, with false as the second argument.
 */
package com.nd.hy.android.elearning.mystudy.view.center;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.util.CleanLeakUtils;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * @desc : 我的学习Activity
 */
public class EleStudyCenterActivity
        extends BaseSingleFragmentActivity<EleStudyCenterFragment> {

    @Restore("is_show_title")
    private boolean isShowTitle;

    @Override
    protected EleStudyCenterFragment onCreateFragment() {
        return EleStudyCenterFragment.newInstance(isShowTitle, false);
    }

    public static void start(Context context, boolean isShowTitle) {
        Intent starter = new Intent(context, EleStudyCenterActivity.class);
        starter.putExtra("is_show_title", isShowTitle);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        // Input-method leak cleanup runs before the base onDestroy.
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }
}
