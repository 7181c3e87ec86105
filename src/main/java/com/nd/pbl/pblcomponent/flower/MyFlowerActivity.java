/*
 * Screen that pages between the received-flower and sent-flower fragments. onBasicCreate inflates
 * the layout and finds the ViewPager, and afterCreate uses that field, so it needs onBasicCreate
 * to have run first.
 */
package com.nd.pbl.pblcomponent.flower;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.flower.fragment.ReceiveFlowerFragment;
import com.nd.pbl.pblcomponent.flower.fragment.SendFlowerFragment;
import com.nd.pbl.pblcomponent.flower.widget.MyFlowerFragmentAdapter;
import com.nd.sdp.star.starmodule.ui.StarActivity;

import java.util.ArrayList;
import java.util.List;

public class MyFlowerActivity extends StarActivity {

    private ViewPager flower_fragment_pager;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_flower_my_flower_activity);
        flower_fragment_pager = (ViewPager) findView(R.id.flower_fragment_pager);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The list is handed to the adapter in this order: receive first, then send.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new ReceiveFlowerFragment());
        list.add(new SendFlowerFragment());

        flower_fragment_pager.setAdapter(new MyFlowerFragmentAdapter(getSupportFragmentManager(), list));

    }
}
