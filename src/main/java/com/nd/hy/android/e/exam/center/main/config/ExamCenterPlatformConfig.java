/*
 * Holds an environment type and a CMP page host for the exam center, built through the nested
 * Builder. The chained setters store values on the builder, and build creates a config and copies
 * both values into it. The config has getters only, so its values are fixed after build, and any
 * value never set stays null.
 */
package com.nd.hy.android.e.exam.center.main.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 配置类
 *
 */
public class ExamCenterPlatformConfig {

    private ProtocolConstant.ENV_TYPE mEnvironment;
    private String mCmpPageHost;

    /**
     * 获取对应的环境类型
     */
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public String getCmpPageHost() {
        return mCmpPageHost;
    }

    /**
     * 构造器
     */
    public static class Builder {
        private ProtocolConstant.ENV_TYPE mEnvironment;
        private String mCmpPageHost;

        /**
         * Writes the private fields directly, which works because the builder is nested inside the
         * config class.
         */
        private void apply(ExamCenterPlatformConfig config) {
            config.mEnvironment = mEnvironment;
            config.mCmpPageHost = mCmpPageHost;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mEnvironment = environment;
            return this;
        }

        public Builder setCmpPageHost(String cmpPageHost) {
            mCmpPageHost = cmpPageHost;
            return this;
        }

        public ExamCenterPlatformConfig build() {
            ExamCenterPlatformConfig config = new ExamCenterPlatformConfig();
            apply(config);
            return config;
        }
    }
}
