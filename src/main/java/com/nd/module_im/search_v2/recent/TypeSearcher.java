/*
 * Contract that each per-kind searcher implements: given the recent conversations and a word, it
 * returns that kind's hits as T.
 */
package com.nd.module_im.search_v2.recent;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Searches the recent conversations of one kind (people, groups, public accounts ...) for a word.
 */
public interface TypeSearcher<T> {
    List<T> search(List<IConversation> conversations, String keyword, boolean needMoreInfo);
}
