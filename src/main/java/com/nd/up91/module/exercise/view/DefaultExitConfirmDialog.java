/*
 * Asks the user to confirm leaving a paper that already has answers, and exits straight away when
 * none are answered. showExitConfirmDialog picks between the two paths from the paper's
 * UserAnswerResult. On the dialog path it packs that result into the fragment arguments, which
 * onActivityCreated reads back before showViewContent writes the answered count into the message.
 * Confirming goes through notifyPaperExit, which reports PAPER_EXITED to ExerciseManager with the
 * current paper and then finishes the host activity; either button dismisses the dialog.
 */
package com.nd.up91.module.exercise.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.DialogUtils;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class DefaultExitConfirmDialog extends ExerciseBaseDialogFragment
        implements View.OnClickListener {

    public static final String TAG = DefaultExitConfirmDialog.class.getSimpleName();
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftBtnView;
    private TextView mRightBtnView;

    /**
     * Read from the arguments in onActivityCreated and null until then, which keeps
     * showViewContent from filling the message too early.
     */
    private UserAnswerResult mUserAnswerResult;
    /**
     * Set once the message has been filled, so a later showViewContent call does nothing.
     */
    private boolean mShowed = false;

    /**
     * Stores the result under the same key onActivityCreated reads, so it travels with the
     * fragment's arguments.
     */
    public static DefaultExitConfirmDialog newInstance(UserAnswerResult userAnswerResult) {
        DefaultExitConfirmDialog f = new DefaultExitConfirmDialog();

        Bundle args = new Bundle();
        args.putSerializable("BkeyAnswerResult", userAnswerResult);
        f.setArguments(args);

        return f;
    }

    /**
     * Returns false only when there is no paper; otherwise true, whether the dialog was shown or
     * the paper exited at once.
     */
    public static boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper curPaper) {
        if (curPaper == null) {
            return false;
        }
        fragmentActivity.getSupportFragmentManager();

        final UserAnswerResult result = curPaper.getUserAnswerResult();

        // With zero answered questions no dialog appears: the exit is reported and the activity
        // finishes immediately.
        if (result.getDoneCnt() == 0) {
            notifyPaperExit(fragmentActivity);
        } else {
            DialogUtils.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    return DefaultExitConfirmDialog.newInstance(result);
                }
            }, null);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.ExerciseConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        return inflater.inflate(R.layout.include_exercise_confirm, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {

        mTitleView = (TextView) view.findViewById(R.id.tv_status_title);
        mContentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        mLeftBtnView = (TextView) view.findViewById(R.id.tv_left_button);
        mRightBtnView = (TextView) view.findViewById(R.id.tv_right_button);

        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);

        mTitleView.setText(R.string.confirm_exit);
        mLeftBtnView.setText(getString(R.string.confirm_cancel));
        mRightBtnView.setText(getString(R.string.confirm_sure));

        showViewContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Outside touches are ignored and the back key is consumed below, leaving the two buttons
        // as the user's way to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);

        Bundle args = getArguments();
        if (args != null) {
            mUserAnswerResult = (UserAnswerResult) args.getSerializable("BkeyAnswerResult");
        }

        // Without a result the dialog closes; showViewContent below then skips its work because
        // the result is still null.
        if (mUserAnswerResult == null) {
            dismiss();
        }

        showViewContent();
    }

    @Override
    public void onClick(View v) {
        // The left button only dismisses; the right button first triggers the exit, then also
        // dismisses.
        int vid = v.getId();
        if (vid == R.id.tv_right_button) {
            // 通知试卷退出
            notifyPaperExit(getActivity());
        }
        
        dismiss();
    }

    /**
     * Consumes only the key-down of BACK; other keys and key-up events fall through to the
     * dialog's default handling.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Prevent dialog close on back press button
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        }
    };

    private void showViewContent() {

        if (!mShowed && null != mUserAnswerResult) {
            // For example, a doneCnt of 7 is formatted into confirm_undone_exit_content as "7".
            String doneString = String.valueOf(mUserAnswerResult.getDoneCnt());
            String srcString = getString(R.string.confirm_undone_exit_content, doneString);
            mContentView.setText(srcString);
            mShowed = true;
        }

    }

    /**
     * Any exception while fetching the current paper or notifying is caught and dropped; the
     * finally block still finishes the activity, so the exit never depends on the notification
     * succeeding.
     */
    private static void notifyPaperExit(FragmentActivity fragmentActivity){
        try {
            Bundle data = new Bundle();
            data.putSerializable("BkeyPaper", ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper());

            ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_EXITED, data);
        }catch (Exception e) {
            e.getMessage();
        }
        finally {
            fragmentActivity.finish();
        }
    }

}
