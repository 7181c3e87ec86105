/*
 * A title bar that inflates its fixed layout into itself and gives callers a setter for the left
 * text, lookup of any child by id, and click binding by id.
 */
package com.nd.pbl.pblcomponent.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;

/**
 * The life screens' title bar: a text on the left and a button on the right
 * (starapp_life_title_view: title_view_left, title_view_right).
 */
public class TitleView extends FrameLayout {

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching with true makes this FrameLayout the parent, so findViewById below finds the
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.starapp_life_title_view, this, true);
    }

    public void setLeftText(CharSequence text) {
        ((TextView) findViewById(R.id.title_view_left)).setText(text);
    }

    /**
     * Returns null when no child has the id.
     */
    public View getView(int id) {
        return findViewById(id);
    }

    /**
     * An id that is not in the layout is ignored rather than failing.
     */
    public void bindOnClick(int id, OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
