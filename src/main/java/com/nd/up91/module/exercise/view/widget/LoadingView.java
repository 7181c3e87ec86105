/*
 * A centred loading overlay with a spinner and a message that moves between a waiting state, a
 * hidden success state and a failed state. In the failed state the root becomes clickable, and a
 * tap shows the spinner again, runs the retry listener and counts the retry. The view starts in
 * the waiting state with the default message.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;

/**
 * 用于加载等待时的提示用
 * 一个加载等待式的提示，居中显示。这个控件只有在没有现存的数据后台载入时才会显示，别滥用
 */
public class LoadingView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private View rootView;
	private ProgressBar pbLoading;
	private TextView tvShowMsg;
    private int retryTimes = 0;
	/**
	 * Kept across failures: setFail with a null listener and setText both reuse whatever listener
	 * was stored last.
	 */
	OnClickListener retryListener;

	public LoadingView(Context context) {
		super(context);
		initView(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setRetryListener(OnClickListener listener) {
		retryListener = listener;
	}
	/**
	 * 设置等待状态
	 */
	public void setWait() {
		setWait(null);
	}
	/**
	 * 设置等待状态
	 * @param msg 需要显示的内容
	 */
	public void setWait(String msg) {
		setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.VISIBLE);
        if (msg == null) {
        	msg = context.getString(R.string.wait_for_loading);
        }
        tvShowMsg.setText(msg);
        // While waiting the root is not clickable, so taps cannot start a retry until a failed
        // state is set.
        rootView.setClickable(false);
	}
	/**
	 * 设置完成状态
	 * 通常此函数之后会设置控件其它状态，所以没必要设置retry的按钮功能
	 */
	public void setSuccess() {
		// Only hides the view; the spinner and message keep their last state for the next time it
		// is shown.
		setVisibility(View.GONE);
	}
	/**
	 * 设置失败状态,retryListener使用上次设置的，也有可能用户在之前没覆盖过
	 * 不设置提示信息使用默认提示
	 */
	public void setFail(OnClickListener listener) {
		setFail(null, listener);
	}
	/**
	 * 设置提示信息，并按照上次设置的retryListener
	 * @param msg 需要显示的内容
	 */
	public void setText(String msg) {
		// Despite its name, this puts the view into the failed state: the spinner is hidden and
		// the root becomes clickable, and a null msg gives the default failure text.
		setFail(msg, null);
	}
	/**
	 * 设置失败状态
	 * @param msg 需要显示的内容
	 * @param listener 单次覆盖设置
	 */
	public void setFail(String msg, OnClickListener listener) {
		pbLoading.setVisibility(View.GONE);
		if (msg == null) {
			msg = context.getString(R.string.request_fail_retry);
		}
		tvShowMsg.setText(msg);
        // Making the root clickable is what allows onClick to fire for a retry.
        rootView.setClickable(true);
		if (listener != null) {
			retryListener = listener;
		}
	}

    public int getRetryTimes() {
        return this.retryTimes;
    }

	private void initView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.include_loadingview, this);
		pbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		tvShowMsg = (TextView) rootView.findViewById(R.id.tv_loading_title);
		rootView.setOnClickListener(this);
		// Must run after setOnClickListener, which makes the root clickable; setWait then turns
		// clickability off again.
		setWait();//本身property的值会使其在一开始可视，为了避免忘记设置状态
	}
	@Override
	public void onClick(View v) {
		if (retryListener != null) {
			//当用户点击重试时视为一次等待
			setVisibility(View.VISIBLE);
			pbLoading.setVisibility(View.VISIBLE);
			retryListener.onClick(v);
            // Incremented after the listener returns, and only when a listener is set.
            this.retryTimes++;
		}
	}

}
