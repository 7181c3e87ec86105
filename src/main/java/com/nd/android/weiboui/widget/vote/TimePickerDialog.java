/*
 * Shows a dialog for picking a vote deadline on a date-time wheel and reports the chosen instant,
 * in epoch milliseconds, to an OnSureListener. Callers seed the wheel with setTime, may reveal the
 * no-limit button with setMaxTimeVisibility, and register the listener. The confirm button reports
 * and closes only when the picked time lies after the current moment. The no-limit button reports
 * VoteConfig.DEF_DEADLINE_VALUE instead.
 */
package com.nd.android.weiboui.widget.vote;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.constant.VoteConfig;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.widget.vote.wheel.WheelMain;

import java.util.Calendar;

public class TimePickerDialog extends Dialog {
    public interface OnSureListener {
        void onSure(final long time);
    }

    private WheelMain wheelMain;
    private Button mBtrnSure;
    private Button mBtnCancle;
    private Button mMaxBtn; // 无最大投票时间
    private Context mContext;
    /**
     * setTime reuses this calendar to split a millisecond value into date and time fields.
     */
    private Calendar calendar = Calendar.getInstance();
    private OnSureListener mOnSureListener;
    private long defaultTime;

    public TimePickerDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context mContext) {
        this.mContext = mContext;
        setTitle(R.string.weibo_vote_deadline_text);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        final View view = inflater.inflate(R.layout.weibo_vote_time_picker_dialog,
                null);

        // 时间选择器
        wheelMain = (WheelMain) view.findViewById(R.id.date_time_picker);

        mBtrnSure = (Button) view.findViewById(R.id.sureBtn);
        mBtrnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is "now" with milliseconds cleared. The picked time must be strictly
                // greater, so a value equal to or before it shows a toast and leaves the dialog
                // open.
                Calendar tmCalendar = Calendar.getInstance();
                tmCalendar.set(Calendar.MILLISECOND, 0);
                long time = getTime();
                if (time <= tmCalendar.getTimeInMillis()) {
                    ToastUtils.display(mContext, R.string.weibo_vote_time_invalidate_hit);
                } else {
                    if (mOnSureListener != null) {
                        mOnSureListener.onSure(getTime());
                    }
                    // The dialog is dismissed even when no listener is set, so confirming always
                    // closes it once the time passes the check.
                    dismiss();
                }
            }
        });

        mBtnCancle = (Button) view.findViewById(R.id.cancleBtn);
        mBtnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 无最大投票时间
        mMaxBtn = (Button) view.findViewById(R.id.max_time);

        setContentView(view);
    }

    /**
     * 初始化最大投票时间按钮可用性
     *
     * @param visibility
     */
    public void setMaxTimeVisibility(int visibility) {
        // The click handler is attached only here, so the no-limit button does nothing when tapped
        // until this method runs. Calling it again replaces the handler.
        mMaxBtn.setVisibility(visibility);
        mMaxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSureListener != null) {
                    // A fixed deadline value stands for "no maximum" rather than a real instant,
                    // and it skips the future-time check that the confirm button applies.
                    mOnSureListener.onSure(VoteConfig.DEF_DEADLINE_VALUE);
                }
                dismiss();
            }
        });
    }

    public void setTime(long time){
        defaultTime = time;
        // Calendar.MONTH is zero-based and HOUR_OF_DAY runs 0 to 23, and these raw values go to
        // the wheel. For example, a March afternoon at 14:05 gives month 2, hour 14 and minute 5.
        // Seconds and milliseconds are dropped.
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMain.initDateTimePicker(year, month, day, hour, minute);
    }

    public long getTime() {
        // Delegates to the wheel, so the result is whatever the user last scrolled to, not the
        // value given to setTime.
        return wheelMain.getTime();
    }

    public void setOnSureListener(OnSureListener pListener) {
        mOnSureListener = pListener;
    }
}
