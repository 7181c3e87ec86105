// Stand-in for the maker's ele view base library (com.nd.ele.android.view.base), not served by any registry.
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * Activity whose content is built (onBaseCreate) through its page delegate, so a lazily initialised
 * component can finish starting first.
 */
public abstract class BaseEleCompatActivity extends AppCompatActivity implements ICallback<Bundle> {

    private RxPageDelegate mPageDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mPageDelegate = generatePageDelegate();
        mPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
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
        super.onDestroy();
    }
}
