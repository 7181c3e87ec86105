/*
 * A toast-like popup whose only content is one TextView built in code, with white text on a
 * rounded background and padding from dimension resources. The setters only restyle that view. It
 * relies on ExpandPopupWindow for showing and turns on its auto-dismiss setting. It also overrides
 * checkGravity to pick the background by placement.
 */
package com.nd.sdp.module.bridge.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.sdp.android.module.bridge.R;
import com.nd.sdp.imapp.fix.Hack;

public class ToastPopupWindow extends ExpandPopupWindow {

    private TextView mMessageView;

    public ToastPopupWindow(Context context) {
        super(context);
        setAutoDismiss(true);
        setBackgroundDrawable(null);

        Resources resources = context.getResources();
        mMessageView = new TextView(context);
        mMessageView.setTextSize(resources.getDimensionPixelSize(R.dimen.module_bridge_toast_style_dialog_text_size));
        mMessageView.setTextColor(0xFFFFFFFF);
        mMessageView.setBackgroundResource(R.drawable.module_bridge_shape_round_toast_background);

        int padding4Title = resources.getDimensionPixelSize(R.dimen.module_bridge_toast_style_dialog_padding_horizontal);
        int paddingTop = resources.getDimensionPixelSize(R.dimen.module_bridge_toast_style_dialog_padding_vertical);
        // Horizontal padding goes on the left and right sides, vertical padding on the top and
        // bottom.
        setPadding4Title(padding4Title, paddingTop, padding4Title, paddingTop);

        setContentView(mMessageView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setPadding4Title(int left, int top, int right, int bottom) {
        mMessageView.setPadding(left, top, right, bottom);
    }

    public void setTitle(String title) {
        mMessageView.setText(title);
    }

    public void setBackground(int bgResId) {
        mMessageView.setBackgroundResource(bgResId);
    }

    public void setTextSize(int size) {
        mMessageView.setTextSize(size);
    }

    @Override
    protected void checkGravity(int gravity) {
        super.checkGravity(gravity);
        // Only the exact END|BOTTOM value gets the tip drawable. Any other gravity, including
        // END|BOTTOM with extra flags, restores the rounded background and so replaces whatever
        // setBackground set before.
        if (gravity == (Gravity.END | Gravity.BOTTOM)) {
            mMessageView.setBackgroundResource(R.drawable.module_bridge_tip);
        } else {
            mMessageView.setBackgroundResource(R.drawable.module_bridge_shape_round_toast_background);
        }
    }
}
