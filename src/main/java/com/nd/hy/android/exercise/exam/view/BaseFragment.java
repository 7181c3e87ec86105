/*
 * Base class for exam fragments. It inflates the subclass's layout without attaching it, binds
 * ButterKnife views to that root, and offers a short toast helper and a loader id counter shared
 * by the whole process.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;

import java.util.concurrent.atomic.AtomicInteger;

import butterknife.ButterKnife;

/**
 * Base of the exam screens: inflates getLayoutId, binds its views and hands out loader ids.
 */
public abstract class BaseFragment extends BaseEleFragment {

    /**
     * Static and atomic, so ids stay distinct across all subclasses and threads. The first id
     * handed out is 1.
     */
    private static final AtomicInteger sLoaderId = new AtomicInteger();

    /** A loader id no other screen uses. */
    public static int genLoaderId() {
        return sLoaderId.incrementAndGet();
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens between inflation and return, so annotated fields are set by the time
        // createView hands the view back.
        ButterKnife.bind(this, view);
        return view;
    }

    protected void showMessage(CharSequence message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
