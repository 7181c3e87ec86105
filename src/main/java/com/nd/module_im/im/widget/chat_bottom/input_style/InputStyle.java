/*
 * The drawables that style the chat input box. The background is built with the box itself at
 * hand.
 */
package com.nd.module_im.im.widget.chat_bottom.input_style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

/**
 * The look of the chat screen's input box: its background, cursor and icon.
 */
public interface InputStyle {
    Drawable getEditTextBackground(Context context, EditText editText);

    Drawable getCursorDrawable(Context context);

    Drawable getIconDrawable(Context context);
}
