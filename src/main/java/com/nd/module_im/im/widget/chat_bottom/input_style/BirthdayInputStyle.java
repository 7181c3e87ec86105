/*
 * Tints the chat input field and supplies the cursor and icon drawables for the birthday input
 * style. The tint color and cursor come from birthday-specific resources; the icon is the same one
 * DefaultInputStyle uses.
 */
package com.nd.module_im.im.widget.chat_bottom.input_style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.nd.module_im.R;

public class BirthdayInputStyle implements InputStyle {

    @Override
    public Drawable getEditTextBackground(Context context, EditText editText) {
        Drawable editTextDrawable = editText.getBackground();
        // mutate() gives this background its own drawable state, so the color filter does not
        // spread to other views built from the same resource. SRC_ATOP paints the color only over
        // the drawable's non-transparent pixels.
        editTextDrawable.mutate().setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color
                .im_bottom_input_android_color_birthday), PorterDuff.Mode.SRC_ATOP));
        return editTextDrawable;
    }

    @Override
    public Drawable getCursorDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.chat_bottom_input_cursor_drawable_birthday);
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.chat_list_icon_not);
    }
}
