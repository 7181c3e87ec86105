/*
 * Callbacks that follow one upload, from its start and progress to its success or its failure with
 * the exception that caused it.
 */
package com.nd.setting.module.log.model;

/**
 * Follows a log upload of UploadLogService.
 */
public interface IUploadCallback {

    void onStart();

    void onUploading();

    void onExistOldLog();

    void onSuccess();

    void onFail(Exception e);
}
