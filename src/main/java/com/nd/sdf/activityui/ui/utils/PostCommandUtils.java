/*
 * Wraps the caller's callback in one that checks its conditions before forwarding, then posts the
 * command with the wrapper as the receiver of both outcomes.
 */
package com.nd.sdf.activityui.ui.utils;

import android.app.Activity;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;

/**
 * Runs a screen's command off the main thread; the result reaches the callback on the main thread
 * unless the screen is finishing by then (when the screen asks for that check).
 */
public final class PostCommandUtils {

    private PostCommandUtils() {
    }

    public static <T> void postCommand(final Activity activity, Command<T> command, final CommandCallback<T> callback,
                                       final boolean dropWhenFinishing) {
        command.post(new CommandCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // A null callback drops the result without notice. The screen is read only when
                // dropWhenFinishing is true, so with false the result goes even to a finishing
                // screen, and activity may then be null.
                if (callback != null && !(dropWhenFinishing && activity.isFinishing())) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (callback != null && !(dropWhenFinishing && activity.isFinishing())) {
                    callback.onFail(e);
                }
            }
        });
    }
}
