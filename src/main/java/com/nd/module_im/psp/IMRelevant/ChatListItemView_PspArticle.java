/*
 * Shows an article message as a tip row. showContent takes the first article of the message and
 * writes its title, plus the summary when there is one, into tipView. It sets a click handler that
 * opens that article's href, and clears both text and handler when the message has no article.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_Tip;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * An article of a public account in its chat: the first article's title and summary; a tap opens
 * the article.
 */
public class ChatListItemView_PspArticle extends ChatListItemView_Tip {

    public ChatListItemView_PspArticle(Context context) {
        super(context);
    }

    @Override
    protected void showContent(@NonNull ISDPMessage message) {
        // The message must be an IArticleMessage; any other kind fails at this cast.
        List<ArticleItem> items = ((IArticleMessage) message).getItems();
        final ArticleItem item = items == null || items.isEmpty() ? null : items.get(0);
        // With a null or empty list, the text and the click handler are both cleared, so no
        // earlier article's text or link stays on the view.
        if (item == null) {
            tipView.setText(null);
            tipView.setOnClickListener(null);
            return;
        }
        // Example: title "A" with an empty summary shows "A"; with summary "B" it shows "A", a
        // line break, then "B".
        tipView.setText(TextUtils.isEmpty(item.summary) ? item.title : item.title + "\n" + item.summary);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final, so the handler opens the article it was built for, even after the
                // row is filled again.
                CommonUtils.handleUrlEventCMPAndHttp(v.getContext(), item.href);
            }
        });
    }
}
