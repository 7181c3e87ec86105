/*
 * Shows a prompt in the reader that names the next course resource, or a "finished all resources"
 * message when there is none. onAppStart reads the current resource and course info from the
 * reader's argument bundle. onCreated binds the views and calls startShow, which looks up the next
 * resource and caches it. The right button or a left swipe opens that resource through a
 * MethodBridge call. The left button or a right swipe hides the prompt.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.plugins.helper.NextResourceHelper;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 阅读器下一个资源提示
 */
public class CourseReaderNextResPlugin extends ReaderPlugin
                                               implements View.OnClickListener, View.OnTouchListener {

    private TextView mTvNextTitle;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvNext;
    private PlatformCourseInfo courseInfo;
    private PlatformResource resource;
    /**
     * Cached result of NextResourceHelper.findNextResource; if the lookup returns null it stays
     * null and is looked up again on the next startShow call.
     */
    private PlatformResourceVo nextResource;
    private RelativeLayout mRlRoot;

    public CourseReaderNextResPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Touch X positions: x1 is recorded on ACTION_DOWN and x2 on ACTION_UP, and onTouch compares
     * them to tell a swipe from a tap.
     */
    private float x1 = 0;
    private float x2 = 0;

    @Override
    public void onAppStart() {
        super.onAppStart();
        // The bundle keys are the simple class names, so the reader arguments must be stored under
        // those names; with no bundle both fields stay null and the next-resource lookup gets
        // nulls.
        Bundle bundle = getReaderPlayer().getArguments();
        if (null != bundle) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    /**
     * Does nothing until initView has bound mTvNextTitle, and it relies on onAppStart having
     * filled resource and courseInfo first; being public, it can be called again to refresh the
     * prompt.
     */
    public void startShow() {
        if (mTvNextTitle != null) {
            if (nextResource == null) {
                nextResource = NextResourceHelper.findNextResource(resource, courseInfo);
            }
            if (nextResource != null) {
                mTvNext.setVisibility(View.VISIBLE);
                mTvNextTitle.setText(nextResource.getName());
            } else {
                mTvNext.setVisibility(View.GONE);
                mTvNextTitle.setText(R.string.e_lesson_finish_all_res);
            }
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        initView();
        startShow();

    }

    private void initView() {
        mTvNextTitle = (TextView) findViewById(R.id.tv_next_title);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mRlRoot.setOnTouchListener(this);
    }

    /**
     * Hides the prompt before the null check, so the right button or a left swipe still closes it
     * when there is no next resource; the resource is converted back to a PlatformResource and
     * passed with 0 as the extra argument.
     */
    private void openResource(PlatformResourceVo resourceModule) {
        hide();
        if (resourceModule != null) {
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", ResTransformUtil.mapToResource(resourceModule), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            hide();
        } else if (id == R.id.iv_right) {
            openResource(nextResource);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            // 左滑打开下一个资源，右滑关闭提示
            if (x1 - x2 > 50) {
                openResource(nextResource);
            } else if (x2 - x1 > 50) {
                hide();
            }
        }
        // Returning false leaves the event unconsumed, so the root layout still handles the touch
        // itself.
        return false;
    }
}
