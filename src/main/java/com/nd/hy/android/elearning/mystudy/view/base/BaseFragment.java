/*
 * Base of the my-study fragments: arguments are copied into @Restore fields at creation, the
 * layout comes from getLayoutId, and every stream composed through applyIoSchedulers or
 * bindLifecycle ends when the view is destroyed. A filled flag, set after call and cleared in
 * onDestroyView, gates onReadyResume so it runs only while the page holds content.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * A my-study page: its layout, its @Restore arguments, requests that stop with the page, and a
 * ready-resume step that runs on each resume once the page is filled.
 */
public abstract class BaseFragment extends BaseEleFragment {

    /**
     * Emits once per onDestroyView. A PublishSubject reaches only its current subscribers, so
     * streams bound after that emission stay open until the next one.
     */
    private final PublishSubject<Void> mDestroyed = PublishSubject.create();
    private boolean mFilled;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestoreHelper.restore(this, getArguments());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        super.call(savedInstanceState);
        // Set only after the base call has run, so any resume before that skips onReadyResume.
        mFilled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFilled) {
            onReadyResume();
        }
    }

    /** Runs on each resume of a filled page. */
    protected void onReadyResume() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewCall(int viewId) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) mRootView.findViewById(viewId);
    }

    /** The observable, ending when the page's view goes. */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return observable.takeUntil(mDestroyed);
    }

    /** Work on the io scheduler, answers on the main thread, ending with the page's view. */
    protected <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(SchedulerFactory.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(mDestroyed);
            }
        };
    }

    protected void showSnackBar(Throwable throwable) {
        showSnackBar(throwable == null ? null : throwable.getMessage());
    }

    protected void showSnackBar(String message) {
        // Nothing shows when the fragment is detached or the message is null or empty, so a
        // throwable without a message stays silent.
        if (getActivity() != null && message != null && message.length() > 0) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Ending the streams before super tears down the views keeps late answers from touching
        // them. Clearing the flag means a recreated view waits for call again.
        mDestroyed.onNext(null);
        mFilled = false;
        super.onDestroyView();
    }
}
