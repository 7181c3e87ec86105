/*
 * One dialog serves both writing a new answer and editing an existing one. The public newInstance
 * overloads accept only a CreateReplyVo or an EditReplyVo and store either one under the same
 * argument key. onCreateDialog and submit tell the two apart with instanceof. Edit mode prefills
 * the text, and submit picks updateReply or createReply, runs it on an io thread and reports back
 * on the main thread.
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
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Writes an answer to a question, or changes one of the user's answers; once the service took it,
 * "submit_reply_success" is posted.
 */
public class CreateAndEditReplyDialogFragment extends DialogFragment {

    public static final String TAG = "CreateAndEditReplyDialogFragment";

    private static final String ARG_REPLY = "reply";

    /**
     * The private overload is reachable only through these two, so the argument is always a
     * CreateReplyVo or an EditReplyVo, the only kinds submit can handle.
     */
    public static CreateAndEditReplyDialogFragment newInstance(CreateReplyVo createReplyVo) {
        // The cast selects the private Serializable overload; without it this call would resolve
        // to itself and recurse.
        return newInstance((java.io.Serializable) createReplyVo);
    }

    public static CreateAndEditReplyDialogFragment newInstance(EditReplyVo editReplyVo) {
        return newInstance((java.io.Serializable) editReplyVo);
    }

    private static CreateAndEditReplyDialogFragment newInstance(java.io.Serializable reply) {
        CreateAndEditReplyDialogFragment dialog = new CreateAndEditReplyDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_REPLY, reply);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read as Object because it may be either type; the click listener captures this same
        // reference.
        final Object reply = getArguments().getSerializable(ARG_REPLY);
        final EditText input = new EditText(getActivity());
        input.setId(R.id.ele_qa_et_input);
        // Only an edit is prefilled; a new answer starts empty.
        if (reply instanceof EditReplyVo) {
            input.setText(((EditReplyVo) reply).getContent());
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ele_qa_reply_question)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.ele_qa_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = input.getText().toString().trim();
                        if (content.length() > 0) {
                            submit(reply, content);
                        }
                    }
                })
                .create();
    }

    private static void submit(Object reply, String content) {
        // An EditReplyVo means an update by reply id; anything else is cast to CreateReplyVo and
        // creates an answer under its question id.
        Observable<QuestionReplyList.ReplyItem> call = reply instanceof EditReplyVo
                ? DataLayer.getInstance().getQaService().updateReply(((EditReplyVo) reply).getReplyId(), content)
                : DataLayer.getInstance().getQaService().createReply(((CreateReplyVo) reply).getQuestionId(), content);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QuestionReplyList.ReplyItem>() {
                    @Override
                    public void call(QuestionReplyList.ReplyItem item) {
                        // The event carries no payload and is the same for edit and create, so a
                        // listener can tell neither which case happened nor which row changed.
                        EventBus.postEvent("submit_reply_success");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The application context is used because this fragment may already be
                        // detached when the error arrives.
                        ToastUtil.toast(AppContextUtils.getContext(), throwable.getMessage());
                    }
                });
    }
}
