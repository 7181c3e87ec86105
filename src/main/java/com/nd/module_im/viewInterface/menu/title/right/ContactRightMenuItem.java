/*
 * Right-title button that starts ContactActivity from the activity that was tapped.
 */
package com.nd.module_im.viewInterface.menu.title.right;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.ContactActivity;

/**
 * Opens the contacts.
 */
public class ContactRightMenuItem implements RightMenuItem {

    @Override
    public int getIconRes() {
        return R.drawable.im_chat_menu_contact;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_contact);
    }

    @Override
    public void onClick(Activity activity) {
        // A null activity makes the tap do nothing, because the activity is also the context that
        // starts the screen.
        if (activity != null) {
            activity.startActivity(new Intent(activity, ContactActivity.class));
        }
    }
}
