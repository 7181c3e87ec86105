/*
 * One answer option row: a check icon with a letter label, content text that renders HTML and
 * images, and a remark image, all from one inflated layout. A top view takes the touches: it tints
 * the row while pressed, and on click it notifies the checked-change listener, flips the checked
 * state and then notifies the click listener. Single or multiple mode only changes the icon's
 * background. The option id set by the caller reaches the checked-change listener through the
 * check icon's tag.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

/**
 * 比较麻烦的是去除了RadioButton/CheckBox后，如何讲控件的默认样式去掉但也同时保留其必要的属性
 */
public class OptionItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View mRootView;

    private RelativeLayout mCheckLayout;
    private CheckBox mCheckIcon;
    private TextView mCheckText;
    private TextView mContentView;
    private ImageView mRemarkView;

    private View mTopView;

    //int默认是0返回时为了区分第一个选项我还是定义个-1
    private int mOptionItemViewId = -1;
    private Boolean mSingleMode = true;
    private Boolean mChecked = false;
    private Boolean mShowRemark = false;
    private Boolean mShowAlpha = true;
    private Boolean mClickAble = true;

    private View.OnClickListener mOnClickListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public OptionItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.include_option_item, this);

        mCheckLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_option_check);
        mCheckIcon = (CheckBox) mRootView.findViewById(R.id.tv_option_check_icon);

        mCheckText = (TextView) mRootView.findViewById(R.id.tv_option_check_text);
        mRemarkView = (ImageView)mRootView.findViewById(R.id.iv_option_mark);
        mContentView = (TextView) mRootView.findViewById(R.id.tv_option_content);
        mTopView = mRootView.findViewById(R.id.vw_topview);

        // The initial values go through the setters so that the icon background, remark visibility
        // and label colour match the default fields.
        setSingleMode(mSingleMode);
        setRemarkShow(mShowRemark);

        setChecked(mChecked);

        // The top view receives every tap, because this class stores outer click listeners instead
        // of attaching them to itself.
        mTopView.setClickable(true);
        mTopView.setOnClickListener(this);

        mTopView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //按下时设置按下的背景色
                    mRootView.setBackgroundColor(getResources().getColor(R.color.question_option_line_press));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //松开时背景设置为透明
                    mRootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE){

                } else {
                    //同上
                    mRootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

                // Returning false leaves the event unconsumed, so the top view's click handling
                // still runs and onClick fires.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When clicking is disabled nothing is toggled or reported, although the touch listener
        // still tints the row while pressed.
        if (!mClickAble) return;

        //
        //由于RadioButton/CheckBox/yes/no等存在多对多的映射关系，可能需要调用setOnCheckedChangeListener
        //来实现用户可选的方法设计，例如自由度最高大，允许任意多个同时选或不选的状态，但实现起来可能存在很不统一的情况
        //
        //为了统一方便获取正常使用控件的监听方法，这里主要处理单选和多选的情况
        //
        //
        if (mOnCheckedChangeListener != null) {
            // The tag is set on every click so the listener can read this option's id from the
            // button it receives.
            mCheckIcon.setTag(mOptionItemViewId);
            //因为点击属于一个动作，所以选择时容器直接为true
            mOnCheckedChangeListener.onCheckedChanged(mCheckIcon, true);
        }

        // Toggling happens after the checked-change listener runs, so getChecked inside that
        // listener still returns the old state. In single mode, clearing the other options is left
        // to the caller.
        setChecked(!mChecked);

        if (mOnClickListener != null) {
            // Passes this row, not the top view that was actually tapped.
            mOnClickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is only stored, not passed to the parent class, so clicks reach it only
        // through the top view's onClick.
        mOnClickListener = onClickListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setOptionItemViewId(int id) {
        mOptionItemViewId = id;

        if (mShowAlpha) {
            // Turns the id into a letter: 0 gives "A" and 2 gives "C".
            mCheckText.setText(String.valueOf((char)(id + 'A')));
        }
    }

    public int getOptionItemViewId() {
        return mOptionItemViewId;
    }

    public void setShowAlpha(boolean showAlpha) {
        mShowAlpha = showAlpha;

        if (!mShowAlpha) {
            // Turning the letter back on later does not restore it; call setOptionItemViewId again
            // afterwards.
            mCheckText.setText("");
        }
    }

    public void setChecked(boolean checked) {
        mChecked = checked;

        mCheckIcon.setChecked(mChecked);

        // The label colour follows the checked state on every call, including the first one in
        // initView.
        mCheckText.setTextColor(getResources().getColor(mChecked ?
                R.color.question_option_check_txtcolor : R.color.question_option_check_select_txtcolor));
    }

    public Boolean getChecked() {
        return mChecked;
    }

    public void setRemarkShow(boolean showed) {
        mRemarkView.setVisibility(showed ? View.VISIBLE : View.GONE);
    }

    public void setClickAble(boolean able) {
        mClickAble = able;
    }

    public void setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;

        if (mSingleMode) {
            mCheckIcon.setBackgroundResource(R.drawable.bg_question_option_single_selector);
        } else {
            mCheckIcon.setBackgroundResource(R.drawable.bg_question_option_mult_selector);
        }
    }

    public TextView getContentView() {
        return mContentView;
    }

    //处理后台的Html标签和图片标签变样表显示
    public void setOptionContent(FragmentActivity activity, String content) {
        // The content is rendered into mContentView through the helper, with the activity passed
        // along.
        HtmlTextHelper.setHtmlTextAndImageLightBox(mContentView, 0, content, activity);
    }
}
