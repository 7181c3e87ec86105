/*
 * Hosts a single MainFragment and reacts to item clicks by posting a refresh event on the event
 * bus.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

public class MainActivity extends BaseSingleFragmentActivity<MainFragment> implements ItemOnClickListener
{

    MainFragment mMainFragment;
    @Override
    protected MainFragment onCreateFragment() {
        mMainFragment = MainFragment.newInstance();
        return mMainFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {

    }

    @Override
    public void itemOnClick(boolean isCurrentHome){

        // The event is posted only when the clicked item is not the current home and the fragment
        // exists and is attached.
        if(!isCurrentHome && mMainFragment != null && mMainFragment.isAdded())
        {
            EventBus.postEvent("event_fresh_home");
        }
    }
}
