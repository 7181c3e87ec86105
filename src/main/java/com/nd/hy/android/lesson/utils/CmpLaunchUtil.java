/*
 * Sends the user to other components through AppFactory: enrol actions go as an event or as pages
 * of the component named by ComponentHelper.ENROLL_COMPONENT_ID, and rank and exam pages go by
 * fixed component addresses. Each id is appended to its query as given, so the caller must pass
 * the exact id the target page expects.
 */
package com.nd.hy.android.lesson.utils;

import android.app.Activity;
import android.content.Context;

import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Hands lesson actions to the enrolment component: its enrol button for a unit, the QR scan of
 * enrolment vouchers and the user's voucher.
 */
public class CmpLaunchUtil {

    public static final String EVENT_TRIGGER_WHOLE_ENROLL = "ele_enroll_trigger_whole_enroll";

    /** Asks the enrolment component to put its enrol button for the unit into the container. */
    public static void triggerWholeEnroll(Activity activity, String unitId, int hashCode, int containerId) {
        // The activity goes into the map as well as being the event's context; hashCode and
        // containerId are passed through unchanged for the receiver.
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("unit_id", unitId);
        param.put("hash_code", hashCode);
        param.put("container_id", containerId);
        param.put("activity", activity);
        AppFactory.instance().triggerEvent(activity, EVENT_TRIGGER_WHOLE_ENROLL, param);
    }

    public static void scanningQr(Activity activity, String offlineCourseId) {
        AppFactory.instance().goPage(activity, "cmp://" + ComponentHelper.ENROLL_COMPONENT_ID
                + "/voucher_scan?offline_course_id=" + offlineCourseId);
    }

    public static void viewVoucher(Activity activity, String unitId) {
        AppFactory.instance().goPage(activity, "cmp://" + ComponentHelper.ENROLL_COMPONENT_ID
                + "/voucher?unit_id=" + unitId);
    }

    /** The course's rank page of the rank component. */
    public static void cmpLaunchRank(Context context, String courseId) {
        AppFactory.instance().goPage(context, "cmp://com.nd.sdp.component.elearning-rank/course_rank?course_id=" + courseId);
    }

    /**
     * The three exam entries differ in component, page and query key (offline_exam_id,
     * online_exam_id, exam_id); the same id string goes unchanged into whichever one the caller
     * picks.
     */
    public static void cmpLaunchOfflineExamPreparation(Activity activity, String examId) {
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=" + examId);
    }

    public static void cmpLaunchOnlineExamPreparation(Activity activity, String examId) {
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=" + examId);
    }

    public static void cmpLaunchStandardExamPreparation(Activity activity, String examId) {
        AppFactory.instance().goPage(activity, "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + examId);
    }
}
