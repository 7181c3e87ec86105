/*
 * Each url scheme implements this: getPage resolves a parsed url to its page, and the two go
 * methods start that page, one of them through a listener.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;

/**
 * A protocol (cmp, local, online, http) that opens the pages of its urls.
 */
public interface IResourceProtocol {

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener listener);
}
