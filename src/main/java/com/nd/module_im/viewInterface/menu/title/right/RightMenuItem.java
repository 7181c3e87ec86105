/*
 * Contract for the recent list's right title button: an icon resource, a localized label and a tap
 * action on the hosting activity.
 */
package com.nd.module_im.viewInterface.menu.title.right;

import android.app.Activity;
import android.content.Context;

/**
 * The button at the right of the recent list's title: its icon, label and what a tap does.
 */
public interface RightMenuItem {

    int getIconRes();

    String getTitle(Context context);

    void onClick(Activity activity);
}
