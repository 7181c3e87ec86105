/*
 * Builds the note title bar in code: a back label at the left, stretched to full height, and a
 * fixed title centred in the parent. The host gives the back label its action through
 * setOnLeftClickListener.
 */
package com.nd.ele.android.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.note.R;

/**
 * The note screens' title bar: a back button on the left and the title in the middle.
 */
public class NoteSimpleHeader extends RelativeLayout {

    private final TextView mLeft;

    public NoteSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeft = new TextView(context);
        mLeft.setText(R.string.ele_note_back);
        mLeft.setGravity(Gravity.CENTER);
        // The padding values are pixels, so the label's side margins change in size with screen
        // density.
        mLeft.setPadding(24, 0, 24, 0);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        // The title is always the my-notes string; nothing in this class changes it.
        title.setText(R.string.ele_note_my_note);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(title, params);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }
}
