/*
 * Hosts the recent-conversation fragment directly in the activity's content view. The fragment
 * hands its toolbar back through the UI interface, and the activity installs it as the action bar.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.RecentContactFragment;

/**
 * The screen of the IM component's chat_list page (cmp://com.nd.social.im/chat_list): the
 * recent-conversation list, whose toolbar is the screen's action bar.
 */
public class RecentContactActivity extends BaseIMCompatActivity implements RecentContactFragment.RecentContactUIInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second list on top of the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RecentContactFragment(), RecentContactFragment.TAG).commit();
        }
    }

    @Override
    public void setBoolBar(Toolbar toolbar) {
        // Called by the fragment once it has its toolbar; from then on, setTitle and the options
        // menu act on that toolbar.
        setSupportActionBar(toolbar);
    }
}
