/*
 * Shows another user's profile: a head fragment, optional QR-code, chat, friend and crush actions,
 * and a row of function entries loaded through CardCmd. onBasicCreate resolves the target id from
 * the "uid" property and decides whether it is the signed-in user, which hides the chat, friend
 * and crush actions. afterCreate wires the buttons, calls loadData and registers for
 * friend-operation results. Friend state is a round trip: triggerFriendEvent sends an operate
 * code, and onEvent relabels the button or queries again. The crush button is disabled either by
 * the check in loadData or by a successful result under request code 26263.
 */
package com.nd.pbl.pblcomponent.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeHeadFragment;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

public class LifeOtherHomeActivity extends BaseActivity implements PblOthersActivity {
    private TitleView title_view;
    private LinearLayout funcs_ll;
    private LifeHomeHeadFragment headFragment;
    private TextView send_message;
    private TextView add_friend;
    private TextView crush;

    /**
     * Target user id; a value of 0 after parsing means no usable uid was given, and it is replaced
     * by the signed-in user's id.
     */
    private long otherUserId;
    /**
     * Set only once getUserById succeeds; until then triggerFriendEvent sends nothing.
     */
    private UcUserInfo userInfo;
    /**
     * True when the page shows the signed-in user, which hides the chat, friend and crush actions.
     */
    private boolean isCurrentUser;

    private TextView sendFlowerMessageView;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.starapp_life_activity_other_home);
        // Put on the intent before afterCreate adds the head fragment.
        getIntent().putExtra("IS_OTHER_USER", true);
		/* init views */
        title_view = (TitleView) findView(R.id.title_view);
        funcs_ll = (LinearLayout) findView(R.id.funcs_ll);
        send_message = (TextView) findView(R.id.send_message);
        add_friend = (TextView) findView(R.id.add_friend);
        crush = (TextView) findView(R.id.crush);
        sendFlowerMessageView = (TextView) findView(R.id.sendFlowerMessageView);

        String userIdString = LifeComponent.instance().getPropertyString(getIntent(), "uid");
        // Only an all-digit string is parsed: "12345" gives 12345, while null, "" or "u12" give 0.
        otherUserId = (userIdString != null && userIdString.matches("\\d+")) ? Long.parseLong(userIdString) : 0L;
        if (otherUserId == 0) {
            otherUserId = URLParam.getUserId();
        }
        // The otherUserId == 0 test still matters when the signed-in id itself is 0, so that case
        // also counts as the current user.
        isCurrentUser = (otherUserId == 0 || otherUserId == URLParam.getUserId());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        headFragment = new LifeHomeHeadFragment();
        transaction.replace(R.id.fragment_head, headFragment).commit();

        // 右上角的二维码按钮
        if (LifeComponent.instance().getPropertyBool(getIntent(), "show_qrcode", false)) {
            title_view.bindOnClick(R.id.title_view_right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The QR page receives the resolved target id, which may be the signed-in
                    // user's own id.
                    URLParam.goPage(LifeOtherHomeActivity.this, "cmp://com.nd.pbl.pblcomponent/qrcode?uid=" + otherUserId);
                }
            });
        } else {
            title_view.getView(R.id.title_view_right).setVisibility(View.GONE);
        }

        // 发消息
        if (isCurrentUser || !LifeComponent.instance().getPropertyBool(getIntent(), "send_msg", false)) {
            send_message.setVisibility(View.GONE);
        } else {
            send_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URLParam.goPage(LifeOtherHomeActivity.this, "cmp://com.nd.social.im/chat?id=" + otherUserId);
                }
            });
        }

        // 添加为好友
        add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Friend state is read from the button label: the add-friend text sends operate 1,
                // and any other label sends operate 2. Both do nothing until userInfo has loaded.
                if (getString(R.string.starapp_life_other_home_add_friend).equals(add_friend.getText().toString())) {
                    triggerFriendEvent(1);
                } else {
                    triggerFriendEvent(2);
                }
            }
        });

        // 撞一下
        crush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code 26263 must match the one checked in onActivityResult, or the crush
                // result goes to the superclass instead.
                AppFactory.instance().goPageForResult(
                        new PageUri("cmp://com.nd.social.component.crush/DoCrush?userId=" + otherUserId),
                        new ICallBackListener() {
                            @Override
                            public int getRequestCode() {
                                return 26263;
                            }

                            @Override
                            public Activity getActivityContext() {
                                return LifeOtherHomeActivity.this;
                            }
                        });
            }
        });

        loadData();
        registerEvent("im_event_operate_friend_request_result");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 26263) {

            if (data != null) {
                Map result = (Map) data.getSerializableExtra("result");
                // String.valueOf lets both an Integer 0 and the string "0" count as success;
                // resultCode is not consulted.
                if (null != result && String.valueOf(result.get("code")).equals("0")) {
                    crush.setEnabled(false);
                    crush.setText(R.string.starapp_life_other_home_crushed);
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void loadData() {
        // Only a non-null result with a non-null function array rebuilds the list; otherwise the
        // existing rows stay as they are.
        CardCmd.loadOtherFuncData(new StarCallBack<FunctionInfo>() {
            @Override
            public void onSuccess(FunctionInfo result) {
                if (result != null && result.getFuncs() != null) {
                    setData(result.getFuncs());
                }
            }
        });
        // userInfo is fetched only when the add-friend action is enabled for another user, so with
        // the button hidden no friend event is ever sent.
        if (isCurrentUser || !LifeComponent.instance().getPropertyBool(getIntent(), "add_friends", false)) {
            add_friend.setVisibility(View.GONE);
        } else {
            // get user info
            UcCmd.getUserById(new StarCallBack<UcUserInfo>() {
                @Override
                public void onSuccess(UcUserInfo result) {
                    if (result != null) {
                        userInfo = result;
                        // get add friend state
                        triggerFriendEvent(0);
                    }
                }
            }, otherUserId);
        }
        if (isCurrentUser || !LifeComponent.instance().getPropertyBool(getIntent(), "show_crush", false)) {
            crush.setVisibility(View.GONE);
        } else {
            // has did crush
            StarCommandHelper.doCommand(new StarRequest<Boolean>() {
                @Override
                public Boolean execute() throws Exception {
                    MapScriptable param = new MapScriptable();
                    param.put("uid", otherUserId);
                    // The first returned map containing "crushed" decides. Boolean.valueOf gives
                    // true only for "true" in any letter case, so "1" counts as not crushed. If no
                    // map has the key, the result is null, which the callback ignores.
                    MapScriptable[] result = AppFactory.instance().triggerEventSync(LifeOtherHomeActivity.this, "crush_check_crush_event", param);
                    if (result != null && result.length > 0) {
                        for (MapScriptable map : result) {
                            if (map != null && map.containsKey("crushed")) {
                                return Boolean.valueOf(String.valueOf(map.get("crushed")));
                            }
                        }
                    }
                    return null;
                }
            }, new StarCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result != null && result) {
                        crush.setEnabled(false);
                        crush.setText(R.string.starapp_life_other_home_crushed);
                    }
                }
            });
        }
    }

    /**
     * The state is sent as "operate": 0 queries the friend relation, and 1 or 2 come from the
     * add-friend button depending on its label. The reply arrives as the registered result event.
     */
    private void triggerFriendEvent(int state) {
        if (userInfo != null) {
            MapScriptable param = new MapScriptable();
            param.put("uid", String.valueOf(userInfo.getUid()));
            param.put("username", userInfo.getNickName());
            param.put("operate", state);
            AppFactory.instance().triggerEvent(this, "im_event_operate_friend_request", param);
        }
    }

    @Override
    protected void onEvent(String eventName, Map data) {
        switch (eventName) {
            case "im_event_operate_friend_request_result":
                // Both fields must be Integers; a reply carrying a Long or String is dropped
                // without any change.
                if (data != null && data.get("operate") instanceof Integer && data.get("result") instanceof Integer) {
                    int operate = (Integer) data.get("operate");
                    int result = (Integer) data.get("result");
                    switch (operate) {
                        case 0:
                            // For a query (operate 0), result 1 makes the button offer deletion.
                            // Any other result restores the add label, so the next click sends
                            // operate 1.
                            if (result == 1) {
                                add_friend.setText(R.string.starapp_life_other_home_delete_friend);
                            } else {
                                add_friend.setText(R.string.starapp_life_other_home_add_friend);
                            }
                            break;
                        case 1:
                        case 2:
                            // query again
                            triggerFriendEvent(0);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Reuses existing rows: with 5 rows and 2 functions the last 3 are removed, and with 3 rows
     * and 5 functions rows 3 and 4 are inflated. Every row is then bound to funcs[i] by index.
     */
    private void setData(FunctionInfo.Function[] funcs) {
        while (funcs_ll.getChildCount() > funcs.length) {
            funcs_ll.removeViewAt(funcs_ll.getChildCount() - 1);
        }

        for (int i = funcs_ll.getChildCount(); i < funcs.length; i++) {
            // With attachToRoot true, inflate returns the parent, so the new row is fetched by its
            // index.
            getLayoutInflater().inflate(R.layout.starapp_life_other_home_func, funcs_ll, true);
            final View item = funcs_ll.getChildAt(i);
            if (0 == i) {
                // Only a row inflated at index 0 hides its separator; reused rows keep whatever
                // state they had.
                item.findViewById(R.id.line).setVisibility(View.GONE);
            }
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) item.findViewById(R.id.img);
            holder.text = (TextView) item.findViewById(R.id.text);
            item.setTag(holder);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is read at click time, so a reused row opens the function bound
                    // by the latest setData call. Any "#uid#" in its URL becomes the target user
                    // id.
                    ViewHolder holder = (ViewHolder) v.getTag();
                    if (holder != null && holder.function != null && holder.function.getFuncUrl() != null) {
                        String url = holder.function.getFuncUrl();
                        url = url.replace("#uid#", String.valueOf(otherUserId));
                        URLParam.goPage(LifeOtherHomeActivity.this, url);
                    }
                }
            });
        }

        for (int i = 0; i < funcs.length; i++) {
            ViewHolder holder = (ViewHolder) funcs_ll.getChildAt(i).getTag();
            holder.function = funcs[i];
            // A null icon or title leaves whatever a reused row showed before.
            if (holder.function.getFuncIcon() != null) {
                GlideImageLoader.with(this).loadImage(holder.function.getFuncIcon(), holder.img);
            }
            if (holder.function.getFuncTitle() != null) {
                holder.text.setText(holder.function.getFuncTitle());
            }
        }
    }

    /**
     * Shows claimFlower in a bubble near (x, y) for two seconds, and does nothing unless the
     * view's layout params support margins. Points in the left half of the title bar use the first
     * flower background and shift left by 20dp; other points use the right background and shift
     * left by 163dp. y moves up 8dp, and both values clamp at 0. Example at density 2 with a title
     * bar ending at 720px: x=100, y=10 gives margins 60 and 0.
     */
    public void showFlowerMessage(int x, int y, String claimFlower) {
        ViewGroup.LayoutParams params = sendFlowerMessageView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            if (x <= title_view.getRight() / 2) {
                sendFlowerMessageView.setBackgroundDrawable(DisplayUtil.getDrawable(this, R.drawable.starapp_life_mine_guide_pic_flower));
                x = x - DisplayUtil.dip2px(this, 20f);
            } else {
                sendFlowerMessageView.setBackgroundDrawable(DisplayUtil.getDrawable(this, R.drawable.starapp_life_mine_guide_pic_flower_right));
                x = x - DisplayUtil.dip2px(this, 163f);
            }
            //显示在顶部
            y = y - DisplayUtil.dip2px(this, 8f);
            //防止超出屏幕边界
            x = x < 0 ? 0 : x;
            y = y < 0 ? 0 : y;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sendFlowerMessageView.getLayoutParams();
            marginLayoutParams.setMargins(x, y, 0, 0);
            sendFlowerMessageView.setLayoutParams(marginLayoutParams);
            sendFlowerMessageView.setText(claimFlower);
            sendFlowerMessageView.setVisibility(View.VISIBLE);//显示
            // Each call schedules its own hide, so the timer from an earlier call can hide a
            // bubble shown by a later call.
            sendFlowerMessageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendFlowerMessageView.setVisibility(View.GONE);//2s后消失
                }
            }, 2000L);
        }
    }


    /**
     * Attached to each function row as its tag. img and text are looked up once at inflation,
     * while function is replaced on every setData call.
     */
    private static class ViewHolder {
        public ImageView img;
        public TextView text;
        public FunctionInfo.Function function;
    }

    public TitleView getTitleView() {
        return title_view;
    }

}
