/*
 * Bottom-anchored, full-width dialog with three text items; tapping an item calls the matching
 * SelectItemCallBack method, when one is set, and then cancels the dialog. The layout is set
 * before the items are looked up and given the shared click listener.
 */
package com.nd.sdp.star.starmodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.nd.sdp.star.starmodule.R;

public class CommonBottomSelectDialog extends Dialog {
    private TextView mtvFirstItem;
    private TextView mtvSecondItem;
    private TextView mtvThirdItem;

    private SelectItemCallBack mSelectItemCallBack;

    /**
     * One listener serves all three items and dispatches on the clicked view's id; without a
     * callback a tap only cancels.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.tv_first_item) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onFirstItem();
                }
                cancel();
            } else if (vId == R.id.tv_second_item) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onSecondItem();
                }
                cancel();
            }

            // This if stands apart from the chain above, but the ids differ, so a click still
            // matches only one branch.
            if (vId == R.id.tv_third_item) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onThirdItem();
                }
                cancel();
            }
        }
    };

    /**
     * Order matters: setContentView must come before initView, whose findViewById calls need the
     * layout, and initEvent needs the views that initView found.
     */
    public CommonBottomSelectDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.common_bottom_select_dialog);

        initView();

        initEvent();
    }

    /**
     * 设置 Dialog 回调
     *
     * @param selectItemCallBack
     */
    public void setSelectBtnCallBack(CommonBottomSelectDialog.SelectItemCallBack selectItemCallBack) {
        this.mSelectItemCallBack = selectItemCallBack;
    }

    private void initView() {
        Window mWindow = this.getWindow();
        // Width fills the parent and height wraps the items, while gravity pins the window to the
        // bottom.
        mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);

        mtvFirstItem = (TextView) findViewById(R.id.tv_first_item);
        mtvSecondItem = (TextView) findViewById(R.id.tv_second_item);
        mtvThirdItem = (TextView) findViewById(R.id.tv_third_item);
    }

    /**
     * Sets all three labels in one call, from the first item to the third.
     */
    public void setItemText(String strTextFirst, String strTextSecond, String strTextThird) {

        mtvFirstItem.setText(strTextFirst);
        mtvSecondItem.setText(strTextSecond);
        mtvThirdItem.setText(strTextThird);
    }

    private void initEvent() {

        mtvFirstItem.setOnClickListener(mOnClickListener);
        mtvSecondItem.setOnClickListener(mOnClickListener);
        mtvThirdItem.setOnClickListener(mOnClickListener);
    }

    public interface SelectItemCallBack {
        void onFirstItem();

        void onSecondItem();

        void onThirdItem();
    }


}
