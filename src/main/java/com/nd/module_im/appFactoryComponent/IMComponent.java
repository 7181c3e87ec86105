package com.nd.module_im.appFactoryComponent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The IM component (com.nd.social.im) of the app, and the events it sends to other components.
 */
public class IMComponent extends ComponentBase {

    /** The event that asks the ERP component to place an order for a user. */
    public static final String EVENT_PLACE_ERP_ORDER = "im_erp_place_order";

    /** The page (cmp://com.nd.social.im/group_detail?gid=...) that shows a group's details. */
    public static final String PAGE_GROUP_DETAIL = "group_detail";

    @Override
    public void onInit() {
    }

    /**
     * The screens of the built IM part that the maps' pages name; the chat, conversation, contact,
     * friend and setting pages have no built screen yet and give null.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (context == null || pageUri == null) {
            return null;
        }
        if (PAGE_GROUP_DETAIL.equals(pageUri.getPageName())) {
            String gid = pageUri.getParam().get("gid");
            if (TextUtils.isEmpty(gid) || !TextUtils.isDigitsOnly(gid)) {
                return null;
            }
            PageWrapper page = new PageWrapper(SearchGroupDetailActivity.class.getName(), pageUri);
            page.setIntent(new Intent(context, SearchGroupDetailActivity.class)
                    .putExtra(SearchGroupDetailActivity.KEY_GID, Long.parseLong(gid)));
            return page;
        }
        return null;
    }

    /** The signed-in user's uid as text. */
    public static String getCurrentUid() {
        return IMGlobalVariable.getCurrentUri();
    }

    /** Asks the ERP component to place an order for the user of this uri and name. */
    public static void notifyPlaceErpOrder(Context context, String uid, String name, String extra) {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("uid", uid);
        param.put("name", name);
        param.put("extra", extra);
        AppFactory.instance().triggerEvent(context, EVENT_PLACE_ERP_ORDER, param);
    }
}
