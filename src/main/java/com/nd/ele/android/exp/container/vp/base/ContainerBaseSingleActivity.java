/*
 * A container screen that inflates a single-frame layout and adds one fragment from the subclass
 * on first creation, relying on the fragment manager to bring it back after a restore.
 */
package com.nd.ele.android.exp.container.vp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.exp.container.R;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;

/**
 * A container screen holding one fragment, which the subclass makes (once: a restored screen keeps
 * the restored fragment).
 */
public abstract class ContainerBaseSingleActivity<F extends Fragment> extends BaseCoreCompatActivity {

    @Override
    protected int getLayoutId() {
        // The layout must contain fl_container, the frame the fragment is added to.
        return R.layout.ele_exp_ctn_activity_single;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // After a restore the fragment manager already re-adds the old fragment; adding again
        // would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, onCreateFragment())
                    .commit();
        }
    }

    /**
     * Called only on first creation, not after a restore.
     */
    protected abstract F onCreateFragment();
}
