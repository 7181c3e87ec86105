// Stand-in for the maker's ele view base library (com.nd.ele.android.view.base), not served by any registry.
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * Fragment whose view is made by createView and whose content is filled (afterCreate) through its
 * page delegate, so a lazily initialised component can finish starting first.
 */
public abstract class BaseEleFragment extends Fragment implements ICallback<Bundle> {

    protected View mRootView;
    private RxPageDelegate mPageDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // @Restore fields come from the arguments, then from the saved state where it holds them.
        com.nd.hy.android.commons.data.RestoreUtil.loadState(getArguments(), this);
        com.nd.hy.android.commons.data.RestoreUtil.loadState(savedInstanceState, this);
        mPageDelegate = generatePageDelegate();
        mPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
        // The page's @ReceiveEvents methods hear their events (once) while its view lives.
        com.nd.hy.android.commons.bus.EventBus.unregisterAnnotatedReceiver(this);
        com.nd.hy.android.commons.bus.EventBus.registerAnnotatedReceiver(this);
        markReady();
    }

    protected RxPageDelegate generatePageDelegate() {
        return new RxPageDelegate(this, this);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        if (mPageDelegate != null) {
            mPageDelegate.onDestroy();
            mPageDelegate = null;
        }
        com.nd.hy.android.commons.bus.EventBus.unregisterAnnotatedReceiver(this);
        mViewDestroyed.onNext(null);
        super.onDestroyView();
    }

    private static final java.util.concurrent.atomic.AtomicInteger sLoaderId = new java.util.concurrent.atomic.AtomicInteger(1000);
    private final rx.subjects.BehaviorSubject<Object> mReady = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.PublishSubject<Object> mViewDestroyed = rx.subjects.PublishSubject.create();

    /** A loader id no other page of the process uses. */
    protected static int genLoaderId() {
        return sLoaderId.incrementAndGet();
    }

    /** The observable, ending when the fragment's view is destroyed. */
    protected <T> rx.Observable<T> bindLifecycle(rx.Observable<T> observable) {
        return observable.takeUntil(mViewDestroyed);
    }

    /** Emits once the page has been built (afterCreate ran). */
    protected rx.Observable<Object> getReadyObs() {
        return mReady.first();
    }

    /** Runs on start once the page is built (or when it is built, if already started). */
    protected void onReadyStart() {
    }

    /** Runs on resume once the page is built (or when it is built, if already resumed). */
    protected void onReadyResume() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mReady.hasValue()) {
            onReadyStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReady.hasValue()) {
            onReadyResume();
        }
    }

    /** Marks the page built: called by the page delegate's callback after afterCreate. */
    void markReady() {
        if (!mReady.hasValue()) {
            mReady.onNext(Boolean.TRUE);
            if (isResumed()) {
                onReadyStart();
                onReadyResume();
            }
        }
    }

    /** The inflater the view was made with. */
    protected LayoutInflater mInflater;
}
