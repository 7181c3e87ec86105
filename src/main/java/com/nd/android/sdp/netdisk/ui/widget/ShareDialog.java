/*
 * Wraps a PopupWindow holding one copy-link button; tapping it passes a share time of 0 and a
 * download limit of 0 to the callback.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.nd.android.sdp.netdisk.R;

/**
 * A panel at the bottom of the screen with the button that makes and copies an entry's share link
 * (kept without a time limit and a download limit).
 */
public class ShareDialog {

    public interface OnCopyLinkClick {
        void onClick(int shareTime, long maxDownloads);
    }

    private final PopupWindow mPopup;

    public ShareDialog(Context context, int height, final OnCopyLinkClick onCopyLinkClick) {
        Button copy = new Button(context);
        copy.setId(R.id.netdisk_share_copy_link);
        copy.setText(R.string.netdisk_copy_link);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCopyLinkClick.onClick(0, 0L);
            }
        });
        // Full width, wrap height, and focusable, so it takes key events such as Back while shown.
        mPopup = new PopupWindow(copy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with the outside-touchable flag, a background lets touches outside close the
        // popup; here it is opaque white.
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopup.setOutsideTouchable(true);
    }

    public void show(View parent, int y) {
        // Anchored to the bottom of the parent's window with no offset.
        mPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
