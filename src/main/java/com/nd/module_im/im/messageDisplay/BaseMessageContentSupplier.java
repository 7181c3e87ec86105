/*
 * Turns one SDK message into display text for the chat list, multi-forward summaries, the
 * recent-conversation list and notifications; subclasses supply only the content and a single-text
 * flag through getContentObservable and getContent. Each path except the multi-forward one first
 * tries the recall text, which is empty for messages that are not recalled, and switches to the
 * content path only then. The content path passes the subclass text through the multi-language
 * replacement, ANDing the two flags, and the summary paths then flatten it and decode emotions.
 * The recent-conversation and notification paths prefix it with an unread at-mention notice and a
 * sender name joined by combineLatest, which is why every prefix source emits an empty string
 * rather than nothing.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public abstract class BaseMessageContentSupplier implements IContentSupplier {


    /**
     * Recalled messages show only the recall notice; others show the subclass content after
     * multi-language replacement, with no sender prefix, no flattening or emotion decoding, and
     * the single-text flag dropped.
     */
    @Override
    public Observable<CharSequence> getContentForChatObservable(final Context context, final ISDPMessage message) {

        return getRecallMessageContentObservable(context, message).map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
            @Override
            public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                return booleanCharSequencePair.second;
            }
        }).switchIfEmpty(getContentObservable(context, message)
                        .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                            @Override
                            public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second);
                            }
                        })
                        .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                            @Override
                            public CharSequence call(Pair<Boolean, CharSequence> charSequence) {
                                return charSequence.second;
                            }
                        })
        );
    }

    /**
     * Builds the "name：content" line for a forwarded bundle: the sender's display name, or the raw
     * sender id when the cache gives an empty name, then the full-width colon, then the content
     * summary. Unlike the other paths there is no recall check, and once both sources have
     * emitted, every later emission of either produces a new line.
     */
    @Override
    public Observable<CharSequence> getContentSummaryForMultiForward(final Context context, final ISDPMessage message, final int size) {
        return Observable.combineLatest(
                ContactCacheManager.getInstance().getDisplayNameExceptKey(getContactCacheType(message),
                        message.getSender()).map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence s) {
                        String sendName = message.getSender();
                        if (!TextUtils.isEmpty(s)) {
                            sendName = s.toString();
                        }
                        return sendName + "：";
                    }
                }),
                getContentSummary(context,message,size),new Func2<CharSequence, Pair<Boolean, CharSequence>, CharSequence>() {

                    @Override
                    public CharSequence call(CharSequence sender, Pair<Boolean, CharSequence> contentSummary) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(sender);
                        ssb.append(contentSummary.second);
                        return ssb;
                    }
                });
    }

    /**
     * For the recent-conversation list: the recall notice if recalled, otherwise at-notice +
     * sender name (group messages only) + content summary. The flag is the summary's single-text
     * flag, forced to false when an at-notice is present, because the line then carries more than
     * the message text.
     */
    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(final Context context, final ISDPMessage message, final int size) {
        return getRecallMessageContentObservable(context, message)
                .switchIfEmpty(
                        Observable.combineLatest(getAtContentObservable(context, message),
                        getSenderNameForRecentConversation(message),
                        getContentSummary(context,message,size),
                        new Func3<CharSequence,CharSequence,Pair<Boolean,CharSequence>,Pair<Boolean,CharSequence>>() {

                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence at, CharSequence senderName, Pair<Boolean, CharSequence> contentSummary) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        boolean isSingleText = contentSummary.first;
                        if(!TextUtils.isEmpty(at)){
                            isSingleText = false;
                        }
                        // The at-notice is HTML formatted from a resource with a color, so it is
                        // parsed to spans here; an empty notice appends nothing.
                        ssb.append(Html.fromHtml(at.toString()));
                        ssb.append(senderName);
                        ssb.append(contentSummary.second);
                        return Pair.create(isSingleText, ssb);
                    }
                }));
    }

    /**
     * Shared summary of the subclass content: multi-language replacement, then one-line flattening
     * and emotion decoding with size passed as both dimensions. If the second step throws, the
     * pair from the replacement step is passed on unchanged.
     */
    private Observable<Pair<Boolean, CharSequence>> getContentSummary(final Context context, final ISDPMessage message, final int size) {
        return getContentObservable(context, message).flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
            @Override
            public Observable<Pair<Boolean, CharSequence>> call(final Pair<Boolean, CharSequence> booleanCharSequencePair) {
                final boolean isSingleText = booleanCharSequencePair.first;
                return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second)
                        .map(new Func1<Pair<Boolean,CharSequence>, Pair<Boolean,CharSequence>>() {
                            @Override
                            public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                // A summary counts as single text only when both the subclass and
                                // the replacement say so; e.g. true from the subclass and false
                                // from the replacement give false.
                                return Pair.create(isSingleText&&(booleanCharSequencePair.first),booleanCharSequencePair.second);
                            }
                        });
            }
        }).map(
                new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        try {
                            // Spanned text goes through HTML so its styling survives the cleaning:
                            // newlines become spaces to keep one line, and the whitelist allows
                            // only font tags with their color attribute, so other tags are
                            // stripped while their text stays.
                            if (booleanCharSequencePair.second instanceof Spanned) {
                                Spanned s = (Spanned) booleanCharSequencePair.second;
                                String sHtml = Html.toHtml(s).replaceAll("\n", " ");
                                Whitelist w = new Whitelist();
                                String safeContent = Jsoup.clean(sHtml, w.addAttributes("font", "color"));
                                Spanned ret = Html.fromHtml(safeContent);
                                CharSequence content = EmotionManager.getInstance().decode(ret, size, size);
                                booleanCharSequencePair = Pair.create(booleanCharSequencePair.first, content);
                            } else {
                                // Plain text only has its newlines replaced with spaces before the
                                // same emotion decoding.
                                String s = booleanCharSequencePair.second.toString().replaceAll("\n", " ");
                                CharSequence content = EmotionManager.getInstance().decode(s,
                                        size, size);
                                booleanCharSequencePair = Pair.create(booleanCharSequencePair.first, content);
                            }
                        } catch (Exception e) {
                        }
                        return booleanCharSequencePair;
                    }
                }
        );
    }

    /**
     * For notifications the result is a plain string: the recall notice, or at-notice + sender
     * name + content, where the sender name is not limited to group messages. The content is
     * filtered to single-text results, so a message whose flag ends up false emits no content,
     * combineLatest then emits nothing, and the whole observable completes empty.
     */
    @Override
    public Observable<CharSequence> getContentForNotificationObservable(final Context context, final ISDPMessage message) {
        return getRecallMessageContentObservable(context, message).map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
            @Override
            public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                return booleanCharSequencePair.second;
            }
        }).switchIfEmpty(
                Observable.combineLatest(getAtContentObservable(context, message),
                        getMessageSenderNameObservable(message),
                        getContentObservable(context, message)
                                .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                                    @Override
                                    public Observable<Pair<Boolean, CharSequence>> call(final Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                        final boolean isSingleText = booleanCharSequencePair.first;
                                        return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second)
                                                .map(new Func1<Pair<Boolean,CharSequence>, Pair<Boolean,CharSequence>>() {
                                                    @Override
                                                    public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                                        return Pair.create(isSingleText && booleanCharSequencePair.first,
                                                                booleanCharSequencePair.second);
                                                    }
                                                });
                                    }
                                })
                                .filter(new Func1<Pair<Boolean, CharSequence>, Boolean>() {
                                    @Override
                                    public Boolean call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                        return booleanCharSequencePair.first;
                                    }
                                }).map(new Func1<Pair<Boolean,CharSequence>, CharSequence>() {
                            @Override
                            public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                return booleanCharSequencePair.second;
                            }
                        }),new Func3<CharSequence,CharSequence,CharSequence,CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence at, CharSequence messageName, CharSequence content) {
                        // toString drops spans; the at-prefix HTML is parsed to its plain text here.
                        return Html.fromHtml(at.toString()).toString() + messageName.toString() + content;
                    }
                }).map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence charSequence) {
                        // decodeToText turns emotion codes into their text form, matching the
                        // plain string built above.
                        return EmotionManager.getInstance().decodeToText(context, charSequence.toString());
                    }
                })
        );
    }

    /**
     * @return 是否是单文本info
     */
    protected abstract Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg);

    /**
     * Gives the unread at-mention notice for a group message, or a single empty string for a read
     * or non-group message, a missing conversation, a missing at extension, or an empty at list.
     * One distinct sender among the at entries gives the named notice; two or more distinct
     * senders give the generic one.
     */
    @NonNull
    public Observable<CharSequence> getAtContentObservable(@NonNull final Context context, @NonNull final ISDPMessage message) {
        Observable<CharSequence> observable;
        if(ImMessageUtils.isGroupMessage(message)
                && !message.isRead()){
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            if(conversation == null){
                observable = emptyChar();
            }else{
                IConversationExt_At iConversationExt_at = conversation.getExtraInfo(IConversationExt_At.class);
                if(iConversationExt_at == null){
                    observable =emptyChar();
                }else{
                    ArrayList<AtMeInfo> atMessages = iConversationExt_at.getAtMsgList();
                    if(atMessages.size() > 0){
                        boolean isSingleAt = true;
                        List<String> uids = new ArrayList<>();
                        // Stops at the first sender not already seen; e.g. senders A, A, B: A is
                        // added, the second A is found in the list, and B is new, so isSingleAt
                        // turns false.
                        for(AtMeInfo atMessage : atMessages){
                            if(uids.size() > 0){
                                if(!uids.contains(atMessage.getSenderUid())){
                                    isSingleAt = false;
                                    break;
                                }
                            }
                            uids.add(atMessage.getSenderUid());
                        }
                        int color = ContextCompat.getColor(context, R.color.im_chat_someone_at_you);
                        // The resource color is ARGB; masking keeps the RGB bits as an HTML color,
                        // e.g. 0xFFFF6600 gives "#FF6600".
                        final String colorString = String.format("#%06X", 0xFFFFFF & color);
                        if(isSingleAt){
                            final String uid = atMessages.get(0).getSenderUid();
                            // The named notice uses the first entry's sender, which here is the
                            // sender of every entry; the raw uid is used when the cache name is
                            // empty.
                            return ContactCacheManager.getInstance().getDisplayNameExceptKey(getContactCacheType(message),
                                    uid).map(new Func1<CharSequence, CharSequence>() {
                                @Override
                                public String call(CharSequence s) {
                                    String uName = uid;
                                    if(!TextUtils.isEmpty(s)){
                                        uName = s.toString();
                                    }

                                    return context.getString(R.string.im_chat_user_at_you,colorString,uName);
                                }
                            });
                        }else{
                            // The generic notice carries only the color, as there is no single
                            // sender to name.
                            return Observable.just(context.getString(R.string.im_chat_someone_at_you,colorString));
                        }
                    }else{
                        observable = emptyChar();
                    }
                }
            }
        }else{
            observable = emptyChar();
        }
        return observable;
    }

    /**
     * Only group messages get a sender prefix in the recent list; others get an empty string.
     */
    private Observable<CharSequence> getSenderNameForRecentConversation(ISDPMessage message) {
        return ImMessageUtils.isGroupMessage(message) ? getMessageSenderNameObservable(message)
                : emptyChar();
    }

    /**
     * Gives the "name：" prefix for messages from another person, falling back to the raw sender id
     * when the name is empty. A null message, one sent by the current user, a received recall, or
     * a sender whose entity type is not PERSON all give an empty string.
     */
    private Observable<CharSequence> getMessageSenderNameObservable(final ISDPMessage message) {
        Observable<CharSequence> observable;
        if(message == null){
            observable = emptyChar();
        }else if(message.isFromSelf()){
            observable = emptyChar();
        }else if(message.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()){
            observable = emptyChar();
        }else{
            final String sender = message.getSender();
            if(MessageEntity.getType(sender, false) != MessageEntity.PERSON){
                observable = emptyChar();
            }else{
                observable = ContactCacheManager.getInstance().
                        getDisplayNameExceptKey(getContactCacheType(message), sender)
                        .map(new Func1<CharSequence, CharSequence>() {
                            @Override
                            public CharSequence call(CharSequence s) {
                                String sendName = sender;
                                if(!TextUtils.isEmpty(s)){
                                    sendName = s.toString();
                                }
                                return sendName + "：";
                            }
                        });
            }
        }
        return observable;
    }

    /**
     * Emits nothing for a message that is not a recall, which lets the callers' switchIfEmpty fall
     * through to the content path. A recall the user sent gives the self recall text; any other
     * gives the other-user text with the sender's display name, or the raw sender id when the name
     * is empty. The flag is always true.
     */
    @NonNull
    private Observable<Pair<Boolean, CharSequence>> getRecallMessageContentObservable(final Context ctx, final ISDPMessage message) {
        return !ImMessageUtils.isRecallMessage(message) ? Observable.<Pair<Boolean, CharSequence>>empty()
                : message.isFromSelf() ? Observable.just(Pair.create(true, (CharSequence) ctx.getString(R.string.im_chat_recall_self)))
                : ContactCacheManager.getInstance().getDisplayName(getContactCacheType(message), message.getSender()).map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call(CharSequence s) {
                String uName = message.getSender();
                if(!TextUtils.isEmpty(s)){
                    uName = s.toString();
                }
                return Pair.create(true, (CharSequence)ctx.getString(R.string.im_chat_recall_other, uName));
            }
        });
    }

    /**
     * Picks the contact cache that resolves the sender's name: PERSON and GROUP map to USER, the
     * agent types and FILE_ASSISTANT map to AGENT, PUBLIC_NUMBER maps to PSP, and any other type
     * falls back to USER.
     */
    private ContactCacheType getContactCacheType(ISDPMessage message){
        String uri = message.getSender();
        MessageEntity type = MessageEntity.getType(uri,ImMessageUtils.isGroupMessage(message));
        ContactCacheType cct;
        switch (type) {
            case PERSON:
            case GROUP:
                cct = ContactCacheType.USER;
                break;
            case FRIEND_AGENT:
            case GROUP_AGENT:
            case PSP_AGENT:
            case FILE_ASSISTANT:
            case APP_AGENT:
                cct = ContactCacheType.AGENT;
                break;
            case PUBLIC_NUMBER:
                cct = ContactCacheType.PSP;
                break;
            default:
                cct = ContactCacheType.USER;
        }

        return cct;
    }

    /**
     * Emits one empty string instead of completing empty, so combineLatest in the callers still
     * combines the other parts when a prefix is absent.
     */
    private static Observable<CharSequence> emptyChar() {
        return Observable.just("");
    }

    /**
     * The subclass's plain content text; the subclasses shown here also build their observable
     * result from it.
     */
    protected abstract CharSequence getContent(Context ctx, ISDPMessage msg);
}
