package com.nd.hy.android.ele.exam;

import android.content.Context;

import com.nd.hy.android.ele.exam.helper.MeasureChannelHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The exam module (com.nd.hy.e-exam): its pages (exam_preparation, eexam, exercise_preparation)
 * open through MeasureChannelHelper.
 */
public class ExamComponent extends ComponentBase {

    @Override
    public void onInit() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (!new MeasureChannelHelper().goPage(context, pageUri)) {
            super.goPage(context, pageUri);
        }
    }
}
