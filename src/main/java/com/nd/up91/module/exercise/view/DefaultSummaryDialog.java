/*
 * Shows a paper's summary as HTML in a dialog closed by its close image. showDefaultSummaryDialog
 * builds the dialog with the paper's summary in its arguments and shows it through the activity's
 * fragment manager. onActivityCreated reads the summary back and dismisses at once when it is null
 * or empty. mSummary is only set there, so an earlier showViewContent call from bindView has no
 * summary yet and the later call renders it.
 */
package com.nd.up91.module.exercise.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class DefaultSummaryDialog extends ExerciseBaseDialogFragment implements
        View.OnClickListener {

    public static final String TAG = DefaultSummaryDialog.class.getSimpleName();

    private ImageView mIvClose;
    private TextView mContentView;

    /**
     * Set from the arguments in onActivityCreated.
     */
    private String mSummary;

    public static DefaultSummaryDialog newInstance(String summary) {
        DefaultSummaryDialog dialog = new DefaultSummaryDialog();

        Bundle data = new Bundle();
        data.putSerializable("BkeyPaperSummary", summary);

        dialog.setArguments(data);

        return dialog;
    }

    /**
     * Returns false only for a null paper; otherwise each call creates a new instance and shows it
     * under TAG.
     */
    public static boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity,Paper curPaper) {
        if (null == curPaper) {
            return false;
        }
        final DefaultSummaryDialog dialog = newInstance(curPaper
                .getSummary());

        // Fragment事务处理

        FragmentManager fm = fragmentActivity.getSupportFragmentManager();

        if (!dialog.isVisible()) {
            dialog.show(fm, DefaultSummaryDialog.TAG);
            // Called after show but before the dialog exists; DialogFragment keeps the flag and
            // applies it when the dialog is created, so back presses do not cancel it.
            dialog.setCancelable(false);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.ExerciseConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.include_exercise_summary, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {

        mIvClose = (ImageView) view.findViewById(R.id.img_cancle);
        mContentView = (TextView) view.findViewById(R.id.tv_tip_content);

        mIvClose.setOnClickListener(this);

        showViewContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Together with setCancelable(false) from the show helper, an outside touch leaves the
        // dialog open.
        getDialog().setCanceledOnTouchOutside(false);

        Bundle args = getArguments();
        if (args != null) {
            mSummary = (String) args.getSerializable("BkeyPaperSummary");
        }

        // An absent or empty summary closes the dialog right away.
        if (mSummary == null || mSummary.length() <= 0) {
            dismiss();
        }

        showViewContent();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.img_cancle) {
        }

        // Only the close image has this listener, so a tap on it dismisses.
        dismiss();
    }

    private void showViewContent() {
        // No guard here, unlike the confirm dialogs: each call re-renders the current mSummary
        // into mContentView.
        HtmlTextHelper.setHtmlTextAndImageLightBox(mContentView, 0, mSummary,
                getActivity());
    }

}
