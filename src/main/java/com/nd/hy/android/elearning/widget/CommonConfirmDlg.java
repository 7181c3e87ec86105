/*
 * Confirmation dialog with a title, a message and two buttons, configured through setters and
 * built when bindView runs. Each text slot takes either a string or a string resource. initView
 * prefers the string, then the resource, then a default: the buttons fall back to cancel and
 * confirm strings, and an unset title or message is hidden. Button taps go to OnBtnClickListener,
 * and touching outside the dialog cancels it.
 */
package com.nd.hy.android.elearning.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.widget.dialog.EleBaseDialogFragment;

/**
 * 公共确定Dialog
 */
public class CommonConfirmDlg extends EleBaseDialogFragment implements View.OnClickListener {
    public static final String TAG = CommonConfirmDlg.class.getSimpleName();

    //标题栏
    private TextView mTitleView;
    //内容文字
    private TextView mContentView;
    //左按钮
    private TextView mLeftBtnView;
    //右按钮
    private TextView mRightBtnView;

    /**
     * Zero means the message keeps the layout's own gravity.
     */
    private int contentGravity;
    private String titleText;
    private int titleRes;
    private String contentText;
    private int contentRes;
    private String leftBtnText;
    private int leftBtnRes;
    private String rightBtnText;
    private int rightBtnRes;

    private OnBtnClickListener onBtnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the module's EleConfirmDialog theme gives the dialog its look.
        setStyle(STYLE_NORMAL, R.style.EleConfirmDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null during onCreate, so cancel-on-outside-touch is set here.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied.
        return inflater.inflate(R.layout.ele_include_confirm, null);
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        // Order matters: views must be found before listeners attach to them and before initView
        // writes text into them.
        findView(contentView);
        initListener();
        initView();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no listener set, taps on either button do nothing.
        if(onBtnClickListener != null){
            if(viewId == R.id.tv_left_button){
                onBtnClickListener.OnLeftClickListener();
            }else if(viewId == R.id.tv_right_button){
                onBtnClickListener.OnRightClickListener();
            }
        }
    }

    private void findView(View itemView) {
        mTitleView = (TextView)itemView.findViewById(R.id.tv_status_title);
        mContentView = (TextView)itemView.findViewById(R.id.tv_dialog_content);
        mLeftBtnView = (TextView)itemView.findViewById(R.id.tv_left_button);
        mRightBtnView = (TextView)itemView.findViewById(R.id.tv_right_button);
    }

    private void initListener() {
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
    }

    private void initView() {
        // Only a nonzero gravity overrides the layout's gravity.
        if(contentGravity != 0){
            mContentView.setGravity(contentGravity);
        }
        if(leftBtnText != null){
            mLeftBtnView.setText(leftBtnText);
        }else if(leftBtnRes != 0){
            mLeftBtnView.setText(leftBtnRes);
        }else {
            mLeftBtnView.setText(getString(R.string.ele_confirm_cancel));
        }

        if(rightBtnText != null){
            mRightBtnView.setText(rightBtnText);
        }else if(rightBtnRes != 0){
            mRightBtnView.setText(rightBtnRes);
        }else {
            mRightBtnView.setText(getString(R.string.ele_confirm_sure));
        }

        if(titleText != null){
            mTitleView.setText(titleText);
        }else if(titleRes != 0){
            mTitleView.setText(titleRes);
        }else {
            mTitleView.setVisibility(View.GONE);
        }

        if(contentText != null){
            mContentView.setText(contentText);
        }else if(contentRes != 0){
            mContentView.setText(contentRes);
        }else {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * The setters only store values. initView reads them once, when the view is bound, so they
     * must be called before that.
     */
    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    /**
     * The string is cleared because initView checks it first. Without this, an earlier
     * setTitle(String) would win over the resource.
     */
    public void setTitle(int titleRes){
        this.titleText = null;
        this.titleRes = titleRes;
    }

    /**
     * A null argument makes initView fall back to titleRes, or hide the title if that is also
     * unset.
     */
    public void setTitle(String titleText){
        this.titleText = titleText;
    }

    public void setContent(String contentText){
        this.contentText = contentText;
    }

    public void setContent(int contentRes){
        this.contentText = null;
        this.contentRes = contentRes;
    }

    public void setLeftBtn(String leftBtnText){
        this.leftBtnText = leftBtnText;
    }

    public void setLeftBtn(int leftBtnRes){
        this.leftBtnText = null;
        this.leftBtnRes = leftBtnRes;
    }

    public void setRightBtn(String rightBtnText){
        this.rightBtnText = rightBtnText;
    }

    public void setRightBtn(int rightBtnRes){
        this.rightBtnText = null;
        this.rightBtnRes = rightBtnRes;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Callbacks for the left and right buttons; onClick chooses between them by view id.
     */
    public interface OnBtnClickListener{
        public abstract void OnLeftClickListener();
        public abstract void OnRightClickListener();
    }
}
