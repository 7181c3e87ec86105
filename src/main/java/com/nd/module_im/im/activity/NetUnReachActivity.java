/*
 * Shows the network-unreachable screen: it sets its layout, runs the base class setup steps for
 * components, values and events in that order, and sets the title and a visible back button.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.view.View;

import com.nd.commonResource.activity.BaseHeaderActivity;
import com.nd.module_im.R;

public class NetUnReachActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_netunreach);

        initComponent();
        initComponentValue();
        initEvent();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        setActivityTitle(R.string.im_chat_netunreach);
        mIvHeaderBack.setVisibility(View.VISIBLE);
    }
}
