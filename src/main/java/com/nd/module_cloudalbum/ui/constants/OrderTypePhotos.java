/*
 * Builds the order_by text for photo list requests from a sort field and a direction.
 */
package com.nd.module_cloudalbum.ui.constants;

/**
 * Sort orders of a photo list, as the server's order_by parameter spells them.
 */
public final class OrderTypePhotos {

    /** The field photos are sorted by. */
    public enum PhotosType {
        time("create_time"),
        hot("hot");

        private final String field;

        PhotosType(String field) {
            this.field = field;
        }
    }

    public enum OrderType {
        asc, desc
    }

    private OrderTypePhotos() {
    }

    /** The order_by value, e.g. "create_time desc". */
    public static String getType(PhotosType photosType, OrderType orderType) {
        // The enum constant's name is the direction text, so hot with asc gives "hot asc".
        return photosType.field + " " + orderType.name();
    }
}
