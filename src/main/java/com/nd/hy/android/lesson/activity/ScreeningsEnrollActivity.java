/*
 * Starts itself with three extras and holds a new ScreeningsEnrollFragment, which the
 * single-fragment base class gets through onCreateFragment.
 */
package com.nd.hy.android.lesson.activity;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.hy.android.lesson.fragment.ScreeningsEnrollFragment;

/**
 * Holds the enrol screen of one screening; the screen reads the screening, the offline course
 * and the course from this activity's extras.
 */
public class ScreeningsEnrollActivity extends BaseEleSingleFragmentActivity<ScreeningsEnrollFragment> {

    public static void start(Context context, OfflineCourseScreenItem item, OfflineCourseInfo offlineCourseInfo, CourseVo courseInfo) {
        Intent intent = new Intent(context, ScreeningsEnrollActivity.class);
        // These key strings are the hand-off to the fragment, so a key renamed here must also be
        // renamed where the fragment reads it. Each value has to be Serializable or Parcelable for
        // putExtra to take it.
        intent.putExtra("offline_course_screen_item", item);
        intent.putExtra("offline_course_info", offlineCourseInfo);
        intent.putExtra("course_info", courseInfo);
        context.startActivity(intent);
    }

    @Override
    protected ScreeningsEnrollFragment onCreateFragment() {
        return new ScreeningsEnrollFragment();
    }
}
