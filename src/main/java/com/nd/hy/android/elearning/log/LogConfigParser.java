/*
 * Loads the text at the given path through FileUtil and deserializes it into a LogConfig with
 * JsonUtils. Any exception from deserialization is printed and replaced by a fresh default
 * LogConfig.
 */
package com.nd.hy.android.elearning.log;

import com.nd.hy.android.elearning.util.FileUtil;
import com.nd.hy.android.error.log.util.JsonUtils;

public class LogConfigParser {
    /**
     * 解析日志调试配置文件内容
     *
     * @return 日志配置，解析失败时返回默认配置
     */
    public LogConfig parse(String logConfigPath) {
        String content = FileUtil.readFromPath(logConfigPath);
        LogConfig config;
        try {
            config = JsonUtils.readValue(content, LogConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            config = new LogConfig();
        }
        return config;
    }
}
