/*
 * The sending side of a box message, known by the data id "send".
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/** A box message the user sent, shown on the right. */
public class BoxSendStragedy implements IBoxStragedy {
    @Override
    public String getDataId() {
        return "send";
    }
}
