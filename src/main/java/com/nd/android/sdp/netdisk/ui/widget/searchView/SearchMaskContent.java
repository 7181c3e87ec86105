/*
 * A row of category labels built in code from TITLES; each tap reports that label's type code to
 * the listener.
 */
package com.nd.android.sdp.netdisk.ui.widget.searchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;

/**
 * The categories shown over an empty search (files, voice, video, pictures, others); tapping one
 * searches that category (types 100 to 104).
 */
public class SearchMaskContent extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(int type);
    }

    private static final int[] TITLES = {R.string.netdisk_type_file, R.string.netdisk_type_voice,
            R.string.netdisk_type_video, R.string.netdisk_type_image, R.string.netdisk_type_more};

    private OnSearchListener mOnSearchListener;

    public SearchMaskContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < TITLES.length; i++) {
            // Type is 100 plus the position in TITLES, so voice at index 1 gives 101; reordering
            // TITLES changes the codes.
            final int type = 100 + i;
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (mOnSearchListener != null) {
                        mOnSearchListener.onSearch(type);
                    }
                }
            });
            // Zero width with weight 1 gives every label an equal share of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Can be set after construction, since the click handlers read the field at tap time.
     */
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }
}
