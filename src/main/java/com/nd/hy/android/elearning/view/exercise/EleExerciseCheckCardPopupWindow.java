/*
 * Shows the same checked-paper answer sheet layout as a PopupWindow rather than a dialog fragment,
 * and shows it straight from the constructor. The constructor's steps run in a fixed order:
 * inflate and size the window, find the views and set the grid adapter, wire the close and retry
 * buttons, make the window focusable, then show it over the whole parent window. Every dismissal,
 * whatever its cause, runs the dismiss listener, which tells ExerciseManager that the answer card
 * has closed.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.hy.android.elearning.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.utils.AndroidUtil;
import com.nd.up91.module.exercise.utils.DensityUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

@SuppressWarnings("deprecation")
public class EleExerciseCheckCardPopupWindow implements View.OnClickListener {

    public static final String TAG = EleExerciseCheckCardPopupWindow.class.getSimpleName();

    private StickyGridHeadersGridView mCardListView;
    private FragmentActivity mActivity;
    private View rootView;
    private PopupWindow popupWindow;
    private View mParentView;
    private Paper mCurrentPaper;
    View viewClose;
    Button mPaperReWrongView;
    private EleExerciseCardListAdapter mDefaultCardListAdapter;
    private boolean mIsPad;

    /**
     * The order matters: initView reads rootView created by initPopupWindow, and initLister uses
     * the views found by initView.
     */
    public EleExerciseCheckCardPopupWindow(FragmentActivity activity, Paper bean, View parentView) {
        mActivity = activity;
        mParentView = parentView;
        mCurrentPaper = bean;
        initPopupWindow();
        initView();
        initLister();
        setPopupWindowFocus();
        showInAllScreen();
    }

    private void initLister() {
        viewClose.setOnClickListener(this);


        final UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
        // The retry button is enabled whenever at least one question is done, with no all-right
        // check. The click sends RE_WRONG_EXERCISE with the paper before dismissing. The manager
        // therefore gets that state before the ANSWER_CARD_CLOSE sent by the dismiss listener, and
        // only then is the exercise left.
        if (result != null && result.getDoneCnt() > 0) {
            mPaperReWrongView.setEnabled(true);
            mPaperReWrongView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("BkeyPaper", mCurrentPaper);
                    ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, args);
                    dismiss();
                    ExerciseManager.INSTANCE.exitExercisePaper(mActivity);
                }
            });
        } else {
            mPaperReWrongView.setEnabled(false);
        }
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.ele_include_exercise_check_paper_card, null);
        // Tablets get a fixed 350 x 500 dp window, converted to pixels, that closes on outside
        // touches; other devices fill the parent. The background set here is replaced later by
        // setPopupWindowFocus.
        if(AndroidUtil.isTabletDevice(mActivity)) {
            mIsPad = true;
            popupWindow = new PopupWindow(rootView, DensityUtil.from(mActivity).dip2px(350),
                    DensityUtil.from(mActivity).dip2px(500));
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
            popupWindow.setOutsideTouchable(true);
        }else {
            popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(rootView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs for every dismissal path: the close view, card item taps, retry, and
                // outside touches.
                ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.ANSWER_CARD_CLOSE, null);
            }
        });
    }

    private void initView() {
        viewClose = rootView.findViewById(R.id.tv_quiz_sheet_close);
        mPaperReWrongView = (Button) rootView.findViewById(R.id.btn_paper_commit);

        mCardListView = (StickyGridHeadersGridView)rootView.findViewById(R.id.gv_card_list);
        // This object is the adapter's click listener, so taps on grid items arrive in onClick
        // below.
        mDefaultCardListAdapter = new EleExerciseCardListAdapter(mActivity, mCurrentPaper, this);
        mCardListView.setAdapter(mDefaultCardListAdapter);
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if(vid == R.id.tv_card_item){ //点击卡片序号跳转到相应的题目
            // The tag must be the Integer question position. After the jump, the window dismisses,
            // which also sends ANSWER_CARD_CLOSE.
            ExerciseManager.INSTANCE.setPaperPosition(mActivity, (Integer) v.getTag());
            popupWindow.dismiss();
        } else if(vid == R.id.tv_quiz_sheet_close){
            popupWindow.dismiss();
        }
    }

    public void show(){
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        // show anchors the window below mParentView, while showInAllScreen places it at the
        // top-left of the window with no gravity. Both set the animation style first, because
        // PopupWindow applies it on the next show.
        popupWindow.showAsDropDown(mParentView, 0, 0);
    }

    public void showInAllScreen(){
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        popupWindow.showAtLocation(mParentView, Gravity.NO_GRAVITY, 0, 0);
    }
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
    /**
     * 返回根视图
     */
    public View getrootView(){
        return this.rootView;
    }

    /**
     * 返回popupWindow
     */
    public PopupWindow getpopupWindow(){
        return this.popupWindow;
    }
    public void setPopupWindowFocus(){
        if(popupWindow!=null){
            // This applies to both device kinds and replaces the tablet's background. Making the
            // window focusable lets it take key input while it is shown.
            ColorDrawable dw = new ColorDrawable(0x00ffffff);
            popupWindow.setBackgroundDrawable(dw);
            //外部点击事件得以响应
            //popupwindow获取焦点
            popupWindow.setFocusable(true);
        }
    }
}
