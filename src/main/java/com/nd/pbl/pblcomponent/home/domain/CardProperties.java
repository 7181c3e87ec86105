/*
 * Reads the card's settings once, at construction. It prefers the LifeComponent's properties for
 * the intent and falls back to the intent's extras when there is no component. IS_OTHER_USER is
 * the one setting that always comes straight from the extras. Later code reads the values through
 * getters, and only the user id and the params switch can change afterwards.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.content.Intent;

import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.command.URLParam;

/**
 * What a life card shows, from the screen's intent and the component's properties: whose card
 * it is (IS_OTHER_USER and uid, else the signed-in user) and which parts are on.
 */
public class CardProperties {

    private final boolean otherUser;
    private long otherUserId;
    private final String credentials_name;
    private final int credentials_icon;
    private final boolean me_head_credentials;
    private boolean me_head_params;
    private final boolean me_head_second;
    private final boolean me_head_send_flower;
    private final boolean show_nickname;

    public CardProperties(Intent intent) {
        LifeComponent component = LifeComponent.instance();
        otherUser = intent.getBooleanExtra("IS_OTHER_USER", false);
        // With a component the uid comes from its property lookup; otherwise it comes from the
        // string extra of that name.
        String uid = component == null ? intent.getStringExtra("uid") : component.getPropertyString(intent, "uid");
        // Only an all-digit uid is parsed, so "123" gives 123, while null, "" or "-5" fall back to
        // the signed-in user's id.
        otherUserId = uid != null && uid.matches("\\d+") ? Long.parseLong(uid) : URLParam.getUserId();
        // Without a component there is no credentials name, not even from the extras.
        credentials_name = component == null ? null : component.getPropertyString(intent, "credentials_name");
        credentials_icon = 0;
        me_head_credentials = bool(component, intent, "me_head_credentials");
        me_head_params = bool(component, intent, "me_head_params");
        me_head_second = bool(component, intent, "me_head_second");
        me_head_send_flower = bool(component, intent, "me_head_send_flower");
        show_nickname = bool(component, intent, "show_nickname");
    }

    /**
     * A missing setting reads as false: the component path defaults to false, and
     * Boolean.parseBoolean gives false for null or any text but "true", ignoring case.
     */
    private static boolean bool(LifeComponent component, Intent intent, String key) {
        return component != null ? component.getPropertyBool(intent, key, false)
                : Boolean.parseBoolean(intent.getStringExtra(key));
    }

    public boolean isOtherUser() {
        return otherUser;
    }

    public long getOtherUserId() {
        return otherUserId;
    }

    /**
     * This and setMe_head_params are the only setters, so all other settings stay as the
     * constructor read them.
     */
    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getCredentials_name() {
        return credentials_name;
    }

    /** The credentials icon resource; 0 as no setting names one. */
    public int getCredentials_icon() {
        return credentials_icon;
    }

    public boolean isMe_head_credentials() {
        return me_head_credentials;
    }

    public boolean isMe_head_params() {
        return me_head_params;
    }

    public void setMe_head_params(boolean me_head_params) {
        this.me_head_params = me_head_params;
    }

    public boolean isMe_head_second() {
        return me_head_second;
    }

    public boolean isMe_head_send_flower() {
        return me_head_send_flower;
    }

    public boolean isShow_nickname() {
        return show_nickname;
    }
}
