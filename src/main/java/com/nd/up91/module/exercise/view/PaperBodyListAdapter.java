/*
 * Lists the parts of one paper question inside a page. A question group yields one row per
 * sub-question, and any other question a single row holding itself. Each row is inflated fresh and
 * passed to the IQuestionType that QuestionTypeFactory returns for the row's question type. That
 * question type fills the title, body and explanation frames and takes this adapter as its reply
 * callback.
 */
package com.nd.up91.module.exercise.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

public class PaperBodyListAdapter extends BaseAdapter implements ReplyCallback {

    private FragmentActivity mFragmentActivity;
    private NotifyCallback mStateCallback;
    private Question mQuestion;
    /**
     * mCount and mPosition are passed unchanged to showQuestionTitle together with the row index
     * and this adapter's row count.
     */
    private int mCount;
    private int mPosition;

    public PaperBodyListAdapter(FragmentActivity fragmentActivity,
            NotifyCallback stateCallback, Question question, int count, int position) {
        mFragmentActivity = fragmentActivity;
        mStateCallback = stateCallback;
        mQuestion = question;
        mCount = count;
        mPosition = position;
    }

    @Override
    public int getCount() {
        if (mQuestion.isQuestionGroup())
            return mQuestion.getSubQuestions().size();
        else
            return 1;
    }

    @Override
    public Question getItem(int position) {
        // For a question that is not a group, every position returns the question itself, matching
        // the count of 1.
        Question subQuestion = mQuestion;
        if (mQuestion.isQuestionGroup()) {
            subQuestion = mQuestion.getSubQuestions().get(position);
        }
        return subQuestion;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.list_item_paperbody, null);
        Question subQuestion = getItem(index);
        // 构建题目视图
        IQuestionType questionType = QuestionTypeFactory.INSTANCE.getQuestionType(subQuestion
                .getType());
        // 初始化题型
        questionType.initQuestionType(mFragmentActivity, ExerciseManager.INSTANCE.getExerciseScene()
                .getCurrentPaper(), mStateCallback);
        FrameLayout flQuestionTitle = (FrameLayout) convertView
                .findViewById(R.id.fl_question_title);
        FrameLayout flQuestionBody = (FrameLayout) convertView.findViewById(R.id.fl_question_body);
        FrameLayout flQuestionExplain = (FrameLayout) convertView
                .findViewById(R.id.fl_question_explain);

        // For a group of 4 sub-questions, the second row passes index 1 and row count 4 after the
        // page's own position and total.
        questionType.showQuestionTitle(flQuestionTitle, subQuestion, mPosition, mCount, index,
                getCount());
        questionType.showQuestionBody(flQuestionBody, subQuestion);
        questionType.showQuestionExplain(flQuestionExplain, subQuestion);
        questionType.registerReplyCallback(this);

        return convertView;
    }

    @Override
    public void onReply(UserAnswer userAnswer) {
    }
}
