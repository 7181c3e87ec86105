/*
 * A focusable, full-width popup holding a sort RadioGroup and a GridView. The constructor checks
 * the button for the current order and then hands the grid to the opener's callback to fill. Each
 * later change reports the checked button's index in ORDER_BUTTONS to the listener given through
 * setOnOrderChangeListener.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * The exam list's filter popup: the sort (comprehensive, latest, hottest; the current one checked)
 * and a grid that the opener fills with the tags.
 */
public class ExamCenterSearchConditionPpw extends PopupWindow {

    public interface OnGridViewAfterCreate {
        void onAfterCreate(GridView gridView);
    }

    public interface OnOrderChangeListener {
        void onOrderChange(int orderBy);
    }

    /**
     * A button's position is the order value: the constructor's orderBy picks by index, and
     * onOrderChange receives the index.
     */
    private static final int[] ORDER_BUTTONS = {R.id.ele_rb_sort_comprehensive, R.id.ele_rb_sort_new, R.id.ele_rb_sort_hot};

    private OnOrderChangeListener mOnOrderChangeListener;

    public ExamCenterSearchConditionPpw(Context context, int orderBy, OnGridViewAfterCreate afterCreate) {
        // Inflated with no parent, so the layout's root params are dropped and the popup's
        // MATCH_PARENT width and WRAP_CONTENT height apply; true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.hyeec_ppw_search_condition, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here transparent, is set so that touches outside the popup and
        // the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        RadioGroup order = (RadioGroup) root.findViewById(R.id.rg_sort_search);
        // An out-of-range orderBy falls back to index 0, so orderBy 5 or -1 checks the first
        // button.
        order.check(ORDER_BUTTONS[orderBy >= 0 && orderBy < ORDER_BUTTONS.length ? orderBy : 0]);
        // Registered after the initial check, so that check doesn't report a change; until
        // setOnOrderChangeListener is called, changes are dropped.
        order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Linear search of the three ids; an id not in the table reports nothing.
                for (int i = 0; i < ORDER_BUTTONS.length; i++) {
                    if (ORDER_BUTTONS[i] == checkedId && mOnOrderChangeListener != null) {
                        mOnOrderChangeListener.onOrderChange(i);
                    }
                }
            }
        });
        // Runs inside the constructor, so the callback fires before the caller holds the popup;
        // afterCreate must not be null.
        afterCreate.onAfterCreate((GridView) root.findViewById(R.id.gv_search_condition));
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        mOnOrderChangeListener = listener;
    }
}
