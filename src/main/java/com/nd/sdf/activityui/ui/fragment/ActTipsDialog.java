package com.nd.sdf.activityui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

/**
 * The activity UI's tips dialog: a title, a message and no, one or two buttons; a styler may restyle
 * the content and the buttons.
 */
public class ActTipsDialog extends DialogFragment {

    /** Which buttons show: none, one (confirm) or two (left and right). */
    public enum TYPE_SHOW {
        BTN_NO, BTN_ONE, BTN_TWO
    }

    /** Restyles the dialog's content area and buttons once they exist. */
    public interface DialogStyler {
        void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn);
    }

    /** The styler as the activity screens name it. */
    public interface CustomeDialogInterface extends DialogStyler {
    }

    private TYPE_SHOW mShowType = TYPE_SHOW.BTN_NO;
    private String mTitle;
    private String mContent;
    private String mLeftText;
    private String mRightText;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;
    private DialogStyler mDialogStyler;

    public void setShowType(TYPE_SHOW showType) {
        mShowType = showType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setLeftButtonText(String text) {
        mLeftText = text;
    }

    public void setRightButtonText(String text) {
        mRightText = text;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeftListener = listener;
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        mRightListener = listener;
    }

    public void setDialogStyler(DialogStyler styler) {
        mDialogStyler = styler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (the device turned): the texts and listeners were the caller's and
        // are gone, so the dialog closes rather than show without text or working buttons.
        if (mConfirmListener == null && mLeftListener == null && mRightListener == null && mDialogStyler == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.act_tips_dialog, container, false);
        TextView title = (TextView) view.findViewById(R.id.act_tips_title);
        TextView content = (TextView) view.findViewById(R.id.act_tips_content);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.act_tips_content_layout);
        TextView left = (TextView) view.findViewById(R.id.act_tips_left_btn);
        TextView right = (TextView) view.findViewById(R.id.act_tips_right_btn);

        title.setText(mTitle);
        title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        content.setText(mContent);

        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        if (mShowType == TYPE_SHOW.BTN_ONE) {
            // One button: whichever text was given, and the confirm listener.
            TextView only = mRightText != null && mLeftText == null ? right : left;
            only.setText(only == right ? mRightText : mLeftText);
            only.setVisibility(View.VISIBLE);
            only.setOnClickListener(mConfirmListener);
        } else if (mShowType == TYPE_SHOW.BTN_TWO) {
            left.setText(mLeftText);
            right.setText(mRightText);
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            left.setOnClickListener(mLeftListener);
            right.setOnClickListener(mRightListener);
        }
        if (mDialogStyler != null) {
            mDialogStyler.customeDialogStyle(contentLayout, left, right);
        }
        return view;
    }

    // The screens of the activity UI call the same setters by these names.

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setLeftBtnText(String text) {
        setLeftButtonText(text);
    }

    public void setRightBtnText(String text) {
        setRightButtonText(text);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setOnSingleClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setCustomeDialogInterface(CustomeDialogInterface custom) {
        setDialogStyler(custom);
    }
}
