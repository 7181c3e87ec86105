/*
 * Describes a playback failure as a type, a description, extra text and the Throwable that caused
 * it. It can be filled in with setters or with the fluent Builder. The type defaults to UNKNOWN
 * and both strings default to empty, so the text getters never return null unless a setter or
 * builder call passes null. The cause stays null unless it is set.
 */
package com.nd.hy.android.video.engine.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 错误信息描述
 */
public class ErrorInfo {
    /**
     * 错误类型
     */
    private PlayErrorType errorType = PlayErrorType.UNKNOWN;
    /**
     * 错误描述
     */
    private String errorDesc = "";

    /**
     * 额外信息
     */
    private String extraInfo = "";
    /**
     * 错误来自的异常
     */
    private Throwable causeException;

    public ErrorInfo() {
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    public PlayErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(PlayErrorType errorType) {
        this.errorType = errorType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public Throwable getCauseException() {
        return causeException;
    }

    public void setCauseException(Throwable causeException) {
        this.causeException = causeException;
    }

    /**
     * 获得创建者
     *
     * @return 创建者
     */
    public static Builder builder() {
        // Each call returns a new Builder with its own fresh ErrorInfo, so separate builders never
        // share state.
        return new Builder();
    }

    /**
     * ErrorInfo创建者
     */
    public static final class Builder {
        /**
         * The Builder owns this one ErrorInfo from the moment it is created, and every chained
         * call writes straight into it.
         */
        private ErrorInfo mErrorInfo = new ErrorInfo();

        private Builder() {
            if(Boolean.FALSE){
                System.out.println(Hack.class);
            }
        }

        public Builder errorType(PlayErrorType playErrorType) {
            mErrorInfo.setErrorType(playErrorType);
            return this;
        }

        public Builder errorDesc(String errorDesc) {
            mErrorInfo.setErrorDesc(errorDesc);
            return this;
        }

        public Builder extraInfo(String extraInfo) {
            mErrorInfo.setExtraInfo(extraInfo);
            return this;
        }

        public Builder exception(Throwable e) {
            mErrorInfo.setCauseException(e);
            return this;
        }

        public ErrorInfo build() {
            // Returns the same instance every time, not a copy. A builder call made after build
            // therefore still changes an ErrorInfo that was already handed out.
            return mErrorInfo;
        }
    }
}
