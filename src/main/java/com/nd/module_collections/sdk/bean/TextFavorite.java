/*
 * Builds a favourite with content_type "TEXT" whose Content holds only the text.
 */
package com.nd.module_collections.sdk.bean;

/**
 * A plain text favorite.
 */
public class TextFavorite extends Favorite {

    public TextFavorite(String text) {
        content_type = ContentType.TEXT.name();
        content = new Content();
        content.text = text;
    }
}
