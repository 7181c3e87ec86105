package nd.sdp.android.im.sdk.im.message;

import java.util.List;

/**
 * An article message: linked items.
 */
public interface IArticleMessage extends ISDPMessage {

    List<ArticleItem> getItems();
}
