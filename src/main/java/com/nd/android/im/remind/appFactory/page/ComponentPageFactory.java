// Stand-in for the remind UI's page table (com.nd.android.im.remind.appFactory.page), whose sources the first commit lacks;
// kept in src/main/java because it works on the host's page types.
package com.nd.android.im.remind.appFactory.page;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The remind component's pages. The remind screens are not in the tree, so it opens none.
 */
public final class ComponentPageFactory {
    /**
     * Created eagerly; getInstance always returns this one instance.
     */
    private static final ComponentPageFactory INSTANCE = new ComponentPageFactory();

    private ComponentPageFactory() {
    }

    public static ComponentPageFactory getInstance() {
        return INSTANCE;
    }

    public void goPage(Context context, PageUri pageUri) {
        // Opens no page; it only logs a warning with the page url, or null when pageUri is null.
        android.util.Log.w("Remind", "no remind page " + (pageUri == null ? null : pageUri.getPageUrl()));
    }

    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Always null, so a caller must treat a missing page as a normal answer.
        return null;
    }
}
