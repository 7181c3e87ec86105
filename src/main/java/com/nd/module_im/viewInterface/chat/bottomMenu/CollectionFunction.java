/*
 * Bottom-menu item that opens the collection component's send page for a result, started from the
 * activity behind the click context.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class CollectionFunction extends BaseBottomFunction {
    private boolean initial = true;

    public CollectionFunction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_collection);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_collection;
    }


    @Override
    public void onClick(Context context) {
        if (initial) {
            initial = false;
        }
        // The click context is converted to an Activity, which the listener below hands to
        // AppFactory as the page's starting context.
        openCollection(StyleUtils.contextThemeWrapperToActivity(context));
    }


    private void openCollection(final Activity activity) {
        // The anonymous listener supplies request code 27 and the activity. The page's result is
        // not handled in this class; it arrives wherever that activity handles code 27.
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.collection/collection_send_page"), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return 27;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }

}
