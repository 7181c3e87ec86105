/*
 * Collects tips through chained addHighLight calls. show then builds a dimmed full-size layer over
 * the content view in one pass: for each tip it measures the target relative to the content view,
 * lets the callback fill a MarginInfo, inflates the tip and places it. remove detaches the layer,
 * after which show may build it again.
 */
package com.nd.module_cloudalbum.ui.widget.HighLight;

import android.app.Activity;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide laid over the activity: a dimmed layer with tip layouts placed next to the views they
 * point at. Each tip's place comes from its callback, which gets the target's rectangle (in the
 * layer) and the distances from the target's left and top edges to the layer's right and bottom
 * edges. A tap on a tip calls its listener; a tap elsewhere on the layer removes the guide.
 */
public class HighLight {

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnViewClickLintener {
        void click();
    }

    /** Where a tip goes; a non-zero right or bottom margin anchors it to that edge. */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /**
     * One pending tip. Tips stay in mTips after remove, so a later show places the same tips
     * again.
     */
    private static class Tip {
        View target;
        int layoutId;
        OnPosCallback posCallback;
        OnViewClickLintener clickListener;
    }

    private final Activity mActivity;
    private final List<Tip> mTips = new ArrayList<>();
    /**
     * Holds the layer while it is shown and is null otherwise; it also stops show from adding a
     * second layer.
     */
    private FrameLayout mLayer;

    public HighLight(Activity activity) {
        mActivity = activity;
    }

    public HighLight addHighLight(View target, int layoutId, OnPosCallback posCallback, OnViewClickLintener clickListener) {
        Tip tip = new Tip();
        tip.target = target;
        tip.layoutId = layoutId;
        tip.posCallback = posCallback;
        tip.clickListener = clickListener;
        mTips.add(tip);
        return this;
    }

    public void show() {
        if (mLayer != null) {
            return;
        }
        // Positions are read at this moment, so the targets must already be laid out; a target
        // that is not yet measured has width and height 0.
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mLayer = new FrameLayout(mActivity);
        mLayer.setBackgroundColor(0xAA000000);
        mLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        int[] origin = new int[2];
        content.getLocationInWindow(origin);
        for (final Tip tip : mTips) {
            int[] location = new int[2];
            tip.target.getLocationInWindow(location);
            // Window coordinates minus the content view's origin give coordinates inside the
            // layer. For example, a target at window (900, 300) with the content at (0, 75) starts
            // at (900, 225).
            RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                    location[0] - origin[0] + tip.target.getWidth(), location[1] - origin[1] + tip.target.getHeight());
            MarginInfo info = new MarginInfo();
            if (tip.posCallback != null) {
                // With content 1080 px wide, a target whose left edge is at 900 gives 180 as the
                // rightMargin argument.
                tip.posCallback.getPos(content.getWidth() - rect.left, content.getHeight() - rect.top, rect, info);
            }
            View view = LayoutInflater.from(mActivity).inflate(tip.layoutId, mLayer, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) info.leftMargin;
            lp.topMargin = (int) info.topMargin;
            lp.rightMargin = (int) info.rightMargin;
            lp.bottomMargin = (int) info.bottomMargin;
            // A callback that sets rightMargin 40 and topMargin 200 gets RIGHT|TOP. With no
            // margins set, the tip sits at the layer's top left.
            lp.gravity = (info.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT) | (info.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            // A tip with a listener takes its own taps, so tapping it does not reach the layer and
            // does not remove the guide.
            if (tip.clickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip.clickListener.click();
                    }
                });
            }
            mLayer.addView(view, lp);
        }
        content.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        // Does nothing to the view tree when the guide is not shown or is already detached, and
        // clears mLayer in every case.
        if (mLayer != null && mLayer.getParent() != null) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        mLayer = null;
    }
}
