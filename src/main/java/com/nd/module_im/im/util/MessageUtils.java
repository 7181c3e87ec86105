/*
 * Static helpers for IM chat messages: reading uids from system message JSON, formatting and
 * refreshing timestamps, building display text, deleting local and server-side copies of attached
 * files, describing online status, converting @-mentions between AtSpan spans and <at> markup, and
 * splitting long text messages. splitLongMessage drives the split: getUrlBound finds the URL
 * nearest the cut point, processOverLengthUrl handles URLs longer than the limit, and both recurse
 * into splitLongMessage for each remainder. getMessageTime and setTimeExtraValue treat a time
 * above 10000000000 as packed, with seconds in the upper 32 bits, while getTimeForMsg shifts by 32
 * unconditionally. The class holds no mutable state.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.ChatFileInfo;
import com.nd.module_im.chatfilelist.manager.ChatFileListManager;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.widget.AtSpan;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.viewInterface.chat.longClick.MessageRecallProcessor;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageUtils {
    /**
     * Number of characters searched on each side of the cut point for an emotion code, so a split
     * can move back to just before that code.
     */
    private static final int SEEK_SMILEY_RANGE = 20;

    /**
     * Private constructor; the class only offers static helpers.
     */
    private MessageUtils() {
    }

    /**
     * Prefers "uri", then "uid", then the "uid" of the first element of "jsonArray". Returns null
     * for a null raw message or for unparsable JSON, but returns "" when "uid" is empty and
     * "jsonArray" is missing, because optString has already stored "" before getJSONArray throws.
     */
    public static String getUid(ISystemMessage message) {
        String uid = null;
        if (message.getRawMessage() == null) {
            uid = null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(message.getRawMessage());
                if (jsonObject.has("uri")) {
                    uid = jsonObject.optString("uri");
                } else {
                    uid = jsonObject.optString("uid");
                    if (TextUtils.isEmpty(uid)) {
                        JSONObject object = jsonObject.getJSONArray("jsonArray").getJSONObject(0);
                        uid = object.optString("uid");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return uid;
    }

    /**
     * Example: seconds 1500000000 packed as 1500000000 << 32 exceeds 10^10 and is shifted back,
     * while a plain seconds value is used as is; the result is multiplied by 1000 for Date and
     * formatted in the default time zone.
     */
    public static String getMessageTime(long time) {
        if (time > 10000000000l) {
            time = time >> 32;
        }

        SimpleDateFormat otherChatSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time * 1000);
        return otherChatSdf.format(date);
    }

    /**
     * Falls back to the raw message when no supplier matches; otherwise maps the supplier's text
     * to a String, letting null pass through as null.
     */
    public static Observable<String> getDisplayContentObservableByType(Context context, ISDPMessage chatMsg) {

        IContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE.getContentSupplier(chatMsg);
        if (null == contentSupplier) {
            return Observable.just(chatMsg.getRawMessage());
        }

        return contentSupplier
                .getContentForChatObservable(context, chatMsg)
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        if (null == charSequence) {
                            return null;
                        }
                        return charSequence.toString();
                    }
                });

    }



    /**
     * False for null; otherwise the conversation id alone decides.
     */
    public static boolean isGroupMessage(ISDPMessage pMessage) {
        return null != pMessage && ConversationUtils.isGroupConversation(pMessage.getConversationId());
    }

    /**
     * Resolves the entity from the sender with the group flag always false; getMessageEntity uses
     * the message's real group type instead.
     */
    public static MessageEntity getMessageSenderEntity(ISDPMessage pMessage) {
        return null == pMessage ? null : MessageEntity.getType(pMessage.getSender(), false);
    }

    /**
     * Own messages load the avatar into the "my" view as a PERSON, others into the chatter view
     * with the sender's entity; an empty sender only shows a toast containing the raw message.
     */
    public static void showMessageSenderAvatar(ISDPMessage pMessage, ImageView mImgMyHead, ImageView mImgChatterHead) {
        String uid = pMessage.getSender();
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.display(mImgMyHead.getContext(), "show avatar fail for no sender:" + pMessage.getRawMessage());
        } else if (uid.equals(IMGlobalVariable.getCurrentUri())) {
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uid, mImgMyHead, true);
        } else {
            AvatarManger.instance.displayAvatar(getMessageSenderEntity(pMessage), uid, mImgChatterHead, true);
        }
    }

    /**
     * Both a recall that succeeded on this side and a recall notice received from the other side
     * count as recalled; null is not recalled.
     */
    public static boolean isRecalledMessage(ISDPMessage pMessage) {
        if (pMessage != null) {
            RecallFlag resultType = RecallFlag.getType(pMessage.getRecallFlag());
            return resultType == RecallFlag.RECALL_SUCCESS || resultType == RecallFlag.RECALL_RECEIVED;
        }
        return false;
    }

    /**
     * True only when the extra value exists and is non-empty.
     */
    public static boolean hasKey(ISDPMessage pMessage, String key) {
        return pMessage != null && !TextUtils.isEmpty(pMessage.getExtraValue(key));
    }


    /**
     * Messages sent by this user are skipped. Pictures are removed from the image loader's disk
     * cache at both the thumbnail and big sizes; audio, file and video messages delete their
     * transmit file if it exists, and other types delete nothing.
     */
    public static void deleteLocalFile(ISDPMessage message) {
        if (message == null || message.isFromSelf()) {
            return;
        }
        ISDPFile sdpFile = null;
        if (message instanceof IPictureMessage) {
            sdpFile = ((IPictureMessage) message).getOriPicture();
            deleteLocalPicture(sdpFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
            deleteLocalPicture(sdpFile.getUrl(), IMConst.DEFAULT_BIG_SIZE);
        } else {
            if (message instanceof IAudioMessage) {
                sdpFile = ((IAudioMessage) message).getAudioFile();
            } else if (message instanceof IFileMessage) {
                sdpFile = ((IFileMessage) message).getFile();
            } else if (message instanceof IVideoMessage) {
                sdpFile = ((IVideoMessage) message).getVideoFile();
            }

            if (sdpFile != null) {
                try {
                    File file = sdpFile.getTransmitFile();
                    if (file != null) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (IMException e) {
                    e.printStackTrace();
                }
            }
        }


    }


    /**
     * The cache key is the full URL for the requested size, so each size has to be deleted
     * separately.
     */
    private static void deleteLocalPicture(String url, int size){
        if(TextUtils.isEmpty(url)) {
            return;
        }

        String uri = IMStringUtils.getFullImageUrl(url, size);

        File file = ImageLoader.getInstance().getDiskCache().get(uri);
        if(file != null && file.exists()){
            if(!file.delete()){
                 Logger.w("deleteLocalPicture", "mkdirs failed!");
            }
        }
    }


    /**
     * Only file messages with a file are handled; the work runs on the io scheduler and is
     * subscribed without callbacks.
     */
    public static void deleteFileFromCS(final ISDPMessage message) {
        if (message != null && message instanceof IFileMessage) {

            IFileMessage fileMessage = (IFileMessage) message;
            final ISDPFile sdpFile = fileMessage.getFile();
            if (sdpFile == null) {
                return;
            }
            final String dentryId = sdpFile.getUrl();

            if(!message.isFromSelf()){
            }


            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> pSubscriber) {

                    try {
                        ChatFileInfo dentry = new ChatFileInfo();
                        dentry.setUrl(sdpFile.getUrl());

                        // 2: group, 1: single chat
                        int contactType = MessageUtils.isGroupMessage(message)
                                ? 2
                                : 1;

                        // The contact id is parsed from the chatter URI as a long, so a missing
                        // conversation or a non-numeric URI throws and is caught below.
                        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
                        long contactId = Long.parseLong(conversation.getChatterURI());
                        ChatFileListManager.removeFile(dentry, contactType, contactId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even when removal failed, since the exception is caught above, so the
                    // recall processor is always told about the dentry id.
                    MessageRecallProcessor.INSTANCE.onFileDeleted(dentryId);
                    pSubscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }

    }


    /**
     * Builds a "|"-joined list of platform labels, returning null for null info.
     */
    public static String getOnlineStatusDesc(Context context, IMOnlineInfo imOnlineInfo) {
        if (imOnlineInfo == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        if (imOnlineInfo.platforms != null && imOnlineInfo.platforms.length > 0) {
            for (int platform : imOnlineInfo.platforms) {
                // Each 4 or 1 code appends its label again if repeated; only the Mobile label is
                // deduplicated.
                if (platform == 4) {
                    buffer.append("Web").append("|");
                    continue;
                }
                if (platform == 1) {
                    buffer.append("PC").append("|");
                    continue;
                }
                // Code 2 counts as Mobile only while isIOsPushing is false. Example: platforms {1,
                // 3, 2} with isIOsPushing false gives "PC|Mobile|Mobile" prevented by the indexOf
                // check, ending as "PC|".
                if (platform == 3 || (platform == 2 && !imOnlineInfo.isIOsPushing)) {
                    int index = buffer.indexOf("Mobile");
                    if (index < 0) {
                        buffer.append("Mobile").append("|");
                    }
                }
            }
        }
        String status = buffer.toString();
        // A trailing "|" means at least one label was added, so it is stripped, giving
        // "PC|Mobile"; an empty buffer becomes the offline text, a fixed English word when there
        // is no context.
        if (status.endsWith("|")) {
            status = status.substring(0, status.length() - 1);
        } else {
            status = (context == null ? "Offline" : context.getString(R.string.im_chat_offline));
        }

        return status;
    }

    /**
     * Only incoming messages whose group-aware entity is PERSON are checked against the concern
     * list.
     */
    public static boolean isConcernMessage(ISDPMessage message) {
        if (message != null && !message.isFromSelf()) {
            MessageEntity entity = getMessageEntity(message);
            if (entity == MessageEntity.PERSON) {
                return ConcernManager.INSTANCE.isMyConcern(message.getSender());
            }
        }

        return false;
    }

    public static boolean isShakeMessage(ISDPMessage message) {
        return null != message
                && message instanceof IControlMessage
                && ((IControlMessage) message).getControlType() == ControlType.SHAKING;
    }

    /**
     * Null counts as needing no time; stream and system view types show no time label.
     */
    public static boolean isNoNeedShowTime(ISDPMessage pMessage) {
        if (pMessage==null){
            return true;
        }
        int viewType = MessageViewFactory.instance.getViewType(pMessage);
        return ContentType.STREAM.getValue() == viewType ||
                ContentType.SYSTEM.getValue() == viewType;
    }

    /**
     * Sets the "time" label only when this message is more than 300 seconds after preTime and
     * returns the new anchor. Example: preTime 1000, time 1200 gives no label and returns 1000;
     * time 1400 labels and returns 1400. Callers must pass messages in order and feed each return
     * value into the next call.
     */
    public static long setTimeExtraValue(ISDPMessage message, long preTime) {
        long time = message.getTime();
        if (time > 10000000000l) {
            time = time >> 32;
        }


        // The old label is always removed first, so a message that no longer starts a new block
        // loses its label.
        message.removeExtraValue("time", false);
        if (time - preTime > 300L) {

            String sTime = getMessageTime(time);
            message.addExtValue("time", sTime, false);
            preTime = time;
        }
        return preTime;
    }

    /**
     * Turns the raw message into plain text: carriage-return entities and newlines become <br>,
     * Jsoup strips every tag except br, and Html.fromHtml renders br back to line breaks and
     * decodes entities.
     */
    public static String rich2Text(ISDPMessage message){

        String text = message.getRawMessage();
        text = text.replaceAll("&#x0D;", "<br>");
        text = text.replaceAll("\n", "<br>");
        Whitelist wl = new Whitelist();
        wl.addTags("br");
        String safe = Jsoup.clean(text, wl);
        return Html.fromHtml(safe).toString();

    }


    /**
     * Replaces each AtSpan's text with <at uid="...">text</at>; span positions are read per span
     * after earlier replacements, so length changes from previous spans are already reflected.
     */
    public static String encodeAtSpannable(Editable editable) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(editable);

        AtSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), AtSpan.class);
        for (int i = 0; i < spans.length; i++) {
            AtSpan span = spans[i];
            int start = spannableStringBuilder.getSpanStart(span);
            int end = spannableStringBuilder.getSpanEnd(span);
            String content = String.format("<at uid=\"%s\">%s</at>", span.uid, spannableStringBuilder.subSequence(start, end));
            spannableStringBuilder.replace(start, end, content);
        }

        return spannableStringBuilder.toString();
    }

    public static Spannable decodeAtSpannable(String string) {
        String patternStr = "<at.*?>@.*?</at>";
        Pattern pattern = Pattern.compile(patternStr);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String matchedStr = matcher.group();
            int nameStart = matchedStr.indexOf("@");
            int nameEnd = matchedStr.indexOf("<", nameStart);
            String atName = matchedStr.substring(nameStart, nameEnd);
            spannableStringBuilder.replace(start, end, atName);
            Pattern uidPattern = Pattern.compile("(?<=uid=\").*?(?=\")");
            Matcher uidMatcher = uidPattern.matcher(matchedStr);
            if (uidMatcher.find()) {
                String uid = uidMatcher.group();
                // The span length nameEnd - nameStart equals the length of the inserted name;
                // without a uid attribute the name is kept but gets no span.
                spannableStringBuilder.setSpan(new AtSpan(uid), start, start + nameEnd - nameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // The builder changed, so the matcher is rebuilt and searches from the start; replaced
            // tags no longer match, so the loop ends.
            matcher = pattern.matcher(spannableStringBuilder);
        }

        return spannableStringBuilder;
    }


    public static boolean isSmileyMessage(ISDPMessage message) {
        if (message != null && message instanceof PictureMessageImpl) {
            PictureMessageImpl pictureMessage=(PictureMessageImpl)message;
            PictureFileImpl pictureFile= pictureMessage.getOriPicture();
            String url=pictureFile.getUrl();
            if (!TextUtils.isEmpty(url) && url.startsWith("smiley://"))
                return true;
        }
        return false;
    }

    /**
     * Shows the name when the conversation is not known locally, or for incoming group messages.
     */
    public static boolean needShowName(ISDPMessage message){
        String conversationId = message.getConversationId();
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        return (null==conversation || (!message.isFromSelf() && MessageUtils.isGroupMessage(message)));
    }


    /**
     * Requires an SDPMessageImpl, since the cast fails for other implementations; the group type
     * decides how the sender is resolved.
     */
    public static MessageEntity getMessageEntity(ISDPMessage sdpMessage) {
        if (sdpMessage == null) {
            return null;
        }

        boolean isGroup = ((SDPMessageImpl) sdpMessage).getEntityGroupType() == EntityGroupType.GROUP;
        return MessageEntity.getType(sdpMessage.getSender(), isGroup);
    }

    /**
     * Emits the relative time once, then recomputes it on every ticker tick so the label keeps
     * ageing.
     */
    public static Observable<CharSequence> getTimeForMsg(ISDPMessage message) {
        final long time = (message.getTime() >> 32) * 1000;
        String lastTime = TimeUtils.getVTLastTime(time, false);
        return Observable.<CharSequence>just(lastTime).mergeWith(TimeRefreshTicker.INSTANCE.observeTicks().map(new Func1<Void, CharSequence>() {
            @Override
            public CharSequence call(Void pVoid) {
                // The time is read again on each tick rather than reusing the captured value.
                long time = (message.getTime() >> 32) * 1000;
                return TimeUtils.getVTLastTime(time, false);
            }
        }));
    }


    /**
     * Returns the message itself as the only element when it is not text, is empty, has a limit
     * below 1 or fits the limit; otherwise returns new text messages, each at most limit long
     * except a URL longer than the limit, which stays whole.
     */
    public static List<ISDPMessage> splitLongMessage(ISDPMessage sdpMessage, int limit) {
        List<ISDPMessage> result = new ArrayList<>();

        if (sdpMessage instanceof ITextMessage) {
            String body = ((ITextMessage) sdpMessage).getText();
            if(!TextUtils.isEmpty(body) && limit >= 1){
                if (body.length() > limit ) {
                    // A URL longer than the limit cannot be kept whole within one part, so it is
                    // split out on its own.
                    int[] urlBound = getUrlBound(body, limit);
                    if(urlBound[1] - urlBound[0] > limit){
                        result.addAll(processOverLengthUrl(limit, body, urlBound));
                    } else {
                        ISDPMessage textMessage;
                        String first;
                        String rest;
                        int start = limit;
                        // urlBound[1] > 0 means a URL was found; a URL starting after the limit
                        // falls to the plain branch below.
                        if (urlBound[1] > 0 && urlBound[0] <= start) {
                            start = urlBound[0];
                            int end = urlBound[1];
                            // The URL ends exactly at the limit, so cutting there keeps it whole.
                            if (end == limit) {
                                first = body.substring(0, end);
                                rest = body.substring(end);
                            } else if (end > limit) {
                                first = body.substring(0, start);
                                rest = body.substring(start);
                            } else {
                                // The emotion search window starts at the URL end so the cut never
                                // falls inside the URL.
                                int substringSatrt = Math.max(end, limit - SEEK_SMILEY_RANGE);
                                int substringEnd = Math.min(limit+SEEK_SMILEY_RANGE, body.length());

                                int emotionPosition = EmotionManager.getInstance().getFirstEmotionPosition(body.substring(substringSatrt, substringEnd));
                                // Cuts at the limit unless an emotion starts within the window at
                                // or before the limit, in which case the cut moves to just before
                                // it.
                                if (emotionPosition == -1 || substringSatrt + emotionPosition > limit) {
                                    first = body.substring(0, limit);
                                } else {
                                    first = body.substring(0, substringSatrt + emotionPosition);
                                }
                                rest = body.substring(first.length());
                            }
                        } else {
                            // Example: limit 100 and an emotion at offset 15 of the window
                            // starting at 80 gives a cut at 95, so the first part is 95
                            // characters.
                            int substringSatrt = Math.max(0, limit - SEEK_SMILEY_RANGE);
                            int substringEnd = Math.min(limit+SEEK_SMILEY_RANGE, body.length());

                            int emotionPosition = EmotionManager.getInstance().getFirstEmotionPosition(body.substring(substringSatrt, substringEnd));
                            // A cut at 0 is rejected, since an empty first part would leave the
                            // rest unchanged and recurse forever.
                            if (emotionPosition == -1 || substringSatrt + emotionPosition == 0 || substringSatrt + emotionPosition > limit) {
                                first = body.substring(0, limit);
                            } else {
                                first = body.substring(0, substringSatrt + emotionPosition);
                            }
                            rest = body.substring(first.length());
                        }
                        textMessage = MessageFactory.createTextMessage(first).create();

                        result.add(textMessage);
                        ISDPMessage textMessage2 = MessageFactory.createTextMessage(rest).create();
                        // The remainder is split again until every part fits.
                        result.addAll(splitLongMessage(textMessage2, limit));
                    }
                } else {
                    result.add(sdpMessage);
                }
            }else{
                result.add(sdpMessage);
            }

        } else {
            result.add(sdpMessage);
        }
        return result;
    }

    /**
     * Splits around a URL longer than the limit: the URL always becomes one message of its own,
     * and the text before and after it is split recursively, keeping the original order; an empty
     * remainder adds nothing.
     */
    protected static List<ISDPMessage> processOverLengthUrl(int limit, String body, int[] urlBound) {
        List<ISDPMessage> result = new ArrayList<>();

        if(urlBound[0] == 0){ //如果url在开头
            String first;
            String rest;
            first = body.substring(0, urlBound[1]);
            rest = body.substring(urlBound[1]);
            ISDPMessage textMessage = MessageFactory.createTextMessage(first).create();
            result.add(textMessage);
            if (!TextUtils.isEmpty(rest)) {
                ISDPMessage textMessage2 = MessageFactory.createTextMessage(rest).create();
                result.addAll(splitLongMessage(textMessage2, limit));
            }

        } else { //url不在开头

            String first;
            String url;
            String rest;
            first = body.substring(0, urlBound[0]);
            url = body.substring(urlBound[0], urlBound[1]);
            rest = body.substring(urlBound[1]);
            //先发送url前的文本
            ISDPMessage textMessage1 = MessageFactory.createTextMessage(first).create();
            result.addAll(splitLongMessage(textMessage1, limit));

            //然后发送超长URL
            ISDPMessage textMessage2 = MessageFactory.createTextMessage(url).create();
            result.add(textMessage2);

            //最后发送URL之后的文本
            if (!TextUtils.isEmpty(rest)) {
                ISDPMessage textMessage3 = MessageFactory.createTextMessage(rest).create();
                result.addAll(splitLongMessage(textMessage3, limit));
            }
        }
        return result;
    }

    /**
     * 获取截取位置，不把URL截断
     */
    private static int[] getUrlBound(String src, int limit) {

        // Returns {start, end} of the URL that matters for a cut at limit; {0, 0} means none was
        // found, since a found URL cannot end at 0.
        if(TextUtils.isEmpty(src) || limit <= 0){
            return new int[2];
        }
        Matcher m = UrlUtils.WEB_URL.matcher(src);
        int start;
        int end;
        int[] res = new int[2];

        while (m.find()){
            start = m.start();
            end = m.end();

            // The first URL is kept, and the search stops when it starts at or past the limit,
            // ends exactly at it, or straddles it.
            if(res[1] == 0){
                res[0] = start;
                res[1] = end;
                if(start >= limit || end == limit || (start < limit && end > limit)){ //如果URL中间有分割点，立即返回
                    break;
                }
            } else {                    //存在多个Url的情形
                // A later URL starting at or past the limit stops the search and keeps the
                // previous one; an earlier one replaces it, stopping once one reaches the limit.
                // Example: limit 50 with URLs at [10,20) and [40,60) returns {40, 60}, so
                // splitLongMessage cuts at 40.
                if (start >= limit) {
                    break;
                }  else {
                    res[0] = start;
                    res[1] = end;
                    if (start < limit && end >= limit) {
                        break;
                    }
                }
            }
        }

        return res;
    }


    /**
     * Returns null when there is no message or no @ header.
     */
    public static String[] getAtUids(ISDPMessage message) {
        if (message != null) {
            MessageHeader_At header = message.getHeader(MessageHeader_At.class);
            if (header != null) {
                return header.getAtUids();
            }
        }
        return null;
    }

    /**
     * False when there is no message or no @ header.
     */
    public static boolean isAtMe(ISDPMessage message) {
        if (message != null) {
            MessageHeader_At header = message.getHeader(MessageHeader_At.class);
            if (header != null) {
                return header.isAtMe();
            }
        }
        return false;
    }

    /**
     * True for system and box messages, recalled messages, incoming messages, and own messages
     * still sending or failed; only other own messages remain readable.
     */
    public static boolean isUnEnableReadMessage(ISDPMessage message){
        return message instanceof ISystemMessage
                || message instanceof IBoxMessage
                || message.getRecallFlag() == RecallFlag.RECALL_SUCCESS.getValue()
                || message.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()
                || !message.isFromSelf()
                || message.getStatus() == MessageStatus.SEND_SENDING
                || message.getStatus() == MessageStatus.SEND_FAIL;
    }
}
