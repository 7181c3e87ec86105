/*
 * Hosts one EleJobListFragment, built with the flag true, inside the single-fragment base
 * activity; afterCreate adds nothing of its own.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.sdp.imapp.fix.Hack;

public class EleJobListActivity extends BaseSingleFragmentEleActivity<EleJobListFragment> {

    public EleJobListActivity() {
        // The condition is always false; it only refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected EleJobListFragment onCreateFragment() {
        return EleJobListFragment.newInstance(true);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
