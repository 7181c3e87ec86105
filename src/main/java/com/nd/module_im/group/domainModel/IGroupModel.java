/*
 * One model per kind of group: it hands back the group, names the chat fragment class to show, and
 * opens the settings screen with or without a result.
 */
package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;

import nd.sdp.android.im.sdk.group.Group;

/**
 * What a kind of group (normal, department, recommended ...) decides: its chat screen and its
 * settings screen.
 */
public interface IGroupModel {

    Group getGroup();

    /** The ChatFragment class that shows the group's chat. */
    Class<?> getChatFragmentClass();

    void enterSettingUI(Context context);

    /** Opens the settings screen; the activity gets its result. */
    void enterSettingUIForResult(Activity activity);
}
