/*
 * Fragment for sent flowers paired with the received one in the flower pager; it returns 0 as its
 * layout id and afterCreate does nothing.
 */
package com.nd.pbl.pblcomponent.flower.fragment;

import android.os.Bundle;
import android.view.View;

import com.nd.sdp.star.starmodule.ui.StarFragment;

public class SendFlowerFragment extends StarFragment
{

    @Override
    protected int getViewLayout() {
        return 0;
    }

    @Override
    protected void afterCreate(View view, Bundle savedInstanceState) {

    }
}
