package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *<pre>
 *Comments: message转化为任务的json
 *</pre>
 */
public enum  Message2TodoManager {
    /**
     * Enum singleton; callers use INSTANCE.message2Todo.
     */
    INSTANCE;

    /**
     * 文本
     * "content":{"text":"consetetur sadipscing elitr"}
     * "content_type":"TEXT"
     */
    private JSONObject getTextMsgTodoJson(Context context, ISDPMessage message) throws JSONException {
        JSONObject messageJson = new JSONObject();
        messageJson.put("content_type", "TEXT");

        JSONObject textObj = new JSONObject();
        // Text and rich messages both pass through rich2Text, so rich content reaches the task as
        // plain text under "text".
        textObj.put("text", MessageUtils.rich2Text(message));
        messageJson.put("content", textObj);

        return messageJson;
    }

    /**
     * 图片
     * "content":{"image":{"md5":...,"local_path":...,"dentryId":...},"mime":...,"width":...,"height":...,"size":...,"alt":...}
     * "content_type":"IMAGE"
     * Returns null if the picture is not available locally.
     */
    private JSONObject getPicMsgTodoJson(Context context, IPictureMessage message) throws JSONException {
        JSONObject messageJson = new JSONObject();
        messageJson.put("content_type", "IMAGE");

        JSONObject contentObj = new JSONObject();
        JSONObject imageObj = new JSONObject();
        IPictureFile imgFile = message.getOriPicture();
        File file = null;
        // The image is searched in a fixed order: the stored local path, then the image loader's
        // disk cache keyed by the full URL with size 0, then the same cache keyed with
        // DEFAULT_BIG_SIZE. Each later lookup runs only when the earlier one gave no existing
        // file.
        String localPath = imgFile.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath);
        }
        if (file == null || !file.exists()) {
            file = ImageLoader.getInstance().getDiskCache().get(IMStringUtils.getFullImageUrl(imgFile.getUrl(), 0));
        }
        if (file == null || !file.exists()) {
            file = ImageLoader.getInstance().getDiskCache().get(IMStringUtils.getFullImageUrl(imgFile.getUrl(), IMConst.DEFAULT_BIG_SIZE));
        }

        if (file != null && file.exists()) {
            imageObj.put("md5", imgFile.getMd5());
            imageObj.put("local_path", file.getPath());
            // "dentryId" holds the attachment's remote URL value, while "local_path" holds
            // whichever local file was found, which may be a cache file rather than the stored
            // path.
            imageObj.put("dentryId", imgFile.getUrl());
            contentObj.put("image", imageObj);

            contentObj.put("mime", imgFile.getMimeType());
            contentObj.put("width", imgFile.getWidth());
            contentObj.put("height", imgFile.getHeight());
            contentObj.put("size", imgFile.getFilesize());
            contentObj.put("alt", imgFile.getName());
            messageJson.put("content", contentObj);

            return messageJson;
        }

        // With no local image there is no JSON, and message2Todo logs the message and returns
        // without raising the event.
        return null;
    }

    /**
     * 语音
     * "content":{"audio":{"md5":...,"local_path":...,"dentryId":...},"title":...,"mime":...,"dura":...,"size":...}
     * "content_type":"AUDIO"
     * Returns null if the audio file is not available locally.
     */
    private JSONObject getAudioMsgTodoJson(Context context, IAudioMessage message) throws JSONException {
        JSONObject messageJson = new JSONObject();
        messageJson.put("content_type", "AUDIO");

        JSONObject contentObj = new JSONObject();
        JSONObject audioObj = new JSONObject();
        IAudioFile audioFile = message.getAudioFile();
        File file = null;
        String localPath = audioFile.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath);
        }
        if (file == null || !file.exists()) {
            // The audio fallback is the download location that CommonUtils derives from the full
            // URL with size 0; unlike pictures, the image-loader disk cache is not consulted.
            file = CommonUtils.getDownloadFile(context, IMStringUtils.getFullImageUrl(audioFile.getUrl(), 0));
        }

        if (file != null && file.exists()) {
            audioObj.put("md5", audioFile.getMd5());
            audioObj.put("local_path", file.getPath());
            audioObj.put("dentryId", audioFile.getUrl());
            contentObj.put("audio", audioObj);

            contentObj.put("title", audioFile.getName());
            contentObj.put("mime", audioFile.getMimeType());
            // "dura" is filled from getDuration, with no unit conversion here.
            contentObj.put("dura", audioFile.getDuration());
            contentObj.put("size", audioFile.getFilesize());
            messageJson.put("content", contentObj);

            return messageJson;
        }

        // Logged as an error before returning null, so a missing recording can be traced in the
        // logs.
        Logger.e("getAudioMsgTodoJson", "file not exist " + audioFile.toString());
        return null;
    }

    /**
     * 文件
     * "content":{"file":{"md5":...,"local_path":...,"dentryId":...},"title":...,"mime":...,"size":...}
     * "content_type":"FILE"
     * Returns null if the file is not available locally.
     */
    private JSONObject getFileMsgTodoJson(Context context, IFileMessage message) throws JSONException {
        JSONObject messageJson = new JSONObject();
        messageJson.put("content_type", "FILE");

        JSONObject contentObj = new JSONObject();
        JSONObject fileObj = new JSONObject();
        ISDPFile file = message.getFile();
        File localFile = null;
        String localPath = file.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            localFile = new File(localPath);
        }
        if (localFile == null || !localFile.exists()) {
            // Same fallback as audio: the download location derived from the full URL with size 0
            // is tried when the stored path is empty or missing on disk.
            localFile = CommonUtils.getDownloadFile(context, IMStringUtils.getFullImageUrl(file.getUrl(), 0));
        }

        if (localFile != null && localFile.exists()) {
            fileObj.put("md5", file.getMd5());
            fileObj.put("local_path", localFile.getPath());
            fileObj.put("dentryId", file.getUrl());
            contentObj.put("file", fileObj);

            contentObj.put("title", file.getName());
            contentObj.put("mime", file.getMimeType());
            contentObj.put("size", file.getFilesize());
            messageJson.put("content", contentObj);

            return messageJson;
        }

        Logger.e("getFileMsgTodoJson", "file not exist " + file.toString());
        return null;
    }

    /**
     * 把ISDPMessage转化成json
     */
    private JSONObject message2TodoJson(Context context, ISDPMessage message) throws JSONException {
        // The checks run in this order and the first match wins, so a message implementing more
        // than one of these interfaces takes the earliest branch.
        if (message instanceof ITextMessage || message instanceof IRichMessage) {
            return getTextMsgTodoJson(context, message);
        }
        if (message instanceof IPictureMessage) {
            return getPicMsgTodoJson(context, (IPictureMessage) message);
        }
        if (message instanceof IAudioMessage) {
            return getAudioMsgTodoJson(context, (IAudioMessage) message);
        }

        if (message instanceof IFileMessage) {
            return getFileMsgTodoJson(context, (IFileMessage) message);
        }

        // Any other message type yields null, which message2Todo treats as "nothing to convert".
        return null;
    }

    /**
     * 把ISDPMessage转化成任务
     */
    public void message2Todo(Context context, ISDPMessage message) {
        if (message == null) {
            Logger.w("Message2TodoManager", "The content from massage is empty");
            return ;
        }

        JSONObject messageJson = null;
        try {
            // A null result here means an unsupported type or a missing attachment; both end with
            // a warning and no event.
            messageJson = message2TodoJson(context, message);
            if (messageJson == null) {
                Logger.w("Message2TodoManager", "message 2 json is empty " + message.toString());
                return ;
            }

            // Builds an id unique per conversation and message, e.g. conversation "c1" with
            // message id "42" gives "com.nd.social.im_c1_42".
            StringBuffer sourceId = new StringBuffer();
            sourceId.append("com.nd.social.im").append("_").append(message.getConversationId())
                    .append("_").append(message.getMsgId());
            messageJson.put("source", "IM");
            messageJson.put("source_id", sourceId.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("Message2TodoManager", "message 2 json is empty " + message.toString());
            return ;
        }

        // Only reached with a non-null messageJson that already carries "source" and "source_id".
        MapScriptable scriptable = new MapScriptable<>();
        scriptable.put("param", messageJson.toString());
        AppFactory.instance().triggerEvent(context, "com.nd.sdp.component.todolist/createTask", scriptable);
    }
}
