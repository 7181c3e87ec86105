// Stand-in for the maker's ele view base library (com.nd.ele.android.view.base), not served by any registry.
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * Dialog fragment whose view is made by createView and filled (afterCreate) through its page
 * delegate; getAnimStyle gives the window animation (0 for none).
 */
public abstract class BaseEleDialogFragment extends DialogFragment implements ICallback<Bundle> {

    protected View mRootView;
    private RxPageDelegate mPageDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null && getAnimStyle() != 0) {
            getDialog().getWindow().setWindowAnimations(getAnimStyle());
        }
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        mPageDelegate = generatePageDelegate();
        mPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    protected RxPageDelegate generatePageDelegate() {
        return new RxPageDelegate(this, this);
    }

    protected int getAnimStyle() {
        return 0;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        if (mPageDelegate != null) {
            mPageDelegate.onDestroy();
            mPageDelegate = null;
        }
        super.onDestroyView();
    }

    /** Back pressed on the dialog; closes it unless overridden. */
    protected void onBackPressed() {
        dismissAllowingStateLoss();
    }

    /** Fills the {@code @Restore} fields from the arguments, then from the saved state where it holds them. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.nd.hy.android.commons.data.RestoreUtil.loadState(getArguments(), this);
        com.nd.hy.android.commons.data.RestoreUtil.loadState(savedInstanceState, this);
    }
}
