/*
 * Common base for note screens. It restores fields, inflates the subclass layout, and gives
 * subclasses the shared DataLayer, a typed findView and a scheduler transformer to compose into
 * their Rx calls.
 */
package com.nd.ele.android.note.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.note.service.DataLayer;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.data.RestoreUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the note screens: the view comes from getLayoutId, the @Restore fields from the
 * arguments (then the saved state), the data from the note data layer.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments load before the saved state, so a value saved on recreation wins over the
        // original argument.
        RestoreUtil.loadState(getArguments(), this);
        RestoreUtil.loadState(savedInstanceState, this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    /**
     * This is left empty so subclasses override it only when they have views to find.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected DataLayer getDataLayer() {
        return DataLayer.getInstance();
    }

    /** Runs a call on the io threads and gives its result on the main thread, until the view goes. */
    protected <T> Observable.Transformer<T, T> transformSchedulers() {
        // A new Transformer is made on each call so it can be typed to the caller's T.
        // bindLifecycle wraps the already scheduled observable.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return bindLifecycle(observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()));
            }
        };
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mRootView.findViewById(id);
    }
}
