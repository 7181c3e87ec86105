/*
 * Static helpers that read, format, split and clean up IM SDK messages for the chat screens.
 * Several are pure checks on one message (group, recall, shake, at-me, blink, smiley, GIF). Others
 * turn message data into display text: time labels, online status, plain text from HTML, and
 * conversion between at-mention spans and "<at uid>" markup. splitTextMessage, splitTextAtRange
 * and findFirstUrlRange work together to cut long text into pieces at a length limit without
 * breaking a URL. The deletion helpers and observeLastTime run through RxJava rather than
 * returning results directly.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.nd.android.coresdk.business.queryOnlineStatus.UserOnlineInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.AvatarSizeConfig;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.module_im.im.render.MessageRenderRegistry;
import com.nd.module_im.im.render.MessageRenderer;
import com.nd.module_im.im.widget.AtMentionSpan;
import com.nd.module_im.viewInterface.chat.longClick.MessageRecallProcessor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.texteffect.bean.EffectType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRecallMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Blink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息工具类
 */
public class ImMessageUtils {

    /**
     * Picks an id from the system message's raw JSON. A present "uri" key wins, even when empty.
     * Otherwise it uses "uid", and if that is empty, the "uid" of the first object in "jsonArray".
     * A null raw message, a missing array or a JSON parse failure yields null.
     */
    public static String getSystemMessageUri(ISystemMessage systemMessage) {
        String uid;
        if (systemMessage.getRawMessage() == null) {
            uid = null;
        } else {
            try {
                JSONObject object = new JSONObject(systemMessage.getRawMessage());
                if (object.has("uri")) {
                    uid = object.optString("uri");
                } else {
                    uid = object.optString("uid");
                    if (TextUtils.isEmpty(uid)) {
                        JSONArray jsonArray = object.optJSONArray("jsonArray");
                        JSONObject first = jsonArray == null ? null : jsonArray.optJSONObject(0);
                        uid = first == null ? null : first.optString("uid");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                uid = null;
            }
        }

        return uid;
    }

    /**
     * 精确到分钟
     * @param timestamp 秒级时间戳，或高32位为秒的消息时间
     * @return yyyy-MM-dd HH:mm
     */
    public static String formatTimestamp(long timestamp) {
        // Values above 10000000000 are treated as packed times with the seconds in the high 32
        // bits. Plain second timestamps stay below that bound until far in the future, so they
        // pass through unchanged.
        if (timestamp > 10000000000L) {
            // 取高32位的秒数
            timestamp = timestamp >> 32;
        }
        // Seconds are multiplied by 1000 because Date takes milliseconds. The format uses the
        // device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp * 1000));
    }

    /**
     * 将消息内容解析为聊天列表项的文字
     */
    public static Observable<String> resolveMessageText(Context context, ISDPMessage sdpMessage) {
        // When no renderer is registered for the message, the raw message string is emitted as is.
        // Otherwise the renderer's notification text is converted to a String, and a null stays
        // null.
        MessageRenderer renderer = MessageRenderRegistry.INSTANCE.getRenderer(sdpMessage);
        return renderer == null
                ? Observable.just(sdpMessage.getRawMessage())
                : renderer.getNotificationText(context, sdpMessage)
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return charSequence == null ? null : charSequence.toString();
                    }
                });
    }

    public static boolean isGroupMessage(ISDPMessage message) {
        // A null message counts as not group. Otherwise the decision rests only on the
        // conversation id, through ConversationUtils.
        return message == null ? false : ConversationUtils.isGroupConversation(message.getConversationId());
    }

    public static boolean isRecallMessage(ISDPMessage message) {
        boolean isRecallMsg = false;
        if (message != null) {
            // Every non-null message is cast to IRecallMessage, so callers must pass messages that
            // implement it. Only the RECALL_SUCCESS and RECALL_RECEIVED flags count as recalled.
            IRecallMessage recallMessage = (IRecallMessage) message;
            RecallFlag recallFlag = RecallFlag.getType(recallMessage.getRecallFlag());

            if (recallFlag == RecallFlag.RECALL_SUCCESS || recallFlag == RecallFlag.RECALL_RECEIVED) {
                isRecallMsg = true;
            }
        }
        return isRecallMsg;
    }

    public static boolean hasExtraValue(ISDPMessage message, String key) {
        // Both a null message and an empty or missing extra value give false.
        return message != null && !TextUtils.isEmpty(message.getExtraValue(key));
    }

    public static void deleteMessageFiles(final ISDPMessage message) {
        if (message == null) {
            return;
        }
        // Only local copies of files from messages received from other users are removed; messages
        // sent by this user keep their files.
        if (message.isFromSelf()) {
            return;
        }
        // The work runs on the IO scheduler, so disk deletion stays off the calling thread. The
        // observer ignores the result, and every path emits true followed by completion.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ISDPFile file = null;
                // A picture can sit in the image loader disk cache under two URLs, the original
                // size and the compressed size, so both cache entries are removed. The transmit
                // file is not touched for pictures.
                if (message instanceof IPictureMessage) {
                    IPictureFile oriPictureFile = ((IPictureMessage) message).getOriPicture();
                    String originUrl = getPictureUrl(oriPictureFile, AvatarSizeConfig.ORIGIN_PICTURE_SIZE);
                    deleteCachedPicture(originUrl);
                    String compressedUrl = getPictureUrl(oriPictureFile, AvatarSizeConfig.COMPRESSED_PICTURE_SIZE);
                    deleteCachedPicture(compressedUrl);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                } else if (message instanceof IAudioMessage) {
                    file = ((IAudioMessage) message).getAudioFile();
                } else if (message instanceof IFileMessage) {
                    file = ((IFileMessage) message).getFile();
                } else if (message instanceof IVideoMessage) {
                    file = ((IVideoMessage) message).getVideoFile();
                }
                // Message types other than picture, audio, file and video, or those without an
                // attached file, end here with nothing deleted.
                if (file == null) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                try {
                    // Only the transmit file is deleted. If the SDK throws IMException, the stack
                    // trace is printed and the stream still completes normally.
                    File imFile = file.getTransmitFile();
                    if (imFile != null && imFile.exists()) {
                        imFile.delete();
                    }
                } catch (IMException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onResult(aBoolean);
                    }

                    void onResult(Boolean success) {

                    }
                });
    }

    private static void deleteCachedPicture(String pictureUrl) {
        // Empty URLs are skipped because there is no cache key to look up.
        if (TextUtils.isEmpty(pictureUrl)) {
            return;
        }
        // The image loader's disk cache maps the URL to its cached file. The result may be null
        // when nothing is cached.
        File file = ImageLoader.getInstance().getDiskCache().get(pictureUrl);
        if (file != null && file.exists()) {
            // 删除图片
            if (!file.delete()) {
                Logger.w("deleteLocalPicture", "mkdirs failed!");
            }
        }
    }

    /**
     * Only file messages with an attached file are handled; any other input returns without work.
     */
    public static void deleteFileMessage(final ISDPMessage message) {
        if (message == null) {
            return;
        }
        if (!(message instanceof IFileMessage)) {
            return;
        }
        final ISDPFile file = ((IFileMessage) message).getFile();
        if (file == null) {
            return;
        }
        final String fileUrl = file.getUrl();

        if (message.isFromSelf()) {

        } else {
        }
        // The entry is removed from the chat file list first, then MessageRecallProcessor is told
        // about the deleted URL. The second call runs even when the removal throws.
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Only the URL is set on the ChatFileInfo, so removal is keyed by URL. The
                    // conversation's chatter URI is parsed as a long.
                    com.nd.module_im.chatfilelist.bean.ChatFileInfo fileInfo = new com.nd.module_im.chatfilelist.bean.ChatFileInfo();
                    fileInfo.setUrl(file.getUrl());
                    // 会话类型：群聊为2，单聊为1
                    com.nd.module_im.chatfilelist.manager.ChatFileListManager.removeFile(fileInfo,
                            isGroupMessage(message)
                                    ? 2
                                    : 1,
                            Long.parseLong(_IMManager.instance.getConversation(message.getConversationId()).getChatterURI()));
                } catch (Exception ex) {
                    // Any failure is caught and only printed, including a missing conversation or
                    // a URI that is not numeric.
                    ex.printStackTrace();
                }
                MessageRecallProcessor.INSTANCE.onFileDeleted(fileUrl);
                subscriber.onCompleted();
            }
        });
        // The stream is subscribed through RxJavaUtils with its default schedulers, so the caller
        // does not wait for the result.
        RxJavaUtils.safeSubscribe(observable.compose(RxJavaUtils.applyDefaultSchedulers()));
    }

    public static String getOnlineStatusText(Context context, UserOnlineInfo onlineInfo) {
        if (onlineInfo == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();

        // Platform codes are joined with "|". Codes 3, and 2 when isIOsPushing is false, add
        // "Mobile" only once. Codes 1 and 4 add "PC" and "Web" every time they occur. Other codes
        // are ignored. For example, platforms [3, 2, 1] with no iOS push give "Mobile|PC|".
        if (onlineInfo.platforms != null && onlineInfo.platforms.length > 0) {
            for (int platform : onlineInfo.platforms) {
                if (platform == 3 || (platform == 2 && !onlineInfo.isIOsPushing)) {
                    // 手机端登录且iOS未处于推送状态时，显示Mobile
                    if (buffer.indexOf("Mobile") < 0) {
                        buffer.append("Mobile").append("|");
                    }
                } else if (platform == 1) {
                    buffer.append("PC").append("|");
                } else if (platform == 4) {
                    buffer.append("Web").append("|");
                }
            }
        }

        String status = buffer.toString();
        // A trailing "|" means at least one label was added, so it is trimmed: "Mobile|PC|"
        // becomes "Mobile|PC". An empty buffer means the user is offline. The localized string is
        // used when a context is given, and the literal "Offline" otherwise.
        if (status.endsWith("|")) {
            status = status.substring(0, status.length() - 1);
        } else if (context != null){
            status = context.getString(R.string.im_chat_offline);
        }else{
            status = "Offline";
        }

        return status;
    }

    /**
     * 是否是抖动消息
     */
    public static boolean isShakeMessage(ISDPMessage message) {
        // The instanceof check already rejects null, and only the SHAKING control type counts.
        return message != null && (message instanceof IControlMessage) &&
                (((IControlMessage) message).getControlType() == ControlType.SHAKING);
    }

    /**
     * 是否是流式或系统消息，消息为空时返回true
     */
    public static boolean isStreamOrSystemMessage(ISDPMessage message) {
        boolean isSOS = true;
        if (message != null) {
            // The content type comes from the chat list item resolver, so this matches how the
            // message is rendered, not just its interface type.
            int contentType = com.nd.module_im.im.widget.chat_listitem.ChatItemContentTypeResolver.instance.getContentType(message);
            isSOS = (contentType == ContentType.STREAM.getValue() || contentType == ContentType.SYSTEM.getValue());
        }
        return isSOS;
    }

    /**
     * 与上次显示的时间相比超过5分钟的，在消息extra的"time"中保存格式化后的时间供展示用
     * @param currentMessage 当前消息，数据将更新到该消息的extra中
     * @param lastTimestamp 上次显示的时间戳，十位
     * @return 展示用的时间并不是每条都显示，该参数传递的是上次显示的时间戳，十位
     */
    public static long updateMessageTime(ISDPMessage currentMessage, long lastTimestamp) {
        // Packed times are reduced to seconds in the same way as formatTimestamp, so the
        // comparison against lastTimestamp is in seconds.
        long time = currentMessage.getTime();
        if (time > 10000000000L) {
            // 取高32位的秒数
            time = time >> 32;
        }
        // The old "time" label is always removed first, so a message that no longer starts a new
        // time group loses a stale label.
        currentMessage.removeExtraValue("time", false);
        // A label is added only when more than 300 seconds have passed since the last shown time.
        // With lastTimestamp 1000, time 1301 adds a label and returns 1301, while time 1300 adds
        // none and returns 1000. Callers must pass the returned value into the next call, in
        // message order.
        if (time - lastTimestamp > 5 * 60) {
            currentMessage.addExtValue("time", formatTimestamp(time), false);
            lastTimestamp = time;
        }
        return lastTimestamp;
    }

    /**
     * 把HTML字符串转为纯文字
     */
    public static String getRawMessageAsText(ISDPMessage sdpMessage) {
        // The raw message must be non-null, since replaceAll is called on it directly.
        String content = sdpMessage.getRawMessage();
        // Carriage-return entities and newlines become <br> before cleaning, so line breaks
        // survive the Jsoup whitelist, which keeps only br tags.
        content = content.replaceAll("&#x0D;", "<br>");
        content = content.replaceAll("\n", "<br>");
        Whitelist whitelist = new Whitelist();
        whitelist.addTags("br");
        String cleanHtml = Jsoup.clean(content, whitelist);//清洗HTML
        // Html.fromHtml turns the remaining <br> tags back into line breaks and decodes entities,
        // which leaves plain text.
        return Html.fromHtml(cleanHtml).toString();
    }

    /**
     * 把@span转换成@markup标签
     */
    public static String toAtMarkupText(Editable editable) {
        SpannableStringBuilder builder = new SpannableStringBuilder(editable);
        // Every mention span is collected before any replacement. Each span's start and end are
        // read again inside the loop, because earlier replacements shift the positions in the
        // builder.
        AtMentionSpan[] spans = builder.getSpans(0, builder.length(), AtMentionSpan.class);
        for (int i = 0; i < spans.length; i++) {
            AtMentionSpan span = spans[i];
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // The mention's visible text is wrapped as <at uid="...">text</at>, with the uid taken
            // from the span. For example, a span with uid 42 over "@Tom" becomes <at
            // uid="42">@Tom</at>.
            String s = String.format("<at uid=\"%s\">%s</at>", span.uid, builder.subSequence(start, end));
            builder.replace(start, end, s);
        }
        return builder.toString();
    }

    /**
     * 把@markup标签转换成@span
     */
    public static Spannable parseAtMarkup(String markupText) {
        // The non-greedy pattern matches one at tag whose body starts with "@".
        Pattern pattern = Pattern.compile("<at.*?>@.*?</at>");
        SpannableStringBuilder spanText = new SpannableStringBuilder(markupText);
        Matcher matcher = pattern.matcher(spanText);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String atTag = matcher.group();
            int idx1 = atTag.indexOf("@");
            int idx2 = atTag.indexOf("<", idx1);
            // The whole tag is replaced by its body, from the first "@" up to the next "<". For
            // <at uid="42">@Tom</at> this gives "@Tom".
            spanText.replace(start, end, atTag.substring(idx1, idx2));
            // The uid is taken from the text between uid=" and the next quote. Without a uid, the
            // text is still unwrapped but gets no span.
            Matcher matcherName = Pattern.compile("(?<=uid=\").*?(?=\")").matcher(atTag);
            if (matcherName.find()) {
                String matchedName = matcherName.group();
                // The span covers exactly the inserted body, whose length is idx2 - idx1.
                spanText.setSpan(new AtMentionSpan(matchedName), start, start + idx2 - idx1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The matcher is rebuilt after each replacement, because the builder's text has
            // changed and the old matcher's offsets no longer apply. Tags already replaced no
            // longer match, so the loop ends.
            matcher = pattern.matcher(spanText);
        }

        return spanText;
    }

    /**
     * 是否是表情
     */
    public static boolean isSmileyPicture(ISDPMessage message) {
        boolean isSmiley = false;
        if (message != null) {
            if (message instanceof PictureMessageImpl) {
                IPictureMessage picMessage = (PictureMessageImpl) message;
                String originUrl = picMessage.getOriPicture().getUrl();
                if (!TextUtils.isEmpty(originUrl) && originUrl.startsWith("smiley://")) {
                    isSmiley = true;
                }
            }
        }
        return isSmiley;
    }

    /**
     * 会话不存在，或为他人发送的群消息
     */
    public static boolean isUnavailableMessage(ISDPMessage sdpMessage) {
        String cid = sdpMessage.getConversationId();
        // Because && binds tighter than ||, this reads: the conversation is missing, or the
        // message is a group message sent by someone else.
        return _IMManager.instance.getConversation(cid) == null
                ||  !sdpMessage.isFromSelf() && ImMessageUtils.isGroupMessage(sdpMessage);
    }

    public static Observable<CharSequence> observeLastTime(final ISDPMessage message) {
        // Unlike formatTimestamp, the time is always shifted by 32 bits, so this expects a packed
        // time. The result is in milliseconds despite the variable name.
        long timestampSecond = (message.getTime() >> 32) * 1000;
        // 第一次直接显示
        return Observable.<CharSequence>just(TimeUtils.getVTLastTime(timestampSecond, false))
                .mergeWith(TimeRefreshTicker.INSTANCE.observeTicks().map(new Func1<Void, CharSequence>() {
                    @Override
                    public CharSequence call(Void aVoid) {
                        return TimeUtils.getVTLastTime((message.getTime() >> 32) * 1000, false);
                    }
                }));
    }

    /**
     * Returns the message itself in a list when it is not text, its text is empty, limitLength is
     * below 1, or the text already fits. Otherwise it builds new text messages: a first piece,
     * then the rest split recursively.
     */
    public static List<ISDPMessage> splitTextMessage(ISDPMessage message, int limitLength) {
        List<ISDPMessage> list = new ArrayList<>();
        if (message instanceof ITextMessage) {
            String text = ((ITextMessage) message).getText();
            if (!TextUtils.isEmpty(text) && limitLength >= 1) {
                if (text.length() > limitLength) {
                    // The range is the URL that crosses or reaches the limit, or else the last URL
                    // that ends before it. [0, 0] means no URL was found.
                    int[] urlRang = findFirstUrlRange(text, limitLength);
                    String content1;
                    String content2;
                    // A URL longer than the limit can never fit in one piece, so it gets a piece
                    // of its own through splitTextAtRange.
                    if(urlRang[1] - urlRang[0] > limitLength){
                        list.addAll(splitTextAtRange(limitLength, text, urlRang));
                    }else {
                        if (urlRang[1] > 0 && urlRang[0] <= limitLength) {
                            int urlStart = urlRang[0];
                            int urlEnd = urlRang[1];
                            // With the URL ending exactly at the limit, the cut goes right after
                            // it. With the URL crossing the limit, the cut goes before it, so the
                            // whole URL moves to the next piece. For example, with limit 100 and a
                            // URL at 90–110, the first piece is characters 0–89.
                            if (urlEnd == limitLength) {
                                content1 = text.substring(0, urlEnd);
                                content2 = text.substring(urlEnd);
                            } else if (urlEnd > limitLength) {
                                content1 = text.substring(0, urlStart);
                                content2 = text.substring(urlStart);
                            } else {
                                // When the URL ends before the limit, the window for finding an
                                // emoticon starts after the URL, so the cut never splits the link.
                                // The window reaches 20 characters past the limit, or the end of
                                // the text.
                                int start = Math.max(urlEnd, limitLength - 20);
                                int end = Math.min(limitLength + 20, text.length());
                                int pos = EmotionManager.getInstance().getFirstEmotionPosition(text.substring(start, end));
                                // The cut is moved back to the first emoticon in the window, so it
                                // is not split, but only when the emoticon starts at or before the
                                // limit.
                                if (pos == -1 || start + pos > limitLength) {
                                    // No emoticon was found in the window up to the limit, so
                                    // the text is cut exactly at the limit.
                                    content1 = text.substring(0, limitLength);
                                } else {
                                    content1 = text.substring(0, start + pos);
                                }
                                content2 = text.substring(content1.length());
                            }
                        } else {
                            // Without a relevant URL, the window is 20 characters either side of
                            // the limit. An emoticon at position 0 is ignored, since cutting there
                            // would leave an empty first piece and the recursion would never
                            // shrink.
                            int start = Math.max(0, limitLength - 20);
                            int end = Math.min(limitLength + 20, text.length());
                            int pos = EmotionManager.getInstance().getFirstEmotionPosition(text.substring(start, end));
                            if (pos == -1 || start + pos == 0 || start + pos > limitLength) {
                                content1 = text.substring(0, limitLength);
                            } else {
                                content1 = text.substring(0, start + pos);
                            }
                            content2 = text.substring(content1.length());
                        }
                        ITextMessage childTextMessage1 = MessageFactory.createTextMessage(content1)
                                .create();
                        list.add(childTextMessage1);
                        ITextMessage childTextMessage2 = MessageFactory.createTextMessage(content2)
                                .create();
                        // Only the remainder is split again, so each piece after the first is at
                        // most limitLength long, except for oversized URLs.
                        list.addAll(splitTextMessage(childTextMessage2, limitLength));
                    }

                } else {
                    list.add(message);
                }
            } else {
                list.add(message);
            }
        } else {
            list.add(message);
        }

        return list;
    }

    protected static List<ISDPMessage> splitTextAtRange(int limitLength, String text, int[] urlRang) {
        List<ISDPMessage> list = new ArrayList<>();
        // A URL at the start becomes one piece of its own, even though it exceeds the limit. Any
        // text after it is split recursively.
        if (urlRang[0] == 0) {
            String content1 = text.substring(0, urlRang[1]);
            String content2 = text.substring(urlRang[1]);
            list.add(MessageFactory.createTextMessage(content1).setIsSendInOrder(true).create());
            if (!TextUtils.isEmpty(content2)) {
                list.addAll(splitTextMessage(MessageFactory.createTextMessage(content2)
                        .setIsSendInOrder(true).create(), limitLength));
            }

        } else {
            // Otherwise there are three parts: the text before the URL is split recursively, the
            // whole URL is its own piece, and any text after it is split recursively. Every piece
            // is flagged to be sent in order.
            String content1 = text.substring(0, urlRang[0]);
            String content2 = text.substring(urlRang[0], urlRang[1]);
            String content3 = text.substring(urlRang[1]);
            list.addAll(splitTextMessage(MessageFactory.createTextMessage(content1)
                    .setIsSendInOrder(true).create(), limitLength));
            list.add(MessageFactory.createTextMessage(content2).setIsSendInOrder(true).create());
            if (!TextUtils.isEmpty(content3)) {
                list.addAll(splitTextMessage(MessageFactory.createTextMessage(content3)
                        .setIsSendInOrder(true).create(), limitLength));
            }
        }
        return list;
    }

    private static int[] findFirstUrlRange(String text, int limitLength) {
        if(TextUtils.isEmpty(text)){
            // Empty text or a limit of 0 or less gives [0, 0], which callers read as no URL.
            return new int[2];
        }
        if(limitLength <=0){
            return new int[2];
        }
        Pattern pattern = UrlUtils.WEB_URL;
        Matcher urlMatchResult = pattern.matcher(text);
        int[] ints = new int[2];
        while (urlMatchResult.find()) {
            int urlStart = urlMatchResult.start();
            int urlEnd = urlMatchResult.end();
            // 因后续要使用该范围对字符串进行截取，下面的内容是为了分析并适时修改该范围。
            // ints[1] == 0表示还未找到链接
            if (ints[1] == 0) {
                // For the first URL, the condition reduces to the URL starting and ending before
                // the limit. Only then does the search go on to later URLs; a URL that reaches or
                // crosses the limit, or starts after it, is returned at once.
                ints[0] = urlStart;
                ints[1] = urlEnd;
                if (urlStart < limitLength && urlEnd != limitLength
                        && (urlStart >= limitLength || urlEnd <= limitLength)) {
                    // 该链接完全位于截取位之前，需要继续进行下一个链接的判断
                } else {
                    // 该链接不需要替换，停止继续判断
                    return ints;
                }

            } else {
                // 如果链接的开始位在limitLength之后，不再需要判断后续的链接
                if(urlStart >= limitLength){
                    // A later URL that starts at or past the limit is not used, and the previous
                    // URL is kept. For example, with limit 100 and URLs at 10–30 and 150–170, the
                    // result is [10, 30].
                    return ints;
                }
                ints[0] = urlStart;
                ints[1] = urlEnd;
                // A later URL that reaches or crosses the limit is returned. With URLs at 10–30,
                // 50–70 and 95–120 and limit 100, the result is [95, 120].
                if(urlStart < limitLength && urlEnd >= limitLength){
                    return ints;
                }
            }
        }
        return ints;
    }

    public static boolean isAtMe(ISDPMessage msg) {
        if (msg != null) {
            // Messages with no at header, and null messages, count as not mentioning the current
            // user.
            MessageHeader_At mha = msg.getHeader(MessageHeader_At.class);
            if (mha != null) {
                return mha.isAtMe();
            }
        }
        return false;
    }

    public static boolean shouldSkipStatusIcon(ISDPMessage sdpMessage) {
        // Null gives false. Otherwise the icon is skipped for system, box and recalled messages,
        // for messages from others, and for messages that are sending or failed. The instanceof
        // checks run first, so system and box messages never reach the IRecallMessage cast.
        return  (sdpMessage != null) && ((sdpMessage instanceof ISystemMessage) ||
                (sdpMessage instanceof IBoxMessage) || isRecallMessage(sdpMessage)
                || !sdpMessage.isFromSelf()
                || sdpMessage.getStatus() == MessageStatus.SEND_SENDING
                || sdpMessage.getStatus() == MessageStatus.SEND_FAIL);
    }

    public static void addStatusIconToContent(Context context, Map<String, Object> item) {
        // The item map must hold the message under "msg" and its display text, a CharSequence,
        // under "content".
        ISDPMessage message = (ISDPMessage) item.get("msg");
        if (message == null) {
            return;
        }
        ImageSpan statusIcon = null;
        MessageStatus messageStatus = message.getStatus();
        switch (messageStatus) {
            // SEND_FORBIDDEN shares the failed icon. All other statuses add no icon.
            case SEND_FAIL:
            case SEND_FORBIDDEN:
                statusIcon = new ImageSpan(context, R.drawable.chat_msg_send_failed, ImageSpan.ALIGN_BOTTOM);
                break;
            case SEND_SENDING:
                statusIcon = new ImageSpan(context, R.drawable.chat_msg_sending, ImageSpan.ALIGN_BOTTOM);
                break;
            default:
                //不处理
                break;
        }
        if (statusIcon != null) {
            CharSequence content = (CharSequence) item.get("content");
            // The image is drawn over a literal "status" placeholder followed by a space. Content
            // that already contains "status" is left alone, so calling this again on the same item
            // does not add a second icon. Empty content is also skipped.
            if (!TextUtils.isEmpty(content) && !content.toString().contains("status")) {
                SpannableString placeholder = new SpannableString("status");
                placeholder.setSpan(statusIcon, 0, "status".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(placeholder).append(" ").append(content);
                item.put("content", builder);
            }
        }
    }

    public static boolean isBlinkMessage(ISDPMessage sdpMessage) {
        if (!(sdpMessage instanceof ITextMessage)) {
            return false;
        }
        MessageHeader_Blink blinkHeader = sdpMessage.getHeader(MessageHeader_Blink.class);
        // Only text messages count. The blink header must exist, be valid, and carry an effect
        // code other than NORMAL.
        if (blinkHeader != null && blinkHeader.isValid() && blinkHeader.getCode() != EffectType.NORMAL.getValue()) {
            return true;
        }
        return false;
    }

    public static boolean isGifPicture(IPictureFile pictureFile) {
        // The picture file must be non-null. A MIME type of "gif" matches in any letter case; a
        // null type is not GIF.
        return pictureFile.getMimeType() != null
                && pictureFile.getMimeType().equalsIgnoreCase("gif");
    }

    public static String getPictureUrl(IPictureFile pictureFile, int sizeIndex) {
        // GIF pictures use the URL form without an extension, and all other pictures use the full
        // image URL for the given size index.
        return isGifPicture(pictureFile) ?
                IMStringUtils.getFullImageUrlWithoutExt(pictureFile.getUrl(), sizeIndex) :
                IMStringUtils.getFullImageUrl(pictureFile.getUrl(), sizeIndex);
    }
    
    /**
     * 获取当前用户Id
     */
    public static String getCurrentUserId2(){
        // Appending an empty string turns the id into a String.
        return UCManager.getInstance().getCurrentUserId() + "";
    }

    /**
     * at消息使用，判断是否提到用户
     * @param target not null
     * @param message nullable
     */
    public static boolean isMentionOf(String target, String message) {
        // Personal-user targets are never treated as mentioned here. For other targets, the
        // message must contain the target prefixed with "_", and a null message gives false.
        if(MessageEntity.isPersonalUser(target)){
            return false;
        }else{
            // 提示搜索 @所传入Id
            return message != null && message.contains("_" + target);
        }
    }
}
