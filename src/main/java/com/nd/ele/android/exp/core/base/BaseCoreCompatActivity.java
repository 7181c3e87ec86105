/*
 * Base activity for the exam player screens. The base context is wrapped through LanguageUtils
 * before anything else runs. On creation it starts a RotationHelper observer and then inflates the
 * layout the subclass names in getLayoutId. The observer is stopped again in onDestroy.
 */
package com.nd.ele.android.exp.core.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.exp.core.common.utils.LanguageUtils;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.problem.util.device.RotationHelper;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * 考试播放器CompatActivity基类
 */
public abstract class BaseCoreCompatActivity extends BaseEleCompatActivity implements ISkinDelegate {
    private RotationHelper mRotationHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LanguageUtils.getContextSinceAPI24 is what the superclass keeps,
        // so later resource and string lookups in this activity go through it.
        super.attachBaseContext(LanguageUtils.getContextSinceAPI24(newBase));
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The rotation observer is started before the layout is set, so it is already running when
        // the content view first appears.
        mRotationHelper = new RotationHelper(true, false, this, new Handler());
        mRotationHelper.startObserver();
        setContentView(getLayoutId());

    }

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        // Ties the page delegate to this activity and to the exam player component id string.
        return new LazyActivityPageDelegate(this, this, "com.nd.sdp.component.elearning-exam-player");
    }

    protected abstract int getLayoutId();

    /**
     * Declared final, so subclasses cannot hook onResume here and must use other lifecycle
     * callbacks.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onBaseCreate never assigned the helper before the activity is
        // destroyed.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }

    protected void showMessage(String message) {
        ToastUtil.toast(getBaseContext(), message);
    }

    protected void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /**
     * Unchecked cast: if the caller asks for the wrong view type, a ClassCastException is raised
     * where the result is assigned.
     */
    protected <T extends android.view.View> T findView(int id) {
        return (T) findViewById(id);
    }

}
