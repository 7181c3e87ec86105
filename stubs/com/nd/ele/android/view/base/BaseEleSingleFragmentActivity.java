// Stand-in for the maker's ele view base library (com.nd.ele.android.view.base), not served by any registry.
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Activity that shows one fragment, made by onCreateFragment, as its whole content.
 */
public abstract class BaseEleSingleFragmentActivity<F extends Fragment> extends BaseEleCompatActivity {

    protected F mFragment;

    protected abstract F onCreateFragment();

    @SuppressWarnings("unchecked")
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        Fragment existing = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (existing != null) {
            mFragment = (F) existing;
            return;
        }
        mFragment = onCreateFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
    }

    @Override
    protected <T> T findViewCall(int viewId) {
        return (T) findViewById(viewId);
    }
}
