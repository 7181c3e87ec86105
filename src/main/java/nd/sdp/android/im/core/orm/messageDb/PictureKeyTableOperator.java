/*
 * Static entry points for saving, listing, locating and removing per-message picture entries, each
 * delegating to the PictureKeyDb obtained from Instance.get. Saving goes through
 * getPictureKeyByMessage. It turns picture and video messages into a PictureKeyMessage, and yields
 * null for recalled messages, emoticon pictures, other message types or incomplete data. Reads are
 * by conversation, either filtered through a PictureKeyFilter or paged by offset and limit. index
 * gives a picture's position inside its conversation.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.IMFileUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 读写"PictureKey表
 * 该表记录了,所有图片消息的pictureId,身份证，缩略图地址,原图地址,及原图固定地址
 */
public final class PictureKeyTableOperator {
    private PictureKeyTableOperator() {
    }

    public static void deletePictureKey(SDPMessageImpl message){
        // Messages whose isSavePictureKey is false are skipped by savePictureKey, so there is
        // nothing of theirs to delete.
        if(message != null && message.isSavePictureKey()) {
            PictureKeyDb keyDb = Instance.get(PictureKeyDb.class);
            keyDb.deleteByMessage(message);
        }
    }

    public static void deletePictureKey(String conversationId) {
        if (conversationId != null) {
            PictureKeyDb keyDb = Instance.get(PictureKeyDb.class);
            keyDb.deleteByConversationId(conversationId);
        }
    }

    /**
     * 读取pictureId表
     *
     * @param sessionId 会话ID
     * @return PictureKeyMessage
     */
    @Nullable
    public static List<PictureKeyMessage> getPictureKeyList(String sessionId, PictureKeyFilter filter) {
        PictureKeyDb keyDb = Instance.get(PictureKeyDb.class);
        List<PictureKeyMessage> result = keyDb.findByConversationId(sessionId);
        // A new filtered list is built only when there is a filter and a non-empty result;
        // otherwise the query result, possibly null or empty, is returned unchanged.
        if (filter != null && result != null && !result.isEmpty()) {
            List<PictureKeyMessage> newResult = new ArrayList<>();
            for (PictureKeyMessage message : result) {
                if (filter.isValid(message)) {
                    newResult.add(message);
                }
            }
            return newResult;
        }
        return result;
    }

    @Nullable
    public static List<PictureKeyMessage> getPictureKeyList(String conversationId, int offset, int limit) {
        PictureKeyDb keyDb = Instance.get(PictureKeyDb.class);
        return keyDb.findByConversationIdPage(conversationId, offset, limit);
    }

    /**
     * 根据消息保存图片key
     *
     * @param rawMessage 消息
     */
    public static void savePictureKey(ISDPMessage rawMessage) {
        if(rawMessage == null ){
            return;
        }

        // rawMessage must be an SDPMessageImpl; any other ISDPMessage implementation makes this
        // cast throw ClassCastException.
        SDPMessageImpl message = (SDPMessageImpl) rawMessage;
        if (!message.isSavePictureKey()) {
            return;
        }
        // p is null for recalled, emoticon, non-picture and incomplete messages, and is passed to
        // saveOrUpdate as it is.
        PictureKeyMessage p = getPictureKeyByMessage(rawMessage);
        PictureKeyDb pictureKeyDb = Instance.get(PictureKeyDb.class);
        pictureKeyDb.saveOrUpdate(p);
    }

    /**
     * Original-image URLs starting with this prefix are treated as emoticons and are not stored as
     * picture keys.
     */
    public static final String PRE_SMILEY = "smiley://";

    public static int index(String conversationId, String pictureId) {
        // Empty ids give -1 without touching the database, the same value the query returns on
        // failure or when it finds no row.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(pictureId)) {
            PictureKeyDb keyDb = Instance.get(PictureKeyDb.class);
            return keyDb.countNewerPictureKeys(conversationId, pictureId);
        }

        return -1;
    }

    public static interface PictureKeyFilter {

        boolean isValid(PictureKeyMessage message);
    }

    public static PictureKeyMessage getPictureKeyByMessage(ISDPMessage rawMessage) {
        if (rawMessage == null) {
            return null;
        }

        SDPMessageImpl sdpMessage = (SDPMessageImpl) rawMessage;
        int recallValue = sdpMessage.getRecallFlag();
        // Messages in either of these two recall states produce no key.
        if (recallValue == RecallFlag.RECALL_RECEIVED.getValue() || recallValue == RecallFlag.RECALL_SUCCESS.getValue()) {
            return null;
        }

        PictureKeyMessage p = null;
        if (rawMessage instanceof PictureMessageImpl) {
            PictureMessageImpl message = (PictureMessageImpl) rawMessage;
            p = buildFromPictureMessage(message);
        } else if(rawMessage instanceof VideoMessageImpl) {
            VideoMessageImpl message = (VideoMessageImpl) rawMessage;
            p = buildFromVideoMessage(message);
        }
        return p;
    }


    /**
     * 根据图片消息构建新图片Key
     *
     * @param message 消息
     * @return pictureKeyMessage
     */
    private static PictureKeyMessage buildFromPictureMessage(PictureMessageImpl message) {
        if (message == null) {
            return null;
        }
        PictureKeyMessage p;
        String localMsgID = message.getLocalMsgID();
        if (TextUtils.isEmpty(localMsgID)) {
            return null;
        }
        p = new PictureKeyMessage();
        PictureFileImpl originalImage = message.getOriPicture();
        if (null == originalImage) {
            return null;
        }

        String url = originalImage.getUrl();
        // Emoticon images are rejected before any field is copied.
        if (!TextUtils.isEmpty(url) && url.startsWith(PRE_SMILEY)) { //过滤掉表情图片
            return null;
        }

        url = originalImage.getUrl();
        String path = originalImage.getLocalPath();
        long size = originalImage.getFilesize();
        String md5 = originalImage.getMd5();
        String name = originalImage.getName();
        p.setPictureId(localMsgID);
        p.setUrl(url);
        p.setConversationId(message.getConversationId());
        p.setTime(message.getTime());
        p.setName(name);
        p.setPath(path);
        // The thumb fields reuse the original image's URL and path, so picture keys carry no
        // separate thumbnail.
        p.setThumb(url);
        p.setThumbPath(path);
        p.setSize(size);
        p.setMd5(md5);
        // Stored as an int flag: 1 when the original is a full image, otherwise 0.
        p.setHasOrigin((originalImage.isFullImage()) ? 1 : 0);
        return p;
    }

    /**
     * 根据视频消息构建新图片Key
     *
     * @param message 消息
     * @return pictureKeyMessage
     */
    private static PictureKeyMessage buildFromVideoMessage(VideoMessageImpl message) {
        if (message == null) {
            return null;
        }

        String localMsgID = message.getLocalMsgID();
        if (TextUtils.isEmpty(localMsgID)) {
            return null;
        }

        //视频消息必须有Url和缩略图
        PictureFileImpl thumbImage = message.getThumb();
        VideoFileImpl videoImage = message.getVideoFile();
        // Both the video URL and the thumbnail URL are required; if either is missing the result
        // is null rather than a partial key.
        if (thumbImage == null || videoImage == null || TextUtils.isEmpty(videoImage.getUrl()) || TextUtils.isEmpty(thumbImage.getUrl())) {
            return null;
        }

        // Video keys leave hasOrigin unset, unlike picture keys.
        PictureKeyMessage p = new PictureKeyMessage();
        p.setPictureId(localMsgID);
        p.setThumb(thumbImage.getUrl());
        p.setThumbPath(thumbImage.getPath());
        p.setUrl(videoImage.getUrl());
        String name = videoImage.getName();
        // A missing name falls back to the local id plus .mp4, e.g. abc becomes abc.mp4.
        if (TextUtils.isEmpty(name)) {
            name = localMsgID + ".mp4";
        }
        p.setName(name);
        //优先取localPath
        String path = videoImage.getLocalPath();
        // The local path is preferred; getPath is used only when it is empty.
        if (TextUtils.isEmpty(path)) {
            path = videoImage.getPath();
        }
        p.setPath(path);
        p.setSize(videoImage.getFilesize());
        p.setMd5(videoImage.getMd5());
        p.setConversationId(message.getConversationId());
        p.setTime(message.getTime());
        return p;
    }

    public static boolean isVideo(String url) {
        String extensionName = IMFileUtils.getExtensionName(url);
        // Only the extension is compared, case-insensitively, so clip.MP4 counts while clip.mov or
        // a URL without an extension does not.
        if (!TextUtils.isEmpty(extensionName) && extensionName.equalsIgnoreCase("mp4")) {
            return true;
        }
        return false;
    }

    public static boolean isGif(String url) {
        String extensionName = IMFileUtils.getExtensionName(url);
        // Same test as isVideo but for gif, e.g. a.GIF gives true.
        if (!TextUtils.isEmpty(extensionName) && extensionName.equalsIgnoreCase("gif")) {
            return true;
        }
        return false;
    }
    public static void resetPictureKeyConversationId(String preConversationId, String curConversationId) {
        PictureKeyDb keyDb = Instance.get(PictureKeyDb.class);
        // A single UPDATE moves every row of the old conversation to the new id.
        keyDb.updateConversationId(preConversationId, curConversationId);
    }
}
