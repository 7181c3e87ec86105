/*
 * Holds the process-wide exercise state: the current ExerciseScene, the project type, a screen
 * orientation value and one status callback. Most commands do not touch the screen directly. They
 * send a local broadcast with a ReceiverAction action, and whatever receiver is registered for
 * that action reacts, so callers need no reference to the paper screen. To launch the paper
 * screen, setExerciseScene must be called first, because enterPaperActivity refuses to start
 * without a scene.
 */
package com.nd.up91.module.exercise;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.ProjectType;
import com.nd.up91.module.exercise.strategy.IDataStrategy;
import com.nd.up91.module.exercise.strategy.IViewStrategy;
import com.nd.up91.module.exercise.view.DefaultExerciseCardPopupWindow;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.ScoreActivity;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

public enum ExerciseManager {
	/**
	 * The single enum constant is the only instance, so every caller in the process shares the
	 * fields below.
	 */
	INSTANCE;

	/**
	 * Stays MOOCK until setProjectType is called, and is copied into every paper-screen launch
	 * bundle under "projectType".
	 */
	private ProjectType mProjectType = ProjectType.MOOCK;
	private ExerciseScene mExerciseScene;
	private NotifyCallback mNotifyCallback;
	
	/**
	 * Only stored and returned here, starting as portrait.
	 */
	private int mOpientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	ExerciseManager() {
		// Never true; keeps a reference to the hotfix Hack class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getmOpientation() {
		return mOpientation;
	}

	public void setmOpientation(int mOpientation) {
		this.mOpientation = mOpientation;
	}

	public void setProjectType(ProjectType ProjectType) {
		this.mProjectType = ProjectType;
	}

	public ProjectType getProjectType() {
		return this.mProjectType;
	}
	
	public ExerciseScene getExerciseScene() {
		return mExerciseScene;
	}

	public void setExerciseScene(IDataStrategy data,IViewStrategy view) {
		// Replaces any earlier scene. Either strategy may be null, in which case ExerciseScene
		// skips the matching work or falls back to its default views.
		this.mExerciseScene = new ExerciseScene(data, view);
	}

	/**
	 * 说明：设置试题下一题 <br>
	 */
	public void setPaperNextPosition(Context c) {
		Intent intent = new Intent(
				ReceiverAction.ACTION_EXERCISE_SET_NEXT_POSITION);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		// LocalBroadcastManager delivers only inside this app's process, and if no receiver is
		// registered for the action the broadcast is simply dropped; the other senders below
		// behave the same way.
		lbm.sendBroadcast(intent);
	}

	/**
	 * 说明：设置制定位置试题 <br>
	 * @param position
	 *            试题排序位置
	 */
	public void setPaperPosition(Context c, int position) {
		Intent intent = new Intent(ReceiverAction.ACTION_EXERCISE_SET_POSITION);
		Bundle bundle = new Bundle();
		// A receiver must read the index under "BkeyPaperPosition". No range check is done here,
		// so an out-of-range position is passed through unchanged.
		bundle.putInt("BkeyPaperPosition", position);
		intent.putExtras(bundle);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}

	public void showExerciseCard(Context c) {
		Intent intent = new Intent(ReceiverAction.ACTION_EXERCISE_SHOWCARD);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}

	public void closeExerciseCard(Context c) {
		Intent intent = new Intent(ReceiverAction.ACTION_EXERCISE_CLOSECARD);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}

	public void showCommitExerciseDialog(Context c) {
		Intent intent = new Intent(
				ReceiverAction.ACTION_EXERCISE_COMMIT_DIALOG);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}

	public void commitExerciseResult(Context c) {
		Intent intent = new Intent(
				ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}

	public void getAllQuestionSuccess(Context c, Boolean isSuccess) {
		Intent intent = new Intent(
				ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS);
		// ExerciseScene.getRemoteQuestions sends true after every fetched question has been added
		// to the paper, and false when the fetch fails.
		intent.putExtra("getAllQuestionIsSuccess", isSuccess);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}

	public DefaultExerciseCardPopupWindow getExerciseCardPopupWindow(
			FragmentActivity context, View parent) {
		// Reads the scene's current paper at call time, so a scene and its paper must already be
		// set.
		return new DefaultExerciseCardPopupWindow(context,
				mExerciseScene.getCurrentPaper(), parent);
	}

	public void exitExercisePaper(Context c) {
		Intent intent = new Intent(ReceiverAction.ACTION_EXERCISE_EXIT);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}

	public void showPaperSummary(Context c) {
		Intent intent = new Intent(ReceiverAction.ACTION_EXERCISE_SHOWSUMMARY);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}

	public void refreshView(Context c) {
		Intent intent = new Intent(ReceiverAction.ACTION_EXERCISE_REFRESHVIEW);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c);
		lbm.sendBroadcast(intent);
	}
	
	/**
	 * 注册状态
	 * @param callback
	 */
	public void regiestStateNotify(NotifyCallback callback) {
		// Only one callback is kept: a later registration replaces the earlier one, and passing
		// null turns notifications off.
		this.mNotifyCallback = callback;
	}
	public void notifyPaperState(NotifyStatus status,Bundle bundle) {
		// Without a registered callback the status and bundle are discarded.
		if(mNotifyCallback != null) {
			mNotifyCallback.onNotify(status, bundle);
		}
	}

	public boolean startExercise(Context context) {
		if(mExerciseScene != null) {
			// The status code goes to the data strategy before the screen opens; continueExercise
			// skips this step and keeps whatever code was set last.
			mExerciseScene.setPaperStatus(0);
		}
		return enterPaperActivity(context, PaperStatus.NEW_PAPER);
	}

	public boolean continueExercise(Context context) {
		return enterPaperActivity(context, PaperStatus.CONTINUE_PAPER);
	}

	public boolean checkExercise(Context context) {
		if(mExerciseScene != null) {
			mExerciseScene.setPaperStatus(2);
		}
		return enterPaperActivity(context, PaperStatus.CHECK_PAPER);
	}

	public boolean enterPaperActivity(Context context, PaperStatus state) {
		return enterPaperActivity(context, state, null);
	}

	public boolean enterPaperActivity(Context context, PaperStatus state,
			Paper remoteObject) {
		boolean isSucc = true;
		// With no scene the method returns false and starts nothing. Otherwise it returns true as
		// soon as startActivity has been called.
		if (mExerciseScene == null) {
			isSucc = false;
		} else {
			Intent intent = new Intent(context, PaperActivity.class);
			Bundle bundle = new Bundle();
			// The launched activity has to read the same keys: "BkeyExerciseStatus", the optional
			// "BkeyPaper" and "projectType".
			bundle.putSerializable("BkeyExerciseStatus", state);
			if (remoteObject != null) {
				bundle.putSerializable("BkeyPaper",
						remoteObject);
			}
			bundle.putSerializable("projectType", mProjectType);
			intent.putExtras(bundle);
			// Android requires NEW_TASK when the context is not an Activity, for example an
			// application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return isSucc;
	}
	
	public void enterScoreActivity(FragmentActivity context,Paper paper) {
		// A null paper makes this a no-op. Request code 1 comes back to the calling activity's
		// onActivityResult.
		if(paper != null) {
			Intent intent = new Intent(context, ScoreActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("BkeyPaper", paper);
			intent.putExtras(bundle);
			context.startActivityForResult(intent, 1);
		}
	}
}
