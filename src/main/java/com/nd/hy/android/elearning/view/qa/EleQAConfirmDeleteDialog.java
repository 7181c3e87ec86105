/*
 * Shows a bottom-anchored dialog that asks the user to confirm deleting a QA item. The
 * constructors store the title, an optional confirm label, the listener, and the item's reply
 * flag, id and list position. When confirm is pressed, onCreate's click handler passes those
 * values back through OnConfirmListener.onConfirm and then dismisses the dialog. Pressing cancel
 * or touching outside only dismisses it.
 */
package com.nd.hy.android.elearning.view.qa;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class EleQAConfirmDeleteDialog extends Dialog {

    public interface OnConfirmListener {

        /**
         * The three arguments are the values given to the constructor, returned unchanged so the
         * caller can find and remove the item.
         */
        void onConfirm(boolean isReply, int id, int deletedPosition);
    }

    private OnConfirmListener confirmListener;
    /**
     * Lets confirm fire at most once. It is cleared each time onCreate builds the content.
     */
    private boolean hasClickConfirmDelete = false;
    protected Context mContext;
    protected TextView mTvTitle;
    private String title;
    /**
     * Only the second constructor sets this. When it is null, the confirm button keeps the label
     * from the layout.
     */
    private String confirmBtnText;

    protected Button mBtnConfirm;
    protected Button mBtnCancel;

    private int replyId;
    private boolean isReply;
    private int deletedPosition;

    public EleQAConfirmDeleteDialog(Context context, String title, OnConfirmListener confirmListener, boolean isReply, int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
        this.confirmListener = confirmListener;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    public EleQAConfirmDeleteDialog(Context context, String title, String confirmBtnText, OnConfirmListener confirmListener, boolean isReply, int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
        this.confirmBtnText = confirmBtnText;
        this.confirmListener = confirmListener;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    /**
     * This constructor leaves confirmListener null. Unless setOnConfirmListener is called first,
     * confirm just dismisses the dialog.
     */
    public EleQAConfirmDeleteDialog(Context context, String title, boolean isReply, int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_qa_dialog_fragment_confirm_delete);
        mTvTitle = (TextView) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_title_tv);
        mBtnConfirm = (Button) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_btn_confirm);
        mBtnCancel = (Button) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_btn_cancel);
        hasClickConfirmDelete = false;
        mTvTitle.setText(title);

        if (confirmBtnText != null) {
            mBtnConfirm.setText(confirmBtnText);
        }

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before the dismiss takes effect is ignored, so onConfirm is not
                // called twice for one deletion.
                if (!hasClickConfirmDelete) {
                    hasClickConfirmDelete = true;
                    if (confirmListener != null) {
                        confirmListener.onConfirm(isReply, replyId, deletedPosition);
                    }
                    dismiss();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);

        // Anchors the window to the bottom edge and applies the vertical animation style.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.DialogWindowAnimVertical);
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private static class Utils {

        private Utils() {

        }

        private static long lastClickTime;

        /**
         * Returns true when called within 500 ms of the last recorded click, and only a false
         * result updates lastClickTime. For example, taps at 0, 300 and 600 ms return false, true
         * and false. The lock is on the class, so the timestamp is shared by all callers.
         */
        public static synchronized boolean isFastClick() {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 500) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

}
