/*
 * Shows a notice that the exam time has run out, and it cannot be cancelled.
 * showTimeUpConfirmDialog builds the dialog through DialogUtils from the current Paper.
 * newInstance packs the paper's UserAnswerResult into the fragment arguments, and
 * onActivityCreated reads it back and dismisses at once if it is absent. Back key and outside
 * touches are blocked, so the one button is the way out: it asks the exam scene to show the score
 * dialog and then finishes the host activity.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.DialogUtils;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

/**
 * <pre>
 * description: 默认的考试时间到提示框
 * </pre>
 */
public class DefaultExamTimeupTipsDialog extends ExerciseBaseDialogFragment implements View.OnClickListener{

    public static final String TAG = DefaultExamTimeupTipsDialog.class.getSimpleName();

    private static final String BKEY_ANSWER_RESULT = "BkeyAnswerResult";
    private boolean mShowed = false;
    private UserAnswerResult mUserAnswerResult;
    private TextView mTitleView,mContentView,mLeftBtnView;

    /**
     * Stores the result as a Serializable argument so it is restored with the fragment; a null
     * result is stored too and makes the dialog dismiss itself once its activity exists.
     */
    public static DefaultExamTimeupTipsDialog newInstance(final UserAnswerResult answerResult) {
        DefaultExamTimeupTipsDialog fragment = new DefaultExamTimeupTipsDialog();
        Bundle args = new Bundle();
        args.putSerializable(BKEY_ANSWER_RESULT,  answerResult);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Returns false without showing anything when there is no current paper; otherwise hands a
     * builder to DialogUtils.safeShowDialogFragment and returns true, whether or not the paper
     * holds an answer result.
     */
    public static boolean showTimeUpConfirmDialog(FragmentActivity activity, Paper curPaper) {
        if(curPaper == null)
            return false;
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final UserAnswerResult answerResult = curPaper.getUserAnswerResult();
        DialogUtils.safeShowDialogFragment(activity.getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            public DialogFragment build() {
                return DefaultExamTimeupTipsDialog.newInstance(answerResult);
            }
        }, null);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.ExerciseConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exam_timeup_confirm, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mTitleView = (TextView) view.findViewById(R.id.tv_status_title);
        mContentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        mLeftBtnView = (TextView) view.findViewById(R.id.tv_left_button);
        mLeftBtnView.setOnClickListener(this);
        mTitleView.setText(R.string.str_exam_timeup);
        mLeftBtnView.setText(getString(R.string.confirm_sure));
        showViewContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Together with the key listener set next, this leaves the button as the only way to close
        // the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);
        //获得参数
        Bundle arguments = getArguments();
        if(arguments !=null)
            mUserAnswerResult = (UserAnswerResult) arguments.getSerializable(BKEY_ANSWER_RESULT);
        // Null arguments or a missing result leave nothing to submit, so the dialog closes.
        if (mUserAnswerResult == null) {
            dismiss();
        }
        showViewContent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left_button) {
            FragmentActivity activity = getActivity();
            submitPaper(activity);
        }
        // Any click closes the dialog; only the left button triggers submission first.
        dismiss();
    }
    private void showViewContent() {
        mContentView.setText(R.string.str_exam_timeup_content);
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN of Back is consumed; every other key and action returns false
            // and keeps its normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                //屏蔽考试时间到时候点击返回按钮
                return true;
            }
            return false;
        }
    };

    /**
     * The finally block finishes the activity even when the exam scene or its score dialog throws,
     * so the exam screen is left in every case.
     */
    private static void  submitPaper(FragmentActivity fragmentActivity) {
        try {
            ExamManager.getInstance().getExamScene().showScoreDialog(fragmentActivity);
        } catch (Exception e) {
            e.getMessage();
        }finally {
            fragmentActivity.finish();
        }
    }


}
