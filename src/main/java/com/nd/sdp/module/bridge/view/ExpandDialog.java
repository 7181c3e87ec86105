/*
 * A modal dialog with a message text, an optional image and up to three buttons, set up through
 * chained setters that each return the same dialog. The constructor inflates the layout and makes
 * the dialog itself the click listener of every button. onClick then routes each tap by view id to
 * whichever listener was last stored with setOnClickListener4ButtonN. setText4ButtonN also makes
 * its button visible. reset hides buttons 1 and 2 again and clears their text and the message, so
 * one instance can be filled again.
 */
package com.nd.sdp.module.bridge.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.bridge.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.module.bridge.utils.ImageCacheUtil;

public class ExpandDialog extends Dialog implements View.OnClickListener {

    private TextView mMessageTextView;
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    /**
     * Per-button callbacks are read only at click time, so they may be set before or after the
     * dialog is shown; a null callback makes that button's tap do nothing.
     */
    private View.OnClickListener mButton1ClickListener;
    private View.OnClickListener mButton2ClickListener;
    private View.OnClickListener mButton3ClickListener;
    private ImageView mMessageImage;
    /**
     * The outer container whose width setWidth changes; it is null when a custom layout has no
     * view with id rl_exit_main.
     */
    private RelativeLayout rlMainWidth;

    public ExpandDialog(Context context) {
        this(context, R.style.module_bridge_ExpandDialog);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExpandDialog(Context context, int theme) {
        this(context, theme, 0);
    }

    public ExpandDialog(Context context, int theme, int layoutResId) {
        super(context, theme);

        // Zero or a negative id selects the default layout. A custom layout must still contain the
        // dialog_button_1 to dialog_button_3 views, because their listeners are set without null
        // checks.
        if (layoutResId <= 0) {
            setContentView(R.layout.module_bridge_dialog_icr_general);
        } else {
            setContentView(layoutResId);
        }
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        mMessageTextView = (TextView) findViewById(R.id.dialog_message);
        mMessageImage = (ImageView) findViewById(R.id.dialog_image);

        mButton1 = (Button) findViewById(R.id.dialog_button_1);
        // The dialog is the single listener for all three buttons, and onClick tells them apart by
        // id.
        mButton1.setOnClickListener(this);
        mButton2 = (Button) findViewById(R.id.dialog_button_2);
        mButton2.setOnClickListener(this);
        mButton3 = (Button) findViewById(R.id.dialog_button_3);
        mButton3.setOnClickListener(this);
        rlMainWidth = (RelativeLayout) findViewById(R.id.rl_exit_main);
    }

    public ExpandDialog setText4Message(String text) {
        mMessageTextView.setText(text);
        return this;
    }

    public ExpandDialog setTextSize4Message(int textSizeResId) {
        mMessageTextView.setTextSize(textSizeResId);
        return this;
    }

    public ExpandDialog setTextColor4Message(int textColorResId) {
        mMessageTextView.setTextColor(textColorResId);
        return this;
    }

    public ExpandDialog setTextGravity4Message(int gravity) {
        mMessageTextView.setGravity(gravity);
        return this;
    }

    public ExpandDialog setImageUrl(String imagerUrl) {
        if (imagerUrl == null || imagerUrl.trim().isEmpty()) { // 没有图片地址，则不显示图片和图片的下边距
            // INVISIBLE still keeps the view's space in the layout, so its height is shrunk to the
            // no-exit dimension instead.
            mMessageImage.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = mMessageImage.getLayoutParams();
            final ViewGroup.LayoutParams layoutParamsFinal = layoutParams;
            int heightNoExit = getContext().getResources().getDimensionPixelSize(R.dimen.module_bridge_exit_app_main_img_no_exit_height);
            layoutParamsFinal.height = heightNoExit;
            mMessageImage.setLayoutParams(layoutParamsFinal);
        } else { // 有图片地址，则显示图片
            //转协议
            if (imagerUrl.contains("file:///android_asset/")) {
                imagerUrl = imagerUrl.replace("file:///android_asset/", "assets://");
            }
            if (imagerUrl.startsWith("/sdcard")) {
                imagerUrl = imagerUrl.replace("/sdcard", "file:///sdcard");
            }
            mMessageImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mMessageImage.getLayoutParams();
            final ViewGroup.LayoutParams layoutParamsFinal = layoutParams;
            // Sets the full image height again, which undoes any earlier shrink from an empty URL
            // on the same dialog.
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.module_bridge_exit_app_main_img_height);
            layoutParamsFinal.height = height;
            mMessageImage.setLayoutParams(layoutParamsFinal);
            // Loading starts only after visibility and height are set, so the image lands in a
            // view that already has its final size.
            ImageCacheUtil.displayImage(imagerUrl, mMessageImage);
        }
        return this;
    }

    public ExpandDialog setText4Button1(String text, int textColorResId) {
        mButton1.setText(text);
        mButton1.setTextColor(textColorResId);
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public ExpandDialog setText4Button2(String text, int textColorResId) {
        mButton2.setText(text);
        mButton2.setTextColor(textColorResId);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    @Deprecated
    public ExpandDialog setText4Button3(String text, int textColorResId) {
        mButton3.setText(text);
        mButton3.setTextColor(textColorResId);
        mButton3.setVisibility(View.VISIBLE);
        return this;
    }

    public void setButton1Enabled(boolean enabled) {
        mButton1.setEnabled(enabled);
    }

    public void setButton2Enabled(boolean enabled) {
        mButton2.setEnabled(enabled);
    }

    public ExpandDialog setOnClickListener4Button1(View.OnClickListener listener) {
        mButton1ClickListener = listener;
        return this;
    }

    public ExpandDialog setOnClickListener4Button2(View.OnClickListener listener) {
        mButton2ClickListener = listener;
        return this;
    }

    public ExpandDialog setOnClickListener4Button3(View.OnClickListener listener) {
        mButton3ClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id, so a click from a view with any other id falls through all
        // branches and is ignored.
        int id = v.getId();
        if (id == R.id.dialog_button_1) {
            if (mButton1ClickListener != null) {
                mButton1ClickListener.onClick(v);
            }
        } else if (id == R.id.dialog_button_2) {
            if (mButton2ClickListener != null) {
                mButton2ClickListener.onClick(v);
            }
        } else if (id == R.id.dialog_button_3) {
            if (mButton3ClickListener != null) {
                mButton3ClickListener.onClick(v);
            }
        }
    }

    /**
     * 还原初始的按钮显示状态
     */
    public void reset() {
        // Button 3 and the image are left as they are. Buttons 1 and 2 become GONE, taking no
        // space until setText4Button1/2 or setButtonNVisibility shows them again.
        mButton2.setVisibility(View.GONE);
        mButton2.setText("");
        mButton1.setVisibility(View.GONE);
        mButton1.setText("");
        mMessageTextView.setText("");
    }

    public void setButton2Visibility(int visibility) {
        mButton2.setVisibility(visibility);
    }

    public void setButton1Visibility(int visibility) {
        mButton1.setVisibility(visibility);
    }

    /**
     * 供外部指定Dialog的宽度
     */
    public void setWidth(int width) {
        // Nothing happens when the layout lacks rl_exit_main. The cast needs that view to sit
        // inside a RelativeLayout, since the params type comes from its parent; the width is in
        // pixels.
        if (rlMainWidth != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlMainWidth.getLayoutParams();
            layoutParams.width = width;
            rlMainWidth.setLayoutParams(layoutParams);
        }
    }
}
