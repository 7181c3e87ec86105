/*
 * Reads a TaskDetailInfo from service-style JSON with Jackson and checks the labels and query URI
 * it gives; a later change of time_limit_type alone switches the duration label.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A task's details as the service sends them, and the labels the task screens show for them.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailInfoTest {

    @Test
    public void detailsReadFromTheServiceGiveTheTaskLabels() throws Exception {
        // The JSON uses the service's snake_case keys, so this also checks how the model maps them
        // to its fields.
        TaskDetailInfo info = new ObjectMapper().readValue("{\"id\":\"t1\",\"title\":\"Safety\",\"require_type\":1,"
                + "\"study_freq\":2,\"everytime_study_mins\":90,\"time_limit_type\":2,"
                + "\"time_limit_begin\":\"2026-12-01 08:30:00\",\"time_limit_end\":\"2026-12-31 18:00:00\"}",
                TaskDetailInfo.class);
        assertEquals("Required", info.getRequireTypeString());
        assertEquals("1 hours a day", info.getStudyFrequencyString());
        // With time_limit_type 2 the label spans begin to end, each shown without its seconds.
        assertEquals("2026-12-01 08:30 ～ 2026-12-31 18:00", info.getTaskDuration());
        assertEquals("content://com.nd.hy.android.elearning.compulsory.provider/TaskDetailInfo",
                info.getQueryUri().toString());

        // With time_limit_type 1 the same stored begin and end no longer appear, and the label
        // says there is no limit.
        info.setTimeLimitType(1);
        assertEquals("No time limit", info.getTaskDuration());
    }
}
