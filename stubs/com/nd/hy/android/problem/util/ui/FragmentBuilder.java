// Stand-in for the maker's problem UI utils (com.nd.hy.android.problem.util.ui), not served by any registry.
package com.nd.hy.android.problem.util.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Gives a fragment its arguments, one put at a time.
 */
public class FragmentBuilder {

    private final Fragment mFragment;
    private final Bundle mArgs = new Bundle();

    private FragmentBuilder(Fragment fragment) {
        mFragment = fragment;
    }

    public static FragmentBuilder create(Fragment fragment) {
        return new FragmentBuilder(fragment);
    }

    public FragmentBuilder putSerializable(String key, Serializable value) {
        mArgs.putSerializable(key, value);
        return this;
    }

    public Fragment build() {
        mFragment.setArguments(mArgs);
        return mFragment;
    }
}
