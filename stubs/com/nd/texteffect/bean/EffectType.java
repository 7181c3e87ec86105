// Stand-in for the maker's text-effect SDK (com.nd.texteffect), not served by any registry.
package com.nd.texteffect.bean;

/**
 * The effects a text message can be shown with; NORMAL is plain text.
 */
public enum EffectType {
    NORMAL(0);

    private final int value;

    EffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
