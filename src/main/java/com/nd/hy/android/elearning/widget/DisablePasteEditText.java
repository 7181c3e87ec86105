/*
 * EditText that blocks paste from the text context menu. A paste request shows a toast hint and
 * leaves the text unchanged, while every other menu action goes through normal handling.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

public class DisablePasteEditText extends EditText {
    private static final int ID_PASTE = android.R.id.paste;

    public DisablePasteEditText(Context context) {
        super(context);
    }

    public DisablePasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisablePasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == ID_PASTE) {
            ToastUtil.toast(AppContextUtils.getContext().getResources().getString(R.string.ele_exam_paste_disable_hint));
            // Returning false reports the action as not handled, so nothing is inserted.
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
