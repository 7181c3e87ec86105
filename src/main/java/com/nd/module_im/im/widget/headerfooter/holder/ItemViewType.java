/*
 * Names the three row kinds by the numbers HeaderFooterAdapter multiplies by 1000, and turns such
 * a number back into its kind.
 */
package com.nd.module_im.im.widget.headerfooter.holder;

/**
 * The three kinds of rows of a list with headers and footers; a row's view type carries its kind
 * as value * 1000 plus the type its own adapter gives.
 */
public enum ItemViewType {
    HEADER(1),
    ITEM(2),
    FOOTER(3);

    private final int mValue;

    ItemViewType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Linear search over the three values; any other number, such as 0 or 4, yields ITEM and never
     * null.
     */
    public static ItemViewType getType(int value) {
        for (ItemViewType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return ITEM;
    }
}
