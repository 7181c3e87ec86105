/*
 * One contact-tab entry: it gives its icon resource, binds its label into a supplied TextView, and
 * handles a tap using the hosting activity.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.widget.TextView;

/**
 * An entry of the contact tab (friends, groups ...): its icon, its label and what a tap opens.
 */
public interface ContactDisplayItem {

    int getIconRes();

    /** Shows the entry's label in the view; inRecentList when the tab is the recent list's header. */
    void bindView(TextView view, boolean inRecentList);

    void onClick(Activity activity);
}
