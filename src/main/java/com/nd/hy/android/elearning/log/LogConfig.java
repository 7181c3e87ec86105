/*
 * Bean that holds the two debug-log settings. Jackson maps the JSON keys log_enable and
 * log_output_type onto the fields. A plain new instance keeps false and 0, and the parser falls
 * back to such an instance.
 */
package com.nd.hy.android.elearning.log;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 本地调试日志总配置bean类
 * <p>

 */
public class LogConfig {
    // 本地调试开关
    @JsonProperty("log_enable")
    private boolean logEnable = false;
    // 本地调试输出类型
    @JsonProperty("log_output_type")
    private int logOutputType = 0;

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public int getLogOutputType() {
        return logOutputType;
    }

    public void setLogOutputType(int logOutputType) {
        this.logOutputType = logOutputType;
    }
}
