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
        super.onCreate(savedInstanceState);
        mPageDelegate = generatePageDelegate();
        mPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        onBaseCreate(savedInstanceState);
    }

    protected RxPageDelegate generatePageDelegate() {
        return new RxPageDelegate(this, this);
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected abstract <T> T findViewCall(int viewId);

    @Override
    protected void onDestroy() {
        if (mPageDelegate != null) {
            mPageDelegate.onDestroy();
        }
        super.onDestroy();
    }
}
