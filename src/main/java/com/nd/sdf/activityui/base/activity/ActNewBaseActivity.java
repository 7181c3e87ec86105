package com.nd.sdf.activityui.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.sdf.activityui.ui.utils.ActivityUtils;

/**
 * 与App相关的基类
 *
 */
@Deprecated
public abstract class ActNewBaseActivity  extends FragmentActivity {

    /**
     * Keeps a reference to this activity as its host.
     */
    private Activity hostActivity; // 宿主activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        // Paired with unregister in onDestroy; the two must stay balanced.
        ActivityUtils.register(this);

        // 如果参数不合法就直接结束自己
        if (!isArgumentsValid()) {
            // finish() does not return early, so return here to skip the init methods below when
            // the arguments are invalid.
            finish();
            return;
        }

        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void  onDestroy(){
        super.onDestroy();
        ActivityUtils.unregister(this);
    }

    /**
     * @return 参数是否合法
     */
    abstract boolean isArgumentsValid();

    /**
     * 初始化视图
     */
    abstract void initViews();

    /** 初始化数据 */
    abstract void initData();

    /** 初始化监听器 */
    abstract void initListeners();
}
