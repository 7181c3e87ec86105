// Stand-in for the maker's ele view base library (com.nd.ele.android.view.base), not served by any registry.
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Activity whose content is built (onBaseCreate) through its page delegate, so a lazily initialised
 * component can finish starting first.
 */
public abstract class BaseEleCompatActivity extends AppCompatActivity implements ICallback<Bundle> {

    private RxPageDelegate mPageDelegate;
    private final PublishSubject<Object> mDestroyed = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // @Restore fields come from the intent extras, then from the saved state where it holds them.
        com.nd.hy.android.commons.data.RestoreUtil.loadState(getIntent() == null ? null : getIntent().getExtras(), this);
        com.nd.hy.android.commons.data.RestoreUtil.loadState(savedInstanceState, this);
        mPageDelegate = generatePageDelegate();
        mPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
        markBuilt();
    }

    protected RxPageDelegate generatePageDelegate() {
        return new RxPageDelegate(this, this);
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int viewId) {
        return (T) findViewById(viewId);
    }

    /** Runs once the content is built, to fill it. */
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /** Runs before the activity is created, where window features are requested. */
    protected void preCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        if (mPageDelegate != null) {
            mPageDelegate.onDestroy();
        }
        mDestroyed.onNext(null);
        super.onDestroy();
    }

    /** Runs before the activity is created (before its views), e.g. to set the theme. */
    protected void beforeCreate(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentById(int resId) {
        return (T) getSupportFragmentManager().findFragmentById(resId);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The observable, ending when the activity is destroyed. */
    protected <T> Observable<T> bind(Observable<T> observable) {
        return observable.takeUntil(mDestroyed);
    }

    private boolean mBuilt;

    /** Runs on resume once the content is built (or when it is built, if already resumed). */
    protected void onReadyResume() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBuilt) {
            onReadyResume();
        }
    }

    /** Marks the content built: called by the page delegate's callback after afterCreate. */
    void markBuilt() {
        if (!mBuilt) {
            mBuilt = true;
            if (getLifecycle().getCurrentState().isAtLeast(android.arch.lifecycle.Lifecycle.State.RESUMED)) {
                onReadyResume();
            }
        }
    }

    private static final java.util.concurrent.atomic.AtomicInteger sLoaderId = new java.util.concurrent.atomic.AtomicInteger(500000);

    /** A loader id no other page of the process uses. */
    protected static int genLoaderId() {
        return sLoaderId.incrementAndGet();
    }

    /** Runs the observable's work on the io threads and gives its results on the main thread. */
    protected <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }
}
