/*
 * Base for the row views of the activity list: subclasses bind one ActivityModule through setData,
 * with a flag for edit mode, and release their resources in destroy. The click listener set here
 * is kept in a protected field that subclasses can reach. Constructors chain to the three-argument
 * form with null attributes and style 0.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nd.sdf.activity.module.activity.ActivityModule;

public abstract class ActBaseActivityItemView extends RelativeLayout {

    protected ActActivityListView.OnActivityItemClickListener mListener;

    public ActBaseActivityItemView(Context context) {
        this(context, null);
    }

    public ActBaseActivityItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActBaseActivityItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置监听
     *
     * @param listener ActActivityListView.OnActivityItemClickListener
     */
    public void setOnItemClickListener(ActActivityListView.OnActivityItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置数据
     *
     * @param data    ActivityModule
     * @param isEdited boolean
     */
    public abstract void setData(ActivityModule data, boolean isEdited);

    /**
     * destroy
     */
    public abstract void destroy();

}
