/*
 * Builds a bottom sheet dialog in code. Items are stored as they are added, and showMenu turns
 * each into a centered text button in that order, with the cancel button last. A tap on an item
 * dismisses the dialog and then reports the item's index, which is its place in the order of the
 * addItems calls; cancel only dismisses. Set the items, title, listener and touch-outside flag
 * before showMenu, since it reads them once while building.
 */
package com.nd.module_im.group.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A menu of choices that rises from the bottom of the screen, with a cancel button under them;
 * a choice tells the listener its position and closes the menu.
 */
public class ActionSheetMenu {

    public interface ActionSheetItemListener {
        void onItemClick(int itemPosition);
    }

    private final Context mContext;
    private final List<String> mItems = new ArrayList<>();
    private String mCancelTitle;
    private ActionSheetItemListener mListener;
    /**
     * False unless set, so by default a touch outside the sheet leaves it open.
     */
    private boolean mCancelableOnTouchOutside;
    private Dialog mDialog;

    /** focusView: the view that has the focus (its keyboard is hidden while the menu shows); may be null. */
    public ActionSheetMenu(Context context, View focusView) {
        mContext = context;
        if (focusView != null) {
            focusView.clearFocus();
        }
    }

    public void setCancelButtonTitle(String title) {
        mCancelTitle = title;
    }

    public void addItems(String... items) {
        mItems.addAll(Arrays.asList(items));
    }

    public void setItemClickListener(ActionSheetItemListener listener) {
        mListener = listener;
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
    }

    public void showMenu() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setId(com.nd.module_im.R.id.im_chat_action_sheet);
        for (int i = 0; i < mItems.size(); i++) {
            // The index is copied into a final local so each listener keeps its own position.
            final int position = i;
            root.addView(makeButton(mItems.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mDialog is assigned before show, so it is set by the time a button can be
                    // tapped.
                    mDialog.dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            }));
        }
        // With no cancel title set, the cancel button has null text and shows as empty.
        root.addView(makeButton(mCancelTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        }));
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Bottom gravity, full width and wrapped height make the dialog sit as a sheet along
            // the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    private TextView makeButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 14 dp in pixels; at density 2.0 that is 28 px on each side.
        int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }
}
