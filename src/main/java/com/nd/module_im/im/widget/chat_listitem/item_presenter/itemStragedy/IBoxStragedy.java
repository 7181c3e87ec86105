/*
 * A box side is identified by one string: BoxSendStragedy answers "send" and BoxReceiveStragedy
 * answers "receive".
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * The side a box message is shown on: the box content keeps the data of each side apart by this
 * id.
 */
public interface IBoxStragedy {
    String getDataId();
}
