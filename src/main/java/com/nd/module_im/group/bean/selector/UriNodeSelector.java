/*
 * Starts node selection by opening an app-factory page at a URI given at construction. The
 * selection options are passed as string parameters, and the page is asked to return its result to
 * the caller's activity under the caller's request code. The title comes from a string resource id
 * that is also given at construction.
 */
package com.nd.module_im.group.bean.selector;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.group.bean.NodeSelector;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.HashMap;

public class UriNodeSelector implements NodeSelector {
    private String uri;
    /**
     * Holds the title string resource id from the constructor's first argument, not a request
     * code. getTitle reads it, while startSelect's parameter of the same name hides it.
     */
    private int requestCode;

    public UriNodeSelector(int titleResId, String selectUri) {
        this.requestCode = titleResId;
        this.uri = selectUri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void startSelect(final Activity activity, final int requestCode, ArrayList<String> nodesUri, ArrayList<String> preSelectedNodeUris, int limitCount, String toastTip) {
        PageUri pageUri = new PageUri(uri);
        HashMap<String, String> param = new HashMap<>();
        // Every parameter value is a string, and the limit key is always present; for example, a
        // limit of 5 is sent as "5".
        param.put("limit", "" + limitCount);
        // The list is joined with commas and no trailing separator, so [a, b, c] gives "a,b,c". An
        // empty list adds no key at all. The list must be non-null, since isEmpty is called on it
        // directly.
        if (!nodesUri.isEmpty()) {
            String unchangedUris = "";
            int size = nodesUri.size();
            for (int i = 0; i < size; i++) {
                unchangedUris += nodesUri.get(i);
                if (i != size - 1) {
                    unchangedUris += ",";
                }
            }
            param.put("unchangedUris", unchangedUris);
        }

        // Built the same way as unchangedUris, but sent under the "selectUris" key.
        if (!preSelectedNodeUris.isEmpty()) {
            String selectUris = "";
            int size = preSelectedNodeUris.size();
            for (int i = 0; i < size; i++) {
                selectUris += preSelectedNodeUris.get(i);
                if (i != size - 1) {
                    selectUris += ",";
                }
            }
            param.put("selectUris", selectUris);
        }

        // The tip is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(toastTip)) {
            param.put("reachLimitTip",toastTip);
        }

        pageUri.setParam(param);
        // The listener supplies the method's own requestCode parameter and activity, so the page's
        // result returns to that activity under the caller's code.
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }

    @Override
    public String getTitle(Context ctx) {
        // Resolves the resource id that was stored from the constructor's first argument.
        return ctx.getString(requestCode);
    }
}
