/*
 * A header bar inflated from one layout, holding a back button, a title and an ElasticViewGroup of
 * buttons on the right. A click on the back button, or a click whose source has the left-area id,
 * is passed to every registered back listener in the order they were added. Right-side views are
 * handed to the group together with the default gap and shown in the same call.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHeaderBar extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View mRootView;
    private View mTopLayout;

    private LinearLayout mLeftView;
    private ImageButton mBackButton;
    private TextView mTitleView;
    private ElasticViewGroup mRightView;

    /**
     * Each non-null listener passed to setLeftViewOnClickListener is appended here, and there is
     * no way to remove one.
     */
    private List<View.OnClickListener> mBackClickListenerLists = new ArrayList<View.OnClickListener>();

    public ExerciseHeaderBar(Context context) {
        super(context);

        initView(context, null);
    }

    public ExerciseHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        mContext = context;

        // With this bar as the root, inflate attaches the layout and returns the bar itself, so
        // mRootView is this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.include_headerbar, this);

        mTopLayout = mRootView.findViewById(R.id.rl_top_layout);

        mLeftView = (LinearLayout)mRootView.findViewById(R.id.ll_header_left);
        mBackButton = (ImageButton)mRootView.findViewById(R.id.ib_header_left);

        mRightView = (ElasticViewGroup)mRootView.findViewById(R.id.evg_buttons);
        mTitleView = (TextView)mRootView.findViewById(R.id.tv_header_title);

        mBackButton.setOnClickListener(this);
        // The bar's own clicks come here too, but the listeners fire only when the source view's
        // id matches one of the two ids checked below.
        mRootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.ib_header_left || vid == R.id.ll_header_left) {
            for (OnClickListener listener : mBackClickListenerLists) {
                listener.onClick(v);
            }
        }
    }

    public void setBarBackground(int resId) {
        // resId must be a color resource; it is resolved and applied as a solid color, not as a
        // drawable.
        mTopLayout.setBackgroundColor(getResources().getColor(resId));
    }

    //只支持设置单个按钮，如果需要多个的需要重新封装个类似的控件出来
    public void setLeftViewOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            // Every call adds another listener rather than replacing the last one, so all of them
            // run on each back click.
            mBackClickListenerLists.add(listener);
        }
    }

    public void setBarTitle(String title) {
        // A null or empty title leaves the current text as it is.
        if (title != null && title.length() > 0) {
            mTitleView.setText(title);
        }
    }

    public void setRightViewAutoOrder(Boolean autoOrder) {
        // A null argument is treated as false.
        Boolean b = (autoOrder == null) ? false : autoOrder;
        mRightView.setAutoOrder(b);
    }

    public void setRightViewElasticViews(List<ElasticView> elasticViews) {
        // Resets the gap to the default dimension on every call, which replaces any interval set
        // earlier.
        mRightView.setViewInterval(R.dimen.elasticviewgroup_default_interval);

        if (elasticViews != null && elasticViews.size() > 0) {
            for (ElasticView ev : elasticViews) {
                mRightView.addElasticView(ev);
            }
        }

        // show sorts and lays out every view the group holds, including views added by earlier
        // calls, because addElasticView only appends.
        mRightView.show();
    }
}
