package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The app's configuration as components read it.
 */
public interface IConfigManager {

    /** The properties of the service (component) of this id, or null. */
    IConfigBean getServiceBean(String comId);
}
