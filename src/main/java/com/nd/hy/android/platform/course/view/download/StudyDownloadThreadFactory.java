/*
 * Chooses the download thread for each resource of a course download task. A resource whose extra
 * data is exactly "videoExercise" gets a video-exercise thread, and any other resource gets a
 * plain file thread. Encryption settings fixed at construction are passed only to file threads,
 * and the getters expose them.
 */
package com.nd.hy.android.platform.course.view.download;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.service.thread.DownloadFileThread;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 章节点线程工厂
 */
public class StudyDownloadThreadFactory extends DownloadThreadFactory {

    /**
     * False unless the two-argument constructor set it; when true, file downloads whose URI lacks
     * ".jpg" are encrypted with mEncryptFlag.
     */
    protected boolean mEncrypt;
    
    protected String mEncryptFlag;
    
    public StudyDownloadThreadFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public StudyDownloadThreadFactory(boolean encrypt, String encryptFlag) {
        mEncrypt = encrypt;
        mEncryptFlag = encryptFlag;
    }
    
    @Override
    public AbsDownloadResourceThread createResourceThread(Context context, DownloadResource downloadResource,
            DownloadTaskThreadDelegate threadDelegate) {
        AbsDownloadResourceThread thread;
        // The null check comes first, so a resource without extra data falls through to the file
        // thread.
        if (downloadResource.getExtraData() != null && downloadResource.getExtraData().equals("videoExercise")) {
            thread = new DefaultDownloadVideoExerciseThread(context, downloadResource, threadDelegate);
        } else {
            DownloadFileThread downloadFileThread = new DownloadFileThread(context, downloadResource, threadDelegate);
            // This is a plain substring test on the URI, so "x.jpg?size=1" is left unencrypted
            // while "x.jpeg" is still encrypted.
            if (mEncrypt && !downloadResource.getUri().contains(".jpg")) {
                downloadFileThread.setEncrypt(mEncrypt, mEncryptFlag);
            }
            thread = downloadFileThread ;
        }
        return thread;
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }

    public String getEncryptFlag() {
        return mEncryptFlag;
    }
}
