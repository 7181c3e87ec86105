/*
 * Builds a vertical, centred stack of an empty image, a tip and a go-study button, all hidden at
 * first. Callers set the image and tip, then call showEmpty, and call showGoStudy only when the
 * list offers it. No method here hides them again, so anything shown stays shown.
 */
package com.nd.ele.android.note.view.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.note.R;

/**
 * What a note list shows instead of its notes: the empty picture and tip, and the "go study" button
 * (id tv_go_study) when the list offers it.
 */
public class NoteStateView extends LinearLayout {

    private final ImageView mEmptyImage;
    private final TextView mEmptyTip;
    private final TextView mGoStudy;

    public NoteStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mEmptyImage = new ImageView(context);
        mEmptyTip = new TextView(context);
        mGoStudy = new TextView(context);
        // The fixed id lets other code find the button with findViewById(R.id.tv_go_study).
        mGoStudy.setId(R.id.tv_go_study);
        mGoStudy.setText(R.string.ele_note_go_study);
        addView(mEmptyImage);
        addView(mEmptyTip);
        addView(mGoStudy);
        // All three start as GONE, so a view that has not been set up takes no space.
        mEmptyImage.setVisibility(GONE);
        mEmptyTip.setVisibility(GONE);
        mGoStudy.setVisibility(GONE);
    }

    public void setEmptyDefaultImage(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    public void setEmptyTipString1(String tip) {
        mEmptyTip.setText(tip);
    }

    /**
     * Shows only the image and tip; the go-study button keeps whatever visibility it had.
     */
    public void showEmpty() {
        mEmptyImage.setVisibility(VISIBLE);
        mEmptyTip.setVisibility(VISIBLE);
    }

    public void showGoStudy() {
        mGoStudy.setVisibility(VISIBLE);
    }

    public void setOnGoStudyClick(View.OnClickListener listener) {
        mGoStudy.setOnClickListener(listener);
    }
}
