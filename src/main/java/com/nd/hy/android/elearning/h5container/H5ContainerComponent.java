/*
 * Registers the h5 container's single page with the app factory. getPage answers only the
 * commonweb name, wrapping the request in a PageWrapper that names CommonWebActivity. It returns
 * null for any other page name or a null uri. onInit does no work.
 */
package com.nd.hy.android.elearning.h5container;

import android.content.Context;

import com.nd.hy.android.elearning.h5container.activity.CommonWebActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The e-learning h5 container (com.nd.sdp.component.elearning-h5). Its page "commonweb" shows a
 * web address: cmp://com.nd.sdp.component.elearning-h5/commonweb?name=TITLE&url=BASE64_URL
 * [&customtype=viewsave].
 */
public class H5ContainerComponent extends ComponentBase {

    public static final String PAGE_COMMON_WEB = "commonweb";

    @Override
    public void onInit() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (pageUri != null && PAGE_COMMON_WEB.equals(pageUri.getPageName())) {
            return new PageWrapper(CommonWebActivity.class.getName(), pageUri);
        }
        return null;
    }
}
