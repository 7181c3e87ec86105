/*
 * Keeps EleExamOptInfo records in memory, in the order saveOptLog receives them. On logLocal it
 * serializes the whole list to JSON and passes it to LogUtil.outputLog.
 */
package com.nd.hy.android.elearning.data.utils;

import com.nd.hy.android.elearning.data.model.exam.EleExamOptInfo;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试参与记录工具类
 */
public class EleExamLogger {

    // 记录答题信息
    private List<EleExamOptInfo> examLogs = new ArrayList<>();

    public EleExamLogger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 保存题目选项ID记录
     */
    public void saveOptLog(EleExamOptInfo optInfo) {
        // No null or duplicate check, and nothing here clears the list, so each logLocal call
        // outputs every record saved so far again.
        examLogs.add(optInfo);
    }

    /**
     * Returns the live list, so changes a caller makes show up in later logLocal output.
     */
    public List<EleExamOptInfo> getExamLogs() {
        return examLogs;
    }

    public void logLocal() {
        String log = JsonUtils.toJson(examLogs);
        LogUtil.outputLog(log, true);
    }


}
