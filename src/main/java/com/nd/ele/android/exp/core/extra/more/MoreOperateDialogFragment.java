/*
 * Dialog opened from the floating button with two optional actions. showDialog puts both configs
 * into the fragment's arguments under "config" and "float_btn_config", and onCreate reads them
 * back from there, so they survive the fragment being recreated. The mark item appears only when
 * the float button config enables it. It flips the mark on the current quiz's answer, saves the
 * mark to the answer-db service on an I/O thread, and posts REFRESH_ANSWER_CARD so the card
 * redraws. The rules item appears only when there is a response describe, and opens
 * ResponseDescribeActivity. Both actions close the dialog.
 */
package com.nd.ele.android.exp.core.extra.more;

import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.Serializable;

import rx.schedulers.Schedulers;
import rx.functions.Action1;

/**
 * The floating button's menu: mark the current quiz (kept in the answer-db service, shown on the
 * answer card) and read the exam's answer rules.
 */
public class MoreOperateDialogFragment extends DialogFragment {

    /**
     * Serves both as the fragment manager tag the dialog is shown under and as the log tag.
     */
    public static final String TAG = "MoreOperateDialogFragment";

    private Config mConfig;
    private ExpFloatBtnConfig mFloatBtnConfig;

    public static void showDialog(FragmentManager fm, final Config config, final ExpFloatBtnConfig floatBtnConfig) {
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                MoreOperateDialogFragment fragment = new MoreOperateDialogFragment();
                Bundle args = new Bundle();
                // These keys must match the reads in onCreate. A null floatBtnConfig hides the
                // mark item.
                args.putSerializable("config", config);
                args.putSerializable("float_btn_config", floatBtnConfig);
                fragment.setArguments(args);
                return fragment;
            }
        }, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (Config) getArguments().getSerializable("config");
        mFloatBtnConfig = (ExpFloatBtnConfig) getArguments().getSerializable("float_btn_config");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ele_exp_core_dialog_more_operate, container, false);
        TextView mark = (TextView) view.findViewById(R.id.tv_mark);
        if (mFloatBtnConfig != null && mFloatBtnConfig.isShowMark()) {
            // Opening the menu can already create and store an empty answer for the current quiz.
            // The listener toggles this exact Answer object, taken when the view was built.
            final Answer answer = currentAnswer();
            // The label names the action the tap performs, unmark when the answer is already
            // marked, and mark when it is not or when there is no answer.
            mark.setText(answer != null && answer.isMark() ? R.string.ele_exp_core_unmark : R.string.ele_exp_core_mark);
            mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMark(answer);
                }
            });
        } else {
            mark.setVisibility(View.GONE);
        }
        View describe = view.findViewById(R.id.tv_describe);
        // A null or empty describe hides the rules item. The outer class can read Config's private
        // fields directly because Config is nested in it.
        if (TextUtils.isEmpty(mConfig.mResponseDescribe)) {
            describe.setVisibility(View.GONE);
        } else {
            describe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResponseDescribeActivity.launch(getContext(), mConfig.mResponseDescribe, mConfig.mExamName);
                    dismiss();
                }
            });
        }
        return view;
    }

    /** The user's answer to the current quiz, made empty when the quiz has none yet. */
    private Answer currentAnswer() {
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        // A missing problem context or quiz at the position gives null, and a tap on mark then
        // only closes the dialog.
        Quiz quiz = problemContext == null ? null : problemContext.getQuiz(mConfig.mCurrentPosition);
        if (quiz == null) {
            return null;
        }
        Answer answer = problemContext.getUserAnswer(mConfig.mCurrentPosition);
        // The new answer is stored back in the problem context, so the mark lives on the same
        // Answer the card and the submit code read. A quiz without a quiz type stays without an
        // answer.
        if (answer == null && quiz.getQuizType() != null) {
            answer = quiz.getQuizType().createUserAnswer(quiz);
            problemContext.setUserAnswer(mConfig.mCurrentPosition, answer);
        }
        return answer;
    }

    private void toggleMark(Answer answer) {
        if (answer != null) {
            // The mark is changed in memory before the save, so the card shows it even if the save
            // fails; a failed save is only logged.
            boolean mark = !answer.isMark();
            answer.setMark(mark);
            // Position is mapped to quiz index and then to question id, in the same way
            // AnswerController does for submits.
            int index = ExpCacheManager.getInstance().getProblemContext().getQuizIndexByPosition(mConfig.mCurrentPosition);
            ExpDataLayerHelper.INSTANCE.getDataLayer().getAnswerDbService()
                    .saveUserMark(mConfig.mSessionId, ExpPaperManager.findQuizIdByIndex(index), mark)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean saved) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ExpLog.w(TAG, "save mark: " + throwable.getMessage());
                        }
                    });
            // Posted at once, without waiting for the save to finish.
            EventBus.postEvent(ExpHermesEvents.REFRESH_ANSWER_CARD);
        }
        // The dialog closes whether or not a mark was toggled.
        dismiss();
    }

    /** What the menu acts on: the session, the current quiz's position, the exam and its rules. */
    public static class Config implements Serializable {
        private String mSessionId;
        /**
         * Defaults to 0, the first quiz, when the builder does not set it.
         */
        private int mCurrentPosition;
        private String mResponseDescribe;
        private String mExamName;

        public static class Builder {
            /**
             * As in the other configs, build returns this single instance, so later setter calls
             * change configs already built.
             */
            private final Config mConfig = new Config();

            public Builder setSessionId(String sessionId) {
                mConfig.mSessionId = sessionId;
                return this;
            }

            public Builder setCurrentPosition(int currentPosition) {
                mConfig.mCurrentPosition = currentPosition;
                return this;
            }

            public Builder setResponseDescribe(String responseDescribe) {
                mConfig.mResponseDescribe = responseDescribe;
                return this;
            }

            public Builder setExamName(String examName) {
                mConfig.mExamName = examName;
                return this;
            }

            public Config build() {
                return mConfig;
            }
        }
    }
}
