/*
 * Renders one chat row for a box message, either as a bubble with avatar and sender name or as a
 * full-width box card. setData stores the message, fills the time views and the checked state,
 * then calls setViewData with empty content, which only hands the raw message to the
 * multi-language presenter. setRealContent is the path by which non-empty content reaches
 * setViewData, which then picks the layout from the message's display style. Link taps from box
 * content go through clickSubject, which is subscribed with a 500 ms throttle while attached and
 * unsubscribed on detach. Avatar and display-name loads are kept as subscriptions that a newer
 * load or reset cancels.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.BoxContent;
import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ConfigBuilder;
import com.nd.android.sdp.im.boxparser.library.ExtraDecoder;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.OnImageClick;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.AvatarSizeConfig;
import com.nd.module_im.R;
import com.nd.module_im.common.activity_skin.ActivitySkinHelper;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BoxReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BoxSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IBoxStragedy;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatItemHolder;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class ChatItemView_Box extends LinearLayout implements ImageUrlGetter, OnImageClick,
        MultiLanguageItemPresenter.View, ChatItemCallback, OnSpanClick, ChatItemHolder {
    private static final String TAG = ChatItemView_Box.class.getSimpleName();
    /**
     * Carries span-click URLs from onClick(String) to the subscription made in onAttachedToWindow.
     * Being a PublishSubject, it delivers URLs emitted while no subscription exists to no one.
     */
    private PublishSubject<String> clickSubject = PublishSubject.create();
    /**
     * Default avatar handler, set in initViews and replaced by setHeadClickListener. It logs an
     * event whose label depends on whether the clicked view has the send-side head id, then
     * resolves the sender's entity and passes it to the avatar manager.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_userhead_send) {
                //点击自己的头像
                EventAspect.triggerEvent("IM_talk_news", "我的主页");
            } else {
                //点击联系人头像
                EventAspect.triggerEvent("IM_talk_news", "TA的主页");
            }
            MessageEntity.getMessageEntityOb(getData().getSender(), true)
                    .subscribe(new Subscriber() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed entity lookup is only printed, so the tap has no further
                            // effect.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object o) {
                            MessageEntity msgEntity = (MessageEntity)o;
                            AvatarManger.instance.clickAvatar(msgEntity, getData().getSender(), getContext());

                        }
                    });
        }
    };
    /**
     * The bound message, set in setData and read by every later step, so setViewData, the check
     * toggle and the head listener all expect setData to have run first.
     */
    private IBoxMessage boxMessage;
    /**
     * Full-width renderer, shown only for the MATCH_PARENT display style and hidden otherwise.
     */
    private BoxView boxView;
    private MessageTimeDivider timeDivider;
    private MessageTimeView timeView;

    /**
     * Renderer inside the bubble card, used for every display style other than MATCH_PARENT.
     */
    private BoxContent boxContent;
    private CardView cardView;
    private RelativeLayout bubbleLayout;
    private TextView nameView;
    private ImageView avatarView;
    /**
     * Spacer that shares the 6.0 weight sum with cardView and takes whatever weight the bubble
     * leaves.
     */
    private View contentPlaceHolder;
    private MultiLanguageItemPresenter presenter;
    private LinearLayout boxContainer;
    private Subscription clickSubscription;
    /**
     * Cleared in its own onCompleted and onError, so a non-null value means a name lookup may
     * still be running.
     */
    private Subscription displayNameSubscription;
    private Subscription avatarSubscription;

    private CheckBox checkBox;
    private CheckBox boxCheckBox;
    private View clickLayout;
    /**
     * Mirrors whether the message carries the "checked" extra. It is set in setData and flipped by
     * the multi-check click.
     */
    private boolean checked;
    /**
     * Send or receive variant, chosen once in the constructor. It decides the bubble background
     * and the data id passed to boxContent.loadBoxData.
     */
    private IBoxStragedy strategy;

    /**
     * Inflates the given layout through a theme-wrapped inflater directly into this view, so
     * initViews can find the children by id.
     */
    public ChatItemView_Box(Context context, @LayoutRes int layoutId, boolean sendMode) {
        super(context);
        LayoutInflater inflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
        inflater.inflate(layoutId, this, true);
        if (sendMode) {
            strategy = new BoxSendStragedy();
        } else {
            strategy = new BoxReceiveStragedy();
        }
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Looks up the children and fixes layout defaults. Both box rows get a weight sum of 6, and
     * the weights set in setViewData are measured against it.
     */
    private void initViews() {
        boxView = (BoxView) findViewById(R.id.chat_list_box);
        boxView.setCardElevation(0);
        timeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        timeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
        boxContent = (BoxContent) findViewById(R.id.bcMsg);
        cardView = (CardView) findViewById(R.id.cvMsg);
        bubbleLayout = (RelativeLayout) findViewById(R.id.rlBubble);
        nameView = (TextView) findViewById(R.id.tvName);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        contentPlaceHolder = findViewById(R.id.vContentPlaceHolder);
        boxContainer = (LinearLayout) findViewById(R.id.llBoxContainer);
        checkBox = (CheckBox) findViewById(R.id.multi_forward_checkbox);
        boxCheckBox = (CheckBox) findViewById(R.id.multi_forward_checkbox_box_view);
        clickLayout = findViewById(R.id.multi_forward_click_ln);
        ((LinearLayout) findViewById(R.id.llBoxContent)).setWeightSum(6.0F);
        boxContainer.setWeightSum(6.0F);
        presenter = new MultiLanguageItemPresenter(this);
        // Color 0 is fully transparent, so the card paints no background of its own until
        // setViewData styles it.
        cardView.setCardBackgroundColor(0);
        this.setLongClickable(true);
        avatarView.setOnClickListener(avatarClickListener);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        // Expects an IBoxMessage; a message of any other type fails the cast on the next line.
        nameView.setVisibility(MessageUtils.needShowName(message) ? View.VISIBLE : View.GONE);
        boxMessage = (IBoxMessage) message;
        timeDivider.setData(boxMessage);
        timeView.setData(boxMessage);
        // Empty content only asks the presenter to resolve the raw message. The layout is built
        // later, when setRealContent delivers non-empty text.
        setViewData("");
        // A row counts as checked when the "checked" extra exists at all, whatever its value.
        checked = message.getExtraValue("checked") != null;
        checkBox.setChecked(checked);
        boxCheckBox.setChecked(checked);
    }

    /**
     * Builds the render config and lays out the row for realContent. The Config routes image URLs,
     * image clicks and span clicks back to this view and takes its colors from the current skin.
     */
    private void setViewData(CharSequence realContent) {
        int defaultBgColor = ActivitySkinHelper.getColor(getContext(), R.color.chat_message_bg_color);
        int defaultHrColor = ActivitySkinHelper.getColor(getContext(), R.color.chat_message_line_color);
        int defaultButtonColor = ActivitySkinHelper.getColor(getContext(), R.color.chat_message_btn_color);
        Config config = new ConfigBuilder()
                .setImageUrlGetter(this)
                .setOnImageClick(this)
                .setOnSpanClick(this)
                .setDefaultBgColor(defaultBgColor)
                .setDefaultHrColor(defaultHrColor)
                .setDefaultButtonColor(defaultButtonColor)
                .createConfig();
        config.setArrowResId(R.drawable.general_arrow_right_icon);
        config.setExtraDecoder(new ExtraDecoder() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Spannable decode(Spannable extra) {
                // Appends a span to any extra text the box parser decodes, sized 14 dp converted
                // to pixels and drawn in the link color.
                int defaultSelectionDim = (int) Utils.dp2px(getContext(), 14);
                return CommonUtils.appendSpan(getContext(), extra,
                        defaultSelectionDim, getResources().getColor(R.color.chat_other_link_color));
            }
        });
        IBoxMessage.BoxDisplay display = boxMessage.getDisplayStyle();
        if (TextUtils.isEmpty(realContent)) {
            presenter.replaceRawMessage(boxMessage, boxMessage.getRawMessage());
        } else {
            final String realData = realContent.toString();
            try {
                // Every style other than MATCH_PARENT uses the bubble. DISPLAY_NO_BUBBLE gets a
                // transparent rounded card and no background or padding on boxContent. The others
                // get the send or receive themed bubble on boxContent inside a square transparent
                // card.
                if (display != IBoxMessage.BoxDisplay.MATCH_PARENT) {
                    if (display == IBoxMessage.BoxDisplay.DISPLAY_NO_BUBBLE) {
                        boxContent.setBackgroundResource(0);
                        boxContent.setPadding(0, 0, 0, 0);
                        cardView.setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.boxview_radius));
                        cardView.setCardElevation(0);
                        cardView.setCardBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                        // Alpha 0 also makes the card's background drawable fully invisible.
                        cardView.getBackground().setAlpha(0);
                    } else {

                        int bgRes = (strategy instanceof BoxSendStragedy) ?
                                ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_item_send_bg_selector) :
                                ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_item_receive_bg_selector);
                        Drawable drawable = ActivitySkinHelper.getDrawable(getContext(), bgRes);
                        boxContent.setBackgroundDrawable(drawable);
                        cardView.setRadius(0);
                        cardView.setCardElevation(0);
                        cardView.setCardBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                        cardView.getBackground().setAlpha(0);
                    }
                    // Hides the full-width views before loading, so only one renderer is visible
                    // in the row.
                    boxContainer.setVisibility(GONE);
                    boxView.setVisibility(GONE);
                    bubbleLayout.setVisibility(VISIBLE);
                    boxContent.loadBoxData(realData, config, strategy.getDataId());
                    // Cancels the previous avatar load first, so a late result for an older
                    // message cannot overwrite the new avatar.
                    if (avatarSubscription != null) {
                        avatarSubscription.unsubscribe();
                    }
                    avatarSubscription = MessageEntity.getMessageEntityOb(boxMessage.getSender(), true)
                            .subscribe(new Subscriber() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Object o) {
                                    MessageEntity msgEntity = (MessageEntity)o;
                                    AvatarManger.instance
                                            .displayAvatar(msgEntity, boxMessage.getSender(), avatarView, true);
                                }
                            });
                    LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                    // The bubble takes the box's own weight out of 6 and the spacer gets the rest.
                    // For a box weight of 4, cardView gets 4 and contentPlaceHolder gets 2, so the
                    // bubble spans two thirds of the row. Both views need requestLayout after
                    // their params change.
                    bubbleParams.weight = boxContent.getBoxWeightSum();
                    cardView.requestLayout();
                    LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentPlaceHolder.getLayoutParams();
                    contentParams.weight = 6.0F - bubbleParams.weight;
                    contentPlaceHolder.requestLayout();
                    // Same cancel-before-reload rule as the avatar, so the name shown belongs to
                    // the current sender.
                    if (displayNameSubscription != null) {
                        displayNameSubscription.unsubscribe();
                    }
                    final String senderUri = boxMessage.getSender();
                    ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(senderUri);
                    displayNameSubscription = ContactCacheManagerProxy.getInstance().getDisplayName(type, senderUri)
                            .subscribe(new Subscriber() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    displayNameSubscription = null;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    displayNameSubscription = null;
                                }

                                @Override
                                public void onNext(Object o) {
                                    CharSequence displayName = (CharSequence) o;
                                    // Falls back to the raw sender URI when the cache returns no
                                    // display name.
                                    String name = senderUri;
                                    if (!TextUtils.isEmpty(displayName)) {
                                        name = displayName.toString();
                                    }
                                    nameView.setText(name);
                                }
                            });
                } else {
                    // MATCH_PARENT shows boxView alone. No avatar or name is loaded in this
                    // branch, and its weight is again measured against 6.
                    boxContainer.setVisibility(VISIBLE);
                    boxView.setVisibility(VISIBLE);
                    bubbleLayout.setVisibility(GONE);
                    boxView.loadBoxData(realData, config);
                    boxContainer.setWeightSum(6.0F);
                    LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) boxView.getLayoutParams();
                    bubbleParams.weight = boxView.getBoxWeightSum();
                    boxView.requestLayout();
                }
            } catch (Exception e) {
                // Any failure while rendering is printed and the content is logged as a warning.
                // Views changed before the failure stay as they are.
                e.printStackTrace();
                Logger.w(ChatItemView_Box.class, realData);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach makes a new subscription, paired with the unsubscribe in
        // onDetachedFromWindow. throttleFirst passes the first URL and drops the rest for 500 ms,
        // so taps at 0, 200 and 600 ms open only the first and third URLs.
        clickSubscription = clickSubject
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        String url = (String) o;
                        // Errors from opening a URL are caught here, so one bad link does not end
                        // the subscription.
                        try {
                            CommonUtils.handleUrlEventCMPAndHttp(getContext(), url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the click stream so a detached row stops opening URLs. The subject itself stays
        // usable for the next attach.
        if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
            clickSubscription.unsubscribe();
        }
    }

    @Override
    public ISDPMessage getData() {
        return boxMessage;
    }

    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener listener) {
        // view框架内部有把长按事件给消耗了，我们直接做一下包装
        boxView.setOnLongClickListenerFix(listener);
        // Both renderers get the listener because which one is visible depends on the display
        // style.
        boxContent.setOnLongClickListenerFix(listener);
    }

    @Override
    public void setChatItemHeadLongClick(HeadLongClickListener headLongClick) {

    }

    @Override
    public void setHeadClickListener(final BaseChatItemViewHelper.HeadClickListener listener) {
        // Replaces the default avatarClickListener. The message passed to the listener is the one
        // bound at click time.
        avatarView.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, boxMessage);
                }
            }
        });
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate) {
        // Menus come from the template's box variant, built for the currently bound message.
        return menuTemplate.createBoxMenus(getData());
    }

    @Override
    public void reset() {
        // Cancels pending avatar and name loads so a recycled row gets no results for its old
        // message. The click stream is left to detach.
        if (displayNameSubscription != null) {
            displayNameSubscription.unsubscribe();
        }
        if (avatarSubscription != null) {
            avatarSubscription.unsubscribe();
        }
    }

    @Override
    public String getImageUrl(String source, int width) {
        // Builds the full URL at the fixed AvatarSizeConfig.IMAGE_SIZE.
        return IMStringUtils.getFullImageUrl(source, AvatarSizeConfig.IMAGE_SIZE);
    }

    @Override
    public int getDefaultImg(String imageSrc) {
        // User dentry sources fall back to the round default avatar, and all others to the generic
        // picture.
        return IMStringUtils.isUserDentry(imageSrc) ?
                R.drawable.common_ui_avatar_ic_circle_default :
                R.drawable.default_pic;
    }

    @Override
    public void onClick(int position, ArrayList<String> imageList) {

    }

    @Override
    public void onClick(String url) {
        // Span taps are not handled directly. They go through the throttled stream, so nothing
        // happens while the row is detached.
        clickSubject.onNext(url);
    }

    @Override
    public void setRealContent(CharSequence content) {
        // Null or empty content is ignored, so the row keeps its current layout instead of sending
        // setViewData back into the presenter path.
        if (!TextUtils.isEmpty(content)) {
            setViewData(content);
        }
    }

    @Override
    public void setMultiCheckMode(boolean multiMode, final MultiCheckCallback callback) {
        // Shows or hides both checkboxes and the click area together.
        checkBox.setVisibility(multiMode ? VISIBLE : GONE);
        boxCheckBox.setVisibility(multiMode ? VISIBLE : GONE);
        clickLayout.setVisibility(multiMode ? VISIBLE : GONE);
        // The toggle relies on the field `checked`, not on the message extra. A row restored as
        // checked in setData has this field set from the extra there.
        View.OnClickListener clickListener = new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (checked) {
                    checked = false;
                    // The extra and the callback change together with the field, so a row rebound
                    // later through setData shows the same state.
                    boxMessage.removeExtraValue("checked", false);
                    callback.unCheck(boxMessage);
                } else {
                    checked = true;
                    boxMessage.addExtValue("checked", "true", false);
                    callback.check(boxMessage);
                }
                checkBox.setChecked(checked);
                boxCheckBox.setChecked(checked);
            }
        };
        clickLayout.setOnClickListener(clickListener);
    }

}
