/*
 * flushIfDue passes the count of waiting sessions, events and errors; true posts an upload.
 */
package com.nd.cloudatlas;

/**
 * Decides, after each record, whether what is waiting is uploaded at once.
 */
public interface UploadStrategy {

    boolean shouldUpload(int pendingCount);
}
