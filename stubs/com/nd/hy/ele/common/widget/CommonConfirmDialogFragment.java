// Stand-in for the maker's e-learning common widgets (com.nd.hy.ele.common.widget), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.ele.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * A message with one confirming button.
 */
public class CommonConfirmDialogFragment extends DialogFragment {

    public static final String TAG = "CommonConfirmDialogFragment";

    private FragmentManager mFragmentManager;
    private int mMessageId;
    private int mPositiveTextId;
    private View.OnClickListener mPositiveListener;
    private String mMessage;
    private int mNegativeTextId;
    private View.OnClickListener mNegativeListener;

    public void show() {
        show(mFragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (mMessage != null) {
            builder.setMessage(mMessage);
        } else {
            builder.setMessage(mMessageId);
        }
        if (mNegativeTextId != 0) {
            builder.setNegativeButton(mNegativeTextId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(null);
                    }
                }
            });
        }
        return builder
                .setPositiveButton(mPositiveTextId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveListener != null) {
                            mPositiveListener.onClick(null);
                        }
                    }
                })
                .create();
    }

    public static class Builder {
        private final CommonConfirmDialogFragment mFragment = new CommonConfirmDialogFragment();

        public Builder(FragmentManager fragmentManager) {
            mFragment.mFragmentManager = fragmentManager;
        }

        public Builder setMessage(int messageId) {
            mFragment.mMessageId = messageId;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            mFragment.mPositiveTextId = textId;
            mFragment.mPositiveListener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            mFragment.mMessage = message;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            mFragment.mNegativeTextId = textId;
            mFragment.mNegativeListener = listener;
            return this;
        }

        public CommonConfirmDialogFragment build() {
            return mFragment;
        }
    }
}
