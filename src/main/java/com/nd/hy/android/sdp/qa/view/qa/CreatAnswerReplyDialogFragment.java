/*
 * Shows a one-field dialog for replying to an answer and sends the text to the Q&A service.
 * newInstance stores the CreateAnswerReplyVo and the hint in the arguments, and onCreateDialog
 * reads them back from there. On submit, trimmed text that is not empty goes to createAnswerReply
 * on an io thread, and the result or error is handled on the main thread.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Writes a reply to an answer (the hint names whom); once the service took it,
 * "submit_answer_reply_success" is posted with the answer's row.
 */
public class CreatAnswerReplyDialogFragment extends DialogFragment {

    private static final String ARG_REPLY = "answer_reply";
    private static final String ARG_HINT = "hint";

    /**
     * The data goes in the arguments bundle because the framework rebuilds a fragment through its
     * empty constructor and restores only the arguments.
     */
    public static CreatAnswerReplyDialogFragment newInstance(CreateAnswerReplyVo vo, String hint) {
        CreatAnswerReplyDialogFragment dialog = new CreatAnswerReplyDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_REPLY, vo);
        args.putString(ARG_HINT, hint);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CreateAnswerReplyVo vo = (CreateAnswerReplyVo) getArguments().getSerializable(ARG_REPLY);
        final EditText input = new EditText(getActivity());
        // A fixed id lets the view system save and restore the typed text across recreation.
        input.setId(R.id.ele_qa_et_input);
        input.setHint(getArguments().getString(ARG_HINT));
        return new AlertDialog.Builder(getActivity())
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.ele_qa_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = input.getText().toString().trim();
                        // Blank or whitespace-only input is dropped without a message; the dialog
                        // still closes, because the positive button dismisses it.
                        if (content.length() > 0) {
                            submit(vo, content);
                        }
                    }
                })
                .create();
    }

    /**
     * Static, so the callbacks hold only vo and not the fragment, which is already dismissed when
     * the result arrives; nothing unsubscribes, so the request always runs to its end.
     */
    private static void submit(final CreateAnswerReplyVo vo, String content) {
        DataLayer.getInstance().getQaService().createAnswerReply(vo.getReplyId(), content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QuestionReplyList.ReplyItem>() {
                    @Override
                    public void call(QuestionReplyList.ReplyItem item) {
                        // Posts the answer's row index, not the returned reply, so a listener can
                        // update that row; item is not read.
                        EventBus.postEvent("submit_answer_reply_success", vo.getIndex());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Uses the application context, which stays valid after the dialog and its
                        // activity are gone.
                        ToastUtil.toast(AppContextUtils.getContext(), throwable.getMessage());
                    }
                });
    }
}
