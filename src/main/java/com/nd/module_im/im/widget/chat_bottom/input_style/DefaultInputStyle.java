/*
 * Provides the standard chat input look: the field background tinted with one color, a cursor
 * drawable and an icon, each looked up through ActivitySkinHelper rather than straight from
 * resources.
 */
package com.nd.module_im.im.widget.chat_bottom.input_style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.common.activity_skin.ActivitySkinHelper;

public class DefaultInputStyle implements InputStyle {

	@Override
	public Drawable getEditTextBackground(Context context, EditText editText) {
		Drawable editTextDrawable = editText.getBackground();
		int color = ActivitySkinHelper.getColor(context, R.color.bottom_input_android_color);
		// Mutating first keeps the tint from spreading to other drawables that share this
		// background's state. SRC_ATOP colors only the opaque parts, so the outline keeps its
		// shape.
		editTextDrawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		return editTextDrawable;
	}

	@Override
	public Drawable getCursorDrawable(Context context) {
		return ActivitySkinHelper.getDrawable(context, R.drawable.chat_bottom_input_cursor_drawable);
	}

	@Override
	public Drawable getIconDrawable(Context context) {
		return ActivitySkinHelper.getDrawable(context, R.drawable.chat_list_icon_not);
	}
	
}
