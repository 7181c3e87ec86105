/*
 * Shows a paper's summary text as HTML in a dialog. showDefaultSummaryDialog passes the summary in
 * the arguments under "BkeyPaperSummary", the key the @Restore field names, and shows the dialog
 * as non-cancelable. afterCreate dismisses it when the summary is empty, wires the close icon and
 * renders the text, and any click dismisses it.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.DefaultSummaryDialog;

public class EleExerciseSummaryDialog extends BaseDialogFragment implements View.OnClickListener{

    final public static String TAG = DefaultSummaryDialog.class.getSimpleName();

    @Restore("BkeyPaperSummary")
    private String mSummary;
    ImageView mIvClose;
    RelativeLayout mRlHeaderLayout;
    TextView mContentView;
    RelativeLayout mVgCourseTip;

    public EleExerciseSummaryDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EleExerciseSummaryDialog newInstance(String summary){
        final EleExerciseSummaryDialog dialog = new EleExerciseSummaryDialog();
        Bundle args = new Bundle();
        // The key must match the @Restore name on mSummary.
        args.putSerializable("BkeyPaperSummary",summary);
        dialog.setArguments(args);
        return dialog;
    }

    public static boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity,
                                                   Paper curPaper) {
        // A null paper returns false without creating a dialog.
        if (curPaper == null) {
            return false;
        }
        EleExerciseSummaryDialog dialog = EleExerciseSummaryDialog.newInstance(curPaper.getSummary());
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        if (!dialog.isVisible()) {
            dialog.show(fm, DefaultSummaryDialog.TAG);
            // Called right after show, so back presses and outside taps cannot close the dialog,
            // and only the close icon's click dismisses it.
            dialog.setCancelable(false);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses the normal style with the ExerciseConfirmDialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ExerciseConfirmDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dialog_exercise_summary;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // A null or zero-length summary dismisses the dialog.
        if (mSummary == null || mSummary.length() <= 0){
            dismiss();
        }
        initFields();
        mIvClose.setOnClickListener(this);
        showViewContent();
    }

    private void initFields() {
        mIvClose = (ImageView) findViewCall(R.id.img_cancle);
        mRlHeaderLayout = (RelativeLayout) findViewCall(R.id.rl_header_layout);
        mContentView = (TextView) findViewCall(R.id.tv_tip_content);
        mVgCourseTip = (RelativeLayout) findViewCall(R.id.vg_course_tip);
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.img_cancle) {

        } else {

        }
        // The close icon is the only view given this listener, and any click dismisses the dialog.
        dismiss();
    }

    private void showViewContent() {
        // Renders the summary as HTML with image lightbox support, using the hosting activity as
        // the context.
        HtmlTextHelper.setHtmlTextAndImageLightBox(mContentView, 0, mSummary, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ExerciseDialogWindowAnimUp;
    }
}
