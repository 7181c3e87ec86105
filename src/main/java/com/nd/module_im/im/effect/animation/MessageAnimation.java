package com.nd.module_im.im.effect.animation;

import android.graphics.Canvas;

/**
 * An animation drawn over a chat row (a message effect); the row draws it after its own content
 * and ends it when the row is recycled.
 */
public interface MessageAnimation {
    void draw(Canvas canvas);

    void release();
}
