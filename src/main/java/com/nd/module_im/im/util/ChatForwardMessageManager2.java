/*
 * Rebuilds an outgoing IM message from a forwarded JSON payload. createMessageByForward reads the
 * content_type string and the content object, then hands the content to one builder per type. Each
 * builder checks its own fields and calls MessageFactory. Each returns null when data is missing
 * or creation fails. The file and picture builders try an md5-based message first and fall back to
 * building from a local file that exists; audio retries from a local file only when the md5
 * attempt throws. INSTANCE holds only constant keys, so calls share no mutable state.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

public enum  ChatForwardMessageManager2 {
    INSTANCE;
    /**
     * Values compared against content_type in createMessageByForward. These are instance fields
     * rather than static, so outside code reaches them through INSTANCE.
     */
    public final String TYPE_TEXT = "TEXT";
    public final String TYPE_FILE = "FILE";
    public final String TYPE_AUDIO = "AUDIO";
    public final String TYPE_IMAGE = "IMAGE";
    public final String TYPE_VIDEO = "VIDEO";
    public final String TYPE_LINK = "LINK";
    public final String TYPE_BOX = "BOX";
    public final String TYPE_EVENT = "EVENT";
    public final String TYPE_SMILEY = "SMILEY"; //表情类型

    /**
     * Top-level keys of the forwarded object: content_type picks the builder and content holds
     * that builder's fields.
     */
    public final String KEY_CONTENT_TYPE = "content_type";
    public final String KEY_CONTENT = "content";

    public final String KEY_TEXT = "text";
    public final String KEY_FILE = "file";
    public final String KEY_AUDIO = "audio";
    public final String KEY_IMAGE = "image";

    /**
     * Field keys shared by the media builders. In the file and audio payloads, md5 and local_path
     * sit in the nested object while name and size sit directly in content.
     */
    public final String KEY_MD5 = "md5";
    public final String KEY_FILENAME = "name";
    public final String KEY_DENTRYID = "dentryId";
    public final String KEY_LOCAL_PATH = "local_path";
    public final String KEY_MIME = "mime";
    public final String KEY_WIDTH = "width";
    public final String KEY_HEIGHT = "height";
    public final String KEY_DURA = "dura";
    public final String KEY_SIZE = "size";

    //LINK类型参数
    public final String KEY_LINK = "link";
    public final String KEY_WEB_LINK = "link_web";
    public final String KEY_TITLE = "title";
    public final String KEY_SUMMARY = "summary";
    public final String KEY_FROM = "from";

    /**
     * Keys for event messages. Event-Dispatch is taken out of the header object and passed to the
     * factory separately.
     */
    public final String KEY_EVENT_DISPATCH = "Event-Dispatch";
    public final String KEY_HEADER = "header";
    public final String KEY_BOX = "box";
    public final String KEY_BODY = "body";

    //表情消息
    public final String KEY_SMILEY = "smiley";

    //视频消息
    public final String KEY_VIDEO = "video";
    public final String KEY_IMG = "img";

    //智能表情
    public final String KEY_SRC = "src";
    /**
     * Smiley keys: original and thumb are nested objects that each carry src and mime.
     */
    public final String KEY_THUMB = "thumb";
    public final String KEY_ORIGINAL = "original";
    public final String KEY_FORWARDABLE = "forwardable";
    /**
     * @param object JSONObject
     * @return 消息
     */
    public ISDPMessage createMessageByForward(JSONObject object) {
        // A null input gives null with a warning, the same result as every other rejected payload.
        if(object == null) {
            Logger.w("ChatForwardMessageManager2", "object is empty");
            return null;
        }
        ISDPMessage message = null;
        String content_type = object.optString(KEY_CONTENT_TYPE);
        if (TextUtils.isEmpty(content_type)) {
            Logger.w("ChatForwardMessageManager2", "createMessageByForward content_type is empty");
            return null;
        }

        // The content key must be present. Its value is read with optJSONObject and passed on to
        // the builder unchecked.
        if (!object.has(KEY_CONTENT)) {
            Logger.w("ChatForwardMessageManager2", "createMessageByForward content is empty");
            return null;
        }

        // Each builder's result is returned as is, so a null from a builder reaches the caller
        // unchanged.
        JSONObject content = object.optJSONObject(KEY_CONTENT);
        if(TYPE_TEXT.equals(content_type)) {
            message = createTextMessage(content);
        } else if(TYPE_FILE.equals(content_type)) {
            message = createFileMessage(content);
        } else if(TYPE_AUDIO.equals(content_type)) {
            message = createAudioMessage(content);
        } else if(TYPE_IMAGE.equals(content_type)) {
            message = createPictureMessage(content);
        } else if(TYPE_LINK.equals(content_type)) {
            message = createLinkMessage(content);
        } else if(TYPE_BOX.equals(content_type)) {
            message = createBoxMessage(content);
        } else if(TYPE_EVENT.equals(content_type)) {
            message = createEventMesssage(content);
        } else if(TYPE_VIDEO.equals(content_type)) {
            message = createVideoMessage(content);
        } else if(TYPE_SMILEY.equals(content_type)) {
            message = createSimleyMessage(content);
        }else {
            Logger.w("ChatForwardMessageManager2", "createMessageByForward fail : unkonw message type");
            return null;
        }

        return message;
    }

    /**
     * 创建文本消息
     */
    private ISDPMessage createTextMessage(JSONObject content) {
        // textIsEmpty also rejects the literal text "null", so that value is not sent as a
        // message.
        String text = content.optString(KEY_TEXT);
        if(textIsEmpty(text)) {
            Logger.w("ChatForwardMessageManager2", "createTextMessage fail : text is empty");
            return null;
        }

        return MessageFactory.createTextMessage(text).create();
    }

    private ISDPMessage createFileMessage(JSONObject content) {
        ISDPMessage message = null;

        if(!content.has(KEY_FILE)) {
            Logger.w("ChatForwardMessageManager2", "createTextMessage fail : file is empty");
            return null;
        }

        // md5 and local_path come from the nested file object, while name and size are read from
        // content itself.
        JSONObject fileObj = content.optJSONObject(KEY_FILE);
        String md5 = fileObj.optString(KEY_MD5);
        String local_path = fileObj.optString(KEY_LOCAL_PATH);
        String filename = content.optString(KEY_FILENAME);
        long size = content.optLong(KEY_SIZE);

        File file;
        // The md5 route needs a non-empty md5 or name plus a positive size. For example, md5
        // empty, name "a.pdf" and size 2048 still take it. If an IMException is thrown, control
        // falls through to the local-path route.
        if((!textIsEmpty(md5) || !textIsEmpty(filename)) && size > 0) {
            {
                try {
                    MessageFileInfo fileInfo = new MessageFileInfo();
                    fileInfo.md5 = md5;
                    fileInfo.name = filename;
                    fileInfo.size = size;
                    fileInfo.path = local_path;
                    return MessageFactory.createFileMessageByMd5(fileInfo).create();
                } catch (IMException e) {
                    e.printStackTrace();
                }
            }
        }

        String filePath = local_path;

        // The fallback runs only when local_path names an existing file; otherwise message stays
        // null.
        if (!textIsEmpty(filePath) && (file = new File(filePath)).exists()) {

            try {
                message = MessageFactory.createFileMessage(filePath).create();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        return message;
    }

    private ISDPMessage createAudioMessage(JSONObject content) {
        ISDPMessage message = null;

        if(!content.has(KEY_AUDIO)) {
            Logger.w("ChatForwardMessageManager2", "createTextMessage fail : audio is empty");
            return null;
        }

        JSONObject audioObj = content.optJSONObject(KEY_AUDIO);
        String md5 = audioObj.optString(KEY_MD5);
        String local_path = audioObj.optString(KEY_LOCAL_PATH);
        String filename = content.optString(KEY_FILENAME);
        long size = content.optLong(KEY_SIZE);
        int dura = content.optInt(KEY_DURA);

        // A missing name gets a random UUID with ".amr" appended, for example "<uuid>.amr".
        if (TextUtils.isEmpty(filename)) {
            filename = UUID.randomUUID() + ".amr";
        }

        // && binds tighter than ||, so the payload is rejected when md5 and local_path are both
        // empty, or when dura or size is zero or below. For example, md5 "abc" with dura 0 is
        // rejected and the method returns null.
        if(textIsEmpty(md5) && textIsEmpty(local_path)
                || dura <= 0
                || size <= 0) {
            Logger.e("ChatForwardMessageManager2", "createAudioMessage fail : Sec Transfer parameter is invalid ");
        } else {
            // With only an md5, the path becomes a location in the audio cache named by a fresh
            // UUID, an underscore and the filename.
            if(textIsEmpty(local_path)) {
                File file = FilePathManager.getAudioCacheFile(IMSDKGlobalVariable.getContext(), UUID.randomUUID().toString() + "_" + filename, false);
                local_path = file.getAbsolutePath();

            }
            try {
                MessageAudioInfo audioInfo = new MessageAudioInfo();
                audioInfo.md5 = md5;
                audioInfo.name = filename;
                audioInfo.duration = dura;
                audioInfo.size = size;
                // dentryId is set to an empty string for md5-based audio.
                audioInfo.dentryId = "";

                audioInfo.path = local_path;

                return MessageFactory.createAudioMessageByMd5(audioInfo).create();
            } catch (IMException e) {
                Logger.e("ChatForwardMessageManager2", "createAudioMessage fail : " + e.getMessage());
                // After the md5 route throws, the method retries from the local file, but only if
                // that file exists. A cache path generated above passes only if something already
                // wrote that file.
                if (!textIsEmpty(local_path) && new File(local_path).exists()) {
                    try {
                        return MessageFactory.createAudioMessage(local_path).create();
                    } catch (IMException e1) {
                        Logger.e("ChatForwardMessageManager2", "createAudioMessage fail : " + e1.getMessage());
                    }
                }
                Logger.e("ChatForwardMessageManager2", "createAudioMessage fail : Parameter is invalid");
            }
        }

        // message is never assigned in this method, so every path that does not return inside the
        // try ends here with null.
        return message;
    }

    /**
     * 构建Link消息
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public ISDPMessage createLinkMessage(JSONObject content){

        String url = content.optString(KEY_LINK);
        String pcUrl = content.optString(KEY_WEB_LINK);
        String title = content.optString(KEY_TITLE);
        String summary = content.optString(KEY_SUMMARY);
        String from = content.optString(KEY_FROM);

        PictureFileImpl img = null;
        // The image is optional. Its dentryId becomes the picture URL, and width, height, md5 and
        // size are copied as read, defaulting to 0 or empty.
        if(content.has(KEY_IMAGE)) {
            JSONObject imageObj = content.optJSONObject(KEY_IMAGE);
            String src = imageObj.optString(KEY_DENTRYID);
            String md5 = imageObj.optString(KEY_MD5);
            String localPath = imageObj.optString(KEY_LOCAL_PATH);
            int width = imageObj.optInt(KEY_WIDTH);
            int heigh = imageObj.optInt(KEY_HEIGHT);
            long size = imageObj.optLong(KEY_SIZE);

            img = new PictureFileImpl();
            img.setUrl(src);
            img.setWidth(width);
            img.setHeight(heigh);
            img.setMd5(md5);
            img.setFilesize(size);
            // With no local path, the md5 stands in as the picture path, the same substitution the
            // picture and video builders make.
            if (textIsEmpty(localPath)) {
                localPath = md5;
            }
            img.setPath(localPath);
        }

        // Only the link URL is required. An image parsed above is dropped when the URL is empty,
        // and pcUrl, title, summary and from may be empty strings.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return MessageFactory.createLinkMessage(url, pcUrl, img,
                title, summary, from).create();
    }

    /**
     * 创建图片消息
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public ISDPMessage createPictureMessage(JSONObject content) {
        ISDPMessage message = null;

        if(!content.has(KEY_IMAGE)) {
            Logger.w("ChatForwardMessageManager2", "createTextMessage fail : file is empty");
            return null;
        }

        // md5, local_path and smiley come from the nested image object; mime, width, height and
        // name come from content.
        JSONObject fileObj = content.optJSONObject(KEY_IMAGE);
        String md5 = fileObj.optString(KEY_MD5);
        String local_path = fileObj.optString(KEY_LOCAL_PATH);
        String smiley = fileObj.optString(KEY_SMILEY);

        String mime = content.optString(KEY_MIME);
        int width = content.optInt(KEY_WIDTH);
        int height = content.optInt(KEY_HEIGHT);
        String filename = content.optString(KEY_FILENAME);

        //表情消息处理
        if(!textIsEmpty(smiley) && width > 0 && height > 0) {
            JSONObject smileyJson = new JSONObject();
            try {
                smileyJson.put("SMILEY_ID", smiley);
                smileyJson.put("WIDTH", width);
                smileyJson.put("HEIGHT", height);
                smileyJson.put("SIZE", 0);
                smileyJson.put("MIME", mime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                return MessageFactory.createPictureMessage(smileyJson.toString()).create();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + smileyJson.toString());
            }
        }

        // The md5 route needs an md5 or a local path, positive width and height, and a non-empty
        // mime. For example, width 0 skips straight to the file fallback.
        if((!textIsEmpty(md5) || !textIsEmpty(local_path))
                && width > 0 && height > 0 && !textIsEmpty(mime)) {
            // A missing name becomes a random UUID with ".jpg" appended.
            if (textIsEmpty(filename)) {
                UUID uuid = UUID.randomUUID();
                filename = uuid + ".jpg";
            }

            // When only the md5 is known, it is used as the path.
            if(textIsEmpty(local_path)) {
                local_path = md5;
            }
            try {
                MessagePictureInfo pictureInfo = new MessagePictureInfo();
                pictureInfo.md5 = md5;
                pictureInfo.name = filename;
                // Size is set to 0 here; the payload's size is not read for pictures.
                pictureInfo.size = 0;
                pictureInfo.width = width;
                pictureInfo.height = height;
                pictureInfo.mime = mime;
                pictureInfo.path = local_path;

                return MessageFactory.createPictureMessageByMd5(pictureInfo).create();
            } catch (IMException e) {
                e.printStackTrace();
                Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
            }
        }

        // This check uses local_path after any md5 substitution above, so it tests whether a file
        // with that name exists.
        String filePath = local_path;

        if (!textIsEmpty(local_path) && (new File(filePath)).exists()) {
            try {
                return MessageFactory.createPictureMessage(filePath).create();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        Logger.e("ChatForwardMessageManager", "createPictureMessage fail : Parameter is invalid");

        return message;
    }

    /**
     * 创建box消息
     */
    public ISDPMessage createBoxMessage(JSONObject content){
        // Whatever is stored under box is taken as a string, and an empty value gives null.
        String box = content.optString(KEY_BOX);
        if(TextUtils.isEmpty(box)){
            return null;
        }
        return MessageFactory.createBoxMessage(box).create();
    }

    /**
     * 创建事件消息
     */
    public ISDPMessage createEventMesssage(JSONObject content){
        ISDPMessage message = null;

        // body is required before the header is looked at.
        String body = content.optString(KEY_BODY);
        if(TextUtils.isEmpty(body)){
            Logger.w("createEventMesssage", "body is null");
            return null;
        }
        JSONObject header = null;
        try {
           // getJSONObject throws when header is absent or is not an object. The catch below turns
           // that into null.
           header = content.getJSONObject(KEY_HEADER);
            if(header==null){
                Logger.w("createEventMesssage", "header is null");
                return null;
            }

            String eventDispatch = header.optString(KEY_EVENT_DISPATCH);
            if(TextUtils.isEmpty(eventDispatch)){
                Logger.w("createEventMesssage", "eventDispatch is null");
                return null;
            }
            // The dispatch value is removed from the header before the header is serialized, so it
            // is passed only as the first argument. This changes the caller's content object.
            header.remove(KEY_EVENT_DISPATCH);
            message = MessageFactory.createDispatchEventMessage(eventDispatch,body,header.toString()).create();
        } catch (Exception e) {
            e.printStackTrace();

            Logger.w("createEventMesssage","header to jsonObj faild");
            return null;
        }

        return message;
    }

    /**
     * 创建视屏消息
     */

    public ISDPMessage createVideoMessage(JSONObject content){
        ISDPMessage message = null;
        try {
            // Both video and img must be objects. Otherwise getJSONObject throws and the catch
            // below returns null.
            JSONObject videoObj = content.getJSONObject(KEY_VIDEO);
            JSONObject imgObj = content.getJSONObject(KEY_IMG);

            if(videoObj == null || imgObj== null){
                Logger.w("createVideoMessage", "content to message " + content.toString());
                return null;
            }

            String md5 = videoObj.optString(KEY_MD5);
            String path = videoObj.optString(KEY_LOCAL_PATH);
            String mime = videoObj.optString(KEY_MIME);
            int width = videoObj.optInt(KEY_WIDTH);
            int heigh = videoObj.optInt(KEY_HEIGHT);
            int size = videoObj.optInt(KEY_SIZE);
            int dura = videoObj.optInt(KEY_DURA);


            // Rejects the payload when md5 and path are both empty, when mime is empty, or when
            // width, height, size or dura is exactly zero. The numeric checks compare only against
            // zero.
            if(TextUtils.isEmpty(md5) && TextUtils.isEmpty(path)
                    ||TextUtils.isEmpty(mime)||width==0||heigh==0||size==0||dura==0){
                Logger.w("createVideoMessage", "content to message " + content.toString());
                return null;
            }

            String imgMd5 = imgObj.optString(KEY_MD5);
            String imgPath = imgObj.optString(KEY_LOCAL_PATH);
            String imgMime = imgObj.optString(KEY_MIME);
            int imgWidth = imgObj.optInt(KEY_WIDTH);
            int imgHeigh = imgObj.optInt(KEY_HEIGHT);
            int imSize = imgObj.optInt(KEY_SIZE);

            // The cover image gets the same check: md5 or path, plus mime and non-zero width,
            // height and size.
            if(TextUtils.isEmpty(imgMd5)&&TextUtils.isEmpty(imgPath)||
                    TextUtils.isEmpty(imgMime)||imgWidth==0||imgHeigh==0||imSize==0){
                Logger.w("createVideoMessage", "content to message " + content.toString());
                return null;
            }
            // Missing paths for the video and the cover fall back to their md5 values.
            if(TextUtils.isEmpty(path)){
                path = md5;
            }
            if(TextUtils.isEmpty(imgPath)){
                imgPath = imgMd5;
            }
            MessageVideoInfo videoInfo = new MessageVideoInfo();
            videoInfo.md5 = md5;
            videoInfo.path = path;
            videoInfo.mime = mime;
            videoInfo.width = width;
            videoInfo.height = heigh;
            videoInfo.size = size;
            videoInfo.duration = dura;

            MessagePictureInfo pictureInfo = new MessagePictureInfo();
            pictureInfo.md5 = imgMd5;
            pictureInfo.path = imgPath;
            pictureInfo.mime = imgMime;
            pictureInfo.width = imgWidth;
            pictureInfo.height = imgHeigh;
            pictureInfo.size = imSize;

            message = MessageFactory.createVideoMessage(videoInfo,pictureInfo).create();

        } catch (Exception e) {
            // Any failure, including a missing key, leaves message null.
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 创建表情消息
     */
    public ISDPMessage createSimleyMessage(JSONObject content){
        ISDPMessage message = null;
        try{
            // The original object with non-empty src and mime is required.
            JSONObject srcObj = content.optJSONObject(KEY_ORIGINAL);
            if(srcObj == null){
                Logger.w("createSimleyMessage", "srcObj is null " + content.toString());
                return null;
            }
            String orginSrc = srcObj.optString(KEY_SRC);
            String orginMime = srcObj.optString(KEY_MIME);
            if(TextUtils.isEmpty(orginSrc)||TextUtils.isEmpty(orginMime)){
                Logger.w("createSimleyMessage", "orginSrc or orginMime is null " + content.toString());
                return null;
            }
            // The thumb fields are all read as strings. Width and height are converted with
            // StringUtils.getInt only after they pass the emptiness check. A missing thumb object
            // throws and ends in the catch below.
            JSONObject thumbObj = content.optJSONObject(KEY_THUMB);
            String thumbSrc = thumbObj.optString(KEY_SRC);
            String thumbMime = thumbObj.optString(KEY_MIME);
            String thumbWidth = thumbObj.optString(KEY_WIDTH);
            String thumbHeight = thumbObj.optString(KEY_HEIGHT);
            if(TextUtils.isEmpty(thumbSrc)||TextUtils.isEmpty(thumbMime)||
                    TextUtils.isEmpty(thumbWidth)||TextUtils.isEmpty(thumbHeight)){
                Logger.w("createSimleyMessage", "thumbSrc, thumbMime, thumbWidthis, thumbHeight is null " + content.toString());
                return null;
            }
            // forwardable defaults to false when absent, and summary may be empty.
            boolean forwardable = content.optBoolean(KEY_FORWARDABLE, false);
            String summary = content.optString(KEY_SUMMARY);

            message = MessageFactory.createSmileyMessage(thumbSrc, orginSrc,
                    thumbMime, orginMime, summary,
                    StringUtils.getInt(thumbWidth), StringUtils.getInt(thumbHeight),
                    forwardable)
                    .create();
        }catch (Exception e ){
            // Exceptions leave message null, so the caller gets null.
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Treats the literal "null" as empty as well. Only the text, file, audio, link and picture
     * builders use this check; the others call TextUtils.isEmpty directly.
     */
    private boolean textIsEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }
}
