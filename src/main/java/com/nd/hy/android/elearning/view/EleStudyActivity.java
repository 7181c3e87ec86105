/*
 * Hosts a single EleStudyTabFragment and acts as an app-factory item click listener. When a
 * non-system item is clicked while the fragment is attached, it reloads the fragment's float icon
 * info and posts event_fresh_home on the bus.
 */
package com.nd.hy.android.elearning.view;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

public class EleStudyActivity extends BaseSingleFragmentEleActivity<EleStudyTabFragment> implements ItemOnClickListener {
    /**
     * Kept so itemOnClick can reach the fragment created in onCreateFragment; it is null until
     * then.
     */
    EleStudyTabFragment mStudyTabFragment;

    @Override
    protected EleStudyTabFragment onCreateFragment() {
        mStudyTabFragment = new EleStudyTabFragment();
        return mStudyTabFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void itemOnClick(boolean isSystemMsg) {
        if (!isSystemMsg && mStudyTabFragment != null && mStudyTabFragment.isAdded()) {
            mStudyTabFragment.requestFloatIconInfo();
            EventBus.postEvent("event_fresh_home");
        }
    }


}
