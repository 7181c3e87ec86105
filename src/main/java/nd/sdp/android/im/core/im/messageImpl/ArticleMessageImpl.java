/*
 * Keeps the items as a list that is never null and shows the first item's title as display text.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;

/**
 * An article message: a list of linked items.
 */
public class ArticleMessageImpl extends SDPMessageImpl implements IArticleMessage {
    private List<ArticleItem> mItems = new ArrayList<>();

    public ArticleMessageImpl() {
        mContentType = ContentType.ARTICLE.getStringValue();
    }

    public List<ArticleItem> getItems() {
        return mItems;
    }

    @Override
    public String getDisplayText() {
        // An empty list, a null first item or a null title each give an empty string, never null.
        if (mItems.isEmpty() || mItems.get(0) == null || mItems.get(0).title == null) {
            return "";
        }
        return mItems.get(0).title;
    }

    public void setItems(List<ArticleItem> items) {
        // Null becomes an empty list; otherwise the caller's list is kept as it is, not copied.
        mItems = items == null ? new ArrayList<ArticleItem>() : items;
    }
}
