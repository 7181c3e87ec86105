/*
 * A plain holder filled through setters and read by the host; nothing is checked, so an unset
 * status is invisible, without message or type, and not animated.
 */
package com.nd.smartcan.appfactory.component;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * What a tab's badge shows: whether it is visible, its text or number, its kind, and whether it
 * appears with an animation.
 */
public class BadgetStatus {

    private boolean isVisible;
    /**
     * Holds text, or a number written as text; null until set.
     */
    private String message;
    /**
     * Null until set; the only kind defined is HAVE_MSG.
     */
    private ProtocolConstant.TYPE_BADGET type;
    private boolean openAnimation;

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ProtocolConstant.TYPE_BADGET getType() {
        return type;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        this.type = type;
    }

    public boolean isOpenAnimation() {
        return openAnimation;
    }

    public void setOpenAnimation(boolean openAnimation) {
        this.openAnimation = openAnimation;
    }
}
