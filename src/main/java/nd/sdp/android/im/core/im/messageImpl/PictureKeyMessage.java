/*
 * A row object for the pictures table: every field maps through the ORM annotations to a column of
 * the same name, and the accessors only read and write those fields. The primary key pictureId is
 * not auto-incremented, so it has to be set before the row is saved, and two rows with one id
 * clash on the key. conversationId groups the rows per chat. time, size and hasOrigin are 0
 * whenever they were never set.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;

/**
 * A picture (or video thumbnail) of a conversation, kept in the "pictures" table so a chat's
 * images can be browsed: keyed by the local id of its message.
 */
public class PictureKeyMessage {

    /**
     * Supplied by the code that builds the row; the ORM generates no value for it.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "pictureId")
    private String pictureId;

    @Column(column = "name")
    private String name;

    @Column(column = "conversationId")
    private String conversationId;

    @Column(column = "time")
    private long time;

    @Column(column = "path")
    private String path;

    @Column(column = "url")
    private String url;

    @Column(column = "thumb")
    private String thumb;

    @Column(column = "thumbPath")
    private String thumbPath;

    @Column(column = "size")
    private long size;

    @Column(column = "md5")
    private String md5;

    /**
     * Kept as an int flag rather than a boolean; it is 0 until setHasOrigin runs.
     */
    @Column(column = "hasOrigin")
    private int hasOrigin;

    /**
     * The accessors do no checking and set no defaults, so a null or duplicate id reaches the ORM
     * as given.
     */
    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getHasOrigin() {
        return hasOrigin;
    }

    public void setHasOrigin(int hasOrigin) {
        this.hasOrigin = hasOrigin;
    }

    /** 1 when the original of the picture was sent as well, 0 when only its compressed copy. */
    public int hasOrigin() {
        // Returns the same field as getHasOrigin.
        return hasOrigin;
    }
}
