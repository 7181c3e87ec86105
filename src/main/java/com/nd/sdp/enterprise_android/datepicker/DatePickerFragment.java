/*
 * Shows a dialog with three wheels for year, month and day, where index 0 of each wheel is the
 * "any" entry, and reports the chosen indices rather than a date. The caller builds it through
 * newInstance, which packs the year list and starting indices into the arguments, and registers an
 * IDatePickerCallback. onCreateDialog reads those arguments back and fills the wheels through
 * showSpecificDay. Each wheel change records that wheel's index and rebuilds all three wheels. OK
 * hands the recorded indices to the callback, while Cancel or cancelling the dialog calls
 * cancelSelect.
 */
package com.nd.sdp.enterprise_android.datepicker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.sdf.activityui.R;
import com.nd.sdp.enterprise_android.datepicker.jzxiang.wheel.OnWheelChangedListener;
import com.nd.sdp.enterprise_android.datepicker.jzxiang.wheel.WheelView;

public class DatePickerFragment extends DialogFragment implements OnWheelChangedListener {

    private WheelView mWvYear;

    private WheelView mWvMonth;

    private WheelView mWvDay;

   public static final String KEY_YEARS = "key_years";
    public static final String KEY_SELECTED_YEAR_INDEX = "key_selected_year_index";
    public static final String KEY_SELECTED_MONTH_INDEX = "key_selected_month_index";
    public static final String KEY_SELECTED_DAY_INDEX = "key_selected_day_index";

    private View mRoot;

    /**
     * These are the last recorded wheel positions, and they are what OK reports. They start as the
     * argument values and change only in onChanged.
     */
    private int mSelectYearIndex, mSelectMonthIndex, mSelectDayIndex;


    private IDatePickerCallback mCallback;

    private String mUnlimited;

    private int[] mYears;


    /**
     * The indices follow the wheel layout: 0 is the unlimited entry, and year index i (i ≥ 1)
     * stands for pYears[i - 1].
     */
    public static DatePickerFragment newInstance(int[] pYears, int pSelectedYearIndex, int pSelectedMonthIndex, int pSelectedDayIndex) {
        Bundle arg = new Bundle();
        arg.putIntArray(KEY_YEARS, pYears);
        arg.putInt(KEY_SELECTED_YEAR_INDEX, pSelectedYearIndex);
        arg.putInt(KEY_SELECTED_MONTH_INDEX, pSelectedMonthIndex);
        arg.putInt(KEY_SELECTED_DAY_INDEX, pSelectedDayIndex);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    public DatePickerFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is loaded here because showSpecificDay, run from onCreateDialog after onCreate,
        // passes it to DisplayCalendar as the label of each wheel's first entry.
        mUnlimited = getString(R.string.nd_datepicker_any);
    }

    public void setDatePickerSelectCallback(IDatePickerCallback pCallback) {
        mCallback = pCallback;
    }

    @SuppressLint({"PrivateResource", "InflateParams"})
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.nd_datepicker_fragment, null);

        mWvYear = (WheelView) mRoot.findViewById(R.id.wvYear);
        mWvMonth = (WheelView) mRoot.findViewById(R.id.wvMonth);
        mWvDay = (WheelView) mRoot.findViewById(R.id.wvDay);

        mWvYear.addChangingListener(this);
        mWvMonth.addChangingListener(this);
        mWvDay.addChangingListener(this);

        mYears = getArguments().getIntArray(KEY_YEARS);
        mSelectYearIndex = getArguments().getInt(KEY_SELECTED_YEAR_INDEX);
        mSelectMonthIndex = getArguments().getInt(KEY_SELECTED_MONTH_INDEX);
        mSelectDayIndex = getArguments().getInt(KEY_SELECTED_DAY_INDEX);

        showSpecificDay(mYears, mSelectYearIndex, mSelectMonthIndex, mSelectDayIndex);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(mRoot);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                getSelectDate();

            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                    mCallback.cancelSelect();
                }
                // Cancel reports cancelSelect itself and dismisses explicitly. onCancel below
                // covers cancelling without this button.
                DatePickerFragment.this.dismiss();
            }
        }).setCancelable(true);

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mCallback != null) {
            mCallback.cancelSelect();
        }
        super.onCancel(dialog);
    }

    private void getSelectDate() {
        if (mCallback != null) {
            mCallback.getSelectIndex(mSelectYearIndex, mSelectMonthIndex, mSelectDayIndex);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This drops the view references so the fragment does not keep the destroyed dialog views.
        // onCreateDialog inflates fresh ones next time.
        mRoot = null;
        mWvYear = null;
        mWvMonth = null;
        mWvDay = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        if (wheel == mWvYear) {
            mSelectYearIndex = wheel.getCurrentItem();
        } else if (wheel == mWvMonth) {
            mSelectMonthIndex = wheel.getCurrentItem();
        } else if (wheel == mWvDay) {
            mSelectDayIndex = wheel.getCurrentItem();
        }

        showSpecificDay(mYears, mWvYear.getCurrentItem(), mWvMonth.getCurrentItem(), mWvDay.getCurrentItem());
    }


    private void showSpecificDay(int[] pYears, int pSelectYearIndex, int pSelectMonthIndex, int pSelectDayIndex) {
        // The year wheel has pYears.length + 1 entries, so index pYears.length (the last year)
        // still passes. Anything outside 0..pYears.length falls back to 0, the unlimited year.
        if (pSelectYearIndex < 0 || pSelectYearIndex > pYears.length) {
            pSelectYearIndex = 0;
        }
        DisplayCalendar dc = new DisplayCalendar(pYears, pSelectYearIndex, pSelectMonthIndex, mUnlimited);
        String[] years = dc.getYears();
        String[] months = dc.getMonths();
        String[] days = dc.getDays();

        mWvYear.setViewAdapter(new SimpleWheelTextAdapter(getContext(), years));
        mWvMonth.setViewAdapter(new SimpleWheelTextAdapter(getContext(), months));
        mWvDay.setViewAdapter(new SimpleWheelTextAdapter(getContext(), days));

        // Each index that is not inside its freshly built list falls back to 0 (unlimited). For
        // example, day index 31 with February 2016 selected exceeds the 30-entry day list
        // (unlimited plus 29 days) and becomes 0.
        int refinedSelectedYearIndex = 0;
        if (pSelectYearIndex > 0 && pSelectYearIndex < years.length) {
            refinedSelectedYearIndex = pSelectYearIndex;
        }

        int refinedSelectedMonthIndex = 0;
        if (pSelectMonthIndex > 0 && pSelectMonthIndex < months.length) {
            refinedSelectedMonthIndex = pSelectMonthIndex;
        }

        int refinedSelectedDayIndex = 0;
        if (pSelectDayIndex > 0 && pSelectDayIndex < days.length) {
            refinedSelectedDayIndex = pSelectDayIndex;
        }

        mWvYear.setCurrentItem(refinedSelectedYearIndex);
        mWvMonth.setCurrentItem(refinedSelectedMonthIndex);
        mWvDay.setCurrentItem(refinedSelectedDayIndex);
    }

    public int getSelectYearIndex() {
        return mSelectYearIndex;
    }

    public int getSelectMonthIndex() {
        return mSelectMonthIndex;
    }

    public int getSelectDayIndex() {
        return mSelectDayIndex;
    }
}
