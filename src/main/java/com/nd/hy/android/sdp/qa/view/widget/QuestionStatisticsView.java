/*
 * Shows a question's answer count and, only in the detail mode, a row of round answerer avatars.
 * The layout is inflated into this view in the constructor. setMode decides whether the avatar row
 * shows and should come before updateReverseAvatar, which adds nothing unless the mode is already
 * MODE_DETAIL.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;

import java.util.List;

/**
 * A question's answer count and, in the detail mode (3), the avatars of its first answerers.
 */
public class QuestionStatisticsView extends LinearLayout {

    public static final int MODE_DETAIL = 3;

    private final TextView mTvCount;
    private final LinearLayout mLlAvatars;
    /**
     * Stays 0 until setMode is called, so by default no avatars are added.
     */
    private int mMode;

    public QuestionStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ele_qa_view_question_statistics, this);
        mTvCount = (TextView) findViewById(R.id.ele_qa_tv_answer_count);
        mLlAvatars = (LinearLayout) findViewById(R.id.ele_qa_ll_avatars);
    }

    public void setMode(int mode) {
        mMode = mode;
        mLlAvatars.setVisibility(mode == MODE_DETAIL ? View.VISIBLE : View.GONE);
    }

    public void updateViewData(int answerCount) {
        // The count fills the ele_qa_answer_count string resource.
        mTvCount.setText(getContext().getString(R.string.ele_qa_answer_count, answerCount));
    }

    /** The avatars, the first answerer's last (nearest the count). */
    public void updateReverseAvatar(List<String> avatars) {
        // Old avatars are cleared before the mode check, so a call outside detail mode empties the
        // row.
        mLlAvatars.removeAllViews();
        if (mMode != MODE_DETAIL) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.ele_qa_avatar_small);
        // Walks the list backwards, so ["a","b","c"] adds views c, b, a and the first answerer's
        // avatar is added last.
        for (int i = avatars.size() - 1; i >= 0; i--) {
            ImageView avatar = new ImageView(getContext());
            mLlAvatars.addView(avatar, new LayoutParams(size, size));
            // Each avatar is a square of the small avatar dimension, loaded by Glide with a
            // default picture and a circle transform.
            Glide.with(getContext()).load(avatars.get(i)).placeholder(R.drawable.ele_qa_default_user_avatar)
                    .transform(new GlideCircleTransform(getContext())).into(avatar);
        }
    }
}
