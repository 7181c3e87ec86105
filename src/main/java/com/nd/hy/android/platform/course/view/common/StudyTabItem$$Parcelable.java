/*
 * Wraps a StudyTabItem so it can travel in an Android Parcel. writeToParcel writes a marker int,
 * -1 for a null item and 1 otherwise, followed by the title resource id, the fragment class as a
 * Serializable and the argument Bundle. The parcel constructor reads the marker and then the
 * fields in that same order, and CREATOR lets Android rebuild the wrapper from a parcel.
 */
package com.nd.hy.android.platform.course.view.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StudyTabItem$$Parcelable implements Parcelable, ParcelWrapper<com.nd.hy.android.platform.course.view.common.StudyTabItem> {

  private com.nd.hy.android.platform.course.view.common.StudyTabItem studyTabItem$$0;

  public StudyTabItem$$Parcelable(android.os.Parcel parcel$$0) {
    com.nd.hy.android.platform.course.view.common.StudyTabItem studyTabItem$$2;
    // Only -1 means null; any other marker value leads to reading the three fields.
    if (parcel$$0.readInt() == -1) {
      studyTabItem$$2 = null;
    } else {
      studyTabItem$$2 = readcom_nd_hy_android_platform_course_view_common_StudyTabItem(parcel$$0);
    }
    studyTabItem$$0 = studyTabItem$$2;
  }

  public StudyTabItem$$Parcelable(com.nd.hy.android.platform.course.view.common.StudyTabItem studyTabItem$$2) {
    studyTabItem$$0 = studyTabItem$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
    if (studyTabItem$$0 == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);

      writecom_nd_hy_android_platform_course_view_common_StudyTabItem(studyTabItem$$0, parcel$$1, flags);
    }
  }

  private com.nd.hy.android.platform.course.view.common.StudyTabItem readcom_nd_hy_android_platform_course_view_common_StudyTabItem(android.os.Parcel parcel$$3) {
    com.nd.hy.android.platform.course.view.common.StudyTabItem studyTabItem$$1 = new com.nd.hy.android.platform.course.view.common.StudyTabItem();
    // The read order must stay identical to the write order in the write method, or the values
    // land in the wrong fields.
    studyTabItem$$1.mTitleResId = parcel$$3.readInt();
    studyTabItem$$1.mFragmentClazz = (java.lang.Class)parcel$$3.readSerializable();
    // The wrapper's class loader is used to resolve any custom classes inside the Bundle.
    studyTabItem$$1.mArguments = parcel$$3.readBundle(StudyTabItem$$Parcelable.class.getClassLoader());
    return studyTabItem$$1;
  }

  private void writecom_nd_hy_android_platform_course_view_common_StudyTabItem(com.nd.hy.android.platform.course.view.common.StudyTabItem studyTabItem, android.os.Parcel parcel$$2, int flags) {
    parcel$$2.writeInt(studyTabItem.mTitleResId);
    parcel$$2.writeSerializable(studyTabItem.mFragmentClazz);
    parcel$$2.writeBundle(studyTabItem.mArguments);
  }

  @Override
  public int describeContents() {
    // Zero declares that the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public com.nd.hy.android.platform.course.view.common.StudyTabItem getParcel() {
    return studyTabItem$$0;
  }

  /**
   * Android looks up this static CREATOR field by name to rebuild StudyTabItem$$Parcelable
   * objects.
   */
  public static final Creator$$0 CREATOR = new Creator$$0();
  private static final class Creator$$0 implements Parcelable.Creator<StudyTabItem$$Parcelable> {

    public StudyTabItem$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
      return new StudyTabItem$$Parcelable(parcel$$4);
    }

    public StudyTabItem$$Parcelable[] newArray(int size) {
      return new StudyTabItem$$Parcelable[size];
    }
  }
}
