/*
 * Declares an article message as a list of items, with a one-line summary text.
 */
package nd.sdp.android.im.sdk.im.message;

import java.util.List;

/**
 * An article message: linked items.
 */
public interface IArticleMessage extends ISDPMessage {

    List<ArticleItem> getItems();

    /** The words a summary shows of the article: the title of its first item, or "". */
    String getDisplayText();
}
