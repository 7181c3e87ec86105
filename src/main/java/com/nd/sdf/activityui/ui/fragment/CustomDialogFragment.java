/*
 * Shows a dialog that the user cannot cancel, built from a custom layout with an optional title,
 * message and two text buttons. newInstance stores the four strings in the arguments bundle.
 * onCreateDialog reads them back, makes each view visible only when its string is non-empty, and
 * wires the left text to the negative listener and the right text to the positive listener. The
 * listeners are set on the instance after it is created, and onCreateView lowers the background
 * dim.
 */
package com.nd.sdf.activityui.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

/**
 * 自定义 DialogFragment
 */
public class CustomDialogFragment extends DialogFragment {

    /**
     * Invoked when the right-hand text is tapped.
     */
    public interface OnPositiveButtonClickListener{
        void onPositionButtonClick();
    }

    /**
     * Invoked when the left-hand text is tapped.
     */
    public interface OnNegativeButtonClickListener{
        void onNegativeButtonClick();
    }

    /**
     * Argument keys for the four texts. The R_LEFT text labels the negative action and the R_RIGHT
     * text the positive one.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_R_LEFT_TEXT = "key_r_left_text";
    public static final String KEY_R_RIGHT_TEXT = "key_r_right_text";

    /**
     * These listeners are plain fields, not arguments, so a fragment that the system recreates
     * starts without them, and taps do nothing until they are set again.
     */
    private OnPositiveButtonClickListener mOnPositiveButtonClickListener;
    private OnNegativeButtonClickListener mOnNegativeButtonClickListener;

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener pOnPositiveButtonClickListener) {
        mOnPositiveButtonClickListener = pOnPositiveButtonClickListener;
    }

    public void setOnNegativeButtonClickListener(OnNegativeButtonClickListener pOnNegativeButtonClickListener) {
        mOnNegativeButtonClickListener = pOnNegativeButtonClickListener;
    }

    /**
     * 初始化 fragment
     */
    public static CustomDialogFragment newInstance(final String pTitle,
                                                   final String pMessage,
                                                   final String pRLeftText,
                                                   final String pRRightText) {

        // A null string is stored as it is. onCreateDialog then reads null, and TextUtils.isEmpty
        // treats it like an empty string, so that view stays as the layout declares it.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, pTitle);
        bundle.putString(KEY_MESSAGE, pMessage);
        bundle.putString(KEY_R_LEFT_TEXT, pRLeftText);
        bundle.putString(KEY_R_RIGHT_TEXT, pRRightText);

        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle mBundle = getArguments();

        // Empty defaults mean that missing arguments or a missing key give the same result as an
        // empty string: the view is not made visible.
        String mTitle =    "";
        String mMessage =  "";
        String mRLeftText =  "";
        String mRRightText = "";

        if (mBundle != null){
            if (mBundle.containsKey(KEY_TITLE)){
                mTitle = mBundle.getString(KEY_TITLE);
            }

            if (mBundle.containsKey(KEY_MESSAGE)){
                mMessage = mBundle.getString(KEY_MESSAGE);
            }

            if (mBundle.containsKey(KEY_R_LEFT_TEXT)){
                mRLeftText = mBundle.getString(KEY_R_LEFT_TEXT);
            }

            if ((mBundle.containsKey(KEY_R_RIGHT_TEXT))){
                mRRightText = mBundle.getString(KEY_R_RIGHT_TEXT);
            }
        }

        // Inflated with a null root, so the layout parameters of the layout's root element are not
        // applied; the AlertDialog hosts the view through setView.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.act_fragment_custom_dialog, null);

        TextView mTextViewTitle = (TextView) mView.findViewById(R.id.tv_custom_dialog_title);
        
        TextView mTextViewMessage = (TextView) mView.findViewById(R.id.tv_custom_dialog_message);
        
        TextView mTextViewRLeftText = (TextView) mView.findViewById(R.id.tv_custom_dialog_r_left_text);
        
        TextView mTextViewRRightText = (TextView) mView.findViewById(R.id.tv_custom_dialog_confirm_r_right_text);
        
        // For example, a null title with the message "Delete?" shows only the message line.
        if (!TextUtils.isEmpty(mTitle)){
            mTextViewTitle.setVisibility(View.VISIBLE);
            mTextViewTitle.setText(mTitle);
        }
        
        if (!TextUtils.isEmpty(mMessage)){
            mTextViewMessage.setVisibility(View.VISIBLE);
            mTextViewMessage.setText(mMessage);
        }
        
        if (!TextUtils.isEmpty(mRLeftText)){
            mTextViewRLeftText.setVisibility(View.VISIBLE);
            mTextViewRLeftText.setText(mRLeftText);
            // A tap only forwards to the listener and does not dismiss the dialog; closing it is
            // left to the listener's code.
            mTextViewRLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    if (mOnNegativeButtonClickListener != null){
                        mOnNegativeButtonClickListener.onNegativeButtonClick();
                    }
                }
            });
        }
        
        if (!TextUtils.isEmpty(mRRightText)){
            mTextViewRRightText.setVisibility(View.VISIBLE);
            mTextViewRRightText.setText(mRRightText);
            mTextViewRRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    if (mOnPositiveButtonClickListener != null){
                        mOnPositiveButtonClickListener.onPositionButtonClick();
                    }
                }
            });
        }
        
        // The builder uses the hosting activity as its context, so the fragment must already be
        // attached when the dialog is built.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        mBuilder.setView(mView);

        // Back presses and taps outside the dialog cannot close it, so closing is left to the code
        // behind the two listeners.
        setCancelable(false);

        return mBuilder.create();
    }

    /**
     * 设置 Dialog 样式 阴影
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The dialog from onCreateDialog already exists at this point, so its window can be
        // reached. A dimAmount of 0.3f darkens the screen behind the dialog to 30 percent of full
        // black.
        WindowManager.LayoutParams layoutParams = this.getDialog().getWindow().getAttributes();
        layoutParams.dimAmount = 0.3f;
        this.getDialog().getWindow().setAttributes(layoutParams);

        // The inherited onCreateView returns null here, so the dialog keeps the custom layout set
        // in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
