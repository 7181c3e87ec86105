/*
 * Asks the user to confirm handing in the paper. showSubmitConfirmDialog reads the paper's
 * UserAnswerResult and, once at least one question is answered, shows the dialog built by
 * newInstance, which stores that result in the fragment arguments. onActivityCreated reads the
 * result back, and showViewContent writes either the all-done message or the count of unanswered
 * questions. The right button commits through ExerciseManager; either button closes the dialog,
 * which the back key and outside touches cannot cancel.
 */
package com.nd.hy.android.elearning.view.exam;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.DialogUtils;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

/**
 * <p>Title:交卷确认提示</p>
 * <p>Description:</p>
 */
public class EleExamSubmitConfirmDialog extends ExerciseBaseDialogFragment
implements View.OnClickListener {
    public final static String TAG = EleExamSubmitConfirmDialog.class.getSimpleName();

    /**
     * Assigned only from the arguments in onActivityCreated; until then it is null and
     * showViewContent does nothing.
     */
    private UserAnswerResult mUserAnswerResult;
    
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftBtnView;
    private TextView mRightBtnView;

    /**
     * Set once the unanswered-count text is shown, so later showViewContent calls leave it as it
     * is.
     */
    private boolean mShowed = false;

    public EleExamSubmitConfirmDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passing the result through the arguments Bundle lets it survive the fragment being recreated
     * by the system.
     */
    public static EleExamSubmitConfirmDialog newInstance(UserAnswerResult userAnswerResult) {
        EleExamSubmitConfirmDialog fragment = new EleExamSubmitConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("BkeyAnswerResult", userAnswerResult); 
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean showSubmitConfirmDialog(
            FragmentActivity fragmentActivity, Paper curPaper) {
        // With no paper, or an activity that is finishing, false is returned and nothing is shown.
        if (curPaper == null || fragmentActivity.isFinishing()) {
            return false;
        }
        fragmentActivity.getSupportFragmentManager();

        final UserAnswerResult result = curPaper.getUserAnswerResult();
        // With nothing answered, no dialog is shown and true is still returned; otherwise the
        // dialog is shown and true is returned.
        if (result.getDoneCnt() == 0) {
            //0道作答，
            return true;
        } else {
            DialogUtils.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(),
                    new DialogUtils.IDialogBuilder<DialogFragment>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public DialogFragment build() {
                            return EleExamSubmitConfirmDialog.newInstance(result);
                        }

                    }, null);
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.ExerciseConfirmDialog);

    }
    
    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exercise_confirm , null);
    }
    
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mTitleView = (TextView)view.findViewById(R.id.tv_status_title);
        mContentView = (TextView)view.findViewById(R.id.tv_dialog_content);
        mLeftBtnView = (TextView)view.findViewById(R.id.tv_left_button);
        mRightBtnView = (TextView)view.findViewById(R.id.tv_right_button);
        
        // setTextDirection needs API 17; on right-to-left layouts the message text is forced to
        // RTL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
                mContentView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
        
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
        mTitleView.setText(getString(R.string.confirm_submit_title));
        mLeftBtnView.setText(getString(R.string.confirm_cancel));
        mRightBtnView.setText(getString(R.string.confirm_sure));
        // Does nothing while mUserAnswerResult is still null; onActivityCreated fills it and calls
        // this again.
        showViewContent();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With outside touches ignored and the back key swallowed by onKeyListener, only the two
        // buttons close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserAnswerResult = (UserAnswerResult) bundle.getSerializable("BkeyAnswerResult");
        }
        // Without a result there is nothing to show, so the dialog closes and the following
        // showViewContent returns early.
        if (mUserAnswerResult == null) {
            dismiss();
        }

        showViewContent();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_left_button) {
            // do nothing
        } else if (vid == R.id.tv_right_button) {
            ExerciseManager.INSTANCE.commitExerciseResult(getActivity());
        }
        dismiss();
    }

    private void showViewContent() {
        if (mShowed || mUserAnswerResult == null) {
            return;
        }

        // E.g. 20 total and 17 done shows the undone message with "3" filled in; 20 of 20 shows
        // the all-done message.
        if (mUserAnswerResult.getTotalCnt() == mUserAnswerResult.getDoneCnt()) {
            mContentView.setText(getString(R.string.confirm_submit_content_doned));
        } else {
            String undoneStr =  String.valueOf(mUserAnswerResult.getTotalCnt() -  mUserAnswerResult.getDoneCnt());
            Spanned srcStr = Html.fromHtml(
                    getString(R.string.confirm_submit_content_undoned,undoneStr));
            mContentView.setText(srcStr);
            mShowed = true;
        }
    }


    /** 拦截Back键按下事件 */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the back key's down event so the dialog stays open; other keys fall through
            // to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };
}
