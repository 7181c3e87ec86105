/*
 * Bottom menu entry that opens the collection send page through AppFactory, so the user can pick a
 * saved item to send. A click unwraps the context to its Activity and starts the page for result
 * with request code 27.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class BottomFunction_Collection extends BottomFunction_Base {
    /**
     * Component page address handed to AppFactory as a PageUri.
     */
    public static final String URL_COLLECTION_SEND_PAGE = "cmp://com.nd.social.collection/collection_send_page";

    private boolean isClickEnable = true;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_collection);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_collection;
    }

    @Override
    public void onClick(Context context) {
        if (isClickEnable) {
            isClickEnable = false;
        }
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        goCollectionSendPage(activity);
    }

    private void goCollectionSendPage(final Activity pActivity) {
        PageUri pageUri = new PageUri(URL_COLLECTION_SEND_PAGE);
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 27;
            }

            // The Activity returned here is the one behind the clicked context, so it is the one
            // that receives the result for code 27.
            @Override
            public Activity getActivityContext() {
                return pActivity;
            }
        });
    }
}
