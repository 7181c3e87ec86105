/*
 * Base for the exam page's question types. It keeps the activity, paper and callbacks passed to
 * initQuestionType, which has to run before the views are built because every other method reads
 * them. showQuestionTitle draws the numbered title, colours it by the checked answer once the
 * paper is in check state, and sets up the mark-for-review toggle. Answer edits reported through
 * NotifyThread are debounced, and the latest one reaches ExamManager as a PAPER_REPLY_ANSWER
 * notification. checkUserAnswer gives the default grading: each blank compared in order for
 * completion questions, and an exact string match for all others.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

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

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.exercise.exam.ExamManager;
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

/**
 * 答卷页面的题型切换处理
 *
 */
public abstract class BaseExamQuestionTypeImpl implements IQuestionType
{
    protected Paper mCurrentPaper;
    protected Question mCurrentQuestion;
    protected FragmentActivity mFragmentActivity;
    protected ReplyCallback mReplyCallback;
    protected NotifyCallback mNotifyCallback;
    protected NotifyThread mNotifyThread = new NotifyThread();
    /**
     * The quiet period, in milliseconds, that NotifyThread waits after the last edit before it
     * sends the reply notification.
     */
    public static final int OBJECT_TIMEOUTMS = 200;
    /**
     * Set by showQuestionTitle so that subclasses can compare this question's position with the
     * paper's current index.
     */
    protected int paperQuestionIndex = 0;

    /**
     * Debouncer, not a thread: it reposts itself on a Handler every 200 ms until no update has
     * arrived for longer than that, then sends one notification carrying the newest paper and
     * answer.
     */
    class NotifyThread implements Runnable
    {
        private Paper paper;
        private UserAnswer userAnswer;
        boolean running = false;
        long lastTime;

        /**
         * Each call records the newest answer and restarts the quiet period. Only the first call
         * of a burst starts the polling loop, so five quick keystrokes lead to one notification
         * about 200 to 400 ms after the last keystroke.
         */
        public void updateLastTime(Paper paper, UserAnswer userAnswer)
        {
            this.paper = paper;
            this.userAnswer = userAnswer;
            lastTime = System.currentTimeMillis();
            if (!running) {
                // At this point lastTime has just been set, so run() takes the repost branch and
                // schedules the first check 200 ms later.
                run();
                running = true;
            }
        }

        @Override
        public void run()
        {
            // The check fires only after more than 200 ms without an update; otherwise it polls
            // again.
            if (System.currentTimeMillis() - lastTime > OBJECT_TIMEOUTMS) {
                sendReplyNotify(paper, userAnswer);
                running = false;
            }
            else {
                // The Handler binds to the calling thread's Looper, which is the thread that
                // called updateLastTime, so every check runs on that same thread.
                Handler mHandler = new Handler();
                mHandler.postDelayed(this, OBJECT_TIMEOUTMS);
            }
        }
    }

    @Override
    public void initQuestionType(FragmentActivity fragmentActivity, Paper paper,
            NotifyCallback callback)
    {
        mFragmentActivity = fragmentActivity;
        mCurrentPaper = paper;
        mNotifyCallback = callback;
    }

    @Override
    public void sendReplyNotify(Paper paper, UserAnswer userAnswer)
    {
        Bundle bundle = new Bundle();
        // The paper put into the bundle comes from the field set in initQuestionType, not from the
        // paper argument.
        bundle.putSerializable("BkeyPaper", mCurrentPaper);
        bundle.putSerializable("BkeyAnswer", userAnswer);
        ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_REPLY_ANSWER, bundle);
    }

    @Override
    public void showQuestionTitle(FrameLayout titleLayout, Question question, int index, int count,
            int childIndex, int childCount)
    {
        // The stored index feeds paperQuestionIndex, which subclasses use to decide whether this
        // question takes focus.
        mCurrentQuestion = question;
        paperQuestionIndex = index;
        View view = LayoutInflater.from(mFragmentActivity).inflate(
                R.layout.ele_include_ex_question_title_default, null);
        TextView tvIndex = (TextView) view.findViewById(R.id.tv_question_index);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_question_title);
        TextView mTvMarker = (TextView) view.findViewById(R.id.tv_question_marker);
        titleLayout.addView(view);
        tvTitle.setText(question.getType().getTypeName());

        int qid;
        // A sub-question takes its parent's id, so every child of a group shares the parent's
        // display number.
        if (question.getParentQuestion() == null) {
            qid = question.getQid();
        }
        else {
            qid = question.getParentQuestion().getQid();
        }
        Integer showIndex = mCurrentPaper.getShowIndexByQid(qid);
        int showCount = mCurrentPaper.getShowIndexCount();

        // When the paper has no display mapping, the raw index and count are used instead.
        if (showIndex == null) {
            showIndex = index;
        }
        if (showCount <= 0) {
            showCount = count;
        }

        // In check state the title background and number colour come from grading this question's
        // answer. While answering, a fixed colour is used.
        if (getPaperState().isPaperCheck()) {
            // 答卷结果在次显示的判别结果处理
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = question.checkResult(userAnswer);
            view.setBackgroundColor(mFragmentActivity.getResources().getColor(
                    answerResult.getTitleBackground()));

            // childCount > 1 switches the number to the grouped "3.1/10" form.
            CharSequence indexTitle = generateQuizTypeInfo(childCount > 1, showIndex, showCount,
                    childIndex,
                    mFragmentActivity.getResources().getColor(answerResult.getTitleIndexColor()),
                    mFragmentActivity.getResources().getColor(R.color.gray_99));
            tvIndex.setText(indexTitle);

        }
        else {
            // 答题过程中的个换色处理
            CharSequence indexTitle = generateQuizTypeInfo(childCount > 1, showIndex, showCount,
                    childIndex,
                    mFragmentActivity.getResources().getColor(R.color.question_right_index_txtcolor),
                    mFragmentActivity.getResources().getColor(R.color.gray_99));
            tvIndex.setText(indexTitle);
        }


        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        // The marker is shown only when the paper returns a question for this id; otherwise it is
        // hidden.
        if (mCurrentPaper.getQuestionByQid(question.getQid()) != null) {
            showMark(mTvMarker, userAnswer);
        }
        else {
            hideMark(mTvMarker);
        }
    }

    private void showMark(final TextView marker, UserAnswer userAnswer)
    {
        // Without a marker view or a stored answer, nothing is shown and the marker keeps its
        // layout visibility.
        if (marker == null || userAnswer == null) {
            return;
        }
        try {

            marker.setVisibility(View.VISIBLE);
            // The answer is kept in the view tag, so the click handler toggles the same UserAnswer
            // object that the paper holds.
            marker.setTag(userAnswer);
            marker.setBackgroundResource(userAnswer.isRemark() ? R.drawable.ele_exam_question_marked : R.drawable.ele_exam_question_no_marked);
            marker.setClickable(true);
            marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    UserAnswer sub = (UserAnswer) v.getTag();
                    // Flips the review mark on the answer and swaps the drawable to match.
                    sub.setRemark(!sub.isRemark());
                    marker.setBackgroundResource(sub.isRemark() ? R.drawable.ele_exam_question_marked : R.drawable.ele_exam_question_no_marked);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideMark(TextView marker)
    {
        // The marker must not be null here, unlike in showMark.
        marker.setVisibility(View.GONE);
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks)
    {
        return null;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer)
    {
        return null;
    }

    /**
     * Returns UNDO for a null argument, mismatched ids or an empty answer, and otherwise compares
     * the answer with the standard one.
     */
    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer)
    {
        AnswerResult result;
        if (userAnswer == null || question == null || userAnswer.getQid() != question.getQid()) {
            result = AnswerResult.UNDO;
        }
        else {
            String userString = userAnswer.getAnswer();
            if (userString == null || userString.length() == 0) {
                result = AnswerResult.UNDO;
            }
            else {
                if (question.getType().isCompletion()) {
                    int size = question.getStdAnswer().getFillAnswerCount();
                    int i;
                    // Stops at the first blank that differs. For example, with 3 blanks and a
                    // mismatch at blank 1 the loop leaves i = 1, giving ERROR. Only i reaching
                    // size means every blank matched, so a question with 0 blanks grades as RIGHT.
                    for (i = 0; i < size; i++) {
                        if (!question.getStdAnswer().getAnswer(i).equals(userAnswer.getAnswer(i))) {
                            break;
                        }
                    }
                    if (i == size) {
                        result = AnswerResult.RIGHT;
                    }
                    else {
                        result = AnswerResult.ERROR;
                    }
                }
                else {
                    // Other types need the whole answer string to match exactly.
                    if (question.getStdAnswer().getAnswer().equals(userString)) {
                        result = AnswerResult.RIGHT;
                    }
                    else {
                        result = AnswerResult.ERROR;
                    }
                }
            }
        }
        return result;
    }

    protected PaperStatus getPaperState()
    {
        return mCurrentPaper.getState();
    }

    @Override
    public void registerReplyCallback(ReplyCallback callback)
    {
        mReplyCallback = callback;
    }

    /**
     * Builds the coloured index label. For position 2, count 10 it gives "3/10", and for a group
     * with subPosition 0 it gives "3.1/10".
     */
    private CharSequence generateQuizTypeInfo(boolean isGroup, int position, int count,
            int subPosition, int resultColor, int totalCountColor)
    {
        String str = String.format("%d/%d", position + 1, count);
        if (isGroup) {
            str = String.format("%d.%d/%d", position + 1, subPosition + 1, count);
        }
        // pos splits the label: everything before '/' gets resultColor at 1.5x size, and '/' plus
        // the count digits get totalCountColor at 0.8x size.
        int pos = str.indexOf('/');
        Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
        Spannable span = spannableFactory.newSpannable(str);
        // 修改字体颜色
        span.setSpan(new ForegroundColorSpan(resultColor), 0, pos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 修改大小
        span.setSpan(new RelativeSizeSpan(1.5f), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 修改字体颜色
        span.setSpan(new ForegroundColorSpan(totalCountColor), pos, String.valueOf(count)
                .length()
                + pos + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 修改大小
        span.setSpan(new RelativeSizeSpan(0.8f), pos, String.valueOf(count).length()
                + pos + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }
}
