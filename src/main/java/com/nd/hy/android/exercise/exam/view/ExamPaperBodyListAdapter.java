/*
 * Lists the rows of one exam question: a plain question is a single row, while a group question
 * gets one row per sub-question. Each row is a freshly inflated layout with title, body and
 * explanation frames, which the question type from QuestionTypeFactory fills in. Before it
 * renders, the type is initialised with the exam scene's current paper and the state callback
 * supplied by the fragment. The big question's position and count are carried into each row's
 * title next to the row's own index.
 */
package com.nd.hy.android.exercise.exam.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

/**
 * 逐个展示试题正文内容.且负责响应题型的回调.
 * @title ExamPaperBodyListAdapter.java
 */
public class ExamPaperBodyListAdapter extends BaseAdapter implements
        ReplyCallback {
    
    /** 所在的容器Activity */
    private FragmentActivity mFragmentActivity;
    
    /** 通知的状态回调函数 */
    private NotifyCallback mStateCallback;

    /** 选当前题目 */
    private Question mQuestion;

    /** 题目大题类别数量 */
    private int mCount;

    /**
     * Index of this big question within the paper. It goes, with mCount, to every row title.
     */
    private int mPosition;

    public ExamPaperBodyListAdapter(FragmentActivity activity,
            NotifyCallback stateCallback, Question question, int count,
            int position) {
        mFragmentActivity = activity;
        mStateCallback = stateCallback;
        this.mQuestion = question;
        this.mCount = count;
        this.mPosition = position;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {

        // A group question yields one row per sub-question, and anything else yields exactly one
        // row. For example, a group with 3 sub-questions gives rows 0, 1 and 2.
        return (mQuestion.isQuestionGroup().booleanValue()) ? mQuestion
                .getSubQuestions().size() : 1;
    }

    @Override
    public Question getItem(int position) {
        // Mirrors getCount. For a group, position picks the sub-question. Otherwise position is
        // ignored and the whole question is returned.
        return (mQuestion.isQuestionGroup().booleanValue()) ? mQuestion
                .getSubQuestions().get(position) : mQuestion;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 新建View
        View mView = LayoutInflater.from(mFragmentActivity).inflate(
                R.layout.list_item_paperbody, null);
        // 获得当前题目
        Question question = getItem(position);
        // 设置回调事件
        IQuestionType questionType = QuestionTypeFactory.INSTANCE
                .getQuestionType(question.getType());
        // The type is initialised on every getView call before rendering. This gives it the
        // current paper and routes its state notifications to the fragment's callback.
        questionType.initQuestionType(mFragmentActivity, ExamManager
                .getInstance().getExamScene().getCurrentPaper(), mStateCallback);
        // 获知各部分容器
        FrameLayout mTitle = (FrameLayout) mView
                .findViewById(R.id.fl_question_title);
        FrameLayout mBody = (FrameLayout) mView
                .findViewById(R.id.fl_question_body);
        FrameLayout mAnswer = (FrameLayout) mView
                .findViewById(R.id.fl_question_explain);
        // 对各部分容器设置响应

        questionType.showQuestionTitle(mTitle, question, mPosition, mCount,
                position, getCount());
        // The title call above receives two pairs: the paper-level position and count, and this
        // row's position with getCount(). For example, big question 2 of 5 can show row 1 of 3.
        questionType.showQuestionBody(mBody, question);
        questionType.showQuestionExplain(mAnswer, question);
        // Registration happens after the three parts are rendered, so the type reports replies to
        // this adapter.
        questionType.registerReplyCallback(this);
        return mView;
    }

    @Override
    public void onReply(UserAnswer userAnswer) {
    }

}
