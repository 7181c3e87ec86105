/*
 * Base for avatar managers: a subclass builds the round and plain image-loader options, turns
 * avatar paths into display uris and draws avatars into ImageViews. The constructor records the
 * default image resource and then calls initOptions, so both option sets exist as soon as
 * construction ends, and getOptions picks between them by shape.
 */
package com.nd.android.im.chatroom_ui.presenter;

import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * Base of the avatar managers: holds the display options (round and plain) that a subclass builds
 * in {@link #initOptions(int)} and shows an avatar's picture through the image loader.
 */
public abstract class AbstractAvatarManager {

    protected final int defaultImageRes;
    protected boolean cacheInMemory = true;
    protected boolean cacheOnDisk = true;
    protected File circleCacheDir;
    protected File normalCacheDir;
    protected DisplayImageOptions circleOptions;
    protected DisplayImageOptions normalOptions;

    /**
     * initOptions runs from here, before any subclass field initialiser or constructor body, so it
     * may rely only on its argument and the fields declared in this class. cacheInMemory and
     * cacheOnDisk are already true at that point.
     */
    public AbstractAvatarManager(int defaultImageResource) {
        defaultImageRes = defaultImageResource;
        initOptions(defaultImageResource);
    }

    protected abstract void initOptions(int defaultImageResource);

    public abstract String getDisplayUri(String avatarPath);

    public abstract String getDisplayUri(String avatarPath, CsManager.CS_FILE_SIZE fileSize);

    /**
     * The addresses of an avatar, biggest first.
     */
    protected abstract String[] getDisplayUris(String avatarRemoteId);

    /**
     * @param fileSize null for the default size
     * @param options  null for the manager's options of the shape
     */
    public abstract void displayAvatar(String uri, ImageView imageView, boolean circleAvatar,
                                       CsManager.CS_FILE_SIZE fileSize, DisplayImageOptions options);

    /**
     * Returns null for a shape whose options initOptions left unset.
     */
    public DisplayImageOptions getOptions(boolean circleAvatar) {
        return circleAvatar ? circleOptions : normalOptions;
    }
}
