/*
 * Shows a two-item menu for an answer the user wrote. The first item opens
 * CreateAndEditReplyDialogFragment with the same EditReplyVo, so its text is prefilled. The second
 * item deletes the answer through the Q&A service on an io thread. On success the whole vo is
 * posted, carrying the row index and question id a listener may need.
 */
package com.nd.hy.android.sdp.qa.view.qa.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Edit or delete one of the user's answers (type 0); a deleted answer posts "delete_reply_success"
 * with it.
 */
public class EditOrDeleteDialog extends DialogFragment {

    private static final String ARG_REPLY = "edit_reply";

    /**
     * The vo travels in the arguments, so it survives recreation of the fragment.
     */
    public static EditOrDeleteDialog newInstance(EditReplyVo editReplyVo, int type) {
        EditOrDeleteDialog dialog = new EditOrDeleteDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_REPLY, editReplyVo);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditReplyVo vo = (EditReplyVo) getArguments().getSerializable(ARG_REPLY);
        String[] items = {getString(R.string.ele_qa_edit), getString(R.string.ele_qa_delete)};
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in items: 0 is edit, and the only other index, 1, is
                        // delete.
                        if (which == 0) {
                            // The _edit suffix gives the edit dialog a fragment tag of its own.
                            CreateAndEditReplyDialogFragment.newInstance(vo)
                                    .show(getFragmentManager(), CreateAndEditReplyDialogFragment.TAG + "_edit");
                        } else {
                            delete(vo);
                        }
                    }
                })
                .create();
    }

    /**
     * Static, so the callbacks hold only vo and not this fragment, which is dismissed before the
     * response returns.
     */
    private static void delete(final EditReplyVo vo) {
        DataLayer.getInstance().getQaService().deleteReply(vo.getReplyId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Posting vo rather than just its id also gives listeners its index and
                        // question id.
                        EventBus.postEvent("delete_reply_success", vo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toast(AppContextUtils.getContext(), throwable.getMessage());
                    }
                });
    }
}
