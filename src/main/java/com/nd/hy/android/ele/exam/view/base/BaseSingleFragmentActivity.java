/*
 * Activity base that places the fragment returned by onCreateFragment into android.R.id.content
 * under a fixed tag.
 */
package com.nd.hy.android.ele.exam.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleCompatActivity;

/**
 * An exam screen that shows one fragment, made by onCreateFragment, as its whole content.
 */
public abstract class BaseSingleFragmentActivity<T extends Fragment> extends BaseEleCompatActivity {

    private static final String TAG_FRAGMENT = "single_fragment";

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the old fragment, so a new one is added
        // only when none is found by the tag, which avoids two stacked copies.
        if (savedInstanceState == null || findFragmentByTag(TAG_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, onCreateFragment(), TAG_FRAGMENT)
                    .commit();
        }
    }

    protected abstract T onCreateFragment();
}
