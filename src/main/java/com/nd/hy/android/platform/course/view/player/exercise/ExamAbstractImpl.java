/*
 * Abstract base type for exam policies, joining DefaultExamImpl's default exam behaviour with
 * NotifyCallback so ExamImplProxy can delegate calls and forward notifications to one object.
 */
package com.nd.hy.android.platform.course.view.player.exercise;

import com.nd.hy.android.exercise.exam.strategy.DefaultExamImpl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

public abstract class ExamAbstractImpl extends DefaultExamImpl implements NotifyCallback
{
    public ExamAbstractImpl(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
