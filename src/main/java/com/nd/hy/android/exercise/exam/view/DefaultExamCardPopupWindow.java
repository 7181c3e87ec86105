/*
 * Shows the exam answer card as a popup anchored to a parent view. The constructor must store the
 * activity, paper and anchor before building the popup and then the grid, because initView reads
 * the rootView that initPopupWindow inflates. The grid adapter receives this object, and onClick
 * handles views with id tv_card_item by jumping the paper to the tagged position through
 * ExamManager and dismissing. Every dismissal notifies ExamManager with ANSWER_CARD_CLOSE. Tablets
 * get a fixed 350x500 dp window, and phones get a full-screen one.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.utils.AndroidUtil;
import com.nd.up91.module.exercise.utils.DensityUtil;
import com.nd.up91.module.exercise.view.DefaultCardListAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class DefaultExamCardPopupWindow implements View.OnClickListener {
    public static final String TAG = DefaultExamCardPopupWindow.class.getSimpleName();
    private FragmentActivity mActivity;
    private Paper mCurrentPaper;
    private View rootView;
    private PopupWindow popupWindow;
    private StickyGridHeadersGridView mCardListView;
    private DefaultCardListAdapter mDefaultCardListAdapter;
    private View parentView;
    private boolean mIsPad;
    private LinearLayout mFooterLayout;

    public DefaultExamCardPopupWindow(FragmentActivity activity, Paper paper, View parentView) {
        super();
        this.mActivity = activity;
        this.parentView = parentView;
        this.mCurrentPaper = paper;
        initPopupWindow();
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.include_exam_card, null);
        // The tablet size is given in dp, so the popup keeps the same physical size across screen
        // densities.
        if (AndroidUtil.isTabletDevice(mActivity)) {
            mIsPad = true;
            // 实例化一个PopupWindow
            popupWindow = new PopupWindow(rootView, DensityUtil.from(mActivity).dip2px(350), DensityUtil.from(mActivity).dip2px(500));
            // 让popupwindow在点击外部位置可以隐藏，同时返回事件传递给外部
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
        } else {
            // On phones the popup fills the screen, and no background or outside-touch setting is
            // applied here.
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(rootView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether it comes from a card tap, dismiss() or an
                // outside touch, so listeners hear once per close.
                ExamManager.getInstance().notifyPaperState(NotifyStatus.ANSWER_CARD_CLOSE, null);
            }
        });
    }

    private void initView() {
        mCardListView = (StickyGridHeadersGridView) rootView.findViewById(R.id.gv_card_list);
        mDefaultCardListAdapter = new DefaultCardListAdapter(mActivity, mCurrentPaper, this);
        mCardListView.setAdapter(mDefaultCardListAdapter);
        mFooterLayout = (LinearLayout) rootView.findViewById(R.id.ll_exercise_footer);
        // The footer comes from the current exam scene and may be null, in which case the footer
        // layout stays empty.
        View footerView = ExamManager.getInstance().getExamScene().getCardFooterView(mActivity, mCurrentPaper);
        if(footerView != null){
            mFooterLayout.addView(footerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_card_item) {
            // The tag is cast to Integer, so each card item view must carry its paper position as
            // an Integer tag.
            ExamManager.getInstance().setPaperPosition(mActivity, (Integer) v.getTag());
            popupWindow.dismiss();
        }

    }

    public void show() {
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        // Drops the popup directly below the anchor view with no offset.
        popupWindow.showAsDropDown(parentView, 0, 0);
    }
    public void showInAllScreen() {
        popupWindow.setAnimationStyle(R.style.answer_card_enter_exit_style);
        // Places the popup at the top-left of the anchor's window, ignoring where the anchor
        // itself sits.
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }
    public boolean  isShowing() {
        return  popupWindow.isShowing();
    }
    public void dismiss() {
        popupWindow.dismiss();
    }

    public View getrootView() {
        return rootView;
    }

    public PopupWindow getpopupWindow() {
        return popupWindow;
    }

    public void setPopupWindowFocus(){
        if(popupWindow != null){
            // A fully transparent background together with focusable lets the popup take key
            // events such as back.
            ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
        }
    }
}
