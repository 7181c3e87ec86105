/*
 * Hosts EleCompHomepageFragment as its single fragment and keeps a reference so component item
 * clicks can refresh it.
 */
package com.nd.hy.android.elearning.view;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

public class EleCompHomepageActivity extends BaseSingleFragmentEleActivity<EleCompHomepageFragment> implements ItemOnClickListener{

    /**
     * Null until onCreateFragment runs.
     */
    private EleCompHomepageFragment mCompHomepageFragment;

    public EleCompHomepageActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected EleCompHomepageFragment onCreateFragment() {
        mCompHomepageFragment = new EleCompHomepageFragment();
        return mCompHomepageFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void itemOnClick(boolean isHidden) {
        // Acts only when the item is shown and the fragment is attached: it requests float icon
        // info and posts "event_fresh_home".
        if(!isHidden && mCompHomepageFragment != null && mCompHomepageFragment.isAdded()){
            mCompHomepageFragment.requestFloatIconInfo();
            EventBus.postEvent("event_fresh_home");
        }
    }
}
