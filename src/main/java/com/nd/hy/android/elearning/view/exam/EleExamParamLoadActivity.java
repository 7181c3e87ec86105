/*
 * Hosts EleExamParamLoadFrag as its single fragment. The static startActivity is the entry point
 * and passes the target id as the "target_id" string extra.
 */
package com.nd.hy.android.elearning.view.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamParamLoadFrag;
import com.nd.sdp.imapp.fix.Hack;

public class EleExamParamLoadActivity extends BaseSingleFragmentEleActivity<EleExamParamLoadFrag>{

    public EleExamParamLoadActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected  EleExamParamLoadFrag onCreateFragment() {
        return new EleExamParamLoadFrag();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
    
    /**
     * Bundles the id into the intent extras and launches this activity from the given context; a
     * null targetId is stored as it is.
     */
    public static void startActivity(Context context, String targetId) {
    	Bundle bundle = new Bundle();
    	bundle.putString("target_id", targetId);
    	Intent it = new Intent(context,EleExamParamLoadActivity.class);
    	it.putExtras(bundle);
    	context.startActivity(it);
    }
}
