/*
 * Shows one glowing-effect text message in the chat list, with a helper that builds the send or
 * receive layout and handles the shared row behavior: head clicks, multi-check, read state and the
 * failed-icon resend. setData fills in the time and the effect text. When the hosting activity is
 * an EffectTextHost, setData also sends taps to the host and listens to the host's stream of
 * messages to play: only the row whose local id matches starts, and every other row stops. The
 * playing flag is shared by auto-play, taps and that stream, so repeated start or stop calls do
 * nothing. reset stops playback and releases the stream subscription.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper_EffectText;
import com.nd.module_im.viewInterface.chat.activity.EffectTextHost;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatItemOperations;
import com.nd.module_im.viewInterface.chat.callback.ChatSessionListener;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.texteffect.EffectDisplayView;
import com.nd.texteffect.base.IEffectListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Blink;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 炫光文本消息
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_EffectText extends LinearLayout implements ChatItemHolder, ChatItemCallback, ChatItemOperations, ChatSessionListener {

    private BaseChatItemViewHelper_EffectText helper;
    private EffectDisplayView effectView;
    private TextView timeView;

    private View.OnLongClickListener longClickListener;

    /**
     * mIsSend and the helper are set before init, because init looks up child views on this view
     * and the helper, given the layout id and this view, has to run first.
     */
    public ChatItemView_EffectText(Context context, boolean isSend) {
        super(context);
        mIsSend = isSend;
        helper = createHelper(context, isSend);
        setMultiForwardInvisible(VISIBLE);
        init();
    }

    private void init() {
        timeView = (TextView) findViewById(R.id.chat_item_time_tv);
        effectView = (EffectDisplayView) findViewById(R.id.edv_effect_text);

        helper.setFailedIconClick(new FailedIconClickListener());

        // Forwards long presses to the listener given through setLongClickListener, which must be
        // set before the first long press. Returning false reports the long click as not consumed.
        effectView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onLongClick(v);
                return false;
            }
        });

    }
    /**
     * Picks the send or receive layout from isSend.
     */
    @NonNull
    public BaseChatItemViewHelper_EffectText createHelper(Context context, boolean isSend) {
        return new BaseChatItemViewHelper_EffectText(context,
                isSend ? R.layout.im_chat_list_item_effect_text_send :
                        R.layout.im_chat_list_item_effect_text_receive,
                this);
    }

    public void setMultiForwardInvisible(int visible) {
        helper.setMultiCheckVisibility(visible);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        helper.setData(message);

        // The upper 32 bits of the message time are seconds. For example, a time of (10 << 32) | 7
        // gives 10 seconds, which becomes 10000 ms.
        long time = (message.getTime() >> 32) * 1000;
        String timeStr = TimeUtils.getVTLastTime(time, true);
        timeView.setText(timeStr);

        ITextMessage textMessage = ((ITextMessage) message);
        MessageHeader_Blink header = textMessage.getHeader(MessageHeader_Blink.class);
        // Only messages carrying a blink header get the effect setup. For any other message the
        // effect view is left as it is.
        if (header != null) {
            effectView.setEffectView(header.getCode(), textMessage.getText());
            String msg = message.getExtraValue("KEY_EFFECT_TEXT_AUTO_PLAY");
            // The flag is cleared for the newly bound message, so a flag left over from the row's
            // previous message cannot block startEffect.
            playing = false;
            // The auto-play marker is read once: after playing starts it is overwritten with
            // "NoPlay", so binding the same message again does not replay it.
            if ("AutoPlay".equals(msg)) {
                startEffect();
                // 清空自动播放标志
                message.addExtValue("KEY_EFFECT_TEXT_AUTO_PLAY",
                        "NoPlay", false);
            }
            Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
            if (activity instanceof EffectTextHost) {
                final EffectTextHost host = (EffectTextHost) activity;
                // Only the first tap in each 300 ms window passes. For taps at 0, 100 and 350 ms,
                // those at 0 and 350 pass. A tap while playing asks the host to clear the effect.
                // Otherwise it asks the host to play this message, and that request comes back
                // through getNeedEffectTextMessage.
                RxView.clicks(effectView)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                if (playing) {
                                    host.clearEffectText();
                                    return;
                                }
                                host.updateEffectText(message);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

                // When the effect finishes by itself, the host is told to clear the current effect
                // message.
                effectView.setEffectListener(new IEffectListener() {
                    @Override
                    public void effectEnd() {
                        host.clearEffectText();
                    }
                });

                // The earlier subscription is dropped first, so a reused row reacts only to the
                // message it now shows.
                if (effectSubscription != null) {
                    effectSubscription.unsubscribe();
                }
                effectSubscription = host.getNeedEffectTextMessage()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ISDPMessage>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(ISDPMessage sdpMessage) {
                                // Playback starts only when the host's message has the same local
                                // id as this row's message. A null value or any other message
                                // stops it.
                                if (sdpMessage != null && message.getLocalMsgID().equals(sdpMessage.getLocalMsgID())) {
                                    startEffect();
                                } else {
                                    stopEffect();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Subscription to the host's stream of messages to play. It is replaced on each bind and
     * released in reset.
     */
    private Subscription effectSubscription;

    /**
     * 文字炫动是否播放中
     */
    private boolean playing = false;

    /**
     * Guarded by playing, so a second start call while the effect runs does not restart it.
     */
    private void startEffect() {
        if (!playing) {
            playing = true;
            effectView.startPlay();
        }
    }

    /**
     * Guarded by playing, so stop is only called on the view while it plays.
     */
    private void stopEffect() {
        if (playing) {
            effectView.stop();
            playing = false;
        }
    }

    @Override
    public ISDPMessage getData() {
        return helper.getMessage();
    }

    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setChatItemHeadLongClick(HeadLongClickListener listener) {
        helper.setChatItemHeadLongClick(listener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
        helper.setHeadClickListener(headClickListener);
    }

    /**
     * Effect messages reuse the plain text-message menu built for the bound message.
     */
    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate) {
        return menuTemplate.createTextMenus(getData());
    }

    /**
     * Releases the helper's view state, stops any running effect and ends the host subscription so
     * the old message can no longer start playback.
     */
    @Override
    public void reset() {
        helper.quitView();
        //析构动画
        stopEffect();
        if (effectSubscription != null) {
            effectSubscription.unsubscribe();
        }
    }

    @Override
    public void setConversationId(String conversationId) {
        helper.setMessageReadPresenter(conversationId, mIsSend);
    }

    @Override
    public void setMultiCheck(boolean isMultiMod, MultiCheckCallback callback) {
        helper.setMultiCheck(isMultiMod, callback);
    }

    @Override
    public void onSessionEnd() {
        helper.enableDelayText();
    }

    /**
     * Resends the message currently bound to this row when its failed icon is tapped.
     */
    private class FailedIconClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            sendMessage(getData());
        }
    }

    private boolean mIsSend;

    /**
     * Looks up the conversation by the message's conversation id. If none exists, the message is
     * not sent and no error is reported.
     */
    public void sendMessage(ISDPMessage message) {
        IConversation session = _IMManager.instance.getConversation(message.getConversationId());//会话Id
        if (session == null) {
            return;
        }
        session.sendMessage(message);
    }

}
