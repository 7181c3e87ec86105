/*
 * Turns a chat message into a key-value map describing it as a collection (favorites) entry, and
 * submits that map to the collection component. getCollectionContent picks a builder by message
 * type. Picture, audio, video and file messages go through getFileTypeCollectionContent, which
 * records one way to locate the file. Link, article and associate messages go through link-style
 * builders that record link, text and cover image fields. saveToCollection builds the map, adds
 * icon and source_id, then waits for the sender's display name to arrive asynchronously before
 * adding title and handing the map over; a null map anywhere means nothing is saved.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Subscriber;

/**
 * 聊天收藏消息管理类
 */
public enum ChatCollectionMessageManager {
    /**
     * The single enum constant makes the manager a singleton; it declares no fields, so calls
     * share no state.
     */
    INSTANCE;

    /**
     * 获取收藏消息json内容
     */
    public MapScriptable getCollectionContent(ISDPMessage msg) {
        // Stays null for a null message, for any type not matched below, for an article with no
        // items, and whenever the chosen builder returns null.
        MapScriptable collMsgContent = null;
        if (msg != null) {
            // The instanceof checks run in this order and the first match wins, so a message
            // implementing several of these interfaces is handled by the earliest one.
            if (msg instanceof ITextMessage) {
                collMsgContent = getTextCollectionContent((ITextMessage) msg);
            } else if (msg instanceof IPictureMessage) {
                collMsgContent = getPicureCollectionContent((IPictureMessage) msg);
            } else if (msg instanceof IAudioMessage) {
                collMsgContent = getAudipCollectionContent((IAudioMessage) msg);
            } else if (msg instanceof IVideoMessage) {
                collMsgContent = getVideoCollectionContent((IVideoMessage) msg);
            } else if (msg instanceof IFileMessage) {
                collMsgContent = getFileCollectionContent((IFileMessage) msg);
            } else if (msg instanceof ILinkMessage) {
                ILinkMessage linkMsg = (ILinkMessage) msg;
                // A link message supplies getUrl as the mobile "link" and getPcUrl as "link_web";
                // its picture becomes the cover image.
                collMsgContent = createLinkCollectionContent(linkMsg.getUrl(), linkMsg.getPcUrl(),
                        linkMsg.getTitle(), linkMsg.getSummary(), linkMsg.getFrom(), linkMsg.getPictureFile());
            } else if (msg instanceof IArticleMessage) {
                IArticleMessage articleMsg = (IArticleMessage) msg;
                java.util.List<ArticleItem> items = articleMsg.getItems();
                if (items != null && !items.isEmpty()) {
                    // Only the first article item is collected; its href fills both link and
                    // link_web, and no source is passed, so no "source" key is written.
                    ArticleItem articleItem = items.get(0);
                    collMsgContent = createLinkCollectionContent(articleItem.href, articleItem.href,
                            articleItem.title, articleItem.summary, null, articleItem.pictureFile);
                }
            }else if (msg instanceof IAssociateMessage){
                collMsgContent = getAssociateCollectionContent((IAssociateMessage) msg);
            }

        }
        return collMsgContent;
    }

    /**
     * 文本消息收藏内容
     */
    private MapScriptable getTextCollectionContent(ITextMessage textMsg) {
        MapScriptable collContent = new MapScriptable();
        collContent.put("content_type", "TEXT");
        collContent.put("text", textMsg.getText());
        return collContent;
    }

    /**
     * 图片消息收藏内容
     */
    private MapScriptable getPicureCollectionContent(IPictureMessage pictureMsg) {
        MapScriptable collContent = new MapScriptable();
        IPictureFile pictureFile = pictureMsg.getOriPicture();
        // The helper fills and returns the same map, or returns null when the file is null or has
        // no md5, existing local path or URL.
        collContent = getFileTypeCollectionContent(collContent, pictureFile);
        if (collContent == null || collContent.isEmpty()) {
            collContent = null;
        } else {
            // An absent key, a null name or an empty string gets a generated name.
            if (!collContent.containsKey("filename") || collContent.get("filename") == null
                    || TextUtils.isEmpty(String.valueOf(collContent.get("filename")))) {
                // 名称为空，生成文件名
                collContent.put("filename", UUID.randomUUID() + ".jpg");
            }
            // Width and height are stored as numbers here, whereas the link builders store cover
            // image sizes as strings.
            collContent.put("width", pictureFile.getWidth());
            collContent.put("height", pictureFile.getHeight());
            collContent.put("content_type", "IMAGE");
        }
        return collContent;
    }

    /**
     * 视频消息收藏内容
     */
    private MapScriptable getVideoCollectionContent(IVideoMessage videoMsg) {
        MapScriptable collContent = new MapScriptable();
        collContent = getFileTypeCollectionContent(collContent, videoMsg.getVideoFile());
        if (collContent == null || collContent.isEmpty()) {
            collContent = null;
        } else {
            // Video adds its duration under "dura" but, unlike picture and audio, gets no
            // generated file name when the name is empty.
            collContent.put("dura", videoMsg.getVideoFile().getDuration());
            collContent.put("content_type", "VIDEO");
        }
        return collContent;
    }

    /**
     * 音频消息收藏内容
     */
    private MapScriptable getAudipCollectionContent(IAudioMessage audioMsg) {
        MapScriptable collContent = new MapScriptable();
        collContent = getFileTypeCollectionContent(collContent, audioMsg.getAudioFile());
        if (collContent == null || collContent.isEmpty()) {
            collContent = null;
        } else {
            // A missing, null or empty file name is replaced by a random UUID plus ".amr", in the
            // same way that pictures get ".jpg".
            if (!collContent.containsKey("filename") || collContent.get("filename") == null
                    || TextUtils.isEmpty(String.valueOf(collContent.get("filename")))) {
                // 名称为空，生成文件名
                collContent.put("filename", UUID.randomUUID() + ".amr");
            }
            collContent.put("dura", audioMsg.getAudioFile().getDuration());
            collContent.put("content_type", "AUDIO");
        }
        return collContent;
    }

    /**
     * 文件消息收藏内容
     */
    private MapScriptable getFileCollectionContent(IFileMessage fileMsg) {
        MapScriptable collContent = new MapScriptable();
        collContent = getFileTypeCollectionContent(collContent, fileMsg.getFile());
        if (collContent == null || collContent.isEmpty()) {
            collContent = null;
        } else {
            // A plain file keeps only the fields from the shared file helper plus its content
            // type.
            collContent.put("content_type", "FILE");
        }
        return collContent;
    }

    /**
     * 生成链接消息收藏内容
     * <p/>
     * link_title    string    是    标题
     * link_web    string    是    web链接
     * text    string    是    摘要(如果摘要为空,使用标题代替)
     * img_mime    string    是    封面图的类型 image/png,image/gif,
     * img_width    string    是    封面图的宽
     * img_height    string    是    封面图的高
     * img_size    int    否    封面图的大小
     * img_alt    string    否    封面图的名称
     * md5    string    否    封面图的md5
     * dentryId    string    否    封面
     * link    string    是    手机链接
     * source    string    否    链接地址来源，新浪，搜狐。。。
     */
    private MapScriptable createLinkCollectionContent(String link, String linkWeb, String title, String summary, String source, IPictureFile picFile) {
        // Each field is written only when its source value is non-empty, so the map holds only
        // what the message actually supplies.
        MapScriptable collContent = new MapScriptable();
        // 链接
        if (!TextUtils.isEmpty(link)) {
            collContent.put("link", link);
        }
        // web链接
        if (!TextUtils.isEmpty(linkWeb)) {
            collContent.put("link_web", linkWeb);
        }

        // 摘要
        if (!TextUtils.isEmpty(summary)) {
            collContent.put("text", summary);
        }

        // 标题
        if (!TextUtils.isEmpty(title)) {
            // Worked example: summary "" and title "News" give text="News" with no link_title;
            // summary "S" and title "T" give text="S" and link_title="T".
            if (TextUtils.isEmpty(summary))
                // 摘要为空，使用标题代替摘要
                collContent.put("text", title);
            else
                collContent.put("link_title", title);
        }

        // source
        if (!TextUtils.isEmpty(source)) {
            collContent.put("source", source);
        }

        // When a cover picture exists, width, height and size are always written, as decimal
        // strings, even when they are 0; mime, name and md5 are written only if non-empty.
        if (picFile != null) {
            // mime
            String picMime = picFile.getMimeType();
            if (!TextUtils.isEmpty(picMime)) {
                collContent.put("img_mime", picMime);
            }
            // width
            int picWidth = picFile.getWidth();
            collContent.put("img_width", String.valueOf(picWidth));

            // height
            int picHeight = picFile.getHeight();
            collContent.put("img_height", String.valueOf(picHeight));

            // size
            long picSize = picFile.getFilesize();
            collContent.put("img_size", String.valueOf(picSize));

            // name
            String picName = picFile.getName();
            if (!TextUtils.isEmpty(picName))
                collContent.put("img_alt", picName);
            // md5
            String md5 = picFile.getMd5();
            if (!TextUtils.isEmpty(md5)) {
                collContent.put("md5", md5);
            }
        }
        // The map is empty only when every argument was empty or null; returning null then lets
        // the caller log that no content was made, and stops a bare content_type from being saved.
        if (collContent.isEmpty()) {
            collContent = null;
        } else {
            collContent.put("content_type", "LINK");
        }
        return collContent;
    }

    public String getAssociateUrl(IAssociateMessage associateMsg){
        // The source id joins a fixed prefix, the conversation id and the message id with
        // underscores: conversation "c1" and message 5 give "com.nd.social.im_c1_5". It is
        // appended to the URL without encoding.
        StringBuffer sourceId = new StringBuffer();
        sourceId.append("com.nd.social.im_").append(associateMsg.getConversationId()).append("_").append(associateMsg.getMsgId());
        String title = associateMsg.getTitle();
        title = Uri.encode(title);
        String summary = associateMsg.getSummary();
        summary = Uri.encode(summary);
        String rawMessage = Uri.encode(associateMsg.getRawMessage());
        String url = "cmp://com.nd.social.im/multiforwardmsg";
        url = url + "?content=" + rawMessage ;
        url = url + "&sourceId=" + sourceId.toString();
        return url;
    }

    /**
     * 关联消息收藏内容
     */
    private MapScriptable getAssociateCollectionContent(IAssociateMessage associateMsg){
        // The "link" key is always written first, so the map holds at least that entry before the
        // content type is chosen.
        MapScriptable collContent = new MapScriptable();
        String url = getAssociateUrl(associateMsg);
        // 链接
        collContent.put("link", url);

        //摘要
        String summary = associateMsg.getSummary();
        // Summary and title follow the same rule as createLinkCollectionContent: the title stands
        // in for an empty summary, and otherwise becomes link_title.
        if (!TextUtils.isEmpty(summary)) {
            collContent.put("text", summary);
        }

        // 标题
        String title = associateMsg.getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(summary))
                // 摘要为空，使用标题代替摘要
                collContent.put("text", title);
            else
                collContent.put("link_title", title);
        }

        IPictureFile picFile = associateMsg.getImg();
        if (picFile != null) {
            // mime
            String picMime = picFile.getMimeType();
            if (!TextUtils.isEmpty(picMime)) {
                collContent.put("img_mime", picMime);
            }
            // width
            int picWidth = picFile.getWidth();
            collContent.put("img_width", String.valueOf(picWidth));

            // height
            int picHeight = picFile.getHeight();
            collContent.put("img_height", String.valueOf(picHeight));

            // size
            long picSize = picFile.getFilesize();
            collContent.put("img_size", String.valueOf(picSize));

            // name
            String picName = picFile.getName();
            if (!TextUtils.isEmpty(picName))
                collContent.put("img_alt", picName);
            // md5
            String md5 = picFile.getMd5();
            if (!TextUtils.isEmpty(md5)) {
                collContent.put("md5", md5);
            }
            // The image's URL is stored under "dentryId", the same key the file helper uses for a
            // server-side file.
            String dentryId = picFile.getUrl();
            if (!TextUtils.isEmpty(dentryId)) {
                collContent.put("dentryId", dentryId);
            }
        }
        if (collContent.isEmpty()) {
            collContent = null;
        } else {
            collContent.put("content_type", "LINK");
        }
        return collContent;
    }


    /**
     * 根据文件数据创建收藏内容
     * <p/>
     * md5    string    否    md5值，有md5优先以md5生成收藏
     * local_path    string    否    本地路径
     * dentryId    string    否    文件在文件服务器上的dentryId
     * filename    string    是    文件名称
     * mime    string    是    类型
     * size    int    否    文件大小
     * width    int    否    宽
     * height    int    否    高
     * dura    int    否    时长
     */
    private MapScriptable getFileTypeCollectionContent(MapScriptable collContent, ISDPFile file) {
        if (collContent != null && file != null) {
            // Only one locator is written, in priority order: md5 first, then a local path that
            // exists on disk, then the URL as dentryId. For example, a file with no md5 whose path
            // is missing on disk falls through to its URL.
            if (!TextUtils.isEmpty(file.getMd5())) {
                collContent.put("md5", file.getMd5());
            } else if (!TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()) {
                collContent.put("local_path", file.getPath());
            } else if (!TextUtils.isEmpty(file.getUrl())) {
                collContent.put("dentryId", file.getUrl());
            } else {
                // When no locator exists the method returns null without adding name, mime or
                // size, and each caller turns that null into no content.
                Logger.e("SDPFile", "get file collection content fail, file data is empty");
                return null;
            }
            // 名称
            collContent.put("filename", file.getName());
            // mime
            collContent.put("mime", file.getMimeType());
            // 文件大小
            collContent.put("size", file.getFilesize());
        } else {
            collContent = null;
        }
        return collContent;
    }

    /**
     * 保存到收藏
     */
    public void saveToCollection(@NonNull final Context context, @NonNull final ISDPMessage message) {
        // @NonNull is only an annotation and is not enforced, so a null message is still checked
        // here and only logged.
        if (message == null) {
            // 消息为空，记录日志
            Logger.w("ChatCollectionMessageManager", "The collection content from massage is empty");
        } else {
            MapScriptable collContent = ChatCollectionMessageManager.INSTANCE.getCollectionContent(message);
            if (collContent == null || collContent.isEmpty()) {
                // 没有生成收藏内容
                Logger.e("ChatCollectionMessageManager", "The collection content from massage is empty");
            } else {
                // 发件人头像
                String senderUri = message.getSender();
                // For a group message the avatar comes from the conversation's chatter URI instead
                // of the sender; if the conversation cannot be found, the sender URI is kept.
                if (MessageUtils.isGroupMessage(message)) {
                    // 群聊消息 取会话头像
                    IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
                    if (conversation != null) {
                        senderUri = conversation.getChatterURI();
                    }
                }
                String iconUri = AvatarManger.instance.getDisplayUri(MessageUtils.getMessageEntity(message), senderUri);
                // A null avatar URI is stored as an empty string, so the "icon" key is always
                // present in what gets saved.
                if (iconUri == null) {
                    iconUri = "";
                }
                collContent.put("icon", iconUri);
                // The final alias lets the anonymous subscriber below capture the map; param and
                // collContent refer to the same object.
                final MapScriptable param = collContent;
                // source_id
                StringBuffer sourceId = new StringBuffer();
                // Uses the same source id format as getAssociateUrl, built from the conversation
                // id and message id.
                sourceId.append("com.nd.social.im_").append(message.getConversationId()).append("_").append(message.getMsgId());
                param.put("source_id", sourceId.toString());
                // 收藏共同参数
                ContactCacheType sendType = ContactCacheType.valueOf(CommonUtils.getContactCacheTypeFromUri(message.getSender()).name());
                // The save happens only inside onNext, so if the lookup errors or completes
                // without emitting a value, nothing is saved and nothing is logged.
                ContactCacheManager.getInstance().getDisplayNameExceptKey(sendType, message.getSender()).subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CharSequence displayName) {
                        // The sender URI is the fallback title when the display name is empty.
                        String title = message.getSender();
                        if (!TextUtils.isEmpty(displayName)) {
                            title = displayName.toString();
                        }
                        // Any exception from adding the title or from the save call is caught and
                        // printed here, so it does not reach the subscriber's error path.
                        try {
                            param.put("title", title);
                            IMComponent.saveMessageToCollection(context, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }


}
