/*
 * Abstract base for question types that hold the shared per-paper state. initQuestionType must run
 * first, because the title rendering and getPaperState read the activity and paper it stores.
 * showQuestionTitle inflates the title view and draws the numbering and, when the paper is in
 * check state, colors the view by the result of the user's answer. NotifyThread debounces reply
 * notifications: updates keep replacing the latest answer, and sendReplyNotify posts it to
 * ExerciseManager only after a quiet period. checkUserAnswer compares a user answer with the
 * standard answer, slot by slot for completion questions.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.List;

public abstract class EleExerciseQuestionTypeImpl implements IQuestionType {

    protected Paper mCurrentPaper;
    protected Question mCurrentQuestion;
    protected ReplyCallback mReplyCallback;
    protected NotifyCallback mNotifyCallback;
    protected FragmentActivity mFragmentActivity;
    /**
     * Debouncer reused across replies; its pending state lives in its own fields, so one instance
     * serves the whole question type.
     */
    protected NotifyThread mNotifyThread = new NotifyThread();

    /**
     * Milliseconds used both as the quiet period before a reply is sent and as the interval
     * between re-checks.
     */
    public static final int OBJECT_TIMEOUTMS = 200;

    public EleExerciseQuestionTypeImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initQuestionType(FragmentActivity fragmentActivity, Paper paper, NotifyCallback callback) {
        mFragmentActivity = fragmentActivity;
        mCurrentPaper = paper;
        mNotifyCallback = callback;
    }

    class NotifyThread implements Runnable {

        /**
         * True while a delayed check is queued, so further updates only refresh the data and the
         * timestamp.
         */
        boolean running = false;
        long lastTime;
        private Paper paper;
        private UserAnswer userAnswer;

        NotifyThread() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The first call runs run() at once, and because lastTime was just set it always reposts
         * rather than sends; running becomes true after that. Each later call within 200 ms pushes
         * the send back, so only the latest paper and answer go out, once, after 200 ms without
         * updates.
         */
        public void updateLastTime(Paper paper, UserAnswer userAnswer) {
            this.paper = paper;
            this.userAnswer = userAnswer;
            lastTime = System.currentTimeMillis();
            if (!running) {
                run();
                running = true;
            }
        }

        @Override
        public void run() {
            if ((System.currentTimeMillis() - lastTime) > OBJECT_TIMEOUTMS) {
                sendReplyNotify(paper, userAnswer);
                running = false;
            } else {
                // new Handler() binds to the calling thread's Looper, so updates must come from a
                // thread that has one, such as the UI thread.
                new Handler().postDelayed(this, OBJECT_TIMEOUTMS);
            }
        }
    }

    @Override
    public void sendReplyNotify(Paper paper, UserAnswer userAnswer) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BkeyPaper", mCurrentPaper);
        bundle.putSerializable("BkeyAnswer", userAnswer);
        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_REPLY_ANSWER, bundle);
    }

    @Override
    public void showQuestionTitle(FrameLayout titleLayout, Question question, int showIndex, int showIndexCount, int subIndex, int subIndexCount) {
        mCurrentQuestion = question;
        // Inflated without a parent and then added to titleLayout, so each call appends another
        // title view.
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_question_title_view_default, null);
        TextView tStart = (TextView) view.findViewById(R.id.tv_question_index);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_question_title);
        TextView tvResult = (TextView) view.findViewById(R.id.tv_sub_quiz_top_result);

        titleLayout.addView(view);

        tvTitle.setText(question.getType().getTypeName());

        int qid;
        // A sub-question is numbered by its parent's qid.
        if (question.getParentQuestion() == null) {
            qid = question.getQid();
        } else {
            qid = question.getParentQuestion().getQid();
        }

        mCurrentPaper.getShowIndexByQid(qid);
        mCurrentPaper.getShowIndexCount();

        // In check state the background, index color and right-hand icon all come from the
        // AnswerResult of the stored answer; otherwise the index uses a fixed color and the result
        // icon stays as laid out.
        if (getPaperState().isPaperCheck()) {

            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = question.checkResult(userAnswer);
            view.setBackgroundColor(mFragmentActivity.getResources().getColor(answerResult.getTitleBackground()));

            // Grouped numbering is used only when the parent has more than one sub-question.
            CharSequence indexTitle = generateQuizTypeInfo(subIndexCount > 1, showIndex, showIndexCount, subIndex,
                    mFragmentActivity.getResources().getColor(answerResult.getTitleIndexColor()),
                    mFragmentActivity.getResources().getColor(R.color.gray_99)
            );
            tStart.setText(indexTitle);

            tvResult.setVisibility(View.VISIBLE);
            tvResult.setBackgroundResource(answerResult.getTitleRightIcon());

        } else {
            CharSequence indexTitle = generateQuizTypeInfo(subIndexCount > 1, showIndex, showIndexCount, subIndex,
                    mFragmentActivity.getResources().getColor(R.color.question_right_index_txtcolor),
                    mFragmentActivity.getResources().getColor(R.color.gray_99)
            );
            tStart.setText(indexTitle);
        }
    }

    /**
     * Returns null here; concrete types supply the conversion.
     */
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
        AnswerResult res;

        // Missing data or an answer that belongs to another question counts as not done.
        if (userAnswer == null || question == null || userAnswer.getQid() != question.getQid()) {
            res = AnswerResult.UNDO;
        } else {
            String userString = userAnswer.getAnswer();
            if (userString == null || userString.length() == 0) {
                res = AnswerResult.UNDO;
            } else {

                // 填空题的处理
                if (question.getType().isCompletion()) {

                    int size = question.getStdAnswer().getFillAnswerCount();

                    int i = 0;
                    // Stops at the first slot that differs. i reaches size only when every slot
                    // matches, so a standard answer with zero fill slots is judged RIGHT.
                    for (; i < size; i++) {
                        if (!question.getStdAnswer().getAnswer(i).equals(userAnswer.getAnswer(i))) {
                            break;
                        }
                    }
                    res = (i == size) ? AnswerResult.RIGHT : AnswerResult.ERROR;
                } else {
                    // Needs exact string equality, so an order-sensitive encoding such as "CA"
                    // does not match "AC".
                    res = question.getStdAnswer().getAnswer().equals(userString) ? AnswerResult.RIGHT : AnswerResult.ERROR;
                }
            }
        }

        return res;
    }

    protected PaperStatus getPaperState() {
        return mCurrentPaper.getState();
    }

    @Override
    public void registerReplyCallback(ReplyCallback callback) {
        this.mReplyCallback = callback;
    }

    /***
     * 生成显示的数字
     */
    private CharSequence generateQuizTypeInfo(boolean group, int index, int totalCount, int subIndex, int black, int gray) {
        // Index 2 of 10 gives "3/10"; grouped with subIndex 0 it gives "3.1/10". The text before
        // '/' is drawn 1.5x in the first color. The span from '/' over the total's digits, which
        // ends exactly at the end of the string, is drawn 0.8x in gray.
        String txt = String.format("%d/%d", index + 1, totalCount);

        if (group) {
            txt = String.format("%d.%d/%d", index + 1, subIndex + 1, totalCount);
        }

        int pos = txt.indexOf('/');
        Spannable span = new Spannable.Factory().newSpannable(txt);
        span.setSpan(new ForegroundColorSpan(black), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(1.5f), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(gray), pos, pos + 1 + String.valueOf(totalCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.8f), pos, pos + 1 + String.valueOf(totalCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }
}
