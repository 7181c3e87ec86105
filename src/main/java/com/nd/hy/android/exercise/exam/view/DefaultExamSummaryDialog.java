/*
 * Shows a paper's summary as HTML in a non-cancelable dialog with a close icon.
 * showDefaultSummaryDialog creates a new instance holding the summary in its arguments and shows
 * it, returning false only for a null paper. onActivityCreated reads the summary back and
 * dismisses the dialog when it is null or empty. showViewContent, called from both bindView and
 * onActivityCreated, sets the title and renders the summary through HtmlTextHelper.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class DefaultExamSummaryDialog extends ExerciseBaseDialogFragment implements View.OnClickListener {
    public static final String TAG = DefaultExamSummaryDialog.class.getSimpleName();
    private TextView mTitleView;
    private TextView mContentView;
    private ImageView mIvClose;

    private String mSummary;

    public DefaultExamSummaryDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static DefaultExamSummaryDialog newInstance(String summary) {
        DefaultExamSummaryDialog fragment = new DefaultExamSummaryDialog();
        Bundle args = new Bundle();
        // The summary is stored as a Serializable and read back with a String cast in
        // onActivityCreated, so the key and type must match on both sides.
        args.putSerializable("BkeyPaperSummary", summary);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示试卷Summary提示框
     * @param fragmentActivity
     * @param curPaper
     */
    public static boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper curPaper){
        if (null == curPaper) {
            return false;
        } else {
            DefaultExamSummaryDialog fragment =newInstance(curPaper.getSummary());
            FragmentManager fm=fragmentActivity.getSupportFragmentManager();
            if(!fragment.isVisible()){
                fragment.show(fm, TAG);
                // Non-cancelable means the back key and outside touches do not close the dialog;
                // only the close icon or a dismiss call does.
                fragment.setCancelable(false);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ExerciseConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exercise_summary, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mIvClose = (ImageView) view.findViewById(R.id.img_cancle);
        mContentView = (TextView) view.findViewById(R.id.tv_tip_content);
        mTitleView=(TextView)view.findViewById(R.id.tv_exercise_summary_dialog_title);

        mIvClose.setOnClickListener(this);

        showViewContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);

        Bundle args = getArguments();
        if (args != null) {
            mSummary = (String) args.getSerializable("BkeyPaperSummary");
        }
        // An empty summary closes the dialog at once, so a paper whose summary is "" leaves no
        // dialog on screen.
        if(mSummary ==null|| mSummary.length()<=0) {
            dismiss();
        }
        showViewContent();
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.img_cancle) {
            //退出对话框
        }
        // Any click that reaches here dismisses the dialog, and the close icon is the only view
        // wired to this listener.
        dismiss();
    }


    private void showViewContent() {
        mTitleView.setText(getString(R.string.exam_paper_summary));
        // Renders the summary as HTML, with images opening in a light box.
        HtmlTextHelper.setHtmlTextAndImageLightBox(mContentView, 0, mSummary, getActivity());
    }
}
