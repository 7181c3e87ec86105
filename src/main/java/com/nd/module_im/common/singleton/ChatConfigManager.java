/*
 * Keeps all values in one private SharedPreferences file. Each observe method wraps its read in
 * Observable.defer, so the value is read when a subscriber arrives, not when the observable is
 * built. Resubscribing reads again, but a later write is not pushed to existing subscribers. The
 * setters use apply(), which updates the in-memory preferences at once, so the next subscription
 * already sees the new value. The five switches have no setters here and are only read.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Observable;
import rx.functions.Func0;

/**
 * The chat settings of this device: new-message vibration and sound, and five feature switches.
 * Each observe method emits the saved value once, when subscribed.
 */
public final class ChatConfigManager {

    public static final String KEY_FIRST_SWITCH = "first_switch";
    public static final String KEY_SECOND_SWITCH = "second_switch";
    public static final String KEY_THIRD_SWITCH = "third_switch";
    public static final String KEY_FOURTH_SWITCH = "fourth_switch";
    public static final String KEY_FIFTH_SWITCH = "fifth_switch";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_SOUND = "sound";
    private static final String PREFS = "im_chat_config";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ChatConfigManager INSTANCE = new ChatConfigManager();

    private ChatConfigManager() {
    }

    public static ChatConfigManager getInstance() {
        return INSTANCE;
    }

    public Observable<Boolean> observeFirstSwitch() {
        return observe(KEY_FIRST_SWITCH, false);
    }

    public Observable<Boolean> observeSecondSwitch() {
        return observe(KEY_SECOND_SWITCH, false);
    }

    public Observable<Boolean> observeThirdSwitch() {
        return observe(KEY_THIRD_SWITCH, false);
    }

    public Observable<Boolean> observeFourthSwitch() {
        return observe(KEY_FOURTH_SWITCH, false);
    }

    public Observable<Boolean> observeFifthSwitch() {
        return observe(KEY_FIFTH_SWITCH, false);
    }

    /** Whether a new message vibrates; on unless turned off. */
    public Observable<Boolean> observeVibrate() {
        return observe(KEY_VIBRATE, true);
    }

    /** Whether a new message plays a sound; on unless turned off. */
    public Observable<Boolean> observeSound() {
        return observe(KEY_SOUND, true);
    }

    private Observable<Boolean> observe(final String key, final boolean defaultValue) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                SharedPreferences prefs = AppContextUtils.getContext()
                        .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                // A missing key yields the given default: off for the five switches, on for
                // vibrate and sound.
                return Observable.just(prefs.getBoolean(key, defaultValue));
            }
        });
    }

    public void setVibrate(boolean vibrate) {
        // apply() writes to disk in the background, while the in-memory value changes immediately.
        AppContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_VIBRATE, vibrate).apply();
    }

    public void setSound(boolean sound) {
        AppContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SOUND, sound).apply();
    }
}
