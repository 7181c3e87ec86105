package com.nd.smartcan.appfactory.component;

/**
 *  用于message框返回键的监听
 *
 */
public interface IKeyEventBackListener {
    /**
     * 接口名称
     */
    String INTERFACE_NAME = "IKeyEventBackListener";
}
