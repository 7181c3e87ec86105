/*
 * Makes the burn-after-reading input drawables in code, so they follow screen density. The
 * background is a white box with rounded corners and a border in the burn colour. The cursor is a
 * bar filled with the same colour. An InputStyle implementation can hand these to the input box.
 */
package com.nd.module_im.im.widget.chat_bottom.input_style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

import com.nd.module_im.R;

/**
 * The input box and cursor of a burn-after-reading chat: drawn in the burn colour, so the chat
 * does not look like an ordinary one.
 */
public class EditTextDrawableFactory {

    public Drawable createEditTextBackground(Context context, EditText editText) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        // The border width is densityDpi/160 pixels, at least 1. For example 480 dpi gives 3 px,
        // and 120 dpi rounds down to 0 and so gives 1.
        background.setStroke(Math.max(1, editText.getResources().getDisplayMetrics().densityDpi / 160),
                context.getResources().getColor(R.color.im_chat_burn_input));
        // density times 4 gives a 4 dp radius, for example 12 px at density 3.
        background.setCornerRadius(editText.getResources().getDisplayMetrics().density * 4);
        return background;
    }

    public Drawable createCursorDrawable(Context context) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(context.getResources().getColor(R.color.im_chat_burn_input));
        // The width is densityDpi/80 pixels, at least 1, so twice the border width. For example
        // 480 dpi gives 6 px. The height is left at 0.
        cursor.setSize(Math.max(1, context.getResources().getDisplayMetrics().densityDpi / 80), 0);
        return cursor;
    }
}
