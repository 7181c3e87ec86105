/*
 * Shows a half-screen dropdown that lets the user pick a sort order and hosts a grid whose adapter
 * the caller sets up. The constructor runs initAttr, initView and initListener in that order:
 * initAttr inflates the content view that initView searches, and initListener needs the views
 * initView found. The incoming sort key (null, "last" or "pop") preselects a radio button. Each
 * later radio change is mapped back to a key, passed to the order listener if one is set, and then
 * the window closes.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.DimensUtils;

/**
 * 自定义筛选培训的弹出菜单
 *
 */


public class EleConditionPopupWindow extends PopupWindow {

    private Context mContext;
    private View contenView;
    private String orderby;//排序字段 (pop:热门，last:最新，null：默认排序)
    private LinearLayout mCondPopupLl;
    private GridView mGvCondition;
    private RadioGroup mRgSortHead;
    private OnGridViewAfterCreat onGridViewAfterCreat;
    private OnOrderChangeListener onOrderChangeListener;

    public EleConditionPopupWindow(Context context, String orderby,
                                   OnGridViewAfterCreat onGridViewAfterCreat) {
        super(context);
        mContext = context;
        this.orderby = orderby;
        this.onGridViewAfterCreat = onGridViewAfterCreat;
        // The order matters: initView would find nothing before initAttr inflates the layout, and
        // the listeners are attached to views found by initView.
        initAttr();
        initView();
        initListener();
    }

    private void initAttr() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        //设置点击外部隐藏
        setBackgroundDrawable(new ColorDrawable(0));
        //设置宽、高
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Shifting right by one halves the window height, so a 1920 px window gives a 960 px
        // popup.
        setHeight(DimensUtils.getWindowHeight(mContext) >> 1);    //设置一半
        contenView = LayoutInflater.from(mContext).inflate(R.layout.ele_condition_popupwindow, null);
        setContentView(contenView);    //获取布局

    }

    private void initView() {
        mCondPopupLl = (LinearLayout) contenView.findViewById(R.id.ele_condition_popup_window_ll);
        mGvCondition = (GridView) contenView.findViewById(R.id.ele_gv_condition);
        mRgSortHead = (RadioGroup) contenView.findViewById(R.id.ele_rg_common_sort_head);
        //默认
        if (orderby == null) {
            mRgSortHead.check(R.id.ele_rb_sort_synthetical);
        }
        //最新
        else if (orderby.equals("last")) {
            mRgSortHead.check(R.id.ele_rb_sort_new);
        }
        //最热
        else if (orderby.equals("pop")) {
            mRgSortHead.check(R.id.ele_rb_sort_hot);
        }
    }

    private void initListener() {
        //点击空白位置时收回
        mCondPopupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id matching none of the three keeps the previous key, but that key is still
                // reported and the window still closes.
                if (checkedId == R.id.ele_rb_sort_synthetical) {//综合排序
                    orderby = null;
                } else if (checkedId == R.id.ele_rb_sort_new) {//最新
                    orderby = "last";
                } else if (checkedId == R.id.ele_rb_sort_hot) {//最热
                    orderby = "pop";
                }
                // The order listener can only be set after construction, so it may still be null
                // here.
                if (onOrderChangeListener != null) {
                    onOrderChangeListener.OnOrderChangeListener(orderby);
                }
                dismiss();
            }
        });
        //弹框中的gridView的适配
        if (onGridViewAfterCreat != null) {
            onGridViewAfterCreat.OnGridViewAfterCreat(mGvCondition);
        }
    }

    public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener) {
        this.onOrderChangeListener = onOrderChangeListener;
    }

    public interface OnGridViewAfterCreat {
        void OnGridViewAfterCreat(GridView condGv);
    }

    public interface OnOrderChangeListener {
        void OnOrderChangeListener(String orderby);
    }
}
