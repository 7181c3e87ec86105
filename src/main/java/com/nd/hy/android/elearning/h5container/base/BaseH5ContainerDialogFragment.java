/*
 * Base dialog fragment for the container: a subclass supplies only a layout id, which createView
 * inflates and stores in mRootView. onCreate sets the CommonsDialog style before the superclass
 * runs, getAnimStyle returns 0, and the page delegate comes from H5ContainerLaunchUtil.
 */
package com.nd.hy.android.elearning.h5container.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.elearning.h5container.R;
import com.nd.hy.android.elearning.h5container.utils.H5ContainerLaunchUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseH5ContainerDialogFragment extends BaseEleDialogFragment {


    protected abstract int getLayoutId();
    public static final String TAG = BaseH5ContainerDialogFragment.class.getSimpleName();

    public BaseH5ContainerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return H5ContainerLaunchUtil.getLazyFragmentPageDelegate(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before super.onCreate, since DialogFragment ignores setStyle once
        // its dialog exists; 0 is STYLE_NORMAL.
        setStyle(0, R.style.CommonsDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout params are not applied from a
        // container; the view is kept in the inherited mRootView field.
        mRootView = layoutInflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
