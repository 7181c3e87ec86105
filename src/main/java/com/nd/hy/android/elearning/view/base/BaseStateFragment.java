/*
 * Fragment base that overlays one shared state fragment, for loading, empty and load-failure
 * screens, in the container given by getStateFragmentId. getStateFragment finds that fragment by
 * tag or creates it, and caches it in a field. The show methods add or reveal it and then switch
 * its state; hideStateFragment hides it again. Commits allow state loss, so they do not throw
 * after the host has saved its state.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.elearning.view.common.CommonStateFragment;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseStateFragment extends BaseStudyTabFragment {

    private CommonStateFragment mStateFragment;

    public BaseStateFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    abstract protected int getStateFragmentId();

    /**
     * The tag lookup reuses a state fragment restored after recreation. If there is no manager or
     * no match, a new one is made with an empty bundle; showStateFragment adds it later.
     */
    protected CommonStateFragment getStateFragment() {
        if (mStateFragment == null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                mStateFragment = (CommonStateFragment) fragmentManager.findFragmentByTag("CommonStateFragment");
            }
        }
        if (mStateFragment == null) {
            mStateFragment = CommonStateFragment.newInstance(new Bundle());
        }
        return mStateFragment;
    }

    protected void showStateFragment(Fragment target, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // An already visible target needs no change. An added but hidden one is shown, and one not
        // yet added is put into the state container under the tag.
        if (!target.isVisible()) {
            if (target.isAdded()) {
                transaction.show(target);
            } else {
                transaction.add(getStateFragmentId(), target, tag);
            }
            // Avoids an IllegalStateException after the host has saved its state; the cost is that
            // the change may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides without removing, so a later show reuses the same fragment instance.
     */
    protected void hideStateFragment(Fragment target) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(target);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each show method first makes the state fragment present, then passes its own state code to
     * showState.
     */
    public void showLoading() {
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(1);
    }

    public void showEmpty() {
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(2);
    }

    public void showLoadFail() {
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(3);
    }

    public void showToast(String msg){
        showSnackBar(msg);
    }
}
