/*
 * Hosts a single StudyMineFragment for the current user in the platform's project through the base
 * single-fragment activity, with no extra setup after creation.
 */
package com.nd.hy.android.elearning.view.mine.study;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.study.StudyMineFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 我的学习页
 */
@Deprecated
public class EleMyStudyActivity extends BaseSingleFragmentEleActivity<StudyMineFragment> {

    public EleMyStudyActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The fragment is built from the user id in BaseEleDataManager and the project id of the
     * PLATFORM module, both read each time a fragment is created.
     */
    @Override protected StudyMineFragment onCreateFragment() {
        return  StudyMineFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
    }

    @Override protected void afterCreate(Bundle savedInstanceState) {

    }
}
