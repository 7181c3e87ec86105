/*
 * Gives the exercise fragments a common skeleton. Subclasses name a layout and the base inflates
 * it without attaching it. Helpers find views under the root, show messages as toasts and move Rx
 * work off the main thread.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the course exercise screens: inflates getLayoutId, finds its views and shows messages.
 */
public abstract class BaseFragment extends BaseEleFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected void showMessage(int resId) {
        // Skips when the fragment is detached, since getString and the toast both need an
        // activity.
        if (getActivity() != null) {
            showMessage(getString(resId));
        }
    }

    protected void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Works on the io scheduler and answers on the main thread. */
    protected <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn runs the upstream work on io threads, and observeOn delivers the
                // results on the main thread, where views may be changed.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
