/*
 * Hosts a single learning-list fragment for the "my study" section. launch packs the user,
 * project, title and header flag into the intent extras under the keys the @Restore fields read.
 * onCreateFragment then passes those values on to the fragment's factory.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/**
 * 学习中心-我的-学习中的全部
 */
public class EleStudyMineLearningActivity extends BaseSingleFragmentEleActivity<EleStudyMineLearningFragment> {
    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    @Restore("key_title")
    private String mTitle;

    @Restore("need_show_header")
    private boolean mShowHeader;

    @Override
    protected EleStudyMineLearningFragment onCreateFragment() {
        // Uses the values restored from the extras written by launch, so starting this activity
        // without them gives the fragment null ids and a false header flag.
        return EleStudyMineLearningFragment.newInstance(mUserId, mProjectId,mTitle, mShowHeader);
    }

    @Override
    protected void afterCreate(Bundle bundle) {

    }
    /**
     * activity界面跳转口
     *
     * @param  title 标题
     * @param showHeader true表示需要展示教师头像 昵称等信息
     */
    public static void launch(Context context,String userId, String projectId,String title,boolean showHeader) {
        Intent intent = new Intent(context, EleStudyMineLearningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("project_id", projectId);
        bundle.putString("key_title", title);
        // True asks the fragment to show the teacher's avatar and nickname.
        bundle.putBoolean("need_show_header",showHeader);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
