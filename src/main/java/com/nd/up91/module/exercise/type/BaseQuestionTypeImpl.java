/*
 * Shared base for question-type renderers. initQuestionType stores the activity, paper and notify
 * callback; the title, state and check methods all read these, so it must run first.
 * showQuestionTitle draws a common header with the question's position, and checkUserAnswer gives
 * a default exact-match check. Subclass edits go to NotifyThread, which waits for a pause in
 * typing and then calls sendReplyNotify to post the answer through ExerciseManager with status
 * PAPER_REPLY_ANSWER.
 */
package com.nd.up91.module.exercise.type;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.List;

/**
 * 基础的题目类型实现
 */
public abstract class BaseQuestionTypeImpl implements IQuestionType {

    /**
     * The same value is both the quiet period required before sending and the delay between
     * NotifyThread re-checks.
     */
    public static final int OBJECT_TIMEOUTMS = 200; //在没有任何编辑事件，此时间超过后就直接回写本地数据.

    protected FragmentActivity mFragmentActivity;
    protected NotifyCallback mNotifyCallback;
    protected ReplyCallback mReplyCallback;
    protected Paper mCurrentPaper;
    protected Question mCurrentQuestion;
    /**
     * One debouncer per instance, shared by every text watcher a subclass creates, so an edit in
     * any field restarts the same timer.
     */
    protected NotifyThread mNotifyThread = new NotifyThread();

    public BaseQuestionTypeImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initQuestionType(FragmentActivity activty, Paper paper, NotifyCallback callback) {
        this.mFragmentActivity = activty;
        this.mCurrentPaper = paper;
        this.mNotifyCallback = callback;
    }

    //提交答案事件
    @Override
    public void sendReplyNotify(Paper paper, UserAnswer answer) {
        Bundle data = new Bundle();
        // The Bundle holds mCurrentPaper, not the paper parameter, under the keys BkeyPaper and
        // BkeyAnswer that listeners read.
        data.putSerializable("BkeyPaper", mCurrentPaper);
        data.putSerializable("BkeyAnswer", answer);
        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_REPLY_ANSWER, data);
    }

    @Override
    public void showQuestionTitle(FrameLayout titleParentLayout, Question question, int position, int itemCount, int subPosition, int subCount) {
        mCurrentQuestion = question;
        View titleView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_question_title_view_default, null);

        TextView questionIndex = (TextView) titleView.findViewById(R.id.tv_question_index);
        TextView tv_question_title = (TextView) titleView.findViewById(R.id.tv_question_title);
        TextView tvQuestionTitle = (TextView) titleView.findViewById(R.id.tv_sub_quiz_top_result);

        titleParentLayout.addView(titleView);

        tv_question_title.setText(question.getType().getTypeName());
        //显示题目位置
        int qid;
        // A sub-question is numbered by its parent's qid, so all parts of one composite question
        // share the parent's display index.
        if(question.getParentQuestion() == null) {
            qid = question.getQid();
        } else {
            qid = question.getParentQuestion().getQid();
        }
        // The paper's own display index and count take precedence; a null index falls back to
        // position and a non-positive count to itemCount. Example: no show-index data, position 4,
        // itemCount 20 gives tempIndex 4 and tempCount 20, shown as 5/20.
        Integer tempIndex = mCurrentPaper.getShowIndexByQid(qid);
        int tempCount = mCurrentPaper.getShowIndexCount();
        if(tempIndex == null) {
            tempIndex = position;
        }
        if(tempCount <= 0) {
            tempCount = itemCount;
        }
        // In check mode the header's background, index colour and right-hand icon all come from
        // the AnswerResult of this question's stored answer, and the result view is made visible.
        if (getPaperState().isPaperCheck()) {
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = question.checkResult(userAnswer);
            titleView.setBackgroundColor(mFragmentActivity.getResources().getColor(answerResult.getTitleBackground()));
            // Sub-position numbering is used only when the group has more than one sub-question.
            CharSequence indexNumber = generateQuizTypeInfo(subCount > 1, tempIndex, tempCount, subPosition,
                    mFragmentActivity.getResources().getColor(answerResult.getTitleIndexColor()), mFragmentActivity.getResources().getColor(R.color.gray_99));
            questionIndex.setText(indexNumber);

            tvQuestionTitle.setVisibility(View.VISIBLE);
            tvQuestionTitle.setBackgroundResource(answerResult.getTitleRightIcon());
        } else {
            // Outside check mode the index uses the fixed right-index colour and the result view's
            // visibility is left as inflated.
            CharSequence indexNumber = generateQuizTypeInfo(subCount > 1, tempIndex, tempCount, subPosition,
                    mFragmentActivity.getResources().getColor(R.color.question_right_index_txtcolor), mFragmentActivity.getResources().getColor(R.color.gray_99));
            questionIndex.setText(indexNumber);
        }
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        return null;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        return null;
    }

    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        AnswerResult checkResult = null;
        // A null question or answer, or an answer stored under a different qid, counts as not
        // done.
        if (userAnswer == null || question == null || userAnswer.getQid() != question.getQid()) {
            return AnswerResult.UNDO;
        }

        // check is or not undo
        if (null == userAnswer.getAnswer() || userAnswer.getAnswer().length() == 0) {
            checkResult = AnswerResult.UNDO;
        } else {
            // For completion questions every blank must match exactly; the loop stops at the first
            // mismatch, so rightCnt reaches count only when all blanks, read by zero-based index,
            // are equal. With zero blanks both are 0 and the result is RIGHT.
            if (question.getType().isCompletion()) {
                //答案完全正确才是正确
                int count = question.getStdAnswer().getFillAnswerCount();

                int rightCnt = 0;
                for (int i = 0; i < count; ++i) {
                    String astr = question.getStdAnswer().getAnswer(i);
                    if (!astr.equals(userAnswer.getAnswer(i))) {
                        break;
                    }
                    ++rightCnt;
                }
                checkResult = rightCnt==count?AnswerResult.RIGHT:AnswerResult.ERROR;
            }else{
                // Other types compare the whole answer string with the standard answer exactly, so
                // for letter answers the letters must also be in the same order.
                checkResult = question.getStdAnswer().getAnswer().equals(userAnswer.getAnswer())?AnswerResult.RIGHT:AnswerResult.ERROR;
            }
        }
        return checkResult;
    }

    /**
     * Needs initQuestionType to have set mCurrentPaper first.
     */
    protected PaperStatus getPaperState() {
        return mCurrentPaper.getState();
    }

    /**
     * @param sender the sender to set
     */
    @Override
    public void registerReplyCallback(ReplyCallback sender) {
        this.mReplyCallback = sender;
    }

    /**
     * Builds index+1/count, or index+1.subIndex+1/count for multi-part questions, then styles the
     * text before the slash at 1.5x in indexColor and the slash plus count at 0.8x in
     * dividerColor. Example: index 2, subIndex 0, count 15 gives 3.1/15; slashIndex is 3, so 3.1
     * is enlarged and /15 spans 3 to 6.
     */
    private CharSequence generateQuizTypeInfo(boolean isMultiTypeCount, int index, int count, int subIndex,
                                                int indexColor, int dividerColor) {
        String indexInfo = String.format("%d/%d", index + 1, count);
        if (isMultiTypeCount) {
            indexInfo = String.format("%d.%d/%d", index + 1, subIndex + 1, count);
        }
        int slashIndex = indexInfo.indexOf('/');

        Spannable tempSpannable = new Spannable.Factory().newSpannable(indexInfo);
        tempSpannable.setSpan(new ForegroundColorSpan(indexColor), 0, slashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempSpannable.setSpan(new RelativeSizeSpan(1.5f), 0, slashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempSpannable.setSpan(new ForegroundColorSpan(dividerColor), slashIndex, String.valueOf(count).length() + slashIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempSpannable.setSpan(new RelativeSizeSpan(0.8f), slashIndex, String.valueOf(count).length() + slashIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return tempSpannable;
    }

    /**
     * Each edit records the latest paper, answer and time; once more than OBJECT_TIMEOUTMS passes
     * with no further edit, the answer is sent once. It posts to a Handler created on the calling
     * thread, so updates must come from a thread with a Looper, such as the UI thread.
     */
    class NotifyThread implements Runnable {

        long lastTime;
        private Paper paper;
        private UserAnswer userAnswer;
        boolean running = false;

        NotifyThread() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * If no cycle is pending, run is called directly; since lastTime was just set, that call
         * normally schedules a delayed re-check rather than sending, and running then stays set so
         * later edits only move lastTime forward.
         */
        public void updateLastTime(Paper paper, UserAnswer answer) {
            this.paper = paper;
            this.userAnswer = answer;
            lastTime = System.currentTimeMillis();
            if(!running) {
                this.run();
                running = true;
            }
        }

        @Override
        public void run() {
            // Sends and clears running once the last edit is older than the timeout, so the next
            // edit starts a new cycle; otherwise it reposts itself. Example: edits at 0 and 150 ms
            // give checks near 200 ms (50 ms quiet, repost) and 400 ms (250 ms quiet, send).
            if(System.currentTimeMillis() - lastTime > OBJECT_TIMEOUTMS) {
                sendReplyNotify(this.paper, this.userAnswer);
                running = false;
            } else {
                Handler handler = new Handler();
                handler.postDelayed(this, OBJECT_TIMEOUTMS);
            }
        }
    }
}
