/*
 * A vertical LinearLayout that keeps its option views in a list. A checked-change listener set on
 * each added view enforces single choice while that mode is on.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a choice question, one under another. In single mode a tapped option clears
 * the others.
 */
public class OptionItemGroup extends LinearLayout {

    private final List<OptionItemView> mItems = new ArrayList<>();
    /**
     * Changing the mode later affects only later taps; options already checked stay checked.
     */
    private boolean mSingleMode = true;

    public OptionItemGroup(Context context) {
        this(context, null);
    }

    public OptionItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;
    }

    public void addItemView(final OptionItemView itemView) {
        mItems.add(itemView);
        // Replaces any listener the view already had. Unchecking the other options fires their
        // listeners with false, and those return at once, so the loop does not recurse.
        itemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!mSingleMode || !isChecked) {
                    return;
                }
                for (OptionItemView other : mItems) {
                    if (other != itemView) {
                        other.setChecked(false);
                    }
                }
            }
        });
        addView(itemView);
    }
}
