/*
 * Adds a long-press "save" entry for video messages. onClick accepts only an IVideoMessage whose
 * video file has a non-empty URL; for anything else it shows a failure toast. save calls
 * getLocalPath to find a downloaded copy, and if that file exists and is non-empty it hands it to
 * the gallery's SaveClickItem. isValid adds the local-copy check to the message check so a caller
 * can ask in advance whether saving can work.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class MenuItemSave implements IChatListLongClickMenu {
    public MenuItemSave() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_save);
    }

    @Override
    public void onClick(Context context, ISDPMessage chatService) {
        if (context == null || chatService == null) {
            return;
        }

        // A valid video that has no downloaded file gets neither a save nor a toast; save simply
        // finds no path.
        if (isMessageValid(chatService)) {
            // The cast holds because isMessageValid accepts only IVideoMessage instances.
            save(context, (IVideoMessage) chatService);
        } else {
            Toast.makeText(context, R.string.im_chat_file_save_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_save;
    }

    /**
     * 只有视频类型, 且url不为空的消息才可以进行保存
     *
     * @param message ISDPMessage
     * @return true 可以保存, false 不能保存
     */
    private boolean isMessageValid(ISDPMessage message) {

        if (message instanceof IVideoMessage) {
            IVideoMessage videoMessage = (IVideoMessage) message;
            ISDPFile videoFile = videoMessage.getVideoFile();
            // A null file or an empty URL makes the message unsaveable, even if some local file
            // exists.
            if (videoFile != null && !TextUtils.isEmpty(videoFile.getUrl())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 比isMessageValid()多一步, 检查一下本地是否有文件缓存
     *
     * @param context Context
     * @param message IVideoMessage
     * @return true 可以保存, false 不能保存
     */
    public boolean isValid(Context context, ISDPMessage message) {
        boolean result = false;

        if (isMessageValid(message)) {
            // 此时, 说明有url了, 需要验证一下本地是否有保存的文件
            try {
                String videoPath = getLocalPath(context, (IVideoMessage) message);
                // A non-empty path is enough here, because getLocalPath returns only paths whose
                // file existed when it checked.
                if (!TextUtils.isEmpty(videoPath)) {
                    // 待定:path是否存在, 以及文件length > 0 ?
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void save(Context context, final IVideoMessage chatService) {
        try {
            String path = getLocalPath(context, chatService);

            if (!TextUtils.isEmpty(path)) {
                File mediaFile = new File(path);

                // A missing or zero-length file is skipped without telling the user.
                if (mediaFile.exists() && mediaFile.length() > 0) {
                    SaveClickItem save = new SaveClickItem();
                    save.onClick(context, "", mediaFile, null);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 返回某个VideoMessage持有的下载好的视频文件的路径
     * <p>有可能是null</p>
     *
     * @param context      Context
     * @param videoMessage IVideoMessage
     * @return 本地文件路径
     * @throws Exception Exception
     */
    private String getLocalPath(Context context, IVideoMessage videoMessage) throws Exception {

        String result = null;
        IVideoFile videoFile = videoMessage.getVideoFile();
        // The message's own local path wins if it names an existing file. Otherwise the download
        // manager's record is used, but only if it has a state and its file exists. If neither
        // applies, the result is null.
        String localPath = videoMessage.getVideoFile().getLocalPath();
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            // The download record is looked up by URL, built from the conversation id, file type
            // and remote URL. A record is found only if it was stored under this same URL.
            String videoFileUrl =
                    IMStringUtils.getConversationFileDownloadUrl(videoMessage.getConversationId(), videoFile.getFileType(),
                            videoFile.getUrl());
            IDownloadInfo info = DownloadManager.INSTANCE.getDownloadInfo(context,
                    BaseDownloadInfo.class, videoFileUrl);
            if (info != null && info.getState() != null && !TextUtils.isEmpty(info.getFilePath())
                    && (new File(info.getFilePath()).exists())) {
                result = info.getFilePath();
            }
        } else {
            result = localPath;
        }
        return result;
    }

    /**
     * Every MenuItemSave instance compares equal, so menu collections treat them as one entry.
     * hashCode uses the class name to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof MenuItemSave) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
