/*
 * Supplies fixed sample exam data through the data-strategy callbacks. getExaminfo builds one
 * hard-coded OnlineExamInfo, and getServiceTime reports the device clock. Both call onSuccess
 * synchronously before returning, and neither reads the Bundle. The class is abstract, so a
 * subclass must supply whatever interface methods it leaves out.
 */
package com.nd.hy.android.exercise.exam.strategy;

import android.os.Bundle;

import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.Date;

/**
 * 提供默认的Exercise Exam的实现
 */
public abstract class DefaultExamImpl implements IExamDataStrategy, IExamViewStrategy {

    public DefaultExamImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getExaminfo(Bundle bu, ExerciseCallback<OnlineExamInfo> callback) {
        // Every field is a fixed value. The begin, end and server times are strings in the
        // /Date(millis+offset)/ form rather than Date objects.
        OnlineExamInfo examinfo = new OnlineExamInfo();
        examinfo.setExamId(3434);
        examinfo.setTitle("我默认实现的考试信息");
        examinfo.setCanResitTimes(9);
        examinfo.setLastScore(2);
        examinfo.setCurrentScore(-1);
        examinfo.setBestScore(2);
        examinfo.setLimitSeconds(30);
        examinfo.setPassScore(10);
        examinfo.setMode(1);
        examinfo.setBeginTime("/Date(1437345000000+0800)/");
        examinfo.setEndTime("/Date(1438272000000+0800)/");
        examinfo.setUserStatus(1);
        examinfo.setServerTime("/Date(1437552160957+0800)/");

        callback.onSuccess(examinfo);
    }

    @Override
    public void getServiceTime(Bundle bu, ExerciseCallback<ServerTime> callback) {
        ServerTime s = new ServerTime();
        // The time comes from the device clock at the moment of the call, not from any server.
        s.setNow(new Date());

        callback.onSuccess(s);
    }

}
