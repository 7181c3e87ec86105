/*
 * String constants for routing to exam component pages, grouped as a host and component id, page
 * names, parameter key names and fixed parameter values. Param and Value both define SYNC_PROGRESS
 * but hold different strings: the key is "sync_progress" and the value is "1".
 */
package com.nd.ele.android.measure.problem.constant;

public class CmpConstants {

    public static class PageHost {
        /**
         * Unlike EXAM_COMPONENT, which is a bare dotted identifier, this string has a scheme and
         * ends in a slash.
         */
        public static final String EXAM_MUTUAL = "cmp://com.nd.hy.elearning/eexam/";
        public static final String EXAM_COMPONENT = "com.nd.hy.e-exam";
    }

    public static class PageName {
        public static final String EXAM_LIST = "my_exam_list";
        public static final String EXAM_PREPARATION = "exam_preparation";
        public static final String EXAM_RESPONSE = "exam_response";

        public static final String EXAM_ANALYSE = "exam_analyse";

        public static final String EXERCISE_LIST = "my_exercise_list";
        public static final String EXERCISE_PREPARATION = "exercise_preparation";
        public static final String VIDEO_EXERCISE = "video_exercise";

        public static final String SAMPLE_CMP = "sample_cmp";
        public static final String SAMPLE_OTHER = "sample_other";

        public static final String E_EXAM = "eexam";

    }

    public static class Param {
        public static final String OLD_EXAM_ID = "examId";
        public static final String SYNC_PROGRESS = "sync_progress";
        public static final String EXAM_TYPE = "exam_type";
        public static final String SESSION_ID = "session_id";
        public static final String EXAM_NAME = "exam_name";
        public static final String TOTAL = "total";
        public static final String CORRECT_NUM = "correct_num";
        public static final String EXAM_ID = "exam_id";
        public static final String EXERCISE_ID = "exercise_id";
        public static final String QUESTION_IDS = "question_ids";
        /**
         * Unlike the other Param entries, this holds a separator character rather than a key name,
         * so ids joined with it read like "a#b#c".
         */
        public static final String QUESTION_ID_SPLIT = "#";
        public static final String RESULT_PAGE_CMP = "result_page_cmp";
        public static final String QUESTION_FILE_PATH = "question_file_path";
        public static final String SEC = "sec";
        public static final String CUSTOM_DATA = "custom_data";

    }

    public static class Value {
        /**
         * Both Value entries hold "1", so the string alone cannot tell them apart; they differ
         * only by which key they go with.
         */
        public static final String EXAM_TYPE_PASS_BARRIER = "1";
        public static final String SYNC_PROGRESS = "1";
    }
}
