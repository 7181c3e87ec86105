/*
 * Shows a group advertisement in a chat screen, either as a popup dropped below the toolbar or as
 * an extra row in the message list, and removes it when a close event names the same group.
 * afterCheckNoTip fetches the ad view through a synchronous plugin event and records it in the
 * host's key-value store under "popupWindow". resetCountDownRunnable, onResume and onDestroy all
 * read that same key. While a popup ad exists, each dismissal or user interaction restarts a
 * five-second timer that shows it again. The nested adapter renders in-list ad messages by
 * wrapping the ad view in a padded frame.
 */
package com.nd.android.sdp.im_plugin.group_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.nd.android.sdp.im_plugin_sdk.FutureManager;
import com.nd.android.sdp.im_plugin_sdk.PluginClass;
import com.nd.android.sdp.im_plugin_sdk.TriggerEventObserverManager;
import com.nd.android.sdp.im_plugin_sdk.group_ad.IGroupAdFunction;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.sdp.android.im_plugin.group_ad.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupAdFunction implements IGroupAdFunction, ChatFragment.FragmentLifeCycle {

    /**
     * Sentinel view type returned for ad messages so the message adapter routes their rows to
     * GroupAdViewAdapter; that adapter returns 0 for every other message.
     */
    public static final int GROUP_AD_VIEW_TYPE = -123456;

    @Override
    public void afterCheckNoTip(Context context, final PluginClass pluginClass, String gid) {
        // Registering for lifecycle callbacks is what makes onResume subscribe to close events; a
        // host that is not a ChatFragment still gets the ad but never listens for its close event.
        if (pluginClass instanceof ChatFragment) {
            ((ChatFragment) pluginClass).addFragmentLifeCycle(this);
        }
        // The group id is stored so the close-event handler in onResume can compare it with the
        // gid carried by the event.
        pluginClass.put("contact_id", gid);
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        try {
            // Only the first result map is used; a null or empty result leaves the chat without an
            // ad.
            Map<String, Object>[] triggerResult = FutureManager.INSTANCE.triggerEventSync(context, "groupad_event_ad_view", params);
            if (triggerResult != null && triggerResult.length > 0) {
                Map<String, Object> result = triggerResult[0];
                Object adObj = result.get("groupad_view");
                if (adObj != null && adObj instanceof View) {
                    View adView = (View) adObj;
                    // Type 0 becomes a popup below the toolbar and type 1 a row in the message
                    // list; any other value is ignored.
                    int type = (Integer) result.get("groupad_type");
                    if (type == 0) { // type = 0 : 非信息列表广告 Type = 1 ： 信息列表广告
                        final PopupWindow popupWindow = new PopupWindow(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        // PopupWindow needs a non-null background drawable, here one with no
                        // bitmap, to dismiss on outside touches.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
                        // Dismissing the popup does not end it: the dismiss starts the five-second
                        // countdown that shows it again, unless the close handler has already
                        // cleared "popupWindow".
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                resetCountDownRunnable(pluginClass);
                            }
                        });
                        final Toolbar anchor = (Toolbar) pluginClass.get("popDropDownView");
                        // Showing is posted to the toolbar's message queue, so it runs after the
                        // toolbar is attached and laid out rather than during this call.
                        anchor.post(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.showAsDropDown(anchor);
                            }
                        });
                        // Saving the popup under "popupWindow" is what resetCountDownRunnable, the
                        // close handler and onDestroy look up.
                        pluginClass.put("popupWindow", popupWindow);
                    } else if (type == 1) {
                        // The server time is shifted into the upper 32 bits to form the message
                        // time; for example, a server time of 3 gives 3 << 32 = 12884901888.
                        GroupAdMessage message = new GroupAdMessage(_IMManager.instance.getServerTime() << 32);
                        message.setPluginExtra(adView);
                        List<ISDPMessage> messageSet = (List<ISDPMessage>) pluginClass.get("sdp_message_list");
                        SDPMessageAdapter sdpMessageAdapter = (SDPMessageAdapter) pluginClass.get("sdp_message_adapter");
                        // The adapter is registered before the message is added and before
                        // notifyDataSetChanged, so the new row already has a handler when the list
                        // rebinds.
                        sdpMessageAdapter.addISDPAdapterInterface(new GroupAdViewAdapter(message));
                        messageSet.add(message);
                        // The in-list ad message shares the "popupWindow" key with popups, so the
                        // close handler can tell the two apart by type and remove the message.
                        pluginClass.put("popupWindow", message);
                        sdpMessageAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup or setup is printed and swallowed, so the chat carries on
            // with whatever steps had already run.
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInteraction(PluginClass pluginClass) {
        resetCountDownRunnable(pluginClass);
    }

    /**
     * Cancels any pending countdown stored under "subscription" and starts a new five-second one
     * whose tick shows the popup again below "popDropDownView". It does nothing when no popup is
     * stored, which covers in-list ads and popups already closed by a close event.
     */
    private void resetCountDownRunnable(final PluginClass pluginClass) {
        // "popupWindow" may also hold a GroupAdMessage for in-list ads
        Object popObj = pluginClass.get("popupWindow");
        if (!(popObj instanceof PopupWindow)) {
            return;
        }
        final PopupWindow pop = (PopupWindow) popObj;
        Subscription subscription = (Subscription) pluginClass.get("subscription");
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The single tick is delivered on the main thread because PopupWindow must be shown from
        // the UI thread.
        subscription = Observable.timer(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                View dropDownView = (View) pluginClass.get("popDropDownView");
                                PopupWindow pop01 = (PopupWindow) pluginClass.get("topMenuPopup");
                                // The popup is shown again only if the top menu popup is absent or
                                // hidden, the anchor is still present and the ad is not already
                                // showing.
                                if ((pop01 == null || !pop01.isShowing()) && dropDownView != null && !pop.isShowing()) {
                                    pop.showAsDropDown(dropDownView);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
        // Storing the new subscription lets the next reset, the close handler and onDestroy cancel
        // it.
        pluginClass.put("subscription", subscription);
    }

    @Override
    public void onResume(final ChatFragment chatFragment) {
        Subscription observer = (Subscription) chatFragment.get("triggerEventObserver");
        if (observer != null) {
            observer.unsubscribe();
        }

        Subscription mGroupAdSubscription = TriggerEventObserverManager.INSTANCE.getActionObservable("GroupAdCloseEvent")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Map<String, Object> triggerInfo = (Map<String, Object>) o;
                        List<ISDPMessage> messageSet = (List<ISDPMessage>) chatFragment.get("sdp_message_list");
                        String cid = (String) chatFragment.get("contact_id");
                        if (triggerInfo != null && triggerInfo.get("gid") != null && triggerInfo.get("gid").equals(cid)) {
                            Object popObj = chatFragment.get("popupWindow");
                            // The key is cleared before dismissing so the onDismiss callback finds
                            // no popup in resetCountDownRunnable and does not restart the
                            // countdown.
                            chatFragment.put("popupWindow", null);
                            if (popObj instanceof PopupWindow) {
                                // The pending countdown must be cancelled too, because its tick
                                // holds its own reference to the popup and would show the
                                // dismissed popup again.
                                Subscription timer = (Subscription) chatFragment.get("subscription");
                                if (timer != null) {
                                    timer.unsubscribe();
                                }
                                ((PopupWindow) popObj).dismiss();
                            } else if (popObj instanceof ISDPMessage) {
                                SDPMessageAdapter mSdpMessageAdapter = (SDPMessageAdapter) chatFragment.get("sdp_message_adapter");
                                // An in-list ad is removed from the message list, and the list is
                                // refreshed so its row disappears.
                                messageSet.remove((GroupAdMessage) popObj);
                                mSdpMessageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        chatFragment.put("triggerEventObserver", mGroupAdSubscription);
    }

    @Override
    public void onDestroy(ChatFragment chatFragment) {
        Subscription observer = (Subscription) chatFragment.get("triggerEventObserver");
        if (observer != null) {
            observer.unsubscribe();
        }

        Object popObj = chatFragment.get("popupWindow");
        if (popObj == null || !(popObj instanceof PopupWindow)) {
            return;
        }

        Subscription subscription = (Subscription) chatFragment.get("subscription");
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Supplies the view type, holder and binding for GroupAdMessage rows, using the ad view held
     * by the message it was built with.
     */
    private static class GroupAdViewAdapter implements SDPMessageAdapter.ISDPAdapterInterface {

        private GroupAdMessage message;

        public GroupAdViewAdapter(GroupAdMessage message) {
            this.message = message;
        }

        @Override
        public int getItemViewType(ISDPMessage sdpMessage) {
            if (sdpMessage instanceof GroupAdMessage) {
                return GROUP_AD_VIEW_TYPE;
            }
            return 0;
        }

        @Override
        public MessageView onCreateViewHolder(ViewGroup parent, int viewType) {
            MessageView messageView = null;
            if (viewType == GROUP_AD_VIEW_TYPE) {
                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                Object pluginExtra = message.getPluginExtra();
                if (pluginExtra != null && pluginExtra instanceof View) {
                    RecyclerView.LayoutParams linearLayoutParams = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int dp10 = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_chat_activity);
                    linearLayoutParams.setMargins(dp10, dp10, dp10, dp10);
                    frameLayout.setLayoutParams(linearLayoutParams);
                    View adView = (View) pluginExtra;
                    // A View can have only one parent, so the ad view is detached from any earlier
                    // holder before being added here.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    frameLayout.addView(adView);
                }
                messageView = new MessageView(frameLayout);
            }
            return messageView;
        }

        @Override
        public boolean onBindViewHolder(MessageView messageView, ISDPMessage sdpMessage) {
            // Binding needs no data because the ad view was attached when the holder was created;
            // the method returns true only for ad messages.
            return sdpMessage instanceof GroupAdMessage;
        }
    }
}
