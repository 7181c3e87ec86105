/*
 * Base activity for player screens that builds its view in a fixed order. onBaseCreate first
 * inflates the layout from getLayoutId, then caches the content root in mRootView, runs the
 * onPreInject hook, and last binds annotated fields with ButterKnife. onDestroy releases those
 * bindings before the superclass tears down. The page delegate comes from PlayerLaunchUtil, and
 * every configuration change reapplies the app's accepted language to the resource configuration.
 */
package com.nd.hy.android.player.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.player.PlayerLaunchUtil;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Description：Ele通用播放器Activity基类
 */

public abstract class BasePlayerActivity extends BaseEleCompatActivity implements ISkinDelegate {

    protected View mRootView;

    /**
     * Returning 0 makes createView skip setContentView, so the subclass must supply its content
     * some other way.
     */
    protected abstract int getLayoutId();

    /**
     * Declared final, so subclasses cannot hook resume at this level.
     */
    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return PlayerLaunchUtil.getLazyActivityDelegate(this,this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        createView();
        // android.R.id.content is the frame that holds the inflated layout, so this lookup comes
        // after createView.
        mRootView = findViewById(android.R.id.content);
        // Hook that runs after the content view exists but before ButterKnife binds the fields.
        onPreInject();
        ButterKnife.inject(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after the superclass has handled newConfig.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }

    protected void onPreInject() {
    }

    protected void createView() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    protected <T> T findViewCall(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    protected void onDestroy() {
        // Bindings are cleared before super.onDestroy, so fields no longer point at views of the
        // destroyed activity.
        ButterKnife.reset(this);
        super.onDestroy();
    }
}
