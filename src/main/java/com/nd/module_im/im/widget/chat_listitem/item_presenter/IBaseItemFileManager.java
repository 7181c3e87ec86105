/*
 * The file side of a chat row, as one contract: setData binds a message and its file, and the
 * other calls act on that pair. Results reach the row through its callbacks or through the
 * Observable that getDiskFile returns.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.util.Pair;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * The file of a chat row's message (audio, file, video): where it is on the disk, its download
 * and the row's sending or download state.
 */
public interface IBaseItemFileManager {
    /**
     * The later calls act on the message and file bound last.
     */
    void setData(ISDPMessage message, ISDPFile file);

    /** Shows the row's state: sending, failed or done. */
    void showLayout();

    /** Whether the file is on the disk, and the file when it is. */
    Observable<Pair<Boolean, File>> getDiskFile();

    /** Fetches the file to the disk; the row is told through its download callback. */
    void download(boolean open);

    /** The failed icon was clicked: a failed send goes again, a failed download too. */
    void doOnFailedIconClicked();

    /**
     * Ends work this manager started, so no callback reaches a row that is gone.
     */
    void destroy();
}
