// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.android.sdp.common.photoviewpager.callback.OnDetachCallBack;

/**
 * The photo pager shown full screen in {@link ContainerActivity}; leaving it (exit) removes it,
 * and its screen, when it is an {@link OnDetachCallBack}, is told once it has gone.
 */
public class PhotoViewPagerFragment extends Fragment {

    private OnDetachCallBack mOnDetachCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDetachCallBack) {
            mOnDetachCallBack = (OnDetachCallBack) context;
        }
    }

    /** Leaves the pager: the fragment is removed from its screen. */
    public void exit() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mOnDetachCallBack != null) {
            mOnDetachCallBack.onDetach();
            mOnDetachCallBack = null;
        }
    }
}
