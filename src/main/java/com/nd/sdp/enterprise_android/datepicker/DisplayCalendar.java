/*
 * Builds the text lists shown by the year, month and day wheels, each starting with the unlimited
 * label at index 0. The constructor stores the years and the selected year and month indices, then
 * computes the month and day lists right away. The year list is built lazily by getYears. The
 * object is Parcelable and carries the inputs along with whatever lists have been built.
 */
package com.nd.sdp.enterprise_android.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DisplayCalendar implements Parcelable {

    private int[] mYearsInt;

    private String mUnlimitedString;

    private int mSelectYearIndex;

    private int mSelectMonthIndex;

    /**
     * Index 0 in every list is the unlimited entry, so a real year, month or day at list index i
     * is the (i - 1)th item. For example, year index 2 over {2015, 2016} is 2016.
     */
    public static final int UNLIMITED_INDEX = 0;

    private String[] mYears;

    private String[] mMonths;

    private String[] mDays;


    public DisplayCalendar(int[] pYears, int pSelectYearIndex, int pSelectMonthIndex, String pUnlimitedString) {
        mYearsInt = pYears;
        mSelectYearIndex = pSelectYearIndex;
        mSelectMonthIndex = pSelectMonthIndex;
        mUnlimitedString = pUnlimitedString;

        calculate();
    }


    public String[] getMonths() {
        return mMonths;
    }

    public String[] getDays() {
        return mDays;
    }

    public String[] getYears() {
        // The list is built once and cached. For {2015, 2016} the result is [unlimited, "2015",
        // "2016"].
        if (mYears == null) {
            mYears = new String[mYearsInt.length + 1];
            mYears[UNLIMITED_INDEX] = mUnlimitedString;
            for (int i = 0; i < mYears.length - 1; i++) {
                mYears[i + 1] = String.valueOf(mYearsInt[i]);
            }
        }
        return mYears;
    }

    private void calculate() {
        // With no year chosen, month and day each get a single unlimited entry, so the month index
        // from the caller is ignored.
        if (mSelectYearIndex == UNLIMITED_INDEX) {
            mMonths = new String[1];
            mMonths[0] = mUnlimitedString;
            mDays = new String[1];
            mDays[0] = mUnlimitedString;
        } else {
            DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
            String[] shortMonths = dfs.getShortMonths();

            // Month list index m (m ≥ 1) holds the locale's short name at m - 1, matching the
            // zero-based month passed to Date below.
            mMonths = new String[shortMonths.length + 1];
            mMonths[0] = mUnlimitedString;
            System.arraycopy(shortMonths, 0, mMonths, 1, shortMonths.length);

            if (mSelectMonthIndex == UNLIMITED_INDEX) {
                mDays = new String[1];
                mDays[0] = mUnlimitedString;
            } else {

                // selection indices are offset by one because index 0 is the "unlimited" entry
                Date date = new Date(mYearsInt[mSelectYearIndex - 1] - 1900, mSelectMonthIndex - 1, 1);
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTime(date);
                // The maximum is taken from the first day of the chosen month. For years {2015,
                // 2016}, year index 2 and month index 2, the Date above is 1 February 2016, so the
                // maximum is 29 and the day list is unlimited plus "1" to "29".
                int monthMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                mDays = new String[monthMaxDay + 1];
                mDays[0] = mUnlimitedString;
                for (int i = 0; i < mDays.length - 1; i++) {
                    mDays[i + 1] = String.valueOf(i + 1);
                }
            }


        }

    }


    @Override
    public String toString() {
        return "DisplayCalendar{" +
                "mYearsInt=" + Arrays.toString(mYearsInt) +
                ", mUnlimitedString='" + mUnlimitedString + '\'' +
                ", mSelectYearIndex=" + mSelectYearIndex +
                ", mSelectMonthIndex=" + mSelectMonthIndex +
                ", mYears=" + Arrays.toString(mYears) +
                ", mMonths=" + Arrays.toString(mMonths) +
                ", mDays=" + Arrays.toString(mDays) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them. Changing one
        // order without the other misaligns every later field.
        dest.writeIntArray(this.mYearsInt);
        dest.writeString(this.mUnlimitedString);
        dest.writeInt(this.mSelectYearIndex);
        dest.writeInt(this.mSelectMonthIndex);
        dest.writeStringArray(this.mYears);
        dest.writeStringArray(this.mMonths);
        dest.writeStringArray(this.mDays);
    }

    protected DisplayCalendar(Parcel in) {
        this.mYearsInt = in.createIntArray();
        this.mUnlimitedString = in.readString();
        this.mSelectYearIndex = in.readInt();
        this.mSelectMonthIndex = in.readInt();
        this.mYears = in.createStringArray();
        this.mMonths = in.createStringArray();
        this.mDays = in.createStringArray();
    }

    public static final Creator<DisplayCalendar> CREATOR = new Creator<DisplayCalendar>() {
        @Override
        public DisplayCalendar createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public DisplayCalendar[] newArray(int size) {
            return newArrayOfSize(size);
        }

        public DisplayCalendar readFromParcel(Parcel source) {
            return new DisplayCalendar(source);
        }

        public DisplayCalendar[] newArrayOfSize(int size) {
            return new DisplayCalendar[size];
        }
    };
}
