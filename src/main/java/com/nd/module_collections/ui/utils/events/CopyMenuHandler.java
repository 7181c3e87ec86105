/*
 * Implements the copy-link menu event. handle reads the "url" param, puts it on the clipboard as
 * plain text labelled "url", and confirms with a toast. The handler runs synchronously and returns
 * no result.
 */
package com.nd.module_collections.ui.utils.events;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * "Copy link" of the web page menu: puts the page's url (param "url") on the clipboard.
 */
public class CopyMenuHandler implements MenuHandler {

    @Override
    public String getEventName() {
        return "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY";
    }

    @Override
    public String getMethodName() {
        return "dealMenuCopy";
    }

    @Override
    public boolean isSync() {
        return true;
    }

    @Override
    public MapScriptable handle(Context context, MapScriptable params) {
        // Null params, or a missing or empty url, end the call with null and leave the clipboard
        // untouched.
        Object url = params == null ? null : params.get("url");
        if (url == null || TextUtils.isEmpty(url.toString())) {
            return null;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The value is converted with toString, so any non-null param value is copied as its text
        // form.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url.toString()));
        Toast.makeText(context, R.string.collections_copy_link_success, Toast.LENGTH_SHORT).show();
        return null;
    }
}
