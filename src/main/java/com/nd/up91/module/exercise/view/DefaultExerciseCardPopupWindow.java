/*
 * Wraps the answer-card layout in a PopupWindow. On tablets it is a 350 by 500 dp window that
 * closes on an outside touch; on phones it fills the screen. If the paper already holds every
 * question, the grid is built at once. Otherwise a loading view shows while a local broadcast
 * receiver waits for the all-questions result, then either builds the grid or shows a failure
 * text. Callers construct it and then call show or showInAllScreen. Closing unregisters the
 * receiver and tells ExerciseManager the card closed.
 */
package com.nd.up91.module.exercise.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.AndroidUtil;
import com.nd.up91.module.exercise.utils.DensityUtil;
import com.nd.up91.module.exercise.view.widget.LoadingView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * @description: 包装答题卡的PopupWindow 自适应平板和手机的答题卡
 */
public class DefaultExerciseCardPopupWindow implements View.OnClickListener {
    public static final String TAG = DefaultExerciseCardPopupWindow.class.getSimpleName();

    private StickyGridHeadersGridView mCardListView;
    private DefaultCardListAdapter mDefaultCardListAdapter;
    private Paper mCurrentPaper;
    private FragmentActivity mActivity;
    private View mParentView;
    private View rootView;

    private PopupWindow popupWindow;
    private LocalBroadcastManager mLocalBroadcastManager;
    private boolean mIsPad;

    private LoadingView mLoadView;

    /**
     * Registered only while questions are still loading. A true success extra hides the loader and
     * builds the grid; a false or missing extra leaves the loader showing the failure message.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS) {
                boolean getAllQuestionIsSuccess = intent.getBooleanExtra("getAllQuestionIsSuccess", false);
                if (getAllQuestionIsSuccess) {
                    mLoadView.setVisibility(View.GONE);
                    showAnswerCard();
                } else {
                    mLoadView.setText(mActivity.getResources().getString(R.string.answer_card_loading_fail));
                }

            }
        }
    };

    /**
     * 初始化答题卡
     */
    public DefaultExerciseCardPopupWindow(FragmentActivity context, Paper paper, View parentView) {
        mActivity = context;
        mParentView = parentView;
        mCurrentPaper = paper;
        // The window and root view must exist before initView, which may build the grid inside
        // that root view.
        initPopupWindow();

        initView();
    }

    private void initPopupWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = mLayoutInflater.inflate(R.layout.include_exercise_card, null);
        if (AndroidUtil.isTabletDevice(mActivity)) {
            mIsPad = true;
            popupWindow = new PopupWindow(rootView, DensityUtil.from(mActivity).dip2px(350),
                    DensityUtil.from(mActivity).dip2px(500));
            // A transparent background is set together with outside-touchable, so a touch outside
            // the tablet window dismisses it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        } else {
            // On phones the card covers the whole screen.
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        popupWindow.setContentView(rootView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // mLocalBroadcastManager is set only when the receiver was registered, so this
                // check skips unregistering when the questions were loaded up front.
                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
                }
                // Runs on every dismissal, outside touches included, and sends the close status
                // with no payload.
                ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.ANSWER_CARD_CLOSE, null);
            }
        });
    }

    private void initView() {
        mLoadView = (LoadingView) rootView.findViewById(R.id.answer_card_loading);
        // This flag decides between building the grid right away and waiting for the broadcast.
        if (mCurrentPaper.isGetAllQuestion()) {
            showAnswerCard();
            mLoadView.setVisibility(View.GONE);
        } else {
            registerReceivers();
            mLoadView.setVisibility(View.VISIBLE);
        }
    }


    private void registerReceivers() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);

        // Listens only for the all-questions action, through the process-local broadcast manager.
        mLocalBroadcastManager.registerReceiver(broadcastReceiver,
                new IntentFilter(ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS));
    }

    private void showAnswerCard() {

        mCardListView = (StickyGridHeadersGridView) rootView.findViewById(R.id.gv_card_list);
        // Cell clicks come back to onClick here, with the cell position as the tag.
        mDefaultCardListAdapter = new DefaultCardListAdapter(mActivity, mCurrentPaper, this);
        mCardListView.setAdapter(mDefaultCardListAdapter);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_card_item) {//答题卡上点击题目
            ExerciseManager.INSTANCE.setPaperPosition(mActivity, (Integer) v.getTag());
            // Dismissing triggers the dismiss listener, which unregisters the receiver and sends
            // the close notice.
            popupWindow.dismiss();
        }
    }

    public void show() {
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        // Anchors the card directly below mParentView with no offset.
        popupWindow.showAsDropDown(mParentView, 0, 0);
    }

    public void showInAllScreen() {
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        // Places the card at the origin of the window that holds mParentView, rather than below
        // the view.
        popupWindow.showAtLocation(mParentView, 0, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        popupWindow.dismiss();
    }

    public View getrootView() {
        return rootView;
    }

    public PopupWindow getpopupWindow() {
        return popupWindow;
    }

    public void setPopupWindowFocus() {
        if (popupWindow != null) {
            // 0x00FFFFFF is fully transparent white. Making the popup focusable lets it take key
            // input.
            ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
        }
    }

}
