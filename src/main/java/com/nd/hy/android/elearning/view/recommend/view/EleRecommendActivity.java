/*
 * Hosts a single EleRecommendFragment built for the current user id and the platform project id.
 * No further setup runs after creation.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.sdp.imapp.fix.Hack;

public class EleRecommendActivity extends BaseSingleFragmentEleActivity<EleRecommendFragment> {
    public EleRecommendActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected EleRecommendFragment onCreateFragment() {
        // Both values are read at the moment the base class asks for the fragment.
        return EleRecommendFragment.newInstance(BaseEleDataManager.getUserId(),
            ElearningDataModule.PLATFORM.getProjectId());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
