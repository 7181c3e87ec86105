/*
 * Fragment for received flowers; it only supplies its layout through getViewLayout, and
 * afterCreate adds no behaviour.
 */
package com.nd.pbl.pblcomponent.flower.fragment;

import android.os.Bundle;
import android.view.View;

import com.nd.pbl.pblcomponent.R;
import com.nd.sdp.star.starmodule.ui.StarFragment;

public class ReceiveFlowerFragment extends StarFragment
{


    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_flower_receive_flower_fragment;
    }

    @Override
    protected void afterCreate(View view, Bundle savedInstanceState) {

    }
}
