/*
 * Builds the confirmation dialog on the first show and reuses it afterwards. A yes starts a
 * background thread that calls the service's delete with the organisation ids from GlobalSetting.
 * The thread then switches back through runOnUiThread to toast the outcome. Only on success does
 * it broadcast the deleted id and, when asked, finish the activity.
 */
package com.nd.android.weiboui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

/**
 * Asks whether to delete one of the user's posts; on yes deletes it on the weibo service, tells the
 * lists (delete broadcast) and, if asked to, closes the screen the post was shown on.
 */
public class DeleteTweetDialog {

    private final Activity mActivity;
    private final String mMicroblogId;
    private final boolean mFinishOnDeleted;
    private AlertDialog mDialog;

    public DeleteTweetDialog(Activity activity, String microblogId, boolean finishOnDeleted) {
        mActivity = activity;
        mMicroblogId = microblogId;
        mFinishOnDeleted = finishOnDeleted;
    }

    public void show() {
        // Built once; later calls to show reopen the same dialog with the same listener.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mActivity)
                    .setMessage(R.string.weibo_delete_confirm)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.weibo_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete();
                        }
                    })
                    .create();
        }
        mDialog.show();
    }

    private void delete() {
        // The service call blocks, so it runs off the UI thread, and its result comes back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean deleted;
                try {
                    MicroblogServiceFactory.INSTANCE.getMicroblogService().deleteMicroblog(mMicroblogId,
                            GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    deleted = true;
                } catch (DaoException e) {
                    deleted = false;
                }
                // Copied into a final local because the inner Runnable cannot capture deleted,
                // which is assigned in two branches.
                final boolean success = deleted;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            ToastUtils.display(mActivity, R.string.weibo_delete_fail);
                            return;
                        }
                        ToastUtils.display(mActivity, R.string.weibo_delete_success);
                        // The broadcast goes out before finish, so lists hear of the deletion even
                        // when this screen closes.
                        BroadcastHelper.sendDelMicroblogBroadcast(mActivity, mMicroblogId);
                        if (mFinishOnDeleted) {
                            mActivity.finish();
                        }
                    }
                });
            }
        }).start();
    }
}
