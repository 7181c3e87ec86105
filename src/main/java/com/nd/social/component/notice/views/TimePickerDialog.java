/*
 * Dialog wrapping a WheelMain date-time picker: setTime seeds the wheels, and the sure button
 * accepts only a time after the present moment, passing it to OnSureListener and dismissing. An
 * earlier or equal time shows a toast and leaves the dialog open; cancel just dismisses.
 */
package com.nd.social.component.notice.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nd.social.component.notice.views.wheel.WheelMain;
import com.nd.social.notice.R;

import java.util.Calendar;

/**
 * 时间选择组建
 **/
public class TimePickerDialog extends Dialog {

	/**
	 * 当前时间
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * 时间选择器
	 */
	private WheelMain wheelMain;
	
	/**
	 * 确定
	 */
	private Button mBtrnSure;
	
	/**
	 * 取消
	 */
	private Button mBtnCancle;
	
	/**
	 * 外部回调 选择确定
	 */
	private OnSureListener mOnSureListener;
	
	/**
	 * 默认时间
	 */
	private long defaultTime;
	
	private Context mContext;

	public interface OnSureListener {
		void onSure(long time);
	}

	public TimePickerDialog(Context context) {
		super(context);
		init(context);
	}

	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * Inflates the layout without a parent, wires both buttons, then sets the inflated view as the
	 * content.
	 */
	private void init(Context mContext) {
		this.mContext=mContext;
		
		setTitle(R.string.notice_time_title);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.notice_time_picker_dialog, null);
		wheelMain = (WheelMain) view.findViewById(R.id.date_time_picker);
		
		mBtrnSure=(Button) view.findViewById(R.id.sureBtn);
		mBtrnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cutoff is the current instant with milliseconds zeroed; a selected time
				// equal to or before it is rejected and the dialog stays open.
				final Calendar tmCalendar = Calendar.getInstance();
				tmCalendar.set(Calendar.MILLISECOND, 0);
				long time = getTime();
				
				if (time <= tmCalendar.getTimeInMillis()) {
					Toast.makeText(mContext, R.string.notice_time_tip, Toast.LENGTH_SHORT).show();
				} else {
					if (mOnSureListener != null) {
						// The picker is read again here rather than reusing time.
						mOnSureListener.onSure(getTime());
					}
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
		
		setContentView(view);
	}

	/**
	 * Splits the millisecond time into the fields initDateTimePicker takes; month is Calendar's
	 * zero-based value, so March arrives as 2, and hour uses the 24-hour field.
	 */
	public void setTime(long time) {
		defaultTime = time;
		calendar.setTimeInMillis(time);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, hour, minute);
	}

	public long getTime() {
		return wheelMain.getTime();
	}

	public void setOnSureListener(OnSureListener mOnSureListener) {
		this.mOnSureListener = mOnSureListener;
	}

}
