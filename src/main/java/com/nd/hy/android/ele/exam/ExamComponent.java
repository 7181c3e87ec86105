/*
 * Entry point of the exam component. onInit copies three hosts, looked up by this component's id
 * and environment, into the ExamPlatform singleton; exam requests made before onInit find those
 * hosts null. goPage offers each URI to MeasureChannelHelper first and falls back to the base
 * component's handling when the helper declines it.
 */
package com.nd.hy.android.ele.exam;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.helper.MeasureChannelHelper;
import com.nd.hy.android.ele.exam.helper.MeasurePropertyHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The exam module (com.nd.hy.e-exam): its pages (exam_preparation, eexam, exercise_preparation)
 * open through MeasureChannelHelper. Its start sets the exam platform's hosts from the eexam
 * settings (MeasurePropertyHelper).
 */
public class ExamComponent extends ComponentBase {

    @Override
    public void onInit() {
        ExamPlatform platform = ExamPlatform.getInstance();
        // Each host is looked up and set on its own; a missing setting is stored as whatever
        // MeasurePropertyHelper returns.
        platform.setBaseUrl(MeasurePropertyHelper.getBaseUrl(getId(), getEnvironment()));
        platform.setWebFrontBaseUrl(MeasurePropertyHelper.getWebFrontBaseUrl(getId(), getEnvironment()));
        platform.setResGatewayBaseUrl(MeasurePropertyHelper.getResGatewayBaseUrl(getId(), getEnvironment()));
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A new helper for each navigation; false means the URI isn't one of its pages, so
        // ComponentBase handles it.
        if (!new MeasureChannelHelper().goPage(context, pageUri)) {
            super.goPage(context, pageUri);
        }
    }
}
