/*
 * At app init copies the album server address from this component's own setting into
 * CloudalbumConfig. It also copies the group addresses from the IM component's settings.
 */
package com.nd.module_cloudalbum;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The cloud album component (com.nd.social.cloudalbum): points the album SDK at the servers of
 * the app's settings; the IM group addresses come from the IM component's settings.
 */
public class CloudalbumComponent extends ComponentBase {

    public static final String PROPERTY_ENVKEY = "CLOUDALBUM_ENVKEY";
    private static final String IM_COMPONENT = "com.nd.social.im";

    @Override
    public void onInit() {
        CloudalbumConfig.INSTANCE.setBaseUrl(getProperty(PROPERTY_ENVKEY));
        // Without a config manager or IM settings, the group addresses are left untouched.
        IConfigBean im = AppFactory.instance().getConfigManager() == null ? null
                : AppFactory.instance().getConfigManager().getServiceBean(IM_COMPONENT);
        if (im != null) {
            // A missing key sets null.
            CloudalbumConfig.INSTANCE.setImGroupUrl(im.getProperty("GROUP_URL", null));
            CloudalbumConfig.INSTANCE.setGroupAvatarService(im.getProperty("GROUP_AVATAR_SERVICE", null));
        }
    }
}
