/*
 * Declares the commands a host implements to drive an exam from start to finish: opening its info
 * screen with a chosen activity class, starting or resuming, moving around the paper and its card,
 * handing in, and leaving. Most commands take a plain Context, so a host can act on them from any
 * screen.
 */
package com.nd.hy.android.exercise.exam.strategy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.exercise.exam.data.ExamPaper;

/**
 * The commands that drive an exam: open it, move through its paper, hand it in and leave it.
 */
public interface IExamControlInvoker {

    void enterExamInfoActivity(FragmentActivity act, Bundle params, Class<? extends Activity> desClazz);

    /**
     * ExamInfoActivity instantiates by name the class that ExamManager's method of this name
     * returns, so that class needs a public no-argument constructor.
     */
    Class<? extends Fragment> getOnlineExamFgClazz();

    boolean startExam(Context context, ExamPaper paper);

    boolean continueExam(Context context);

    boolean checkExam(Context context);

    void setPaperPosition(Context context, int dstPaperPosition);

    void showExamCard(Context context);

    void closeExamCard(Context context);

    void showCommitExamDialog(Context context);

    void commitExamResult(Context context);

    void showExamTimeupDialog(Context context);

    void exitExamPaper(Context context);

    void showPaperSummary(Context context);
}
