/*
 * Builds and fills the profile header card shown on the own-profile and other-user profile
 * screens: avatar, nickname, signature, level ring, medals, badges, counters and a flower widget.
 * afterCreate reads the card options from the host activity's intent, sets up the static parts of
 * the layout and then starts several independent asynchronous loads. Those loads are the user
 * info, the card data, the identity check and the permission result, and each one updates its own
 * views when it arrives. Because they finish in any order, several checks repeat the same
 * visibility rules using whatever state is current, chiefly mRbacResult and the flags in
 * properties. Observers and the subscription added here are removed again in onDestroy or when
 * item views detach.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.base.util.RbacResourceManager;
import com.nd.pbl.pblcomponent.base.widget.RoundProgressView;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.pbl.pblcomponent.home.PblOthersActivity;
import com.nd.pbl.pblcomponent.home.domain.CardInfo;
import com.nd.pbl.pblcomponent.home.domain.CardProperties;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.rbac.bean.RbacResult;

import java.util.List;

import rx.Subscription;

public class LifeHomeHeadFragment extends BaseFragment implements View.OnClickListener {

    private View bg;
    private View bg_card;
    private ViewGroup starapp_life_fragment_head_title_ll;
    private ImageView starapp_life_fragment_head_title_img;
    private TextView starapp_life_fragment_head_title_tv;
    private View starapp_life_fragment_head_edit_link;

    /**
     * Pixel sizes read from dimension resources; the delayed layout pass in setCardData picks one
     * of the two as the signature's top margin.
     */
    private int sign_margin_top;
    private int sign_margin_top_max;

    private RoundProgressView starapp_life_fragment_head_level_progress;
    private ImageView starapp_life_fragment_head_img;
    private ViewGroup starapp_life_fragment_head_nick_medals_flow;
    private TextView starapp_life_fragment_head_nick_tv;
    private LinearLayout starapp_life_fragment_head_medals_ll;
    private TextView starapp_life_fragment_head_sign;

    private TextView starapp_life_fragment_head_honor;
    private TextView starapp_life_fragment_head_level_tv;
    private TextView head_flower_level;
    private TextView head_certified;
    private TextView head_not_certified;
    private ViewGroup starapp_life_fragment_head_level_honor_ll;
    private ImageView starapp_life_fragment_head_edit;

    private View starapp_life_fragment_head_bottom_line;
    private ViewGroup starapp_life_fragment_head_bottom;

    private ViewGroup sendFlowerLayout;

    private TitleView titleView;

    /**
     * Options parsed from the host activity's intent in afterCreate; almost every other method
     * reads them, and setItems and the user-info callback also write back into them.
     */
    private CardProperties properties;

    private CardInfo cardInfo;

    /**
     * Base nickname from the user-info load; loadNickName appends the business nickname to it, so
     * it stays empty until that load succeeds.
     */
    private String mNickName = "";

    /**
     * Last permission result applied; null until the first callback, so checks made before then
     * pass null to isEnableResource.
     */
    private RbacResult mRbacResult;

    /**
     * Cleared on the first call to showFlowerMessage, so the flower hint is attempted at most once
     * per fragment instance.
     */
    private boolean isFirstRunShowSendFlower = true;

    /**
     * Subscription to permission results; replaced in setRbacResourceObservable and unsubscribed
     * in onDestroy.
     */
    private Subscription mSubscription;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_head;
    }

    @Override
    protected void afterCreate(View viewRoot, Bundle savedInstanceState) {

        bg = findView(R.id.bg);
        bg_card = findView(R.id.bg_card);
        starapp_life_fragment_head_title_ll = (ViewGroup) findView(R.id.starapp_life_fragment_head_title_ll);
        starapp_life_fragment_head_title_img = (ImageView) findView(R.id.starapp_life_fragment_head_title_img);
        starapp_life_fragment_head_title_tv = (TextView) findView(R.id.starapp_life_fragment_head_title_tv);
        starapp_life_fragment_head_edit_link = findView(R.id.starapp_life_fragment_head_edit_link);

        starapp_life_fragment_head_level_progress = (RoundProgressView) findView(R.id.starapp_life_fragment_head_level_progress);
        starapp_life_fragment_head_img = (ImageView) findView(R.id.starapp_life_fragment_head_img);
        starapp_life_fragment_head_level_tv = (TextView) findView(R.id.starapp_life_fragment_head_level_tv);
        starapp_life_fragment_head_nick_medals_flow = (ViewGroup) findView(R.id.starapp_life_fragment_head_nick_medals_flow);
        starapp_life_fragment_head_nick_tv = (TextView) findView(R.id.starapp_life_fragment_head_nick_tv);
        starapp_life_fragment_head_medals_ll = (LinearLayout) findView(R.id.starapp_life_fragment_head_medals_ll);
        starapp_life_fragment_head_sign = (TextView) findView(R.id.starapp_life_fragment_head_sign);

        starapp_life_fragment_head_honor = (TextView) findView(R.id.starapp_life_fragment_head_honor);
        head_flower_level = (TextView) findView(R.id.head_flower_level);
        head_certified = (TextView) findView(R.id.head_certified);
        head_not_certified = (TextView) findView(R.id.head_not_certified);
        starapp_life_fragment_head_level_honor_ll = (ViewGroup) findView(R.id.starapp_life_fragment_head_level_honor_ll);
        starapp_life_fragment_head_edit = (ImageView) findView(R.id.starapp_life_fragment_head_edit);

        starapp_life_fragment_head_bottom_line = findView(R.id.starapp_life_fragment_head_bottom_line);
        starapp_life_fragment_head_bottom = (ViewGroup) findView(R.id.starapp_life_fragment_head_bottom);

        sendFlowerLayout = (ViewGroup) findView(R.id.sendFlowerLayout);

        if (getActivity() instanceof PblOthersActivity) {
            PblOthersActivity activity = (PblOthersActivity) getActivity();
            titleView = activity.getTitleView();
        } else if (getActivity() instanceof PblMeActivity) {
            PblMeActivity activity = (PblMeActivity) getActivity();
            titleView = activity.getTitleView();
        }

        sign_margin_top = getResources().getDimensionPixelSize(R.dimen.starapp_life_home_activity_card_sign_margin_top);
        sign_margin_top_max = getResources().getDimensionPixelSize(R.dimen.starapp_life_home_activity_card_sign_margin_top_max);
        // properties must exist before setViewHidden, setRbacResourceObservable and loadData,
        // which all read it.
        properties = new CardProperties(getActivity().getIntent());
        setViewHidden();
        setRbacResourceObservable();
        loadData();

        // refresh the nickname whenever a business nickname provider changes for this user
        List<IKvDataProvider> nickProviders = BusinessNickNameHelper.getBusinessNickNameProvider();
        if (nickProviders != null) {
            for (IKvDataProvider provider : nickProviders) {
                // Observers are keyed by the profile user's id. onDestroy removes the same
                // mNickNameObserver from every provider.
                provider.addObserver(String.valueOf(properties.getOtherUserId()), mNickNameObserver);
            }
        }
    }

    /**
     * Any earlier subscription is dropped first so only one listener applies results. The callback
     * skips null results and results equal to the one already applied. Its credentials logic
     * matches setViewHidden, but here it uses the real result instead of the initial null.
     */
    private void setRbacResourceObservable() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mSubscription = RbacResourceManager.setResourcesWithCmpNameObservable(new RbacResourceManager.RbacResourceListener() {
            @Override
            public void onSuccessCallback(RbacResult rbacResult) {
                if (rbacResult != null && !rbacResult.equals(mRbacResult)) {
                    mRbacResult = rbacResult;

                    boolean enable = RbacResourceManager.isEnableResource(rbacResult, "pbl_me_head_credentials");
                    // The credentials text shows only when the permission is granted and the name
                    // has non-blank text; a name of "   " trims to length 0 and hides it.
                    if (enable
                            && properties.getCredentials_name() != null
                            && properties.getCredentials_name().trim().length() > 0) {
                        starapp_life_fragment_head_title_tv.setText(properties.getCredentials_name());
                        starapp_life_fragment_head_title_tv.setVisibility(View.VISIBLE);
                    } else {
                        starapp_life_fragment_head_title_tv.setVisibility(View.GONE);
                    }

                    if (properties.isMe_head_credentials() && enable) {
                        starapp_life_fragment_head_title_ll.setVisibility(View.VISIBLE);
                    } else {
                        starapp_life_fragment_head_title_ll.setVisibility(View.GONE);
                    }

                    // Only hides the bottom counters and never shows them, so an items list that
                    // setItems already hid stays hidden. isMe_head_params reflects whether
                    // setItems last found items.
                    if (properties.isMe_head_params()) {
                        boolean isEnalbeParams = RbacResourceManager.isEnableResource(rbacResult, "pbl_me_head_params");
                        if (!isEnalbeParams) {
                            starapp_life_fragment_head_bottom_line.setVisibility(View.GONE);
                            starapp_life_fragment_head_bottom.setVisibility(View.GONE);
                        }
                    }

                    // refreshFlower does nothing until the user-info callback has added the flower
                    // widget, so this call only refreshes an existing widget.
                    if (properties.isMe_head_send_flower()
                            && RbacResourceManager.isEnableResource(rbacResult, "pbl_me_head_send_flower")) {
                        sendFlowerLayout.setVisibility(View.VISIBLE);
                        refreshFlower();
                    } else {
                        sendFlowerLayout.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        List<IKvDataProvider> nickProviders = BusinessNickNameHelper.getBusinessNickNameProvider();
        if (nickProviders != null) {
            for (IKvDataProvider provider : nickProviders) {
                provider.removeObserver(mNickNameObserver);
            }
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Sets up the parts that do not depend on loaded data. The credentials visibility here is a
     * first pass with mRbacResult still null, and the permission callback recomputes it later.
     */
    private void setViewHidden() {

        if (properties.getCredentials_icon() != 0) {
            starapp_life_fragment_head_title_img.setImageResource(properties.getCredentials_icon());
            starapp_life_fragment_head_title_img.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_title_img.setVisibility(View.GONE);
        }

        boolean enable = RbacResourceManager.isEnableResource(mRbacResult, "pbl_me_head_credentials");
        if (enable
                && properties.getCredentials_name() != null
                && properties.getCredentials_name().trim().length() > 0) {
            starapp_life_fragment_head_title_tv.setText(properties.getCredentials_name());
            starapp_life_fragment_head_title_tv.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_title_tv.setVisibility(View.GONE);
        }

        if (properties.isMe_head_credentials() && enable) {
            starapp_life_fragment_head_title_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_title_ll.setVisibility(View.GONE);
        }

        starapp_life_fragment_head_img.setOnClickListener(this);
        head_flower_level.setOnClickListener(this);

        starapp_life_fragment_head_level_progress.setRoundColor(DisplayUtil.getColor(getContext(), R.color.starapp_life_home_activity_card_exp_roundColor));
        starapp_life_fragment_head_level_progress.setRoundProgressColor(DisplayUtil.getColor(getContext(), R.color.starapp_life_home_activity_card_exp_roundProgressColor));

        // Signatures get up to six lines on another user's page and two on one's own.
        if (properties.isOtherUser()) {
            starapp_life_fragment_head_sign.setMaxLines(6);
        } else {
            starapp_life_fragment_head_sign.setMaxLines(2);
        }

        // When isShowDetail is true the edit icon is hidden and the edit link gets no click
        // listener, so the header cannot be tapped to edit.
        if (isShowDetail()) {
            starapp_life_fragment_head_edit.setVisibility(View.GONE);
        } else {
            starapp_life_fragment_head_edit.setVisibility(View.VISIBLE);
            starapp_life_fragment_head_edit_link.setBackgroundResource(R.drawable.starapp_life_card_press_background);
            starapp_life_fragment_head_edit_link.setOnClickListener(this);
        }
    }

    /**
     * Returns !me_head_second when show_nickname is set; otherwise it returns otherUser ||
     * !me_head_second. For example, with show_nickname false, me_head_second true and one's own
     * page, it returns false and the edit icon is shown.
     */
    private boolean isShowDetail() {
        if (properties.isShow_nickname()) {
            if (properties.isMe_head_second()) {
                return false;
            } else {
                return true;
            }
        } else {
            if (properties.isOtherUser() || !properties.isMe_head_second()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Starts four updates: the avatar, the user info, the card data and the identity check. Each
     * callback is passed through weakWrap, and the callbacks may arrive in any order. The guest
     * nickname text is set synchronously at the end, so a later user-info result can overwrite it
     * through setUcData.
     */
    public void loadData() {

        // On one's own page the avatar uses the current user id from URLParam, while the data
        // loads below always pass properties.getOtherUserId().
        long uid = properties.isOtherUser() ? properties.getOtherUserId() : URLParam.getUserId();
        //加载头像
        NDAvatarLoader.with(getContext())
                .uid(uid)
                .invalidateCache()
                .into(starapp_life_fragment_head_img);

        //加载用户uc信息
        UcCmd.getUserById(weakWrap(new StarCallBack<UcUserInfo>() {
            @Override
            public void onSuccess(final UcUserInfo result) {
                if (result != null) {
                    setUcData(result);

                    // The child-count check means the flower widget is fetched and added only
                    // once, even if this callback runs again. The user id returned by the server
                    // replaces the one from the intent before it is sent to the widget event.
                    if (properties.isMe_head_send_flower() && sendFlowerLayout.getChildCount() == 0) {
                        properties.setOtherUserId(result.getUid());
                        MapScriptable input = new MapScriptable();
                        input.put("uid", properties.getOtherUserId());
                        input.put("showRecFlower", true);
                        input.put("showReqFlowerMsg", false);
                        // Runs the event synchronously and takes the first output whose "widget"
                        // entry is a View; if there is no output or no such entry, the layout
                        // stays empty.
                        MapScriptable[] outs = AppFactory.instance().triggerEventSync(getContext(), "f_get_flower_circle_view", input);
                        if (outs != null) {
                            for (MapScriptable out : outs) {
                                if (out != null && out.get("widget") instanceof View) {
                                    sendFlowerLayout.addView((View) out.get("widget"));
                                    break;
                                }
                            }
                        }
                    }
                    // This check reads mRbacResult as it is now, which is still null if the
                    // permission callback has not yet arrived.
                    if (RbacResourceManager.isEnableResource(mRbacResult, "pbl_me_head_send_flower")) {
                        sendFlowerLayout.setVisibility(View.VISIBLE);
                        refreshFlower();
                    } else {
                        sendFlowerLayout.setVisibility(View.GONE);
                    }
                }
            }
        }), properties.getOtherUserId());

        //加载星力信息
        CardCmd.loadCardData(weakWrap(new StarCallBack<CardInfo>() {
            @Override
            public void onSuccess(CardInfo result) {
                if (result != null) {
                    setCardData(result);
                }
            }
        }), properties.getOtherUserId());

        //加载身份认证结果
        StarCommandHelper.doCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                // Runs through StarCommandHelper and reads a cached key-value entry for the
                // profile user. Only "true" or "false", in any case, give a result; a missing
                // provider, a missing value or any other text gives null.
                IDataCenter iDataCenter = AppFactory.instance().getDataCenter();
                IKvDataProvider kvProvider = iDataCenter.getKvProvider("com.nd.social.component.identity-authentication:identityCheck");
                if (kvProvider != null) {
                    String kvMe = kvProvider.getString(String.valueOf(properties.getOtherUserId()));
                    if ("true".equalsIgnoreCase(kvMe)) {
                        return true;
                    } else if ("false".equalsIgnoreCase(kvMe)) {
                        return false;
                    }
                }
                return null;
            }
        }, weakWrap(new StarCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A null result hides both badges. False shows the not-certified badge, and only
                // on one's own page does it become clickable, leading to the identity-auth page in
                // onClick.
                if (result == null) {
                    head_certified.setVisibility(View.GONE);
                    head_not_certified.setVisibility(View.GONE);
                } else {
                    if (result) {
                        head_certified.setVisibility(View.VISIBLE);
                        head_not_certified.setVisibility(View.GONE);
                    } else {
                        head_certified.setVisibility(View.GONE);
                        head_not_certified.setVisibility(View.VISIBLE);
                        if (!properties.isOtherUser()) {
                            head_not_certified.setOnClickListener(LifeHomeHeadFragment.this);
                        }
                    }
                }
            }
        }));

        if (URLParam.isGuest()) {
            starapp_life_fragment_head_nick_tv.setText(R.string.starapp_life_home_head_guest_nick);
        }

    }

    /**
     * Asks the flower component to refresh the received count of the widget added earlier, passing
     * that widget back as the first child. It does nothing before the widget exists or when
     * send-flower is off.
     */
    private void refreshFlower() {
        if (properties.isMe_head_send_flower() && sendFlowerLayout.getChildCount() > 0) {
            MapScriptable args = new MapScriptable();
            args.put("uid", properties.getOtherUserId());
            args.put("widget", sendFlowerLayout.getChildAt(0));
            AppFactory.instance().triggerEvent(getContext(), "f_refresh_flower_receive_count", args);
        }
    }

    /**
     * Any change from a business nickname provider for this user rebuilds the whole nickname text.
     */
    private IKvDataObserver mNickNameObserver = new IKvDataObserver() {
        @Override
        public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
            loadNickName();
        }
    };

    /**
     * Builds the text as the base nickname plus the business nickname, wrapped by a
     * string-resource format. The helper then turns it into a styled string with 5 dp spacing and
     * marks sized at 80% of the nickname text size, for example 20 px text gives 16 px marks.
     */
    private void loadNickName() {
        String name = mNickName + BusinessNickNameHelper.getBusinessNickName(String.valueOf(properties.getOtherUserId()));
        name = getString(R.string.starapp_life_home_head_fragment_nickname, name);
        CharSequence text = BusinessNickNameHelper.getBusinessNickNameSpannableString(getContext(), name, DisplayUtil.dip2px(getContext(), 5), Math.round(starapp_life_fragment_head_nick_tv.getTextSize() * 0.8f));
        starapp_life_fragment_head_nick_tv.setText(text);
    }

    private void setUcData(UcUserInfo result) {

        // A null nickname leaves both the nickname text and the title bar unchanged. The title bar
        // shows the name only on another user's page.
        if (result.getNickName() != null) {
            mNickName = result.getNickName();
            loadNickName();
            if (titleView != null && getActivity() instanceof PblOthersActivity) {
                titleView.setLeftText(getString(R.string.starapp_life_other_home_title, result.getNickName()));
            }
        }

        // A blank signature hides the view. Its visibility is what later decides, in setCardData,
        // whether the signature margin is adjusted.
        if (result.getSignature() != null && result.getSignature().trim().length() > 0) {
            starapp_life_fragment_head_sign.setText(getString(R.string.starapp_life_home_head_fragment_signature, result.getSignature()));
            starapp_life_fragment_head_sign.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_sign.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one card-data result: theme, level ring, medals, badges, bottom counters, the flower
     * hint and the signature margin. Everything depending on result.getUser() is skipped or hidden
     * when that is null.
     */
    private void setCardData(CardInfo result) {

        cardInfo = result;

        if (result.getUser() != null) {
            // A null level background becomes "" so the switch falls to the default blue theme.
            // Only "2" to "5" pick other themes.
            String bgLevel = result.getUser().getLevelbg() == null ? "" : result.getUser().getLevelbg();
            switch (bgLevel) {
                case "2":
                    setBgStyle(R.drawable.starapp_life_mine_top_bg_2,
                            R.drawable.starapp_life_mine_top_bg_card_2,
                            R.drawable.starapp_life_title_view_background_other_home_2,
                            R.color.starapp_life_home_activity_card_title_color_2);
                    break;
                case "3":
                    setBgStyle(R.drawable.starapp_life_mine_top_bg_3,
                            R.drawable.starapp_life_mine_top_bg_card_3,
                            R.drawable.starapp_life_title_view_background_other_home_3,
                            R.color.starapp_life_home_activity_card_title_color_3);
                    break;
                case "4":
                    setBgStyle(R.drawable.starapp_life_mine_top_bg_4,
                            R.drawable.starapp_life_mine_top_bg_card_4,
                            R.drawable.starapp_life_title_view_background_other_home_4,
                            R.color.starapp_life_home_activity_card_title_color_4);
                    break;
                case "5":
                    setBgStyle(R.drawable.starapp_life_mine_top_bg_5,
                            R.drawable.starapp_life_mine_top_bg_card_5,
                            R.drawable.starapp_life_title_view_background_other_home_5,
                            R.color.starapp_life_home_activity_card_title_color_5);
                    break;
                default:
                    setBgStyle(R.drawable.starapp_life_mine_top_bg_blue,
                            R.drawable.starapp_life_mine_top_bg_card,
                            R.drawable.starapp_life_title_view_background_other_home,
                            R.color.starapp_life_home_activity_card_title_color_1);
                    break;
            }
        }

        if (result.getUser() != null && result.getUser().getGap() > 0) {
            // Gives the percent of progress toward the next level, and multiplying by 100L keeps
            // the product in long arithmetic. For example, cexp 30 and gap 120 give 3000 / 120 =
            // 25, while cexp 250 and gap 200 give 125, clamped to 100. A gap of 0 or less skips
            // the update, which also avoids dividing by zero.
            int value = (int) (result.getUser().getCexp() * 100L / result.getUser().getGap());
            if (value < 0) {
                value = 0;
            } else if (value > 100) {
                value = 100;
            }
            starapp_life_fragment_head_level_progress.setProgress(value);
        }

        if (result.getMedalsList() != null && result.getMedalsList().length > 0) {
            // Medal icons are rebuilt from scratch on each load. Each is 17 dp square, and every
            // icon after the first gets a 4 dp left margin.
            starapp_life_fragment_head_medals_ll.removeAllViews();
            for (int i = 0; i < result.getMedalsList().length; i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 17), DisplayUtil.dip2px(getActivity(), 17));
                if (i > 0) {
                    params.setMargins(DisplayUtil.dip2px(getActivity(), 4), 0, 0, 0);
                }
                imageView.setLayoutParams(params);
                starapp_life_fragment_head_medals_ll.addView(imageView);
                GlideImageLoader.with(LifeHomeHeadFragment.this)
                        .loadImage(result.getMedalsList()[i].getPic(), DisplayUtil.dip2px(getActivity(), 17), imageView);
            }
            starapp_life_fragment_head_medals_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_medals_ll.setVisibility(View.GONE);
        }

        if (result.getUser() != null && result.getUser().getLevel() != null) {
            starapp_life_fragment_head_level_tv.setVisibility(View.VISIBLE);
            starapp_life_fragment_head_level_tv.setText(String.valueOf(result.getUser().getLevel()));
        } else {
            starapp_life_fragment_head_level_tv.setVisibility(View.GONE);
        }

        if (result.getUser() != null && result.getUser().getTitle() != null && result.getUser().getTitle().trim().length() > 0) {
            starapp_life_fragment_head_honor.setVisibility(View.VISIBLE);
            starapp_life_fragment_head_honor.setText(result.getUser().getTitle());
        } else {
            starapp_life_fragment_head_honor.setVisibility(View.GONE);
        }

        if (result.getUser() != null && !TextUtils.isEmpty(result.getUser().getFlowerLevel())) {
            head_flower_level.setVisibility(View.VISIBLE);
            head_flower_level.setText(result.getUser().getFlowerLevel());
        } else {
            head_flower_level.setVisibility(View.GONE);
        }
        // The badge row is shown if any of its five badges is visible. The certified badges are
        // set by the separate identity callback, so their state is whatever that callback has done
        // by this moment.
        if (starapp_life_fragment_head_level_tv.getVisibility() == View.VISIBLE
                || starapp_life_fragment_head_honor.getVisibility() == View.VISIBLE
                || head_flower_level.getVisibility() == View.VISIBLE
                || head_certified.getVisibility() == View.VISIBLE
                || head_not_certified.getVisibility() == View.VISIBLE) {
            starapp_life_fragment_head_level_honor_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_level_honor_ll.setVisibility(View.GONE);
        }

        starapp_life_fragment_head_level_honor_ll.setOnClickListener(this);

        // setItems also records in properties whether any items exist, and the permission check
        // just below relies on that flag.
        setItems(starapp_life_fragment_head_bottom_line, starapp_life_fragment_head_bottom, result.getItems());

        if (properties.isMe_head_params()) {
            boolean isEnable = RbacResourceManager.isEnableResource(mRbacResult, "pbl_me_head_params");
            if (!isEnable) {
                starapp_life_fragment_head_bottom_line.setVisibility(View.GONE);
                starapp_life_fragment_head_bottom.setVisibility(View.GONE);
            }
        }

        showFlowerMessage(result);

        // Heights are read after 100 ms because before a layout pass getHeight returns 0. If the
        // nickname-and-medals group is more than half a nickname height taller than the nickname,
        // the smaller constant sign_margin_top is used, otherwise sign_margin_top_max. For
        // example, heights 60 and 30 give 30 > 15 and pick sign_margin_top, while 36 and 30 give 6
        // > 15, which is false, and pick sign_margin_top_max. The params are set only when the
        // margin actually changes.
        if (starapp_life_fragment_head_sign.getVisibility() == View.VISIBLE) {
            starapp_life_fragment_head_nick_medals_flow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height1 = starapp_life_fragment_head_nick_medals_flow.getHeight();
                    int height2 = starapp_life_fragment_head_nick_tv.getHeight();
                    ViewGroup.LayoutParams params = starapp_life_fragment_head_sign.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        int realTopMargin;
                        if ((height1 - height2 > height2 / 2)) {
                            realTopMargin = sign_margin_top;
                        } else {
                            realTopMargin = sign_margin_top_max;
                        }
                        if (((ViewGroup.MarginLayoutParams) params).topMargin != realTopMargin) {
                            ((ViewGroup.MarginLayoutParams) (params)).topMargin = realTopMargin;
                            starapp_life_fragment_head_sign.setLayoutParams(params);
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Applies one theme: the page and card backgrounds, the title bar background when a title view
     * exists, and the credentials text color.
     */
    private void setBgStyle(int bgResId, int bgCardResId, int bar, int textColor) {
        bg.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), bgResId));
        bg_card.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), bgCardResId));
        if (titleView != null) {
            titleView.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), bar));
        }
        starapp_life_fragment_head_title_tv.setTextColor(DisplayUtil.getColor(getContext(), textColor));
    }

    /**
     * Binds the items to reusable child rows. Extra rows are removed from the end, missing rows
     * are inflated and set up once with a holder, and then every row is rebound to its item. Empty
     * or null items hide the line and the container and clear the params flag.
     */
    private void setItems(View line, ViewGroup itemsLinear, CardInfo.Item[] items) {
        if (items != null && items.length > 0) {
            line.setVisibility(View.VISIBLE);
            itemsLinear.setVisibility(View.VISIBLE);
            properties.setMe_head_params(true);

            int index;
            while (itemsLinear.getChildCount() > items.length) {
                index = itemsLinear.getChildCount() - 1;
                itemsLinear.removeViewAt(index);
            }

            index = itemsLinear.getChildCount();
            while (index < items.length) {
                // inflate with a root attaches the new row to itemsLinear, so the row is then
                // fetched by index rather than taken from the return value.
                getActivity().getLayoutInflater().inflate(R.layout.starapp_life_fragment_head_bottom_item, itemsLinear);
                View view = itemsLinear.getChildAt(index);
                ItemHolder holder = new ItemHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.value = (TextView) view.findViewById(R.id.value);
                view.setTag(holder);
                view.setBackgroundResource(R.drawable.starapp_life_card_press_background);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemHolder holder = (ItemHolder) v.getTag();
                        if (holder != null && holder.item != null) {
                            URLParam.goPage(getContext(), holder.item.getLink());
                        }
                    }
                });
                // When a row leaves the window its counter observer is detached and cleared, so
                // the provider no longer updates a detached view.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        ItemHolder holder = (ItemHolder) v.getTag();
                        if (holder != null && holder.provider != null) {
                            holder.provider.removeObserver(holder.observer);
                            holder.provider = null;
                            holder.observer = null;
                        }
                    }
                });
                // The first row hides its own divider line, so dividers appear only between rows.
                if (index == 0) {
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                }
                index++;
            }

            index = 0;
            while (index < items.length) {
                ItemHolder holder = (ItemHolder) itemsLinear.getChildAt(index).getTag();
                holder.item = items[index];
                if (holder.item != null && holder.item.getIcon() != null) {
                    holder.icon.setVisibility(View.VISIBLE);
                    GlideImageLoader.with(LifeHomeHeadFragment.this)
                            .loadImage(holder.item.getIcon(), DisplayUtil.dip2px(getActivity(), 17), holder.icon);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                // A null item or value shows "0".
                if (holder.item != null && holder.item.getValue() != null) {
                    holder.value.setText(holder.item.getValue());
                } else {
                    holder.value.setText("0");
                }

                // An item naming a key-value provider gets live counts. One observer per row is
                // created once and reused; if the row's provider changed, the old one is
                // unsubscribed first. The count is keyed by the current user's id, not the profile
                // user's, and a missing integer shows "0".
                IKvDataProvider provider = null;
                if (holder.item != null && !TextUtils.isEmpty(holder.item.getProvider())) {
                    provider = AppFactory.instance().getDataCenter().getKvProvider(holder.item.getProvider());
                }
                if (provider != null) {
                    if (holder.observer == null) {
                        holder.observer = new IKvDataObserver() {
                            @Override
                            public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                                holder.value.setText(TextUtils.isEmpty(value) ? "0" : value);
                            }
                        };
                    }
                    if (holder.provider != null && holder.provider != provider) {
                        holder.provider.removeObserver(holder.observer);
                    }

                    holder.provider = provider;
                    String uid = String.valueOf(URLParam.getUserId());
                    holder.provider.addObserver(uid, holder.observer);
                    Integer value = provider.getInt(uid);
                    holder.value.setText(value == null ? "0" : String.valueOf(value));
                } else if (holder.provider != null) {
                    holder.provider.removeObserver(holder.observer);
                    holder.provider = null;
                }

                index++;
            }

        } else {
            line.setVisibility(View.GONE);
            itemsLinear.setVisibility(View.GONE);
            properties.setMe_head_params(false);
        }
    }

    /**
     * Shows a message bubble under the "flower" counter on another user's page, at most once per
     * fragment. The guard flag is cleared before the checks, so a first attempt that returns early
     * is not retried. It needs a non-empty claim message, a known other user id that differs from
     * the current user, and a bottom row whose item code is "flower".
     */
    private void showFlowerMessage(CardInfo result) {

        if (isFirstRunShowSendFlower) {
            isFirstRunShowSendFlower = false;
        } else {
            return;
        }

        if (getActivity() instanceof PblOthersActivity) {
            final PblOthersActivity activity = (PblOthersActivity) getActivity();

            if (result == null
                    || result.getUser() == null
                    || TextUtils.isEmpty(result.getUser().getClaimFlower())) {
                return;
            }
            final String msg = result.getUser().getClaimFlower();

            if (properties.getOtherUserId() == 0
                    || properties.getOtherUserId() == URLParam.getUserId()) {
                return;
            }

            for (int i = 0; i < starapp_life_fragment_head_bottom.getChildCount(); i++) {
                View view = starapp_life_fragment_head_bottom.getChildAt(i);
                ItemHolder holder = (ItemHolder) view.getTag();
                if (holder != null && holder.item != null && "flower".equals(holder.item.getCode())) {

                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is computed after layout in the coordinates of the
                            // bottom row's parent: the row's horizontal center and its bottom
                            // edge. For example, bottom left 20 with row left 100 and right 200
                            // gives 120 and 220, so centerX = 170.
                            int left = starapp_life_fragment_head_bottom.getLeft() + view.getLeft();
                            int right = starapp_life_fragment_head_bottom.getLeft() + view.getRight();
                            int top = starapp_life_fragment_head_bottom.getTop() + view.getBottom();
                            int centerX = (left + right) / 2;
                            int y = top;
                            activity.showFlowerMessage(centerX, y, msg);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Guests are sent to the login page and no other click is handled. The other cases route by
     * view id to the edit page, the avatar page, the flower center or identity auth.
     */
    @Override
    public void onClick(View v) {
        if (UCManager.getInstance().isGuest()) {
            AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            return;
        }
        if (v.getId() == R.id.starapp_life_fragment_head_edit_link) {
            String url = LifeComponent.instance().getProperty("me_head_second_page");
            if (TextUtils.isEmpty(url) || properties.isOtherUser()) {
                url = "cmp://com.nd.pbl.pblcomponent/setting";
            }
            url = url + (url.contains("?") ? "&" : "?") + "uid" + "=" + properties.getOtherUserId();
            URLParam.goPage(getActivity(), url);
        } else if (v.getId() == R.id.starapp_life_fragment_head_img) {
            URLParam.goPage(getActivity(), "cmp://com.nd.pbl.pblcomponent/settingAvatar?uid=" + (properties.getOtherUserId()));
        } else if (v.getId() == R.id.head_flower_level) {
            URLParam.goPage(getActivity(), "cmp://com.nd.pbl.pblcomponent/sendflowercenter?uid=" + properties.getOtherUserId());
        } else if (v.getId() == R.id.head_not_certified) {
            URLParam.goPage(getActivity(), "cmp://com.nd.social.component.identity-authentication/cardAndIMIdentityAuthEntry");
        }
    }

    /**
     * Per-row state kept in the view's tag: the bound item, plus the provider and observer
     * currently subscribed, so rebinding and detaching can unsubscribe the right pair.
     */
    private static class ItemHolder {
        ImageView icon;
        TextView value;
        CardInfo.Item item;
        IKvDataProvider provider;
        IKvDataObserver observer;
    }
}
