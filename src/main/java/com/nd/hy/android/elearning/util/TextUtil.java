/*
 * Formats text for display: fills TextViews with a placeholder when the data is empty or the
 * literal "null", left-pads counts with spaces, and builds learning-content summaries for
 * trainings and courses from localized format strings. Both summary builders append one formatted
 * piece per counted item to a prefix, then remove the final character of the result, which is the
 * last character of the last piece appended.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class TextUtil {
    
    public static boolean isNullOrEmpty(TextView textView,String text){
        return textView == null || TextUtils.isEmpty(text);
    }
    
    public static void setTextView(Context context,TextView textView,String text){
        if(textView != null) {
            // The literal text "null" is shown as the empty-data placeholder as well.
            if(TextUtils.isEmpty(text) || "null".equals(text)) {
                textView.setText(context.getResources().getString(R.string.ele_empty_data));
            } else {
                textView.setText(text);
            }
        }
    }
    
    /**
     * 如果要显示的数字不够 count 位数，在前面补空格
     */
    public static String replaceString(int count,String value) {
        if(TextUtils.isEmpty(value)) {
            value = "0";
        }
        int slen = value.length();
        if(slen < count) {
            StringBuffer temp = new StringBuffer(count);
            for(int i=0; i<count; i++) {
                if(i == count-slen) {
                    continue;
                }
                temp.append(" ");
            }
            temp.append(value);
            return temp.toString();
        }
        return value;
    }
    public static String buildTrainLearnContent(Context context, int courseCount,int examCount, double period){
        String prefix = context.getString(R.string.ele_job_intro_include_learn_content);
        StringBuilder result = new StringBuilder(prefix);

        String course = context.getString(R.string.ele_job_intro_include_learn_course);
        String exam = context.getString(R.string.ele_job_intro_include_learn_exam);
        String period_str = context.getString(R.string.ele_job_intro_include_learn_period);
        result.append(String.format(course,  String.valueOf(courseCount)));
        // The exam piece appears only for a nonzero exam count, while the course and period pieces
        // are always added.
        if(examCount != 0){
            result.append(String.format(exam, String.valueOf(examCount)));
        }
        
        result.append(String.format(period_str,HourUtil.doubleFormat(period)));
        // Removes the last character of the period piece.
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    public static String buildCourseLearnContent(Context context, int videoCount, int docCount, int exerciseCount){
        String prefix = context.getString(R.string.ele_course_intro_include_learn_content);
        StringBuilder result = new StringBuilder(prefix);
        // With no resources at all, a separate string is returned without the prefix, which also
        // guarantees a piece exists before the trailing character is deleted below.
        if(videoCount == 0 && docCount == 0 && exerciseCount == 0){
            return context.getString(R.string.ele_public_course_no_resource);
        }
        if(videoCount != 0) {
            String video = context.getString(R.string.ele_course_intro_include_learn_video);
            // Counts go through replaceString with width 2, so 7 becomes " 7" before formatting.
            result.append(String.format(video, replaceString(2,"" + videoCount)));
        }
        if(docCount != 0){
            String doc = context.getString(R.string.ele_course_intro_include_learn_doc);
            result.append(String.format(doc, replaceString(2,"" + docCount)));
        }
        if(exerciseCount != 0){
            String doc = context.getString(R.string.ele_course_intro_include_learn_exercise);
            result.append(String.format(doc, replaceString(2,"" + exerciseCount)));
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }
}
