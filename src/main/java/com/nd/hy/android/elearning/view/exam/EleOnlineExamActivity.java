/*
 * Activity that hosts a single EleOnlineExamInfoFrag, created by onCreateFragment for the
 * single-fragment base activity; afterCreate adds no setup of its own.
 */
package com.nd.hy.android.elearning.view.exam;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleOnlineExamInfoFrag;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * Title:EleOnlineExamActivity.java
 * </p>
 * <p>
 * Description:考试信息页
 * </p>
 */
public class EleOnlineExamActivity extends BaseSingleFragmentEleActivity<EleOnlineExamInfoFrag> {
    public EleOnlineExamActivity() {
        // Never runs, because Boolean.FALSE unboxes to false; it only references the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected EleOnlineExamInfoFrag onCreateFragment() {
        return new EleOnlineExamInfoFrag();
    }

}
