/*
 * Base for the container fragments, giving them an empty afterCreate so subclasses with no extra
 * setup need not override it.
 */
package com.nd.ele.android.exp.container.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreFragment;

/**
 * Base of the containers' fragments, which hold the player's title bar and paper player.
 */
public abstract class ContainerBaseFragment extends BaseCoreFragment {

    /**
     * Intentionally empty; subclasses override it for their own setup.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
