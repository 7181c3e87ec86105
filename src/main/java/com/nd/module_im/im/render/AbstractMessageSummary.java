/*
 * Builds the text shown for a chat message in four places: a sender-prefixed summary, a display
 * text with an @-me notice, a plain-text preview and a notification body. Subclasses supply only
 * the raw body through getRawSummary. The base class passes that body through
 * MultiLanguageItemPresenter's replacement, flattens newlines, keeps only font color markup and
 * decodes emotions, then joins it with prefix streams via combineLatest. Recalled messages take a
 * separate path: getRecallSummary emits a recall sentence or completes empty, and switchIfEmpty
 * falls back to the normal pipeline only when it emitted nothing. The Boolean in each Pair is a
 * multi-language flag carried alongside the text.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public abstract class AbstractMessageSummary implements MessageRenderer {

    /**
     * Produces the message body as a Pair of multi-language flag and text, and is the starting
     * point of every public output here. In getSummary2 and getDisplayText2 its emissions are
     * joined by combineLatest, so each further emission yields a newly combined result.
     */
    protected abstract Observable<Pair<Boolean,CharSequence>> getRawSummary(Context context, ISDPMessage message);

    /**
     * 获得包含发送者、表情的摘要
     */
    @Override
    public Observable<CharSequence> getSummary2(final Context context, final ISDPMessage message, int emoSize) {
        // Always prefixes the sender's display name, whether or not the message is a group message
        // or was sent by the current user; the multi-language flag from decodeEmotions is dropped.
        // combineLatest re-emits whenever either the name lookup or the decoded body emits again.
        return Observable.combineLatest(ContactCacheManagerProxy.getInstance()
                        .getDisplayNameExceptKey(getContactCacheType(message),
                                message.getSender())
                        .map(new Func1<CharSequence, CharSequence>() {
                            @Override
                            public CharSequence call(CharSequence s) {
                                String sender = message.getSender();
                                // The name falls back to the raw sender id, so an empty display
                                // name for sender "1001" yields "1001：".
                                return (TextUtils.isEmpty(s) ? sender : s.toString()) + "：";
                            }
                        }),
                decodeEmotions(context, message, emoSize),
                new Func2<CharSequence, Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence prefix, Pair<Boolean, CharSequence> summary) {
                        SpannableStringBuilder result = new SpannableStringBuilder();
                        result.append(prefix);
                        result.append(summary.second);
                        return result;
                    }
                });
    }

    /**
     * 获取显示文本：@我提示、发送者前缀与解码表情后的内容
     */
    @Override
    public Observable<Pair<Boolean, CharSequence>> getDisplayText2(final Context context,
                                                                   ISDPMessage message,
                                                                   int emoSize) {
        // combineLatest emits nothing until all three sources have emitted at least once, which is
        // why the helpers below return a stream of "" rather than an empty stream when there is no
        // @-me notice or prefix.
        return getRecallSummary(context, message)//"撤回消息"格式化
                .switchIfEmpty(
                        Observable.combineLatest(
                                getAtMeSummary(context, message),//@我格式化
                                getSenderPrefix(message),//群消息发送者
                                decodeEmotions(context, message, emoSize),//文本解码表情(普通)
                                new Func3<CharSequence, CharSequence, Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                                    @Override
                                    public Pair<Boolean, CharSequence> call(CharSequence atMe
                                            , CharSequence senderPrefix, Pair<Boolean, CharSequence> input) {
                                        SpannableStringBuilder result = new SpannableStringBuilder();
                                        boolean multiLanguage = input.first;
                                        // An @-me notice forces the flag off: a body flagged true
                                        // with a non-empty notice gives false, and an empty notice
                                        // leaves the body's flag as it is.
                                        if(!TextUtils.isEmpty(atMe))
                                            multiLanguage=false;

                                        // atMe holds HTML font color markup from getAtMeSummary;
                                        // Html.fromHtml turns it into colored spans, and an empty
                                        // notice appends nothing visible.
                                        result.append(Html.fromHtml(atMe.toString()));
                                        result.append(senderPrefix);
                                        result.append(input.second);

                                        return Pair.create(multiLanguage, result);
                                    }
                                }));
    }

    /**
     * Chains three steps: the subclass's raw body, the multi-language replacement for this
     * message, and then newline flattening plus emotion decoding at emoSize by emoSize.
     */
    private Observable<Pair<Boolean, CharSequence>>
    decodeEmotions(final Context context, final ISDPMessage message, final int emoSize){
        return getRawSummary(context, message).flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean,CharSequence>>>() {
            @Override
            public Observable<Pair<Boolean, CharSequence>> call(final Pair<Boolean, CharSequence> summary) {//进入下一个流
                final boolean multiLanguage = summary.first;

                Observable<Pair<Boolean,CharSequence>> replacedSummary  =
                        MultiLanguageItemPresenter.getReplaceObservable(message, summary.second).map(new Func1<Pair<Boolean,CharSequence>, Pair<Boolean,CharSequence>>() {
                            @Override
                            public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                // The flag stays true only when both the raw body and the
                                // replacement report multi-language; either one being false gives
                                // false.
                                return Pair.create(multiLanguage && booleanCharSequencePair.first, booleanCharSequencePair.second);
                            }
                        });

                return replacedSummary;
            }}).map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                   @Override
                   public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> input) {
                       // If any step below throws, the exception is swallowed and the pair from
                       // the replacement step is emitted unchanged, undecoded.
                       try {
                           final CharSequence summary;
                           if ((input.second) instanceof Spanned) {
                               // Spanned text is turned into HTML so that its styling survives as
                               // tags, and the newlines in that HTML become spaces so the summary
                               // stays on one line.
                               String summaryStr = Html.toHtml((Spanned) input.second).replaceAll("\n", " ");

                               // An empty Whitelist with only font/color added makes Jsoup.clean
                               // drop every other tag and attribute while keeping their text, so
                               // only color spans reach Html.fromHtml.
                               Whitelist whitelist=new Whitelist();
                               whitelist.addAttributes("font", "color");
                               CharSequence normalSummary=Html.fromHtml(Jsoup.clean(summaryStr,whitelist));

                               summary = EmotionManager.getInstance()
                                       .decode(normalSummary, emoSize, emoSize);
                               input = Pair.create(input.first, summary);
                           } else {
                               // Plain text skips the HTML round trip; only newlines are replaced
                               // with spaces before emotion codes are decoded into images.
                               summary = input.second.toString().replaceAll("\n", " ");

                               CharSequence normalSummary=summary;

                               CharSequence decoded = EmotionManager.getInstance()
                                       .decode(normalSummary, emoSize, emoSize);

                               input = Pair.create(input.first, decoded);
                           }
                       } catch (Exception e) {
                       }

                      return input;
                   }
               });
    }

    /**
     * 获取纯文本预览，表情解码为文字
     */
    @Override
    public Observable<CharSequence> getPreviewText(final Context context, final ISDPMessage message) {
        // Unlike getDisplayText2, this uses getPersonPrefix directly, so one-to-one messages from
        // other people also get a name prefix. The result is a plain string in which emotions are
        // turned into text rather than images.
        return getRecallSummary(context, message)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> input) {
                        return input.second;
                    }
                })
                .switchIfEmpty(
                        Observable.combineLatest(
                                getAtMeSummary(context, message),//@我格式化
                                getPersonPrefix(message),//群消息发送者
                                getRawSummary(context, message)
                                        .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean,CharSequence>>>() {
                                            @Override
                                            public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> summary) {//进入下一个流
                                                // Same flag combination as in decodeEmotions,
                                                // although the flag is discarded two steps later.
                                                final boolean multiLanguage = summary.first;

                                                Observable<Pair<Boolean,CharSequence>> replacedSummary  =
                                                        MultiLanguageItemPresenter.getReplaceObservable(message, summary.second).map(new Func1<Pair<Boolean,CharSequence>, Pair<Boolean,CharSequence>>() {
                                                            @Override
                                                            public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                                                return Pair.create(multiLanguage && booleanCharSequencePair.first, booleanCharSequencePair.second);
                                                            }
                                                        });

                                                return replacedSummary;
                                            }
                                        })
                                        .filter(new Func1<Pair<Boolean, CharSequence>, Boolean>() {
                                            @Override
                                            public Boolean call(Pair<Boolean, CharSequence> summary) {
                                                boolean multiLanguage = summary.first;
                                               // Items are kept whatever their flag, so
                                               // combineLatest always receives the body.
                                               return true;
                                            }
                                        })
                                        .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                                            @Override
                                            public CharSequence call(Pair<Boolean, CharSequence> input) {
                                                return input.second;
                                            }
                                        }),
                                new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
                                    @Override
                                    public CharSequence call(CharSequence atMe
                                            , CharSequence senderPrefix, CharSequence source) {
                                        // Joining as strings discards spans, so the HTML color
                                        // markup in atMe is parsed and reduced to plain text here.
                                        return Html.fromHtml(atMe.toString()).toString() + senderPrefix.toString() + source;
                                    }
                                })
                                .map(new Func1<CharSequence, CharSequence>() {
                                    @Override
                                    public CharSequence call(CharSequence input) {
                                        // decodeToText runs on the whole joined string, so emotion
                                        // codes in the notice or the sender name are converted
                                        // too.
                                        return EmotionManager.getInstance()
                                                .decodeToText(context, input.toString());
                                    }
                                }));
    }

    /**
     * Emits one empty string and completes; an empty stream would keep combineLatest from ever
     * emitting.
     */
    private static Observable<CharSequence> emptySummary() {
        return Observable.just("");
    }


    @NonNull
    public Observable<CharSequence> getAtMeSummary(@NonNull final Context context, @NonNull ISDPMessage message) {

        // Only unread group messages can carry an @-me notice; any other message gets the empty
        // string.
        if (!ImMessageUtils.isGroupMessage(message) || message.isRead()) {//不是群消息，或者已读
            return emptySummary();
        }

        // A missing conversation or missing @ extension also yields the empty string rather than
        // an empty stream.
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if (conversation == null) {
            return emptySummary();
        }
        IConversationExt_At ext = conversation.getExtraInfo(IConversationExt_At.class);
        if (ext == null) {
            return emptySummary();
        }

        List<AtMeInfo> atList = ext.getAtMsgList();
        if (atList.size() > 0) {
            // 判断所有@我的消息是否来自同一个发送者
            boolean extAtToAll = true;
            List<String> atUids = new ArrayList<>();
            for (AtMeInfo atMeInfo : atList) {
                if ((atUids.size() > 0) && !atUids.contains(atMeInfo.getSenderUid())) {
                    extAtToAll = false;
                    break;
                }
                atUids.add(atMeInfo.getSenderUid());
            }
            // Masking with 0xffffff drops the alpha byte so the color fits a six-digit hex code;
            // for example 0xFFFF0000 becomes 0xFF0000 and is formatted as "#FF0000".
            int atColor = ContextCompat.getColor(context, R.color.im_chat_someone_at_you) & 0xffffff;
            final String realColor = String.format("#%06X", atColor);

            if (extAtToAll) {
                final String uid = atList.get(0).getSenderUid();

                // With a single sender the notice names that sender, falling back to the uid when
                // the cached name is empty, and embeds the color for Html.fromHtml later.
                return ContactCacheManagerProxy.getInstance()
                        .getDisplayNameExceptKey(getContactCacheType(message), uid)
                        .map(new Func1<CharSequence, String>() {
                            @Override
                            public String call(CharSequence charSequence) {
                                String name = TextUtils.isEmpty(charSequence) ? uid : charSequence.toString();
                                return context.getString(R.string.im_chat_user_at_you, realColor, name);
                            }
                        });
            } else {
                // With mixed senders a generic notice carrying only the color is emitted.
                return Observable.just(context.getString(R.string.im_chat_someone_at_you, realColor));
            }
        } else {
            return emptySummary();
        }
    }

    /**
     * Prefixes only group messages; one-to-one display texts carry no sender name.
     */
    private Observable<CharSequence> getSenderPrefix(ISDPMessage message) {
        return ImMessageUtils.isGroupMessage(message) ? getPersonPrefix(message) : emptySummary();
    }

    /**
     * Returns the empty string for a null, own or recalled message and for any sender that is not
     * a PERSON entity; otherwise the name or raw sender id followed by a full-width colon.
     */
    private Observable<CharSequence> getPersonPrefix(final ISDPMessage message) {
        if (message == null) {
            return emptySummary();
        }

        if (message.isFromSelf()) {
            return emptySummary();
        }

        if (ImMessageUtils.isRecallMessage(message)) {
            return emptySummary();
        }

        final String sender = message.getSender();
        MessageEntity entity = MessageEntity.getType(sender);
        if (entity != MessageEntity.PERSON) {
            return emptySummary();
        }

        return ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(getContactCacheType(message), sender)
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence s) {
                        return (TextUtils.isEmpty(s) ? sender : s.toString()) + "：";
                    }
                });
    }

    /**
     * Emits exactly one pair with the flag set to true when a recall sentence applies. It
     * completes empty for non-recalled messages and for cases it cannot resolve, which sends
     * callers to their normal body pipeline.
     */
    @NonNull
    public static Observable<Pair<Boolean, CharSequence>> getRecallSummary(final Context context, final ISDPMessage message) {
        if (!ImMessageUtils.isRecallMessage(message)) {//非撤回
            return Observable.empty();
        }

        ContactCacheType ccType = getContactCacheType(message);
        // Recalls in agent or public-number chats are always attributed to an administrator label,
        // without looking up the recaller.
        if (ccType == ContactCacheType.AGENT || ccType == ContactCacheType.PSP) {
            String adminText = context.getString(R.string.im_chat_admin);
            String recallText = context.getString(R.string.im_chat_recall_other, adminText);
            return Observable.just(Pair.create(true, recallText));
        }
        String recaller = message.getExtraValue("recaller_uid");

        // A message sent by the current user, or one without a recaller_uid extra, is reported as
        // recalled by oneself.
        if (message.isFromSelf() || TextUtils.isEmpty(recaller)) {//自己撤回
            return Observable.just(Pair.create(true, context.getString(R.string.im_chat_recall_self)));
        }

        // Without a local conversation the recall is not formatted, and the message falls back to
        // its normal summary.
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if (conversation == null) {
            return Observable.empty();
        }
        int entityGroupType = conversation.getEntityGroupTypeValue();

        // In a one-to-one chat the recall sentence is shown only when the chat partner sent the
        // message; otherwise the stream completes empty.
        if (entityGroupType == EntityGroupType.P2P.getValue()) {//单聊
            return conversation.getChatterURI().equalsIgnoreCase(message.getSender()) ?
                    getOtherRecallSummary(context, message) : Observable.empty();//别人撤回
        } else if (entityGroupType == EntityGroupType.GROUP.getValue()) {//群聊
            // In a group, a recaller different from the sender means someone else, such as an
            // administrator, removed the message, so the admin wording with an optional role name
            // is used; otherwise the sender withdrew it.
            return !TextUtils.isEmpty(recaller) && !message.getSender().equalsIgnoreCase(recaller) ?
                    getAdminRecallSummary(context, recaller, message, conversation) :
                    getOtherRecallSummary(context, message);//别人撤回
        }
        // Conversation types other than one-to-one and group get no recall text.
        return Observable.empty();
    }

    /**
     * Names the sender, falling back to the raw sender id when the display name is empty, inside
     * the recall-by-other sentence.
     */
    private static Observable<Pair<Boolean, CharSequence>> getOtherRecallSummary(final Context context, final ISDPMessage message) {
        return ContactCacheManagerProxy.getInstance()
                .getDisplayName(getContactCacheType(message), message.getSender())
                .map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence charSequence) {
                        String sender = message.getSender();
                        String displayName = TextUtils.isEmpty(charSequence) ? sender : charSequence.toString();
                        String text = context.getString(R.string.im_chat_recall_other, displayName);
                        return Pair.create(true, text);
                    }
                });
    }

    private static Observable<Pair<Boolean, CharSequence>> getAdminRecallSummary(final Context context,
                                                                                 final String recaller,
                                                                                 final ISDPMessage message,
                                                                                 final IConversation conversation) {
        // Joins the recaller's display name with a role lookup that runs on the io scheduler and
        // delivers on the main thread. Every miss in that lookup emits null instead of completing,
        // so combineLatest still produces a sentence.
        return Observable.combineLatest(
                ContactCacheManagerProxy.getInstance().getDisplayName(getContactCacheType(message), recaller),
                Observable.create(new Observable.OnSubscribe<RoleInfo>() {
                    @Override
                    public void call(Subscriber<? super RoleInfo> s) {
                        try {
                            // The group id is parsed from the conversation's chatter URI; a
                            // non-numeric URI throws and is passed to onError.
                            long gid = Long.parseLong(conversation.getChatterURI());
                            Group group = MyGroups.INSTANCE.getLocalGroupByGid(gid);
                            if (group == null) {
                                s.onNext(null);
                                return;
                            }

                            GroupMember recallMember = group.getGroupMemberByUid(recaller);
                            // Members without a role, or with a role id of zero or less, get no
                            // role name.
                            if (recallMember == null || recallMember.getRoleId() <= 0) {
                                s.onNext(null);
                                return;
                            }

                            // toBlocking().first() waits on the io thread until the role stream
                            // emits its first item.
                            RoleInfo roleInfo = GroupRoleManager.INSTANCE.getRoleByIdObservable(context, String.valueOf(group.getGid()), recallMember.getRoleId()).toBlocking().first();
                            if (roleInfo == null) {
                                s.onNext(null);
                                return;
                            }

                            s.onNext(roleInfo);
                        } catch (Exception e) {
                            s.onError(e);
                        } finally {
                            s.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new Func2<CharSequence, RoleInfo, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence charSequence, RoleInfo info) {
                        if (info == null) {
                            String text = context.getString(R.string.im_chat_admin_recall_other, charSequence);
                            return Pair.create(true, text);
                        } else {
                            // The role name is placed directly before the sentence with no
                            // separator; for example, role "Owner" followed by the formatted text
                            // gives "Owner" plus that text.
                            StringBuilder stringBuilder = new StringBuilder(info.getName());
                            String text = context.getString(R.string.im_chat_admin_recall_other, charSequence);
                            stringBuilder.append(text);
                            return Pair.create(true, stringBuilder.toString());
                        }
                    }
                });
    }

    /**
     * Chooses which contact cache is used to resolve a sender's name. Group messages always use
     * USER. Otherwise the sender's entity type decides: agents and the file assistant map to
     * AGENT, public numbers to PSP, anonymous senders to ANONYMOUS, and persons and any other type
     * to USER.
     */
    public static ContactCacheType getContactCacheType(ISDPMessage message){
        final String sender = message.getSender();
        ContactCacheType ccType ;
        if(ImMessageUtils.isGroupMessage(message)){
            ccType  =ContactCacheType.USER;
        }else {
            MessageEntity entity = MessageEntity.getType(sender);
            switch (entity) {
                case PERSON://单聊用户
                    ccType = ContactCacheType.USER;
                    break;
                case FRIEND_AGENT:
                case GROUP_AGENT:
                case PSP_AGENT:
                case FILE_ASSISTANT:
                case APP_AGENT:
                    ccType = ContactCacheType.AGENT;
                    break;
                case PUBLIC_NUMBER:
                    ccType = ContactCacheType.PSP;
                    break;
                case ANONYMOUS:
                    ccType = ContactCacheType.ANONYMOUS;
                    break;
                default:
                    ccType = ContactCacheType.USER;
            }
        }

        return ccType;
    }

    @Override
    public Observable<CharSequence> getNotificationText(final Context context, final ISDPMessage message) {

        // Produces either the recall sentence or the replaced raw body, with no @-me notice,
        // sender prefix, newline flattening or emotion decoding, and drops the multi-language
        // flag.
        return  getRecallSummary(context, message)//"撤回消息"格式化
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> input) {
                        return input.second;
                    }
                })
                .switchIfEmpty(
                        getRawSummary(context, message)//消息内容
                                .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean,CharSequence>>>() {
                                    @Override
                                    public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> rawSummary) {//进入下一个流

                                        return MultiLanguageItemPresenter.getReplaceObservable(message, rawSummary.second);
                                    }
                                })
                                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                                    @Override
                                    public CharSequence call(Pair<Boolean, CharSequence> input) {
                                        return input.second;
                                    }
                                }));
    }

}
