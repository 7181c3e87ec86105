/*
 * Activity that hosts a single EleOfflineExamInfoFrag, created by onCreateFragment for the
 * single-fragment base activity; afterCreate adds no setup of its own.
 */
package com.nd.hy.android.elearning.view.exam;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleOfflineExamInfoFrag;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * Title:EleOfflineExamActivity.java
 * </p>
 * <p>
 * Description:线下考试
 * </p>
 */
public class EleOfflineExamActivity extends BaseSingleFragmentEleActivity<EleOfflineExamInfoFrag> {
    public EleOfflineExamActivity() {
        // Never runs, because Boolean.FALSE unboxes to false; it only references the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected EleOfflineExamInfoFrag onCreateFragment() {
        return new EleOfflineExamInfoFrag();
    }
}
