/*
 * Base fragment of the exam screens: it inflates getLayoutId as its view and fills @Restore fields
 * from the arguments in onCreate. It also offers toasts, view lookup, both data layers and a
 * scheduler transformer for Rx calls.
 */
package com.nd.hy.android.ele.exam.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;

/**
 * Base of the exam screens' fragments: the view is the layout of getLayoutId.
 */
public abstract class BaseFragment extends BaseEleFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Empty by default; subclasses override it for their own setup.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        // The cast is unchecked, so asking for the wrong T throws ClassCastException where the
        // result is assigned.
        return (T) mRootView.findViewById(viewId);
    }

    /** Shows a short message while the fragment is attached. */
    protected void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showMessage(int messageRes) {
        // Checked before getString, which needs an attached fragment.
        if (getActivity() != null) {
            showMessage(getString(messageRes));
        }
    }

    protected com.nd.hy.android.ele.exam.data.service.DataLayer getDataLayer() {
        return com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper.INSTANCE.getDataLayer();
    }

    protected com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer getExamDataLayer() {
        com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule module =
                new com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule();
        // Calls the module's methods directly, outside Dagger, so every call builds a new
        // ExamManager (injected from the global DataComponent) and wraps it in a new
        // ExamDataLayer.
        return module.provideExamDataLayer(module.provideExamService());
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    protected <T> rx.Observable.Transformer<T, T> transformSchedulers() {
        return new rx.Observable.Transformer<T, T>() {
            @Override
            public rx.Observable<T> call(rx.Observable<T> observable) {
                // subscribeOn makes the subscription, and so the request, run on the io pool, and
                // observeOn delivers the results on the main thread for view updates.
                return observable.subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * The {@link com.nd.hy.android.commons.data.Restore} fields come from the fragment's arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that fields filled from the arguments are ready before any
        // view is created.
        com.nd.hy.android.commons.data.RestoreUtil.loadState(getArguments(), this);
    }
}
