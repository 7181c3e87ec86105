/*
 * Turns a loosely typed parameter map into an outgoing IM message for forwarding, using the SDK's
 * MessageFactory. The entry point createMessageByForward reads the content type and passes the
 * same map to one builder for text, file, audio, picture, link or combined-forward messages.
 * Values are read through String.valueOf, so a missing key or a null value becomes the text
 * "null", and textIsEmpty treats that as empty. File, audio and picture builders first try to
 * reuse an uploaded file by md5, then fall back to an existing local file. Every failure is logged
 * or printed and returned as null rather than thrown.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

/**
 * 聊天框转发消息的构造管理类
 */
@Deprecated
public enum ChatForwardMessageManager {
    /**
     * The single enum constant is the only instance, so the key and type constants below are
     * reached as instance fields through INSTANCE.
     */
    INSTANCE;
    /**
     * Values expected under KEY_CONTENT_TYPE; createMessageByForward compares them
     * case-sensitively with equals.
     */
    public final String TYPE_TEXT = "TEXT";
    public final String TYPE_FILE = "FILE";
    public final String TYPE_AUDIO = "AUDIO";
    public final String TYPE_IMAGE = "IMAGE";
    public final String TYPE_VIDEO = "VIDEO";
    public final String TYPE_LINK = "LINK";

    // 内容
    public final String KEY_CONTENT = "content";

    /**
     * Read first by createMessageByForward to pick the builder; the other keys sit at the top
     * level of the same map.
     */
    public final String KEY_CONTENT_TYPE = "content_type";

    /**TEXT*/
    public final String KEY_TEXT = "text";

    /**IMAGE*/
    public final String KEY_IMAGE = "image";
    public final String KEY_ALT = "alt";
    public final String KEY_FILE = "file";
    public final String KEY_AUDIO = "audio";

    /**
     * Attachment keys shared by the file, audio and picture builders.
     */
    public final String KEY_MD5 = "md5";
    public final String KEY_FILENAME = "filename";
    public final String KEY_DENTRYID = "dentryId";
    public final String KEY_LOCAL_PATH = "local_path";
    public final String KEY_MIME = "mime";
    public final String KEY_WIDTH = "width";
    public final String KEY_HEIGHT = "height";
    public final String KEY_DURA = "dura";
    public final String KEY_SIZE = "size";

    /**LINK*/
    public final String KEY_LINK = "link";
    /**
     * Keys read by createLinkMessage; the img_ keys describe an optional cover picture.
     */
    public final String KEY_WEB_LINK = "link_web";
    public final String KEY_TITLE = "title";
    public final String KEY_IMG_DENTRYID = "img_dentryid";
    public final String KEY_IMG_MD5 = "img_md5";
    public final String KEY_IMG_WIDTH = "img_width";
    public final String KEY_IMG_HEIGH = "img_height";
    public final String KEY_IMG_SIZE = "img_size";
    public final String KEY_SUMMARY = "summary";
    public final String KEY_FROM = "from";
    public final String KEY_IMG_LOCAL_PATH = "img_local_path";
    public final String KEY_LINK_TITLE = "link_title";

    /**
     * These three keys are not read by any method in this enum.
     */
    public final String KEY_SOURCE = "source";
    public final String KEY_IMG_MIME = "img_mime";
    public final String KEY_IMG_ALT = "img_alt";


    /**
     * 謹慎修改该方法，转发业务不在这里添加
     * @param param key来自于content_type 和 content属性
     */
    public ISDPMessage createMessageByForward(Map param) {
        // Stays null on every branch that does not produce a message, so callers must handle a
        // null result.
        ISDPMessage fwdMessage = null;
        if (param != null && !param.isEmpty()) {

            String type = "";
            if (param.containsKey(KEY_CONTENT_TYPE)) {
                // A key mapped to null yields "null" here, which passes the emptiness check and
                // ends in the unknown-type branch.
                type = String.valueOf(param.get(KEY_CONTENT_TYPE));
            }

            if (TextUtils.isEmpty(type)) {
                Logger.w("ChatForwardMessageManager", "createMessageByForward content_type is empty");
            } else if (TYPE_TEXT.equals(type)) {
                fwdMessage = this.createTextMessage(param);
            } else if (TYPE_FILE.equals(type)) {
                fwdMessage = this.createFileMessage(param);
            } else if (TYPE_AUDIO.equals(type)) {
                fwdMessage = this.createAudioMessage(param);
            } else if (TYPE_IMAGE.equals(type)) {
                fwdMessage = this.createPictureMessage(param);
            } else if (TYPE_LINK.equals(type)) {
                // String.valueOf never returns null, so a missing link arrives as "null", fails
                // the prefix test and goes to createLinkMessage, which then returns null because
                // containsKey is false.
                String uri = String.valueOf(param.get(KEY_LINK));
                // Links to this multi-forward page carry a whole forwarded message set and are
                // rebuilt as a combined message instead of a plain link.
                if (uri != null && uri.startsWith("cmp://com.nd.social.im/multiforwardmsg")) {
                    fwdMessage = this.createAssociateMessage(param);
                } else {
                    fwdMessage = this.createLinkMessage(param);
                }
            } else {
                Logger.w("ChatForwardMessageManager", "createMessageByForward fail : unkonw message type");
            }
        } else {
            Logger.w("ChatForwardMessageManager", "createMessageByForward fail : param is empty");
        }
        return fwdMessage;
    }

    /**
     * Missing key and explicit null value both end as empty text, so the method returns null and
     * logs a warning.
     */
    private ISDPMessage createTextMessage(Map param) {
        String text = null;
        if (param.containsKey(KEY_TEXT)) {
            text = String.valueOf(param.get(KEY_TEXT));
        }
        ISDPMessage fwdMessage = null;
        if (textIsEmpty(text)) {
            Logger.w("ChatForwardMessageManager", "createTextMessage fail : text is empty");
        } else {
            fwdMessage = MessageFactory.createTextMessage(text).create();
        }
        return fwdMessage;
    }

    private ISDPMessage createFileMessage(Map param) {
        String md5 = null;
        String filename = null;
        long size = 0l;
        // One try block covers all three reads: if size is "abc", parseLong throws after md5 and
        // filename are already set, size stays 0 and the md5 route below is skipped.
        try {
            md5 = String.valueOf(param.get(KEY_MD5));
            filename = String.valueOf(param.get(KEY_FILENAME));
            size = Long.parseLong(String.valueOf(param.get(KEY_SIZE)));
        } catch (Exception e) {
            Logger.w("ChatForwardMessageManager", "createFileMessage fail : " + e.getMessage());
        }

        String local_path = null;
        try {
            // Checks the value, not the key, so a null value leaves local_path null instead of the
            // text "null".
            if (param.get(KEY_LOCAL_PATH) != null) {
                local_path = String.valueOf(param.get(KEY_LOCAL_PATH));
            }
        } catch (Exception e) {
            Logger.w("ChatForwardMessageManager", "createFileMessage fail : " + e.getMessage());
        }

        //有keymd5，使用keymd5
        if (!textIsEmpty(md5) && !textIsEmpty(filename) && size > 0) {
            try {
                MessageFileInfo msgFileInfo = new MessageFileInfo();
                msgFileInfo.md5 = md5;
                msgFileInfo.name = filename;
                msgFileInfo.size = size;
                msgFileInfo.path = local_path;

                return MessageFactory.createFileMessageByMd5(msgFileInfo).create();
            } catch (IMException e) {
                // An IMException here is not returned; control falls through and the local file is
                // tried next.
                e.printStackTrace();
            }
        }

        //有local_path，使用path
        if (!textIsEmpty(local_path) && new File(local_path).exists()) {
            try {
                return MessageFactory.createFileMessage(local_path).create();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private ISDPMessage createAudioMessage(Map param) {
        String local_path = null;
        // A key present with a null value gives "null", which textIsEmpty later rejects.
        if (param.containsKey(KEY_LOCAL_PATH)) {
            local_path = String.valueOf(param.get(KEY_LOCAL_PATH));
        }

        String md5 = null;
        String filename = null;
        int duration = 0;
        long size = 0;
        String dentryId = null;
        // Presence of either key commits to the md5 route; if its fields are invalid the method
        // returns null without ever trying the local path.
        if (param.containsKey(KEY_MD5) || param.containsKey(KEY_FILENAME)) {
            try {
                md5 = String.valueOf(param.get(KEY_MD5));
                // Reads run in order md5, duration, dentryId, size; a parse failure stops the
                // rest, e.g. duration "x" leaves duration 0 and dentryId null, which the check
                // below rejects.
                duration = Integer.parseInt(String.valueOf(param.get(KEY_DURA)));
                size = 0;
                dentryId = String.valueOf(param.get(KEY_DENTRYID));

                // Without a size key, size stays 0 and the check below rejects the message, so
                // size is effectively required.
                if (param.containsKey(KEY_SIZE)) {
                    String sizeStr = String.valueOf(param.get(KEY_SIZE));
                    if (textIsEmpty(sizeStr)) {
                        size = 0;
                    } else {
                        size = Long.parseLong(sizeStr);
                    }
                }
                // Any filename in the map is replaced by a random UUID with an .amr extension;
                // only the key's presence mattered above.
                filename = UUID.randomUUID() + ".amr";
            } catch (Exception e) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
            }

            // 对音频消息参数的合法性检查，不合法时不再尝试本地路径
            if (textIsEmpty(md5) || duration <= 0 || size <= 0 || textIsEmpty(dentryId)) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : Sec Transfer parameter is invalid ");
                return null;
            } else {
                try {
                    MessageAudioInfo msgAudioInfo = new MessageAudioInfo();
                    msgAudioInfo.md5 = md5;
                    msgAudioInfo.name = filename;
                    msgAudioInfo.duration = duration;
                    msgAudioInfo.size = size;
                    msgAudioInfo.dentryId = dentryId;
                    msgAudioInfo.path = local_path;

                    return MessageFactory.createAudioMessageByMd5(msgAudioInfo).create();
                } catch (IMException e) {
                    // Only a factory IMException reaches the local-path attempt after a valid md5
                    // route.
                    Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
                }
            }
        }

        //有local_path，使用path
        if (!textIsEmpty(local_path) && new File(local_path).exists()) {
            try {
                return MessageFactory.createAudioMessage(local_path).create();
            } catch (IMException e) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
            }
        }

        Logger.e("ChatForwardMessageManager", "createAudioMessage fail : Parameter is invalid");
        return null;
    }

    /**
     * 纯链接消息，可带封面图片（img_dentryid 或 img_local_path 及 img_width、img_height 等）
     * 链接为空时返回 null
     *
     * @param param 解析后的字段
     */
    public ISDPMessage createLinkMessage(Map param) {
        String url = null; // 网页链接
        String pcUrl = null;  // 电脑端网页链接
        String title = null; // 标题
        String summary = null; // 摘要
        String from = null; // 是哪家网站的消息
        PictureFileImpl img = null; // 封面图片
        // One exception handler covers all parsing, so a bad width or size abandons the cover
        // picture but keeps the text fields already read, and the link can still be built.
        try {
            if (param.containsKey(KEY_LINK)) {
                url = String.valueOf(param.get(KEY_LINK));
            }

            if (param.containsKey(KEY_WEB_LINK)) {
                pcUrl = String.valueOf(param.get(KEY_WEB_LINK));
            }

            if (param.containsKey(KEY_TITLE)) {
                title = String.valueOf(param.get(KEY_TITLE));
            }

            if (param.containsKey(KEY_SUMMARY)) {
                summary = String.valueOf(param.get(KEY_SUMMARY));
            }

            if (param.containsKey(KEY_FROM)) {
                from = String.valueOf(param.get(KEY_FROM));
            }

            // 组成图片对象
            boolean hasImage = param.containsKey(KEY_IMG_DENTRYID) || param.containsKey(KEY_IMG_LOCAL_PATH);
            if (hasImage) {
                String dentryId = null;
                if (param.containsKey(KEY_IMG_DENTRYID)) {
                    dentryId = String.valueOf(param.get(KEY_IMG_DENTRYID));
                }

                String local_path = null;
                if (param.containsKey(KEY_IMG_LOCAL_PATH)) {
                    local_path = String.valueOf(param.get(KEY_IMG_LOCAL_PATH));
                }

                int width = 0;
                if (param.containsKey(KEY_IMG_WIDTH)) {
                    width = Integer.parseInt(String.valueOf(param.get(KEY_IMG_WIDTH)));
                }

                int height = 0;
                if (param.containsKey(KEY_IMG_HEIGH)) {
                    height = Integer.parseInt(String.valueOf(param.get(KEY_IMG_HEIGH)));
                }

                String md5 = null;
                if (param.containsKey(KEY_IMG_MD5)) {
                    md5 = String.valueOf(param.get(KEY_IMG_MD5));
                }

                long size = 0;
                if (param.containsKey(KEY_IMG_SIZE)) {
                    size = Long.parseLong(String.valueOf(param.get(KEY_IMG_SIZE)));
                }

                img = new PictureFileImpl();
                // The dentryId, not a full URL, is stored as the picture's URL.
                img.setUrl(dentryId);
                img.setWidth(width);
                img.setHeight(height);
                img.setMd5(md5);
                img.setFilesize(size);
                img.setPath(local_path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses TextUtils.isEmpty rather than textIsEmpty, so a link key mapped to null ("null") is
        // still passed to the factory.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            return MessageFactory.createLinkMessage(url, pcUrl, img, title, summary, from).create();
        }
    }

    /**
     * 复合消息（合并转发），从链接的 content 参数中解析消息内容
     */
    public ISDPMessage createAssociateMessage(Map param) {

        ISDPMessage fwdMessage = null;
        try {
            // The whole link is the forward protocol URL; its "content" parameter holds the
            // encoded combined-message body.
            String urlStr = String.valueOf(param.get(KEY_LINK));//解析原链接
            if (!TextUtils.isEmpty(urlStr)) {
                Map pwParam = ProtocolUtils.parseParam(urlStr);
                // A non-String value causes a ClassCastException, which the handler below catches,
                // leaving the result null.
                String content = (String)pwParam.get("content");
                if(!TextUtils.isEmpty(content)) {
                    // Uri.decode restores the body, e.g. "%7B%7D" becomes "{}", before handing it
                    // to the factory.
                    content = Uri.decode(content);
                    fwdMessage = MessageFactory.createAssociateMessage(content).create();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fwdMessage;
    }

    /**
     * 图片消息，优先按 md5 创建，其次使用本地路径
     */
    public ISDPMessage createPictureMessage(Map param) {
        String md5 = null;
        String filename = null;
        long size = 0l;
        int width = 0;
        int height = 0;
        String mime = null;
        // Reads run in order md5, filename, size, width, height, mime; if size fails to parse,
        // width, height and mime are never read, so the md5 route is skipped.
        try {
            md5 = String.valueOf(param.get(KEY_MD5));
            filename = String.valueOf(param.get(KEY_FILENAME));
            size = Long.parseLong(String.valueOf(param.get(KEY_SIZE)));
            width = Integer.parseInt(String.valueOf(param.get(KEY_WIDTH)));
            height = Integer.parseInt(String.valueOf(param.get(KEY_HEIGHT)));
            mime = String.valueOf(param.get(KEY_MIME));
        } catch (Exception e) {
            Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
        }

        String local_path = null;
        try {
            if (param.get(KEY_LOCAL_PATH) != null) {
                local_path = String.valueOf(param.get(KEY_LOCAL_PATH));
            }
        } catch (Exception e) {
            Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
        }

        // 合法性检查
        if (textIsEmpty(md5) || width <= 0 || height <= 0 || textIsEmpty(mime)) {
            // 不合法，改用本地路径
        } else {
            // 文件名为空时随机生成
            if (textIsEmpty(filename)) {
                // A missing filename reads as "null" and is replaced, e.g. by a random UUID ending
                // in .jpg.
                filename = UUID.randomUUID() + ".jpg";
            }

            try {
                MessagePictureInfo msgPicInfo = new MessagePictureInfo();
                msgPicInfo.md5 = md5;
                msgPicInfo.name = filename;
                msgPicInfo.size = size;
                msgPicInfo.width = width;
                msgPicInfo.height = height;
                msgPicInfo.mime = mime;
                msgPicInfo.path = local_path;

                return MessageFactory.createPictureMessageByMd5(msgPicInfo).create();
            } catch (IMException e) {
                // After a factory failure the method still tries the local file below.
                e.printStackTrace();
                Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
            }
        }

        // Reached both when md5 fields were invalid and when the md5 build failed; a missing file
        // gives null.
        if (!textIsEmpty(local_path) && new File(local_path).exists()) {
            try {
                return MessageFactory.createPictureMessage(local_path).create();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        Logger.e("ChatForwardMessageManager", "createPictureMessage fail : Parameter is invalid");
        return null;
    }

    /**
     * 打开集合首页
     */
    public void goCollectionMainPage(Context context) {
        // A null context is ignored silently instead of being passed to goPage.
        if (context != null) {
            AppFactory.instance().goPage(context, "cmp://com.nd.social.collection/collection_main_page");
        }
    }

    /**
     * Also treats the literal "null" as empty, because String.valueOf on a missing or null map
     * value produces that text.
     */
    private boolean textIsEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }
}
