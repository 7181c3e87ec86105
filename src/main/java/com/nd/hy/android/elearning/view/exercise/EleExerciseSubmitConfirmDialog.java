/*
 * Asks the user to confirm submitting exercise answers. showSubmitConfirmDialog skips the dialog
 * when no question is done, and otherwise shows it with the paper's UserAnswerResult stored in the
 * arguments under "BkeyAnswerResult", the key the @Restore field names. afterCreate finds the
 * views, sets the texts and listeners, and fills the content with the done and undone counts. The
 * back key and outside touches cannot close the dialog, so only a button click dismisses it, and
 * the right button commits the result through ExerciseManager.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.ViewUtil;

public class EleExerciseSubmitConfirmDialog extends BaseDialogFragment implements View.OnClickListener{

    TextView mTitleView;
    TextView mContentView;
    TextView mLeftBtnView;
    TextView mRightBtnView;
    LinearLayout mDialogButton;
    /**
     * Once set, showViewContent returns early on later calls.
     */
    private boolean mShowed = false;

    @Restore("BkeyAnswerResult")
    private UserAnswerResult mUserAnswerResult;

    public EleExerciseSubmitConfirmDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EleExerciseSubmitConfirmDialog newInstance(UserAnswerResult result){
        final EleExerciseSubmitConfirmDialog fragment = new EleExerciseSubmitConfirmDialog();
        Bundle args = new Bundle();
        // The key must match the @Restore name on mUserAnswerResult.
        args.putSerializable("BkeyAnswerResult",result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses no frame and takes its look from the CustomDlg theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDlg);
    }

    public static boolean showSubmitConfirmDialog(FragmentActivity fragmentActivity, Paper curPaper) {
        // Returns false, and shows nothing, when there is no paper or the activity is finishing.
        if (curPaper == null || fragmentActivity.isFinishing()) {
            return false;
        }
        fragmentActivity.getSupportFragmentManager();
        final UserAnswerResult result = curPaper.getUserAnswerResult();
        // With zero answered questions, returns true without showing the dialog.
        if (result.getDoneCnt() == 0){
            return true;
        }

        // The builder creates the instance, and the class's simple name serves as the fragment
        // tag.
        ViewUtil.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(),
                new ViewUtil.IDialogBuilder<EleExerciseSubmitConfirmDialog>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public EleExerciseSubmitConfirmDialog build() {
                        return EleExerciseSubmitConfirmDialog.newInstance(result);
                    }
                }, EleExerciseSubmitConfirmDialog.class.getSimpleName());
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_exercise_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        getDialog().setCanceledOnTouchOutside(false);
        if (mUserAnswerResult == null){
            dismiss();
        }
        // initFields must run first, because the three calls after it use the views it looks up.
        initFields();
        initView();
        initLister();
        showViewContent();

        getDialog().setOnKeyListener(onKeyListener);
    }

    private void initFields() {
        mTitleView = (TextView) findViewCall(R.id.tv_status_title);
        mContentView = (TextView) findViewCall(R.id.tv_dialog_content);
        mLeftBtnView = (TextView) findViewCall(R.id.tv_left_button);
        mRightBtnView = (TextView) findViewCall(R.id.tv_right_button);
        mDialogButton = (LinearLayout) findViewCall(R.id.dialog_button);

        // setTextDirection exists from API 17, so right-to-left content direction is applied only
        // there and only for an RTL layout.
        if (Build.VERSION.SDK_INT >= 17 && LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
            mContentView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    public void initLister(){
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
    }

    public void initView(){
        mTitleView.setText(getString(R.string.confirm_submit_title));
        mLeftBtnView.setText(getString(R.string.confirm_cancel));
        mRightBtnView.setText(getString(R.string.confirm_sure));
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.tv_right_button) {
            // Only the right button commits, passing the hosting activity; the left button and any
            // other view do nothing extra.
            ExerciseManager.INSTANCE.commitExerciseResult(getActivity());
        } else if (vid == R.id.tv_left_button) {

        } else {

        }
        // Every click dismisses the dialog, whichever view was tapped.
        dismiss();
    }

    private void showViewContent() {
        if (mShowed || mUserAnswerResult == null){
            return;
        }
        // When every question is done, a fixed message is shown; otherwise, for example, a total
        // of 10 with 7 done formats the counts 7 and 3.
        if (mUserAnswerResult.getTotalCnt() == mUserAnswerResult.getDoneCnt()) {
            mContentView.setText(getString(R.string.confirm_submit_content_doned));
        }else{
            int undoneStr = (mUserAnswerResult.getTotalCnt() - mUserAnswerResult.getDoneCnt());
            String srcStr = getString(R.string.quiz_stat_noalldone, mUserAnswerResult.getDoneCnt(),undoneStr);

            SpannableString desString = new SpannableString(srcStr);

            mContentView.setText(desString);

            mShowed = true;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    // 拦截返回键，防止对话框被关闭
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key's down event is consumed; every other key and action returns
            // false, so the dialog handles it normally.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            } else
                return false;
        }
    };
}
