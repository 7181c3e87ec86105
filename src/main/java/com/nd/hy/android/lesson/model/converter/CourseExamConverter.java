/*
 * Builds one CourseExamVM per item of a BusinessCourseExam, copying ids and titles per item, while
 * the click flags come from page-level values that every row shares.
 */
package com.nd.hy.android.lesson.model.converter;

import android.content.Context;

import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.data.model.BusinessCourseExam;
import com.nd.hy.android.lesson.model.CourseExamVM;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam rows from a page of course exams: a user in the course, or one the course lets in on the
 * way, may open an exam.
 */
public class CourseExamConverter {

    public List<CourseExamVM> convertToList(Context context, BusinessCourseExam courseExam) {
        List<CourseExamVM> rows = new ArrayList<>();
        // A null page gives an empty list rather than null.
        if (courseExam == null) {
            return rows;
        }
        for (BusinessCourseExam.Item item : courseExam.getItems()) {
            CourseExamVM vm = new CourseExamVM();
            vm.id = item.getExamId();
            vm.title = item.getTitle();
            vm.time = context.getString(R.string.e_lesson_screenings_time,
                    TimeUtils.getIsoChinaTime(item.getBeginTime()), TimeUtils.getIsoChinaTime(item.getEndTime()));
            vm.examSourceType = item.getExamSourceType();
            vm.businessType = item.getBusinessType();
            vm.isRegist = courseExam.isRegist();
            // Auto access counts only for users who are not registered, so the two flags are never
            // both true: registered with auto access on gives true and false, and enableClick is
            // still true.
            vm.isNeedAutoAccess = !courseExam.isRegist() && courseExam.isNeedAutoAccess();
            vm.enableClick = vm.isRegist || vm.isNeedAutoAccess;
            rows.add(vm);
        }
        return rows;
    }
}
