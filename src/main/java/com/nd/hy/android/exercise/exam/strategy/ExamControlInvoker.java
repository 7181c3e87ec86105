/*
 * Carries out exam navigation and in-paper commands for the exam flow. enterExamInfoActivity and
 * startExam start activities directly. continueExam and checkExam do nothing and return false.
 * Every other command sends a local broadcast whose action comes from ReceiverAction, so it only
 * takes effect if a receiver for that action is registered with LocalBroadcastManager in the same
 * process. Only the position command carries data, in an int extra.
 */
package com.nd.hy.android.exercise.exam.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.view.ExamInfoActivity;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;
import com.nd.hy.android.exercise.exam.view.OnlineExamInfoFrag;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.PaperStatus;

public class ExamControlInvoker implements IExamControlInvoker {
    public ExamControlInvoker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void enterExamInfoActivity(FragmentActivity act, Bundle params, Class<? extends Activity> desClazz)
    {
        Intent intent = null;
        // A null desClazz falls back to ExamInfoActivity, and both branches copy the same params
        // into the intent extras.
        if (desClazz != null)
        {
            intent = new Intent(act, desClazz);
            intent.putExtras(params);
            act.startActivity(intent);
        } else
        {
            intent = new Intent(act, ExamInfoActivity.class);
            intent.putExtras(params);
            act.startActivity(intent);
        }

    }

    @Override
    public Class<? extends Fragment> getOnlineExamFgClazz()
    {
        // Returns the class rather than an instance, so no fragment is created here.
        return OnlineExamInfoFrag.class;
    }

    /**
     * 对控制进行回调，以处理部分代码
     * 开始作答试卷
     * @param context
     * @param paper   试卷
     * @return
     */
    @Override
    public boolean startExam(Context context, ExamPaper paper) {
        Intent intent = new Intent(context, ExamPaperActivity.class);
        Bundle bundle = new Bundle();
        // The status key is always set, but the paper key is added only for a non-null paper, so
        // an activity started with a null paper finds no BkeyPaper extra.
        bundle.putSerializable("BkeyExerciseStatus", PaperStatus.NEW_PAPER);
        if (paper != null) {
            bundle.putSerializable("BkeyPaper",paper);
        }
        intent.putExtras(bundle);
        // NEW_TASK is needed because context may be a non-Activity Context, and such a context
        // cannot start an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Reports true as soon as the activity start has been requested.
        return true;
    }

    /**
     * 对控制进行回调，以处理部分代码
     * 继续作答试卷
     * @param context
     * @return
     */
    @Override
    public boolean continueExam(Context context) {
         return false;
    }



    /**
     * 对控制进行回调，以处理部分代码
     * 查看试卷
     *
     * @param context
     * @return
     */
    @Override
    public boolean checkExam(Context context) {
        return false;
    }


    /**
     * 对控制进行回调，以处理部分代码
     * 试卷跳转到指定题目的处理
     * @param context
     * @param dstPaperPosition 要去的位置
     */
    @Override
    public void setPaperPosition(Context context, int dstPaperPosition) {
        // The target position travels in the BkeyPaperPosition int extra, so the receiver for this
        // action must read that same key.
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_SET_POSITION);
        Bundle bundle = new Bundle();
        bundle.putInt("BkeyPaperPosition", dstPaperPosition);  //发送的值是要去的位置
        intent.putExtras(bundle);
        // A local broadcast stays inside the app process and reaches only receivers registered
        // with the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 对控制进行回调，以处理部分代码
     * 展开答题卡处理
     * @param context
     */
    @Override
    public void showExamCard(Context context) {
        // Carries no extras: the action alone names the command, as in the broadcasts below.
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_SHOWCARD);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 对控制进行回调，以处理部分代码
     * 关闭答题卡处理
     * @param context
     */
    @Override
    public void closeExamCard(Context context) {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_CLOSECARD);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * 对控制进行回调，以处理部分代码
     * 显示交卷对话框
     * @param context
     */
    @Override
    public void showCommitExamDialog(Context context) {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_COMMIT_DIALOG);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * 对控制进行回调，以处理部分代码
     * 提交试卷
     * @param context
     */
    @Override
    public void commitExamResult(Context context) {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_COMMIT_PAPER);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 对控制进行回调，以处理考试时间到的提示框
     * @param context
     */
    @Override
    public  void showExamTimeupDialog(Context context) {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_TIMEUP_DIALOG);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * 对控制进行回调，以处理部分代码
     * 退出试卷作答
     * @param context
     */
    @Override
    public void exitExamPaper(Context context) {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_EXIT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * 对控制进行回调，以处理部分代码
     * 展开试卷小结
     * @param context
     */
    @Override
    public void showPaperSummary(Context context) {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_SHOWSUMMARY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
