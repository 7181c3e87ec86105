/*
 * Serves as the base activity for the activity UI screens. In onCreate it stores the context and
 * the screen size in pixels, and in onDestroy it cancels any pending toast. It also builds an
 * ActTipsDialog with no, one or two buttons from the listeners given. It adds the dialog as a
 * fragment and keeps a reference to the newest one, so dismissConfirmDialog can remove it. Dialog
 * errors are caught and printed, never thrown.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdf.activityui.util.ToastHelper;
import com.nd.sdf.activityui.ui.fragment.ActTipsDialog;

public class ActBaseActivity extends SocialBaseCompatActivity {

    protected Context mCtx;
    /**
     * Screen width and height in pixels, read from the default display once in onCreate.
     */
    protected int width;
    protected int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCtx = this;

        int[] widthAndHeight = getWidthAndHeight();
        // getWidthAndHeight always returns two values, so both fields are always set here.
        if (widthAndHeight != null && widthAndHeight.length == 2) {
            width = widthAndHeight[0];
            height = widthAndHeight[1];
        }
    }

    @Override
    protected void  onDestroy(){
        super.onDestroy();
        // Cancels a pending toast so it does not stay visible after this screen is gone.
        ToastHelper.cancel();
    }

    private int[] getWidthAndHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        return new int[] { screenWidth, screenHeigh };
    }

    /**
     * Holds only the dialog created most recently; each show call replaces it.
     */
    private ActTipsDialog mTipsConfirmDialog;

    /**
     *
     * 单个对话框使用,如对话框中有两个按钮可以自定义分别设置左右两个按钮的文字， 如果只有一个按钮，可以自定义按钮文字，在leftBtnClick或rightBtnClick里设置
     *
     * @param leftBtnText
     *            按钮文字内容
     * @param rightBtnText
     *            按钮文字内容
     */
    public void showConfirmDialog(final String titleStr, final String contentStr, final String leftBtnText, final String rightBtnText, final View.OnClickListener leftBtnClick, final View.OnClickListener rightBtnClick, boolean cancelable) {
        // Passes a null styler, so the button layout depends only on which listeners are non-null.
        showCustConfirmDialog(titleStr, contentStr,leftBtnText,rightBtnText, leftBtnClick, rightBtnClick, null, cancelable);
    }

    /**
     * 移除Dialog
     */
    public void dismissConfirmDialog() {
        try {
            // Does nothing while the activity is finishing or before any dialog was shown;
            // commitAllowingStateLoss lets the removal go through even after the state has been
            // saved.
            if (!isFinishing() && mTipsConfirmDialog != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(mTipsConfirmDialog).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null for both listeners means the styler alone sets up the buttons and controls.
     */
    public void showCustConfirmDialog(String titleStr, String contentStr, ActTipsDialog.DialogStyler custDialogInter, boolean cancelable) {
        showCustConfirmDialog(titleStr, contentStr, null, null, null, null, custDialogInter, cancelable);
    }


    /**
     * @param leftBtnText
     *            按钮文字内容
     * @param rightBtnText
     *            按钮文字内容
     */
    private void showCustConfirmDialog(String titleStr, String contentStr, String leftBtnText, String rightBtnText, View.OnClickListener leftBtnClick, View.OnClickListener rightBtnClick, ActTipsDialog.DialogStyler custDialogInter, boolean cancelable) {
        try {
            // Without any listener or styler, no dialog is created and mTipsConfirmDialog keeps
            // its previous value.
            if (!isFinishing() && (leftBtnClick != null || rightBtnClick != null || custDialogInter != null)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                mTipsConfirmDialog = new ActTipsDialog();
                mTipsConfirmDialog.setCancelable(cancelable);
                // Default confirm action: remove this dialog. The one-button branches below
                // replace it with the caller's listener.
                mTipsConfirmDialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(mTipsConfirmDialog).commit();
                    }
                });

                // 默认不显示按钮
                mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_NO);

                // Empty content or title strings are skipped, so the dialog keeps whatever it
                // shows by default.
                if (!TextUtils.isEmpty(contentStr)) {
                    mTipsConfirmDialog.setContent(contentStr);
                }
                if (!TextUtils.isEmpty(titleStr)) {
                    mTipsConfirmDialog.setTitle(titleStr);
                }

                // Example: showConfirmDialog(title, content, null, null, listenerA, null, true)
                // reaches this branch and shows one button labelled 确认 that runs listenerA.
                if (leftBtnClick != null && rightBtnClick == null) {
                    // 一个按钮，做左按钮处理
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_ONE);
                    mTipsConfirmDialog.setConfirmListener(leftBtnClick);

                    // Text made only of spaces also counts as blank, because it is trimmed before
                    // the check.
                    if (leftBtnText == null || "".equals(leftBtnText.trim())) {
                        leftBtnText = "确认";
                    }
                    mTipsConfirmDialog.setLeftButtonText(leftBtnText);
                } else if (leftBtnClick == null && rightBtnClick != null) {
                    // 一个按钮，做右按钮处理
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_ONE);
                    // With only a right listener, the single button takes the right text, which
                    // defaults to 取消.
                    mTipsConfirmDialog.setConfirmListener(rightBtnClick);

                    if (rightBtnText == null || "".equals(rightBtnText.trim())) {
                        rightBtnText = "取消";
                    }
                    mTipsConfirmDialog.setRightButtonText(rightBtnText);

                } else if (leftBtnClick != null && rightBtnClick != null) {
                    // 两个按钮
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_TWO);
                    // With two buttons, each listener is set on its own side and the confirm
                    // listener keeps its default remove action.
                    mTipsConfirmDialog.setLeftButtonListener(leftBtnClick);
                    mTipsConfirmDialog.setRightButtonListener(rightBtnClick);

                    if (leftBtnText == null || "".equals(leftBtnText.trim())) {
                        leftBtnText = "确认";
                    }
                    mTipsConfirmDialog.setLeftButtonText(leftBtnText);
                    if (rightBtnText == null || "".equals(rightBtnText.trim())) {
                        rightBtnText = "取消";
                    }
                    mTipsConfirmDialog.setRightButtonText(rightBtnText);
                }

                // 自定义对话框的按钮和控件
                if (custDialogInter != null) {
                    // A styler always forces the two-button type, overriding whatever the listener
                    // branches chose.
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_TWO);
                    mTipsConfirmDialog.setDialogStyler(custDialogInter);
                }
                // Added under the tag "confrim" with commitAllowingStateLoss, so showing does not
                // fail after state has been saved.
                ft.add(mTipsConfirmDialog, "confrim").commitAllowingStateLoss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
