/*
 * Asks the user to confirm submitting a paper and tells how many questions are still unanswered.
 * showSubmitConfirmDialog checks the paper and the activity and skips the dialog when nothing has
 * been answered. Otherwise it shows the dialog with the paper's UserAnswerResult in the arguments,
 * and onActivityCreated reads that result back for showViewContent to write the message. The
 * confirm button asks ExerciseManager to commit the result for the host activity, and both buttons
 * dismiss the dialog.
 */
package com.nd.up91.module.exercise.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.DialogUtils;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class DefaultSubmitConfirmDialog extends ExerciseBaseDialogFragment
		implements View.OnClickListener {

	public static final String TAG = DefaultSubmitConfirmDialog.class.getSimpleName();
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mLeftBtnView;
	private TextView mRightBtnView;
	
	private UserAnswerResult mUserAnswerResult;
	/**
	 * Set only after the unanswered-count message is written; the all-answered branch does not set
	 * it, so a later call writes that text again.
	 */
	private boolean mShowed = false;

	public static DefaultSubmitConfirmDialog newInstance(UserAnswerResult userAnswerResult) {
		
		DefaultSubmitConfirmDialog f = new DefaultSubmitConfirmDialog();
		
		Bundle args = new Bundle();
		args.putSerializable("BkeyAnswerResult", userAnswerResult);
		f.setArguments(args);
		
		return f;
	}
	
	/**
	 * Returns false when there is no paper or the activity is finishing; otherwise true, even when
	 * no dialog is shown.
	 */
	public static boolean showSubmitConfirmDialog(FragmentActivity fragmentActivity, Paper curPaper){
		if (null == curPaper || fragmentActivity.isFinishing()) {
			 return false;
		}
		fragmentActivity.getSupportFragmentManager();
		
		final UserAnswerResult result = curPaper.getUserAnswerResult();
		if (result.getDoneCnt() == 0) {// 题目未做任何回答，不弹出确认框
			// Nothing is committed on this path either; the caller only gets true.
			return true;
		}
		
		DialogUtils.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(),
				new DialogUtils.IDialogBuilder<DialogFragment>() {
					@Override
					public DialogFragment build() {
						return DefaultSubmitConfirmDialog.newInstance(result);
					}
				}, null);
		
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
		
		return inflater.inflate(R.layout.include_exercise_confirm,
				null);
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		
		mTitleView = (TextView) view.findViewById(R.id.tv_status_title);
		mContentView = (TextView) view.findViewById(R.id.tv_dialog_content);
		mLeftBtnView = (TextView) view.findViewById(R.id.tv_left_button);
		mRightBtnView = (TextView) view.findViewById(R.id.tv_right_button);
		
		mLeftBtnView.setOnClickListener(this);
		mRightBtnView.setOnClickListener(this);

		mTitleView.setText(getString(R.string.confirm_submit_title));
		mLeftBtnView.setText(getString(R.string.confirm_cancel));
		mRightBtnView.setText(getString(R.string.confirm_sure));
		
		showViewContent();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Outside touches are ignored and the back key is consumed by onKeyListener, leaving the
		// buttons to close the dialog.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(onKeyListener);
		
		Bundle args = getArguments();
		if(args != null) {
			mUserAnswerResult = (UserAnswerResult) args.getSerializable("BkeyAnswerResult");
		}
		
		// A missing result closes the dialog; showViewContent then does nothing because of its
		// null check.
		if (null == mUserAnswerResult) {
			dismiss();
		}
		
		showViewContent();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.tv_right_button) { // 确定按钮
			ExerciseManager.INSTANCE.commitExerciseResult(getActivity());
		}

		// Cancel and confirm both end here, confirm only after the commit call.
		dismiss();
	}
	
	 /**
	  * Consumes only the key-down of BACK; other keys and the key-up pass through.
	  */
	 private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
	        @Override
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	           //Prevent dialog close on back press button
	            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
	        }
	    };
	
	private void showViewContent(){
		
		if (!mShowed && null != mUserAnswerResult) {
			
			if (mUserAnswerResult.getTotalCnt()==mUserAnswerResult.getDoneCnt()) {

				mContentView.setText(getString(R.string.confirm_submit_content_doned));

			} else {
				// Unanswered count is total minus done: with total 10 and done 7 it is "3", and
				// the span below covers [4, 5).
				String undoneStr = String.valueOf(mUserAnswerResult.getTotalCnt()-mUserAnswerResult.getDoneCnt());
				String srcStr = getString(R.string.confirm_submit_content_undoned, undoneStr);
				SpannableString desString = new SpannableString(srcStr);
				// The colour span starts at fixed index 4 of the formatted string and runs for the
				// count's length, so it lands on the number only while the string resource places
				// the count there.
				desString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.confirm_nodone_count_color)), 4, undoneStr.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mContentView.setText(desString);
				mShowed = true;
			}
			
		}
		
	}

}
