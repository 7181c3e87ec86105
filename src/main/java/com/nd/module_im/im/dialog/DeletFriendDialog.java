/*
 * Builds a confirmation dialog for removing a friend. The constructor fills in the title, message
 * and buttons, and confirming starts a background task that removes the friend, shows a progress
 * dialog while it runs, then toasts the result. On success, the handler passed in, if any,
 * receives an empty message with what 0 so the caller can react.
 */
package com.nd.module_im.im.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;

import nd.sdp.android.im.sdk._IMManager;

public class DeletFriendDialog extends MaterialDialog.Builder {

	private Context mContext;
	private String mContactId;
	private Handler mHandler;
	private String mUsrName;
	private ProgressDialog mDialog;
	private DeleteFriendTask mDeleteFriendTask;

	public DeletFriendDialog(Context context, String contactId, String usrName, Handler handler) {

		super(context);
		mUsrName = usrName;
		mContext = context;
		mContactId = contactId;
		mHandler = handler;
		// setDisplay reads mUsrName and mContext, so those fields are assigned first.
		setDisplay();
		setListener();
	}

	public void setListener() {

		positiveText(R.string.im_chat_ok);
		positiveColorRes(R.color.im_chat_dialog_confirm_warning_color);
		negativeText(R.string.im_chat_cancel);
		callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {

				super.onPositive(dialog);
				// The task is started before dismissing, and it uses the stored context rather
				// than this dialog.
				doDeleteFriend();
				dialog.dismiss();
			}

			@Override
			public void onNegative(MaterialDialog dialog) {

				super.onNegative(dialog);
				dialog.dismiss();
			}
		});
	}

	public void setDisplay() {

		title(R.string.im_chat_delete_contact);
		content(mContext.getResources().getString(R.string.im_chat_sure_delete_friend, mUsrName));
	}

	private void doDeleteFriend() {

		// Taps made while a deletion is still running are ignored, so this dialog runs
		// removeFriend only once at a time.
		if ((mDeleteFriendTask != null) && (mDeleteFriendTask.getStatus() == AsyncTask.Status.RUNNING)) {
			return;
		} else {
			mDeleteFriendTask = new DeleteFriendTask();
			mDeleteFriendTask.execute();
		}
	}

	protected class DeleteFriendTask extends AsyncTask<Void, Void, Exception> {

		@Override
		protected Exception doInBackground(Void... params) {

			Exception exception = null;
			try {
				boolean results = _IMManager.instance.getMyFriends().removeFriend(mContactId);
				// A false result is turned into an exception, so both kinds of failure reach
				// onPostExecute the same way.
				if (!results) {
					throw new Exception();
				}
			} catch (Exception e) {
				exception = e;
			}
			return exception;
		}

		@Override
		public void onPreExecute() {

			mDialog = ProgressDialog
					.show(mContext, "", mContext.getString(R.string.im_chat_deleting_friend), true);
		}

		@Override
		public void onPostExecute(Exception e) {

			if (mDialog != null) {
				mDialog.dismiss();
			}
			// 删除好友成功
			if (e == null) {
				ToastUtils.display(mContext, R.string.im_chat_delete_friend_sucs);
				if (mHandler != null) {
					mHandler.sendEmptyMessage(0);
				}
			} else {
				String msg = ExceptionUtils.getDisplayMessage(mContext, e);
				// Falls back to the generic failure text when no display message is derived from
				// the exception.
				if (TextUtils.isEmpty(msg)) {
					msg = mContext.getString(R.string.im_chat_delete_friend_faild);
				}
				ToastUtils.display(mContext, msg);
			}
		}
	}
}
