// Stand-in for the auto-label widget the maker repackages (com.nd.sdp.enterprise_android.autolabel), not served
// by any registry: a row of labels, one of which can be selected; a click on a label is reported.
package com.nd.sdp.enterprise_android.autolabel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AutoLabelUI extends LinearLayout {

    public interface OnLabelClickListener {
        void onClickLabel(Label labelClicked);
    }

    private OnLabelClickListener mListener;
    private Label mSelected;

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mListener = listener;
    }

    /** Adds a label showing text, tagged with tag. */
    public boolean addLabel(String text, Object tag) {
        final Label label = new Label(getContext(), text, tag);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickLabel(label);
                }
            }
        });
        addView(label);
        return true;
    }

    public Label getLabel(int position) {
        return position >= 0 && position < getChildCount() ? (Label) getChildAt(position) : null;
    }

    /** Selects label (null selects none); the selected label is told apart by its colour. */
    public void setSelectLabel(Label label) {
        if (mSelected != null) {
            mSelected.setTextColor(Color.DKGRAY);
        }
        mSelected = label;
        if (label != null) {
            label.setTextColor(Color.BLUE);
        }
    }

    public Label getSelectedLabel() {
        return mSelected;
    }
}
