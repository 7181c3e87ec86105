/*
 * Page access by url: getPage resolves a PageUri without opening it, goPage opens from a scheme
 * string, goPageForResult answers through the listener, and isValidPageUrl checks a url.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Opens pages by their urls.
 */
public interface IPage {

    PageWrapper getPage(Context context, PageUri pageUrl);

    void goPage(Context context, String scheme);

    void goPageForResult(PageUri pageUri, ICallBackListener listener);

    boolean isValidPageUrl(PageUri pageUrl);
}
