/*
 * Builds the group-space link from a URL template in the group detail page's config. The template
 * is fetched on each call, and every "{gid}" placeholder is filled with the group id.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The settings of the IM component's group detail page (cmp://com.nd.social.im/group_detail).
 */
public final class CompPage_GroupDetail {

    static final String PAGE_ID = "cmp://com.nd.social.im/group_detail";
    static final String PROPERTY_GROUP_SPACE_URL = "im_group_space_url";

    private CompPage_GroupDetail() {
    }

    /**
     * The page of the group's space: the page property's url, its "{gid}" replaced by the group's
     * id (a guess: the maps leave the property empty); empty when the app names no such page.
     */
    public static String getGroupSpaceUrl(String gid) {
        AppFactory factory = AppFactory.instance();
        IConfigBean config = factory.getConfigManager() == null ? null
                : factory.getConfigManager().getPageConfigBean(PAGE_ID);
        String url = config == null ? "" : config.getProperty(PROPERTY_GROUP_SPACE_URL, "");
        // Example: template "space/{gid}" with gid "42" gives "space/42". A null gid just removes
        // the placeholder. A template without "{gid}" comes back unchanged.
        return TextUtils.isEmpty(url) ? "" : url.replace("{gid}", gid == null ? "" : gid);
    }
}
