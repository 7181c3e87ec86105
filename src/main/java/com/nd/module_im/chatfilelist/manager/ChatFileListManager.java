/*
 * Non-instantiable holder of operations on conversation file lists. Each call names the file by a
 * ChatFileInfo plus a contact type and id. removeFile returns false for every input, so callers
 * see the file as still listed.
 */
package com.nd.module_im.chatfilelist.manager;

import com.nd.module_im.chatfilelist.bean.ChatFileInfo;

/**
 * The file lists of the conversations, by contact type (1 a person, 2 a group) and contact id.
 * The lists are kept by the chat file service (ChatFileSdk), which this build does not hold.
 */
public final class ChatFileListManager {

    private ChatFileListManager() {
    }

    /**
     * Takes the file off the conversation's list; whether it was there. No list is held on this
     * device without the chat file service, so there is nothing to take off.
     */
    public static boolean removeFile(ChatFileInfo fileInfo, int contactType, long contactId) {
        return false;
    }
}
