/*
 * Writes an EleMyStudySetting field by field into a Parcel and reads it back in the same order,
 * with a leading marker for null. Android rebuilds the wrapper through CREATOR, and getParcel
 * hands back the setting.
 */
package com.nd.hy.android.elearning.mystudy.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Carries an EleMyStudySetting through a Parcel (Parceler's wrapper for it).
 */
public class EleMyStudySetting$$Parcelable implements Parcelable, ParcelWrapper<EleMyStudySetting> {

    private EleMyStudySetting eleMyStudySetting$$0;

    public EleMyStudySetting$$Parcelable(Parcel parcel) {
        // -1 means null. Any other first int, normally the 1 written below, means six values
        // follow.
        if (parcel.readInt() == -1) {
            eleMyStudySetting$$0 = null;
        } else {
            EleMyStudySetting setting = new EleMyStudySetting();
            // Reads must follow the write order exactly: type, status, name, functionIcon,
            // functionName, cmp. Swapping two reads would, for example, put the status value into
            // type.
            setting.setType(parcel.readInt());
            setting.setStatus(parcel.readInt());
            setting.setName(parcel.readString());
            setting.setFunctionIcon(parcel.readInt());
            setting.setFunctionName(parcel.readString());
            setting.setCmp(parcel.readString());
            eleMyStudySetting$$0 = setting;
        }
    }

    public EleMyStudySetting$$Parcelable(EleMyStudySetting setting) {
        eleMyStudySetting$$0 = setting;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (eleMyStudySetting$$0 == null) {
            parcel.writeInt(-1);
        } else {
            // A new field must be added at the same position here and in the reading constructor,
            // or every later value shifts.
            parcel.writeInt(1);
            parcel.writeInt(eleMyStudySetting$$0.getType());
            parcel.writeInt(eleMyStudySetting$$0.getStatus());
            parcel.writeString(eleMyStudySetting$$0.getName());
            parcel.writeInt(eleMyStudySetting$$0.getFunctionIcon());
            parcel.writeString(eleMyStudySetting$$0.getFunctionName());
            parcel.writeString(eleMyStudySetting$$0.getCmp());
        }
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public EleMyStudySetting getParcel() {
        return eleMyStudySetting$$0;
    }

    /**
     * Android's Parcel machinery uses this static CREATOR to rebuild single wrappers and arrays of
     * them.
     */
    public static final Creator<EleMyStudySetting$$Parcelable> CREATOR = new Creator<EleMyStudySetting$$Parcelable>() {
        @Override
        public EleMyStudySetting$$Parcelable createFromParcel(Parcel parcel) {
            return new EleMyStudySetting$$Parcelable(parcel);
        }

        @Override
        public EleMyStudySetting$$Parcelable[] newArray(int size) {
            return new EleMyStudySetting$$Parcelable[size];
        }
    };
}
