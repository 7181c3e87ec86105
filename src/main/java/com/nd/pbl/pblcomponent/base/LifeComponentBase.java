/*
 * Base class for this component. After the parent's init, it loads two host values and an
 * environment number from the component's configuration into the shared static fields of
 * LifeEnvironment.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * 生活圈构件基类，用于实现构件生命周期中的共性操作
 *
 */
public abstract class LifeComponentBase extends StarComponent {

    protected static final String TAG = "com.nd.pbl.pblcomponent";
    protected static final String COMPONENT_NAME = "com.nd.pbl.pblcomponent";


    @Override
    public void afterInit() {
        super.afterInit();
        // Code that reads LifeEnvironment before afterInit runs sees the built-in defaults.
        setEnv();
    }

    /**
     * 设置环境
     */
    private void setEnv() {
        IConfigBean bean = AppFactory.instance().getConfigManager().getServiceBean(COMPONENT_NAME);
        // Each current value serves as the fallback, so a key missing from the configuration
        // leaves that field unchanged.
        LifeEnvironment.USER_HOST = bean.getProperty(LifeEnvironment.KEY.USER_HOST, LifeEnvironment.USER_HOST);
        LifeEnvironment.GUARD_HOST = bean.getProperty(LifeEnvironment.KEY.GUARD_HOST, LifeEnvironment.GUARD_HOST);
        LifeEnvironment.ENV_INT = bean.getPropertyInt(LifeEnvironment.KEY.ENV_INT, LifeEnvironment.ENV_INT);
    }


    /**
     * 构件内部事件注册
     *
     * @param event 事件名
     */
    protected void registerEvent(String event) {
        // The event name is passed twice, once as the event and once as the later name argument,
        // together with this component's id.
        AppFactory.instance().registerEvent(getContext(), event, getId(),
                event, true);
    }
}
