/*
 * Popup panel for filtering the activity list by owner (any, mine, hot), by time (any, week,
 * month, or a date picked in a dialog) and by activity type. The radio, label and date-picker
 * handlers update mMineType, mTimeType and the mFilter map with BEGIN_DATE, END_DATE and TYPE_ID
 * entries, and set isFilterChanged. Closing goes through dismiss, which runs hideView to sync
 * TYPE_ID from the selected label. Only if something changed does hideView call filterSelect,
 * which passes the selection to the IFilterSelect listener. setActivityTypeList supplies the
 * labels that type selection and setFilterContent rely on.
 */
package com.nd.sdf.activityui.ui.view.popup;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.uiInterface.IFilterSelect;
import com.nd.sdf.activityui.ui.utils.ActDateTimeUtils;
import com.nd.sdf.activityui.ui.utils.ActTimeUtils;
import com.nd.sdp.enterprise_android.autolabel.AutoLabelUI;
import com.nd.sdp.enterprise_android.autolabel.Label;
import com.nd.sdp.enterprise_android.datepicker.DatePickerFragment;
import com.nd.sdp.enterprise_android.datepicker.IDatePickerCallback;
import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;

import java.util.HashMap;
import java.util.List;

/**
 * module:活动 活动列表中过滤的popupWindow
 *
 */
public class ActivityFilterPopupWindow extends PopupWindow implements IDatePickerCallback {
    /**
     * Used for inflating, for string and color resources, and for the fragment manager that hosts
     * the date picker.
     */
    private AppCompatActivity mAppCompatActivity;
    private RadioButton mRbMine, mRbMineUnlimited, mRbMineHot;
    private RadioButton mRbTimeUnlimited, mRbTimeWeek, mRbTimeMonth, mRbTimeOther;
    private AutoLabelUI mAutoLabelUI;
    private TextView mTvTypeUnlimited;

    /**
     * 年份集合
     */
    private int[] mDatePickerYears;

    /**
     * Query values handed to the listener. The only keys written are BEGIN_DATE and END_DATE (as
     * strings) and TYPE_ID. The same map instance is passed on every filterSelect call.
     */
    private HashMap<String, Object> mFilter = new HashMap<>();
    /**
     * Set while a picker is open. A tap on the "other" button can reach both its checked-change
     * and click handlers, and this flag lets only one picker open. It is cleared by cancelSelect
     * and by a completed pick.
     */
    private boolean isDatePickerShow = false;
    /**
     * True while setFilterContent checks the "other" time option, so no picker is opened.
     */
    private boolean isRestoringFilter = false;
    /**
     * Display text of the current owner and time choice. Empty means no limit; the time text may
     * also be a picked date such as "<year>-3".
     */
    private String mMineType, mTimeType;
    private List<ActivityType> mActivityTypes;
    private IFilterSelect mFilterSelectListener;
    /**
     * Indices of the last pick, reused as the picker's starting position. 0 at any level means
     * that level was left unset.
     */
    private int mSelectYearIndex, mSelectMonthIndex, mSelectDayIndex;
    /**
     * Set by user changes and reset by setFilterContent; hideView notifies the listener only while
     * it is true.
     */
    private boolean isFilterChanged = false;

    public ActivityFilterPopupWindow(AppCompatActivity appCompatActivity, View contentView, int width, int height) {
        super(contentView, width, height);
        mAppCompatActivity = appCompatActivity;
        onCreate();
    }

    private void onCreate() {
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = LayoutInflater.from(mAppCompatActivity);
        // The popup inflates its own layout and replaces the view passed to the constructor with
        // it.
        View contentView = inflater.inflate(R.layout.act_activity_filter_view, null);
        this.setContentView(contentView);
        TextView mTvFilterContent;
        RadioGroup mRgMine;
        RadioGroup mRgTime;
        mTvFilterContent = (TextView) contentView.findViewById(R.id.tvAllActivityFilter);
        mRgMine = (RadioGroup) contentView.findViewById(R.id.rgMine);
        mRbMine = (RadioButton) contentView.findViewById(R.id.rbMine);
        mRbMineUnlimited = (RadioButton) contentView.findViewById(R.id.rbMineUnlimited);
        mRbMineHot = (RadioButton) contentView.findViewById(R.id.rbMineHot);
        mRgTime = (RadioGroup) contentView.findViewById(R.id.rgTime);
        mRbTimeUnlimited = (RadioButton) contentView.findViewById(R.id.rbTimeUnlimited);
        mRbTimeWeek = (RadioButton) contentView.findViewById(R.id.rbTimeWeek);
        mRbTimeMonth = (RadioButton) contentView.findViewById(R.id.rbTimeMonth);
        mRbTimeOther = (RadioButton) contentView.findViewById(R.id.rbTimeOther);
        mAutoLabelUI = (AutoLabelUI) contentView.findViewById(R.id.labelView);
        mTvTypeUnlimited = (TextView) contentView.findViewById(R.id.tvTypeUnlimited);

        contentView.findViewById(R.id.llWindowBg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the backdrop closes the popup. Returning false leaves the event
                // unconsumed.
                dismiss();
                return false;
            }
        });

        //点击内容区域时，不dismiss
        contentView.findViewById(R.id.llContent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch here, so it does not reach the backdrop
                // handler.
                return true;
            }
        });

        mTvFilterContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mAutoLabelUI.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label labelClicked) {
                // Selecting a label un-highlights "all types". TYPE_ID itself is written later in
                // hideView from the selected label.
                isFilterChanged = true;
                setmTvTypeUnlimitedSelect(false);
                mAutoLabelUI.setSelectLabel(labelClicked);
            }
        });

        mTvTypeUnlimited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All types" clears the label selection and removes TYPE_ID immediately.
                isFilterChanged = true;
                setmTvTypeUnlimitedSelect(true);
                mAutoLabelUI.setSelectLabel(null);
            }
        });

        mRgMine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isFilterChanged = true;
                // The owner choice is stored as display text: empty for no limit, otherwise the my
                // or hot string. setFilterContent later compares against those same resources.
                if (checkedId == R.id.rbMineUnlimited) {
                    mMineType = "";
                } else if (checkedId == R.id.rbMine) {
                    mMineType = mAppCompatActivity.getResources().getString(R.string.act_activity_filter_my);
                } else if (checkedId == R.id.rbMineHot) {
                    mMineType = mAppCompatActivity.getResources().getString(R.string.act_activity_filter_hot);
                }
            }
        });

        mRbTimeOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This covers a tap on an already checked "other" button, where no checked-change
                // event fires. When the checked-change handler has just opened a picker, the flag
                // prevents a second one.
                if (!isDatePickerShow) {
                    showDatePickerFragment();

                }
            }
        });

        mRgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Week and month take entries [0] and [1] of ActTimeUtils.getBeginEndTimestamp,
                // computed from the current time, as the begin and end strings. "Other" does not
                // touch the map here; its range arrives later through getSelectIndex.
                if (checkedId == R.id.rbTimeUnlimited) {
                    isFilterChanged = true;
                    mTimeType = "";
                    mFilter.remove("BEGIN_DATE");
                    mFilter.remove("END_DATE");
                } else if (checkedId == R.id.rbTimeWeek) {
                    isFilterChanged = true;
                    mTimeType = mAppCompatActivity.getResources().getString(R.string.act_activity_filter_week);
                    long[] timestamp = ActTimeUtils.getBeginEndTimestamp(ActDateTimeUtils.getFullTime(System.currentTimeMillis()), "week");
                    mFilter.put("BEGIN_DATE", String.valueOf(timestamp[0]));
                    mFilter.put("END_DATE", String.valueOf(timestamp[1]));
                } else if (checkedId == R.id.rbTimeMonth) {
                    isFilterChanged = true;
                    mTimeType = mAppCompatActivity.getResources().getString(R.string.act_activity_filter_month);
                    long[] timestamp = ActTimeUtils.getBeginEndTimestamp(ActDateTimeUtils.getFullTime(System.currentTimeMillis()), "month");
                    mFilter.put("BEGIN_DATE", String.valueOf(timestamp[0]));
                    mFilter.put("END_DATE", String.valueOf(timestamp[1]));
                } else if (checkedId == R.id.rbTimeOther && !isRestoringFilter) {
                    showDatePickerFragment();
                }
            }
        });


    }

    public void setDatePickerYears(int[] years) {
        mDatePickerYears = years;
    }

    public void setRbMineUnlimited() {
        mRbMineUnlimited.setChecked(true);
    }

    public boolean isRbMineSelect() {
        return mRbMine.isChecked();
    }

    private void showDatePickerFragment() {
        isDatePickerShow = true;
        // The picker opens at the last chosen indices, so it starts where the previous pick left
        // off.
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(mDatePickerYears, mSelectYearIndex, mSelectMonthIndex, mSelectDayIndex);
        datePickerFragment.setDatePickerSelectCallback(this);
        datePickerFragment.show(mAppCompatActivity.getSupportFragmentManager(), "123");
    }

    @Override
    public void dismiss() {
        // Each close path, including the backdrop touch and the header tap, runs hideView first,
        // so the listener sees the final state before the window closes.
        hideView();
        super.dismiss();
    }

    /**
     * 设置全部类型文字选中状态
     *
     * @param isselect
     */
    private void setmTvTypeUnlimitedSelect(boolean isselect) {
        // Highlighting "all types" also removes TYPE_ID; un-highlighting changes only the look and
        // leaves the map alone.
        if (isselect) {
            mTvTypeUnlimited.setBackgroundResource(R.drawable.act_activity_filter_selected);
            mTvTypeUnlimited.setTextColor(mAppCompatActivity.getResources().getColor(R.color.color7));
            mFilter.remove("TYPE_ID");
        } else {
            mTvTypeUnlimited.setBackgroundResource(R.drawable.transparent);
            mTvTypeUnlimited.setTextColor(mAppCompatActivity.getResources().getColor(R.color.color1));
        }
    }

    public void setmFilterSelectListener(IFilterSelect filterSelectListener) {
        this.mFilterSelectListener = filterSelectListener;
    }

    public void hideView() {
        // An unlimited time choice clears any leftover date range before the listener is called.
        if (mRbTimeUnlimited.isChecked()) {
            mFilter.remove("BEGIN_DATE");
            mFilter.remove("END_DATE");
        }
        // A label's tag is the list index given in setActivityTypeList, so it maps straight back
        // into mActivityTypes. A non-Integer tag leaves TYPE_ID as it was, and no selected label
        // removes TYPE_ID.
        if (mAutoLabelUI.getSelectedLabel() != null) {
            Object tag = mAutoLabelUI.getSelectedLabel().getTag();
            if ((tag != null) && (tag instanceof Integer)){
                Integer integer = (Integer) tag;
                mFilter.put("TYPE_ID", mActivityTypes.get(integer).getTypeId());
            }
        }else {
            mFilter.remove("TYPE_ID");
        }

        if (isFilterChanged) {
            filterSelect();
        }
    }

    /**
     * 通知UI筛选活动
     */
    public void filterSelect() {
        // Without a listener, nothing is reported.
        if (mFilterSelectListener != null) {

            ActivityType mMActivityType = null;
            if (mAutoLabelUI.getSelectedLabel() != null) {
                Object tag = mAutoLabelUI.getSelectedLabel().getTag();
                if (tag instanceof Integer) {
                    int integer = (Integer) tag;
                    mMActivityType = mActivityTypes.get(integer);
                }
            }

            // The owner radio chooses the callback: mine calls getMyActivity, hot calls
            // getHotActivity, and anything else, including unlimited, calls getActivity. Each
            // receives the time text, the selected type (or null) and mFilter.
            if (mRbMine.isChecked()) {
                mFilterSelectListener.getMyActivity(mTimeType, mMActivityType, mFilter);
            } else if (mRbMineHot.isChecked()) {
                mFilterSelectListener.getHotActivity(mTimeType, mMActivityType, mFilter);
            } else {
                mFilterSelectListener.getActivity(mTimeType, mMActivityType, mFilter);
            }
        }
    }

    public void setFilterContent(String mineType, String timeType, ActivityType activityType) {
        // The controls are restored from display text. Empty text selects the unlimited button for
        // owner and for time.
        isFilterChanged = false;
        StringBuffer filterContent = new StringBuffer();
        mMineType = mineType;
        if (TextUtils.isEmpty(mineType)) {
            mRbMineUnlimited.setChecked(true);
        } else if (mMineType.equals(mAppCompatActivity.getResources().getString(R.string.act_activity_filter_my))) {
            filterContent.append(mAppCompatActivity.getResources().getString(R.string.act_activity_filter_my));
            mRbMine.setChecked(true);
        } else if (mMineType.equals(mAppCompatActivity.getResources().getString(R.string.act_activity_filter_hot))) {
            mRbMineHot.setChecked(true);
        }

        if (TextUtils.isEmpty(timeType)) {
            mRbTimeUnlimited.setChecked(true);
        } else if (timeType.equals(mAppCompatActivity.getResources().getString(R.string.act_activity_filter_week))) {
            mRbTimeWeek.setChecked(true);
        } else if (timeType.equals(mAppCompatActivity.getResources().getString(R.string.act_activity_filter_month))) {
            mRbTimeMonth.setChecked(true);
        } else if (TextUtils.isEmpty(timeType)) {
            mRbTimeUnlimited.setChecked(true);
        } else {
            // The flag is raised only around setChecked, so the checked-change handler skips the
            // picker. Any text other than week or month is treated as a picked date and shown on
            // the button.
            isRestoringFilter = true;
            mRbTimeOther.setChecked(true);
            isRestoringFilter = false;
            mRbTimeOther.setText(timeType);
        }

        // The type is matched with contains and indexOf, so by equals. A null type, a missing list
        // or an unknown type falls back to "all types". The label position matches the list index
        // because labels were added in list order.
        if ((activityType == null) || (mActivityTypes == null) || (!mActivityTypes.contains(activityType))) {
            setmTvTypeUnlimitedSelect(true);
        } else {
            int position = mActivityTypes.indexOf(activityType);
            mAutoLabelUI.setSelectLabel(mAutoLabelUI.getLabel(position));
            setmTvTypeUnlimitedSelect(false);
        }

    }

    public void setActivityTypeList(List<ActivityType> activityTypes) {
        mActivityTypes = activityTypes;
        // One label is added per type, tagged with its index. "All types" is visible only when at
        // least one type exists.
        if ((activityTypes != null) && (activityTypes.size() > 0)) {
            if (mTvTypeUnlimited.getVisibility() == View.GONE){
                mTvTypeUnlimited.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < mActivityTypes.size(); i++) {
                mAutoLabelUI.addLabel(mActivityTypes.get(i).getTypeName(), i);
            }
        }else {
            mTvTypeUnlimited.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSelectIndex(int yearIndex, int monthIndex, int dayIndex) {
        // The old indices are compared before they are overwritten, so only a different pick marks
        // the filter as changed.
        if ((mSelectDayIndex != dayIndex) || (mSelectMonthIndex != monthIndex) || (mSelectYearIndex != yearIndex)) {
            isFilterChanged = true;
        }

        mSelectDayIndex = dayIndex;
        mSelectMonthIndex = monthIndex;
        mSelectYearIndex = yearIndex;
        // Index 0 means "not chosen", and the deepest non-zero index sets the range size.
        // yearIndex 0 clears the range, a year alone covers the whole year, a year and month cover
        // that month, and all three cover one day. For example, with two years, yearIndex 2,
        // monthIndex 3 and dayIndex 0 give "<second year>-3" and its month range. Month and day
        // indices are used directly as numbers.
        if (yearIndex == 0) {
            getSelectBeginEndTime(0, 0, "");
        } else if (monthIndex == 0) {
            String date = String.valueOf(mDatePickerYears[yearIndex - 1]);
            getSelectBeginEndTime(ActTimeUtils.getBeginEndTimestamp(date, "year")[0],
                    ActTimeUtils.getBeginEndTimestamp(date, "year")[1], date);
        } else if (dayIndex == 0) {
            String date = String.valueOf(mDatePickerYears[yearIndex - 1]) + "-" + monthIndex;
            getSelectBeginEndTime(ActTimeUtils.getBeginEndTimestamp(date, "month")[0],
                    ActTimeUtils.getBeginEndTimestamp(date, "month")[1], date);
        } else {
            String date = String.valueOf(mDatePickerYears[yearIndex - 1]) + "-" + monthIndex + "-" + dayIndex;
            getSelectBeginEndTime(ActTimeUtils.getBeginEndTimestamp(date, "day")[0],
                    ActTimeUtils.getBeginEndTimestamp(date, "day")[1], date);
        }
    }

    @Override
    public void cancelSelect() {
        // Cancelling only clears the open flag and leaves the filter and the stored indices
        // unchanged.
        isDatePickerShow = false;
    }

    private void getSelectBeginEndTime(long beginTime, long endTime, String date) {
        isDatePickerShow = false;
        // A zero begin or end resets the time choice to unlimited and drops the range. Otherwise
        // the date text becomes mTimeType and is shown on the "other" button, and the range is
        // stored as strings.
        if ((beginTime == 0) || (endTime == 0)) {
            mTimeType = "";
            mRbTimeUnlimited.setChecked(true);
            mFilter.remove("BEGIN_DATE");
            mFilter.remove("END_DATE");
        } else {
            mTimeType = date;
            mRbTimeOther.setChecked(true);
            mRbTimeOther.setText(mTimeType);
            mFilter.put("BEGIN_DATE", String.valueOf(beginTime));
            mFilter.put("END_DATE", String.valueOf(endTime));
        }
    }
}
