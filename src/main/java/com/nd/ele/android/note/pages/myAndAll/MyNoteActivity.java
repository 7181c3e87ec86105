/*
 * Hosts NewMyNoteFragment directly in the content view, handing it the intent's target_id and
 * biz_url extras together with true.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The my_note page: the user's notes with their title bar, for the target_id and biz_url extras.
 */
public class MyNoteActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow adds the fragment synchronously, before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, NewMyNoteFragment.newInstance(getIntent().getStringExtra("target_id"),
                            getIntent().getStringExtra("biz_url"), true))
                    .commitNow();
        }
    }
}
