package com.nd.component;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The app's main component (com.nd.smartcan.appfactory.main_component): its main pages show the
 * main page's tabs, which the user sorts by dragging.
 */
public class MainComponent extends ComponentBase {

    @Override
    public void onInit() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String page = pageUri.getPageName();
        if ("main".equals(page) || "main_virtual".equals(page)) {
            return new PageWrapper(DragGridViewActivity.class.getName(), pageUri);
        }
        return null;
    }
}
