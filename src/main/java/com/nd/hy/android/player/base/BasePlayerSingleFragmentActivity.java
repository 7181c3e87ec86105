/*
 * Base activity that hosts a single fragment of type F. Creation is left to the superclass, the
 * page delegate comes from PlayerLaunchUtil, and each configuration change reapplies the app's
 * accepted language to the resource configuration. onResume is final, so subclasses cannot
 * override it.
 */
package com.nd.hy.android.player.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.player.PlayerLaunchUtil;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Description：Ele 单实例 fragment Activity基类
 */

public abstract class BasePlayerSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> implements ISkinDelegate {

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
        super.onBaseCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same language reapplication as BasePlayerActivity, run after the superclass has handled
        // newConfig.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }
}
