/*
 * Enum singleton that, when first used, asks the current DataComponent to fill its ClientApi
 * field, so DataComponent.Instance.init must run before that.
 */
package com.nd.ele.ndr.parse.service.impl;

import com.nd.ele.ndr.parse.service.inject.component.DataComponent;
import com.nd.ele.ndr.parse.service.protocol.ClientApi;

import javax.inject.Inject;

public enum ServiceManager {

    INSTANCE;//唯一实例

    @Inject
    protected ClientApi clientApi;

    ServiceManager() {
    	//初始化注解服务  
        DataComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        return clientApi;
    }
}
