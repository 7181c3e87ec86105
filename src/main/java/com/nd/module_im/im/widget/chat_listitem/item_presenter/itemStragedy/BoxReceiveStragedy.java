/*
 * The receiving side of a box message, known by the data id "receive".
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/** A box message from someone else, shown on the left. */
public class BoxReceiveStragedy implements IBoxStragedy {
    @Override
    public String getDataId() {
        return "receive";
    }
}
