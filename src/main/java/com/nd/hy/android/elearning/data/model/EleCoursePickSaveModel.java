/*
 * Builds the body for saving picked courses. Jackson writes ids under the courses key as a list of
 * objects, each holding one id; for example, ids 3 and 7 give {"courses":[{"id":3},{"id":7}]}.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * 选课时的课程保存用bean
 */

public class EleCoursePickSaveModel implements Serializable {

    public static class InnerCourseModel implements Serializable {
        /**
         * An int, so an inner model with no id set serializes as 0.
         */
        @JsonProperty("id")
        private int selectdId;

        public InnerCourseModel() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getSelectdId() {
            return selectdId;
        }

        public void setSelectdId(int selectdId) {
            this.selectdId = selectdId;
        }
    }

    @JsonProperty("courses")
    private List<InnerCourseModel> ids;

    public EleCoursePickSaveModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<InnerCourseModel> getIds() {
        return ids;
    }

    public void setIds(List<InnerCourseModel> ids) {
        this.ids = ids;
    }

}
