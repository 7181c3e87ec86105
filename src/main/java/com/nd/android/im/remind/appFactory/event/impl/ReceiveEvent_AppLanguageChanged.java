/*
 * Handles the system locale-changed broadcast under the method name app_language_changed, as an
 * asynchronous event.
 */
package com.nd.android.im.remind.appFactory.event.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * When the language changes, the alarms are fetched again, so their texts come in the new
 * language.
 */
public class ReceiveEvent_AppLanguageChanged extends ReceiveEvent_Base {
    private static final String Function_Name = "app_language_changed";

    public ReceiveEvent_AppLanguageChanged() {
        super(Intent.ACTION_LOCALE_CHANGED, Function_Name, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable parameter) {
        // The synchronizer's state is cleared before syncData is called, so the new sync is
        // started only after the clear.
        AlarmSynchronizer.getInstance().clear();
        RemindManager.getInstance().syncData();
        // This event gives no result map.
        return null;
    }
}
