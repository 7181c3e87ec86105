/*
 * Supplies the picture messages to browse and says whether a picture-list button should be shown.
 */
package com.nd.module_im.viewInterface.chat.picture;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

public interface IPictureDataSupplier {
    boolean isNeedPicListButton();
    List<PictureKeyMessage> getMessagesWithPicture();
}
