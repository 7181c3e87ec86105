/*
 * Hosts one course-search fragment, built from the current user id, the platform project id and a
 * true flag. afterCreate does no extra setup.
 */
package com.nd.hy.android.elearning.view.course;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleCourseSearchActivity extends BaseSingleFragmentEleActivity<EleCourseSearchFragment> {

    @Override
    protected EleCourseSearchFragment onCreateFragment() {
        return EleCourseSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), true);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
