/*
 * Shows a floating button while the learner is on any tab other than the study content one and the
 * player is not full screen, and hides it otherwise. onCreated binds the button, then tab changes,
 * app start and screen-size changes each re-apply that same rule through the inherited show and
 * hide.
 */
package com.nd.hy.android.platform.course.view.expand.plugins;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

public class CsFloatingPlugin extends AbsCsPlugin implements View.OnClickListener {

    private ImageButton mBtnFloating;

    public CsFloatingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Looks the button up in the view saved by onBindView, which therefore has to run before
        // this.
        mBtnFloating = findViewById(R.id.btn_floating);
        mBtnFloating.setOnClickListener(this);
    }

    @Override
    public void onStudyTabChanged(StudyTabItem studyTabItem) {
        super.onStudyTabChanged(studyTabItem);
        // isAssignableFrom also matches subclasses, so a tab whose fragment extends
        // StudyContentFragment hides the button too.
        if (StudyContentFragment.class.isAssignableFrom(studyTabItem.getFragmentClazz())) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        // Unused
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        StudyTabItem studyTabItem = getStudyTabItem();
        // With no tab chosen yet, visibility is left as it was.
        if (studyTabItem != null && !StudyContentFragment.class.isAssignableFrom(studyTabItem.getFragmentClazz())) {
            show();
        }
    }

    @Override
    public void onPlayerScreenSizeChanged(boolean fullScreen) {
        super.onPlayerScreenSizeChanged(fullScreen);
        if (fullScreen) {
            hide();
        } else {
            StudyTabItem studyTabItem = getStudyTabItem();
            if (studyTabItem != null && !StudyContentFragment.class.isAssignableFrom(studyTabItem.getFragmentClazz())) {
                show();
            }
        }
    }
}
