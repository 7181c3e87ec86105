/*
 * A plain holder for one article entry; every field is public, mutable and may be null.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * One item of an article message: a link with its title, subtitle, summary and picture.
 */
public class ArticleItem {
    public String href;
    public String title;
    public String subTitle;
    public String summary;
    public IPictureFile pictureFile;
}
