/*
 * Lets the user type a friend ID and invite that friend into the group passed in the launching
 * intent, then reports the outcome in a toast. onCreate reads the group and, only if it is
 * present, builds the views and binds the two buttons. The confirm button starts an
 * InviteFriendTask. The task shows a progress dialog, calls the group's inviteMembers off the main
 * thread, closes the activity and returns a result string. That string is shown after the dialog
 * is dismissed. The group field set in onCreate is shared by the button handler and the task.
 */
package com.nd.module_im.common.dialog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.module_im.R;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;

public class InviteFriendActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller must put the Group to invite into; without it the
	 * screen gets no layout and no handlers.
	 */
	public static final String EXTRA_GROUP = "extra_group";
	private static final String TAG = "InviteFriendActivity";
	private ProgressDialog inviteFriendProgressDialog;
	private EditText mEtFriendId;
	private TextView mBtnCancel;
	private TextView mBtnDetermine;
	private Group mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Views are only inflated and wired when the group extra is present, so the button
		// handlers can rely on mGroup being set.
		if (bundle != null && bundle.containsKey(EXTRA_GROUP)) {
			mGroup = (Group) bundle.get(EXTRA_GROUP);
			setContentView(R.layout.im_chat_activity_invite_friend);
			initView();
			initEvent();
		}
	}

	private void initView() {
		mEtFriendId = (EditText) findViewById(R.id.et_friend_id);
		mBtnCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
		mBtnDetermine = (TextView) findViewById(R.id.tv_dialog_ok);
	}

	/**
	 * 事件处理
	 */
	private void initEvent() {
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InviteFriendActivity.this.finish();
			}
		});

		mBtnDetermine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					String friendIdString = mEtFriendId.getText().toString().trim();
					if (TextUtils.isEmpty(friendIdString)) {
						Toast.makeText(InviteFriendActivity.this,
								getResources().getString(R.string.im_chat_please_type_friend_id), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(friendIdString)){
						Toast.makeText(InviteFriendActivity.this,
								getResources().getString(R.string.im_chat_please_type_friend_id), Toast.LENGTH_SHORT).show();
					} else {
						// The group ID is passed as a string alongside the trimmed friend ID; the
						// task parses it back to a long.
						new InviteFriendTask().execute(new String[]{String.valueOf(mGroup.getGid()), friendIdString});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Raw AsyncTask whose params are the group-ID and friend-ID strings and whose result is the
	 * toast text.
	 */
	class InviteFriendTask extends AsyncTask {

		private long groupId;
		private String friendId;

		@Override
		protected Object doInBackground(Object[] params) {
			return inviteFriend((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		/**
		 * Builds the toast text from the invite outcome. Example: if the returned map lists the
		 * friend under GroupJoinPendingApprove, the text is the invite string, the success string,
		 * a full-width comma and the waiting-for-approval string. If the friend is in none of the
		 * three lists, the text ends at the comma.
		 */
		protected String inviteFriend(String... params) {
			try {
				// A group ID that does not parse ends the task at once with the invite-failed
				// text, before any invite is sent.
				groupId = Long.parseLong(params[0]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return getResources().getString(R.string.im_chat_invite_friend)
						+ getResources().getString(R.string.im_chat_failed);
			}
			friendId = params[1];

			Log.d(TAG, "群ID：" + groupId + "，好友ID：" + friendId);

			StringBuilder result = new StringBuilder();
			result.append(getResources().getString(R.string.im_chat_invite_friend));
			String result1 = "";
			try {
				// inviteMembers returns invited IDs grouped by outcome; any of the three lists may
				// be absent, hence the null checks below.
				Map<GroupJoinResult, List<String>> resultMap = mGroup.inviteMembers(friendId);
				List<String> acceptedList = resultMap.get(GroupJoinResult.GroupJoinAccepted);
				List<String> rejectedList = resultMap.get(GroupJoinResult.GroupJoinRejected);
				List<String> pendingList = resultMap.get(GroupJoinResult.GroupJoinPendingApprove);
				if (acceptedList != null && acceptedList.contains(friendId)) {
					result1 = getResources().getString(R.string.im_chat_friend_joined_group_successfully);
				} else if (rejectedList != null && rejectedList.contains(friendId)) {
					result1 = getResources().getString(R.string.im_chat_bug_friend_rejected_invitation);
				} else if (pendingList != null && pendingList.contains(friendId)) {
					result1 = getResources().getString(R.string.im_chat_waiting_for_his_approval);
				}
				result.append(getResources().getString(R.string.im_chat_successful)).append("，").append(result1);
			} catch (Exception e) {
				e.printStackTrace();
				result.append(getResources().getString(R.string.im_chat_failed)).append("222");
			} finally {
				//不管邀请成功失败，都返回上一页面
				finish();
			}

			return result.toString();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground and sets the field that showResult
			// later dismisses; the dialog can be cancelled by the user.
			inviteFriendProgressDialog = ProgressDialog
					.show(InviteFriendActivity.this,
							getResources().getString(R.string.im_chat_invite_friend),
							getResources().getString(R.string.im_chat_inviting_friend), false, true);
		}

		protected void showResult(String result) {
			// Closes the dialog opened in onPreExecute before the result text is shown.
			inviteFriendProgressDialog.dismiss();
			Toast.makeText(InviteFriendActivity.this, result, Toast.LENGTH_SHORT).show();
		}

	}
}
