/*
 * Base activity that has its data layer injected at construction, sets its layout, binds annotated
 * views and shows errors or messages in short snackbars anchored to the content view. onBaseCreate
 * sets the content view first, records the system content frame as the root, calls onPreInject and
 * only then binds views. Subclass code in onPreInject therefore runs before any bound field is
 * set. The binding is released in onDestroy.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

public abstract class BaseEleActivity extends BaseEleCompatActivity implements ISkinDelegate {

    protected         View              mRootView;
    @Inject
    protected         ElearningDataLayer mDataLayer;
    private           Unbinder          unbinder;

    /**
     * Asks the shared component to inject this activity during construction, before any lifecycle
     * callback runs.
     */
    public BaseEleActivity() {
        ElearningComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ElearningDataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The layout must be in place before ButterKnife binds, because binding looks views up in
        // it; the content frame found next becomes the snackbar anchor.
        createView();
        mRootView = findViewById(android.R.id.content);

        onPreInject();
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Inject之前执行的操作
     */
    protected void onPreInject() {
    }

    /**
     * A layout id of 0 skips setContentView, so subclasses can build their content in code.
     */
    protected void createView() {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    protected <T> T findViewCall(int id) {
        return (T) findViewById(id);
    }

    /**
     * Unbinds before the superclass teardown; unbinder is still null if onBaseCreate never ran.
     */
    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "mutual");
    }

    /**
     * Maps the throwable to a business error. Only a positive code shows its message; any other
     * code just prints the stack trace. A null throwable does nothing, and any exception while
     * building the snackbar is caught and printed.
     */
    public void showSnackBar(Throwable throwable) {
        if (throwable != null) {
            ErrorEntry error = EleCommonErrorTipsUtil.GetBizError(throwable);

            try {
                if (error.getCode() > 0) {
                    Snackbar.make(mRootView, error.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else {
                    throwable.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the throwable overload, this catches nothing, so it needs mRootView set by
     * onBaseCreate.
     */
    public void showSnackBar(CharSequence message) {
        Snackbar.make(mRootView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns the snackbar unshown, so the caller can add an action or callback before calling
     * show.
     */
    public Snackbar makeSnarkBar(CharSequence message, int duration) {
        return Snackbar.make(mRootView, message, duration);

    }

    /**
     * Return 0 to have createView skip setting a layout.
     */
    protected abstract int getLayoutId();
}
