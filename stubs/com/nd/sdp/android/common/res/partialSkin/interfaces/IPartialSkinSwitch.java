// Stand-in for the common resource library's partial skin switch (com.nd.sdp.android.common.res.partialSkin.interfaces), a package the first commit holds no file of; not served by any registry.
package com.nd.sdp.android.common.res.partialSkin.interfaces;

/**
 * Says whether the screen in front may take the partial skin.
 */
public interface IPartialSkinSwitch {
    boolean isAllowedSkin();
}
