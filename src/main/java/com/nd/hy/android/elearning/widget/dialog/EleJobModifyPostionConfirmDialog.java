/*
 * Asks the user to confirm a job position change. showConfirmDialog stores the callback, and the
 * fragment built through newInstance stores the content, both in static fields that bindView reads
 * when the view is created to fill a title-less two-button layout. Back key presses and outside
 * taps are blocked, so the dialog stays up until a button or code dismisses it. Each button
 * reports to the callback, logs an analytics event, then dismisses.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;

/**
 *
 * 说明: 修改职位确认对话框
 */
public class EleJobModifyPostionConfirmDialog extends EleBaseDialogFragment implements View.OnClickListener {

    public static final String                    TAG          = EleJobModifyPostionConfirmDialog.class.getSimpleName();
    private             TextView                  mTitleView;
    private             TextView                  mContentView;
    private             TextView                  mLeftBtnView;
    private             TextView                  mRightBtnView;

    /**
     * 避免内容重复设置
     */
    private             boolean                   mShowed      = false;
    /**
     * Static, so every instance shares the values from the most recent newInstance or
     * showConfirmDialog call.
     */
    private static      String                    mContentStr;
    private static      EleJobModifyDialogCallback mCallBack;


    public static EleJobModifyPostionConfirmDialog newInstance(String content) {
        EleJobModifyPostionConfirmDialog dialogFragment = new EleJobModifyPostionConfirmDialog();
        // The content goes into the static field rather than fragment arguments, so bindView shows
        // whatever the latest call stored.
        mContentStr = content;
        return dialogFragment;
    }

    /**
     * 显示确认对话框，content为null时不显示
     *
     * @param fragmentActivity
     * @param content
     * @param callBack
     * @return 是否显示
     */
    public static boolean showConfirmDialog(FragmentActivity fragmentActivity, final String content, EleJobModifyDialogCallback callBack) {
        // Only null is rejected; an empty string still shows a dialog with no text, and a false
        // return leaves the stored callback untouched.
        if (content == null) {
            return false;
        }
        mCallBack = callBack;

        // The return value reflects only the null check, not whether ViewUtil actually showed the
        // fragment; content must be final so the anonymous builder can capture it.
        ViewUtil.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return EleJobModifyPostionConfirmDialog.newInstance(content);
            }
        }, content);

        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the base class's style, before the dialog is created, so this one takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.EleConfirmDialog);
    }


    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied
        // against a container.
        return inflater.inflate(R.layout.ele_include_confirm, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mTitleView = (TextView) view.findViewById(R.id.tv_status_title);
        mContentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        mLeftBtnView = (TextView) view.findViewById(R.id.tv_left_button);
        mRightBtnView = (TextView) view.findViewById(R.id.tv_right_button);
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
        // 隐藏Title
        mTitleView.setVisibility(View.GONE);
        // 修改按钮文字 显示
        mLeftBtnView.setText(getString(R.string.ele_confirm_cancel));
        mRightBtnView.setText(getString(R.string.ele_confirm_sure));
        // 设置对话框内容
        showViewContent(mContentStr);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        // Consumes the back key; with outside taps also off, the dialog stays until a button or
        // code dismisses it.
        getDialog().setOnKeyListener(onKeyListener);
        Bundle bundle = getArguments();
    }


    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                return true;
            } else {
                return false;
            }
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left is cancel and right is confirm, matching the texts set in bindView; the callback
        // runs before dismiss, so it receives the dialog while it is still showing.
        if (id == R.id.tv_left_button) {
            if ((mCallBack != null)) {
                mCallBack.doCancel(this);
            }
            UmengAnalyticsUtils.eventJobApplyCancle(getActivity());
        } else if (id == R.id.tv_right_button) {
            if ((mCallBack != null)) {
                mCallBack.doConfirm(this);
            }
            UmengAnalyticsUtils.eventJobApplySure(getActivity());
        }
        dismiss();
    }


    /**
     * 显示dialog内容 防止重复加载
     *
     * @param content
     */
    private void showViewContent(String content) {
        // mShowed is per instance, so a second bind on the same fragment keeps the first text even
        // if the static content has changed since.
        if (!mShowed) {
            mContentView.setText(content);
            mShowed = true;
        }
    }



    /**
     * Called from onClick before the analytics event and dismiss; when no callback is stored, this
     * step is skipped.
     */
    public interface EleJobModifyDialogCallback {
        public void doConfirm(EleJobModifyPostionConfirmDialog dialog);

        public void doCancel(EleJobModifyPostionConfirmDialog dialog);

    }
}
