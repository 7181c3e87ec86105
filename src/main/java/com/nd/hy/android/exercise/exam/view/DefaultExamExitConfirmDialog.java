/*
 * Asks the user to confirm leaving an exam paper and carries out the exit. showExitConfirmDialog
 * exits at once when no question is answered; otherwise it shows this dialog with the paper's
 * answer result passed in the fragment arguments. The dialog reads that result in
 * onActivityCreated and puts the answered count into its message. Only the right button sends
 * PAPER_EXITED through ExamManager and finishes the activity. Both buttons close the dialog, while
 * outside touches and back-key presses do not.
 */
package com.nd.hy.android.exercise.exam.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.DialogUtils;
import com.nd.up91.module.exercise.utils.ExerciseLayoutDirectionUtil;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

/**
 * 退出试卷确认对话框
 */
public class DefaultExamExitConfirmDialog extends ExerciseBaseDialogFragment implements View.OnClickListener {
    public static final String TAG = DefaultExamExitConfirmDialog.class.getSimpleName();
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftBtnView;
    private TextView mRightBtnView;
    private UserAnswerResult mUserAnswerResult;
    /**
     * 判断是否显示过了
     */
    private boolean mShowed = false;

    public DefaultExamExitConfirmDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passes the answer result through the arguments bundle, and onActivityCreated reads it back
     * under the same key.
     */
    public static DefaultExamExitConfirmDialog newInstance(UserAnswerResult userpaper) {
        DefaultExamExitConfirmDialog fragment = new DefaultExamExitConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("BkeyAnswerResult", userpaper);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示该对话框
     *
     * @param fragmentActivity
     * @param curPaper
     * @return
     */
    public static boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper curPaper) {
        // Returns false only for a null paper; every other path returns true, whether the dialog
        // was shown or the exit happened directly.
        if (null == curPaper) {
            return false;
        } else {
            fragmentActivity.getSupportFragmentManager();
            final UserAnswerResult answerResult = curPaper.getUserAnswerResult();
            // With 0 answered the paper exits at once with no dialog, while 3 answered shows the
            // dialog with 3 in its message.
            if (answerResult.getDoneCnt() == 0) {
                //未答题，直接退出
                notifyPaperExit(fragmentActivity);
            } else {
                // DialogUtils gets a builder callback that creates the fragment, rather than a
                // ready-made instance.
                DialogUtils.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public DialogFragment build() {
                        return newInstance(answerResult);
                    }
                }, null);
            }
            return true;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ExerciseConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exercise_confirm, null);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void bindView(View view, Bundle savedInstanceState) {
        mTitleView = (TextView) view.findViewById(R.id.tv_status_title);
        mContentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        mLeftBtnView = (TextView) view.findViewById(R.id.tv_left_button);
        mRightBtnView = (TextView) view.findViewById(R.id.tv_right_button);

        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);

        if (ExerciseLayoutDirectionUtil.isLayoutDirectionRtl(getActivity())) {
            mContentView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        //fragment初始化完成，显示设置的内容
        mTitleView.setText(R.string.confirm_exit);
        mLeftBtnView.setText(getString(R.string.confirm_cancel));
        mRightBtnView.setText(getString(R.string.confirm_sure));

        showViewContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Outside touches cannot close the dialog, so leaving takes one of the two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);
        Bundle args = getArguments();
        if (args != null) {
            mUserAnswerResult = (UserAnswerResult) args.getSerializable("BkeyAnswerResult");
        }

        // Without an answer result there is nothing to show, so the dialog closes, and the
        // showViewContent call below leaves the content alone.
        if (null == mUserAnswerResult) {
            dismiss();
        }

        showViewContent();
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_left_button) {
            //退出对话框
        } else if (vid == R.id.tv_right_button) {
            //退出答题
            notifyPaperExit(getActivity());
        }
        // Runs for either button, so the left button only closes the dialog.
        dismiss();
    }

    // 拦截返回键按下事件
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the back key's down event, which keeps back from closing the dialog;
            // all other keys pass through.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        }
    };

    private void showViewContent() {
        // showViewContent is called from both bindView and onActivityCreated. Whichever call finds
        // mUserAnswerResult set fills in the text, and mShowed stops any later call from doing it
        // again.
        if (mShowed) {
            return;
        }

        if (null != mUserAnswerResult) {
            // The answered count is inserted as a string into the confirm_undone_exit_content
            // template.
            String srcString = getString(R.string.confirm_undone_exit_content, String.valueOf(mUserAnswerResult.getDoneCnt()));
            mContentView.setText(srcString);
            mShowed = true;
        }
    }

    /**
     *  退出试卷
     * @param fragmentActivity
     */
    private static void notifyPaperExit(FragmentActivity fragmentActivity) {
        // Any exception while reading the paper or notifying is swallowed, and the finally block
        // still finishes the activity, so the screen closes even if the notification fails.
        try {
            Bundle bundle = new Bundle();
            // The paper comes from the current exam scene, not from the paper passed to
            // showExitConfirmDialog.
            bundle.putSerializable("BkeyPaper",ExamManager.getInstance().getExamScene().getCurrentPaper());
            ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_EXITED,bundle);
        } catch (Exception e) {
            e.getMessage();
        }finally {
            fragmentActivity.finish();
        }
    }
}
