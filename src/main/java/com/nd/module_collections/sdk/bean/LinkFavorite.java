/*
 * Builds a link favourite to post, with the image details set afterwards through the setters.
 * These all write into the Content made by the constructor.
 */
package com.nd.module_collections.sdk.bean;

/**
 * A link favorite: the link, its web address and text, and optionally an uploaded image
 * (content.image holds its dentry id).
 */
public class LinkFavorite extends Favorite {

    public LinkFavorite(String link, String image, String text, String linkWeb, String md5, String title) {
        // The constant is used rather than URL.name(), because the server's text for links is
        // "LINK" and not "URL".
        content_type = ContentType.LINK;
        content = new Content();
        content.link = link;
        content.image = image;
        content.text = text;
        content.linkWeb = linkWeb;
        content.md5 = md5;
        content.title = title;
    }

    public void setImageSize(long size) {
        content.size = size;
    }

    public void setImageWidth(int width) {
        content.width = width;
    }

    public void setImageHeight(int height) {
        content.height = height;
    }

    public void setImageAlt(String alt) {
        content.alt = alt;
    }

    public void setImageMime(String mime) {
        content.mime = mime;
    }
}
