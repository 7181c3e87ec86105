/*
 * Contract for one entry of the title more-menu. It supplies what an options menu needs: an id, a
 * localized title, a show-as-action mode, an icon and a click action.
 */
package com.nd.module_im.viewInterface.menu.title;

import android.app.Activity;
import android.content.Context;

/**
 * An entry of a title bar's more-menu: its menu id, label, icon, how it shows and what a tap does.
 */
public interface TitleMenuItem {

    int getMenuId();

    String getTitle(Context context);

    /** One of MenuItem's SHOW_AS_ACTION values. */
    int getShowAsAction();

    int getIconRes();

    void onClick(Activity activity);
}
