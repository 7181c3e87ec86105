/*
 * Inflates its layout and wires one click. The zone address is read from the component on each
 * tap, not at creation, so a property changed later still applies.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.command.URLParam;

/**
 * The zone part of the life home page: an entry that opens the signed-in user's zone (the
 * component property "me_zone_page", "#uid#" standing for the user).
 */
public class LifeHomeDynamicFragment extends BaseFragment {

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_dynamic;
    }

    @Override
    protected void afterCreate(View viewRoot, Bundle savedInstanceState) {
        findView(R.id.dynamic_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the LifeComponent or the property is missing, page stays null and the tap
                // does nothing.
                String page = LifeComponent.instance() == null ? null : LifeComponent.instance().getProperty("me_zone_page");
                if (page != null) {
                    // Each #uid# becomes the user id, so a page ending in #uid# for user 42 ends
                    // in 42; goPage then drops an empty result.
                    URLParam.goPage(getActivity(), page.replace("#uid#", String.valueOf(URLParam.getUserId())));
                }
            }
        });
    }
}
