/*
 * Shows the confirmation dialog for a manual paper submission and hands the actual submit to the
 * presenter inherited from the base dialog. showDialog builds the fragment through a builder so
 * DialogUtils can create it under TAG, and newInstance packs the problem context, config and
 * optional message into arguments. initView first checks whether photo attachments are still
 * uploading: if so, the first "sure" click only swaps in the normal message, and a later click
 * submits. Presenter results come back through onSubmitSuccess, which posts a success event, or
 * onSubmitError, which shows the message and closes the dialog.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.problem.cs.CsUploadPhoto;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

/**
 * 手动交卷Dialog
 */
public class ManualSubmitDialogFragment extends BaseSubmitDialogFragment {
    public static final String TAG = "ManualSubmitDialogFragment";
    /**
     * Uses the same key that newInstance writes the caller's content under, so a non-null value
     * replaces the generated undone-count message.
     */
    @Restore("manual_submit_content")
    protected String mContent;

    /**
     * Starts true and is recomputed in initView. Once the user confirms past the pending-upload
     * warning it is set true without checking uploads again, so the next "sure" click submits.
     */
    private boolean mAttachmentUploadDone = true;

    public static void showDialog(FragmentManager fm, final ProblemContext problemContext
            , final ExpCoreConfig config) {
        // Passing null content makes the dialog build its text from the done and undone counts in
        // getContent.
        showDialog(fm, problemContext, config, null);
    }

    public static void showDialog(FragmentManager fm, final ProblemContext problemContext
            , final ExpCoreConfig config, final String content) {
        // The builder defers creating the fragment to DialogUtils, which shows it under TAG.
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {

            @Override
            public DialogFragment build() {
                return newInstance(problemContext, config, content);
            }
        }, TAG);
    }

    private static DialogFragment newInstance(ProblemContext problemContext, ExpCoreConfig config
            , String content) {
        return (DialogFragment) FragmentBuilder.create(new ManualSubmitDialogFragment())
                .putSerializable("problem_context", problemContext)
                .putSerializable("exp_core_config", config)
                .putString("manual_submit_content", content)
                .build();
    }

    @Override
    protected void initView() {
        super.initView();

        // Read once when the view is built, so uploads that finish while the dialog is open do not
        // change which text is shown.
        mAttachmentUploadDone = isAttachmentUploadDone();
        mTvConfirmTitle.setText(R.string.ele_exp_core_submit);
        if (mAttachmentUploadDone) {
            mTvConfirmContent.setText(mContent != null ? mContent : getContent());
        } else {
            mTvConfirmContent.setText(getString(R.string.ele_exp_core_submit_confirm));
        }
        mTvConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAttachmentUploadDone) {
                    // false marks a manual submission, so the presenter records the manual
                    // analytics event and keeps back enabled until the paper step.
                    mPresenter.submitAnswerAndPaper(false);
                } else {
                    mAttachmentUploadDone = true;
                    mTvConfirmContent.setText(mContent != null ? mContent : getContent());
                }
            }
        });
    }

    //附件是否全部上传完成
    private boolean isAttachmentUploadDone() {
        String csUploadSession = ExpCacheManager.getInstance().getUploadSession();
        // Tasks are looked up by the upload session cached in ExpCacheManager. A null or empty
        // list counts as done.
        List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);
        if (uploadTasks != null && !uploadTasks.isEmpty()) {
            for (UploadTask uploadTask : uploadTasks) {
                // state 1: still uploading
                if (uploadTask.getState() == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        postSubmitSuccessEvent(userPaperAnswer);
    }

    @Override
    public void onSubmitError(final String msg) {
        // The dialog closes after the message so the user can retry from the paper.
        showMessage(msg);
        dismiss();
    }

    private SpannableString getContent() {
        int totalCount = mProblemContext.getQuizTotalCount();
        // Undone count is total minus done. For example, 20 quizzes with 17 done gives 3, which
        // selects the highlighted message.
        int undoCount = totalCount - mProblemContext.getDoneCount();
        SpannableString content;
        if (undoCount > 0) {
            String srcStr = AppContextUtil.getString(R.string.ele_exp_core_submit_undo, undoCount);
            content = new SpannableString(srcStr);
            // The span start is where the placeholder sits in the unformatted template. Text
            // before the placeholder is the same after formatting, so for a placeholder at index 4
            // and a count of 12 the colour covers indices 4 to 6, just the two digits.
            int startPosition = AppContextUtil.getString(R.string.ele_exp_core_submit_undo).indexOf("%1$d");
            content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_core_undo_count)), startPosition, String.valueOf(undoCount).length() + startPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // When no question is left undone, the plain "all done" text is used with no span.
            content = new SpannableString(AppContextUtil.getString(R.string.ele_exp_core_submit_done));
        }
        return content;
    }
}
