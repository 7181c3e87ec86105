/*
 * Builds outgoing message objects for each kind of content, filling the implementation classes and
 * linking each file object back to its message. Methods that take a local path check that the file
 * exists and take its name and size from it. Methods that take md5 info check the caller's info
 * instead. Both kinds share private helpers that copy the info into the file. Every method wraps
 * its message in a MessageBuilder, whose options write extra values onto the message before
 * create() hands it back typed.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * Makes the messages the app sends: each create method gives a builder whose create() hands out
 * the message, which a conversation then sends.
 */
public final class MessageFactory {

    /** Extra key of a message that must be sent after the one before it has gone. */
    public static final String EXTRA_SEND_IN_ORDER = "send_in_order";

    /**
     * No instances are made; every entry point is static.
     */
    private MessageFactory() {
    }

    public static MessageBuilder<ITextMessage> createTextMessage(String text) {
        TextMessageImpl message = new TextMessageImpl();
        // The text itself becomes the raw body, and no check is made on it here.
        message.setRawMessage(text);
        return new MessageBuilder<ITextMessage>(message);
    }

    /**
     * A picture message of a local picture file (its name and size taken from the file); the
     * transport uploads it when it sends the message.
     */
    public static MessageBuilder<IPictureMessage> createPictureMessage(String path) throws IMException {
        // Throws IMException when the path is null or names no regular file, so a directory or a
        // missing file never reaches the file object.
        java.io.File picture = existingFile(path);
        PictureFileImpl file = new PictureFileImpl();
        file.setLocalPath(path);
        // Path and local path both get the given path, and md5 is left unset, unlike in the md5
        // variant.
        file.setPath(path);
        file.setName(picture.getName());
        file.setFilesize(picture.length());
        file.setFullImage(true);
        PictureMessageImpl message = new PictureMessageImpl();
        message.setFile(file);
        // The file is linked back to its message so that each can be reached from the other.
        file.setMessage(message);
        // The raw body is only the file name; for example '/sdcard/a.jpg' gives 'a.jpg'.
        message.setRawMessage(picture.getName());
        return new MessageBuilder<IPictureMessage>(message);
    }

    /** A picture already on the content server (no upload when sent). */
    public static MessageBuilder<IPictureMessage> createPictureMessageByMd5(MessagePictureInfo info) throws IMException {
        // Rejects info that is null, has neither an md5 nor a path, or has a negative size. Width,
        // height and mime are not checked, so zero dimensions pass.
        checkInfo(info);
        PictureFileImpl file = new PictureFileImpl();
        fill(file, info);
        file.setWidth(info.width);
        file.setHeight(info.height);
        file.setMimeType(info.mime);
        file.setFullImage(true);
        PictureMessageImpl message = new PictureMessageImpl();
        message.setFile(file);
        file.setMessage(message);
        // The raw body is info.name, which can be null because checkInfo does not require a name.
        message.setRawMessage(info.name);
        return new MessageBuilder<IPictureMessage>(message);
    }

    /** A file message of a local file; the transport uploads it when it sends the message. */
    public static MessageBuilder<IFileMessage> createFileMessage(String path) throws IMException {
        // Runs the same existence check as for pictures. The info built here has a name, size and
        // path but no md5.
        java.io.File local = existingFile(path);
        MessageFileInfo info = new MessageFileInfo();
        info.name = local.getName();
        info.size = local.length();
        info.path = path;
        // Shared with the md5 variant, which passes the caller's info after checkInfo.
        return fileMessage(info);
    }

    /** A file already on the content server (no upload when sent). */
    public static MessageBuilder<IFileMessage> createFileMessageByMd5(MessageFileInfo info) throws IMException {
        checkInfo(info);
        return fileMessage(info);
    }

    /**
     * Builds the file from the info through fill and makes its name the raw body. It does no
     * checks of its own, so callers must validate the info first.
     */
    private static MessageBuilder<IFileMessage> fileMessage(MessageFileInfo info) {
        SDPFileImpl file = new SDPFileImpl();
        fill(file, info);
        FileMessageImpl message = new FileMessageImpl();
        message.setFile(file);
        file.setMessage(message);
        message.setRawMessage(info.name);
        return new MessageBuilder<IFileMessage>(message);
    }

    /** A voice message of a local recording (duration unknown: 0). */
    public static MessageBuilder<IAudioMessage> createAudioMessage(String path) throws IMException {
        java.io.File local = existingFile(path);
        // Duration stays at the int default of 0, since nothing here reads the length of the
        // recording.
        MessageAudioInfo info = new MessageAudioInfo();
        info.name = local.getName();
        info.size = local.length();
        info.path = path;
        return audioMessage(info);
    }

    /** A voice already on the content server (no upload when sent). */
    public static MessageBuilder<IAudioMessage> createAudioMessageByMd5(MessageAudioInfo info) throws IMException {
        checkInfo(info);
        // Voice already on the server must state its length. A duration of 0 or less, as in a
        // MessageAudioInfo whose duration was never set, throws even after the md5/path check has
        // passed.
        if (info.duration <= 0) {
            throw new IMException("audio without duration");
        }
        return audioMessage(info);
    }

    private static MessageBuilder<IAudioMessage> audioMessage(MessageAudioInfo info) {
        AudioFileImpl file = new AudioFileImpl();
        fill(file, info);
        file.setDuration(info.duration);
        // A non-empty dentry id becomes the file's url; a null or empty one leaves the url unset
        // here.
        if (info.dentryId != null && info.dentryId.length() > 0) {
            file.setUrl(info.dentryId);
        }
        AudioMessageImpl message = new AudioMessageImpl();
        // Audio is attached through setAudioFile, while the other kinds use setFile.
        message.setAudioFile(file);
        file.setMessage(message);
        message.setRawMessage(info.name);
        return new MessageBuilder<IAudioMessage>(message);
    }

    /** A video with its cover picture, both already on the content server. */
    public static MessageBuilder<IVideoMessage> createVideoMessage(MessageVideoInfo video, MessagePictureInfo thumb) {
        // Neither argument is checked; both must be non-null because fill and the setters read
        // their fields directly.
        VideoFileImpl file = new VideoFileImpl();
        fill(file, video);
        file.setWidth(video.width);
        file.setHeight(video.height);
        file.setMimeType(video.mime);
        file.setDuration(video.duration);
        // The cover is a separate VideoThumb, filled from the thumb's own md5, size, name, path
        // and dimensions.
        VideoThumb cover = new VideoThumb();
        fill(cover, thumb);
        cover.setWidth(thumb.width);
        cover.setHeight(thumb.height);
        cover.setMimeType(thumb.mime);
        VideoMessageImpl message = new VideoMessageImpl();
        message.setFile(file);
        message.setThumb(cover);
        // Only the video file gets a back-link to the message; the cover is attached through
        // setThumb alone.
        file.setMessage(message);
        // The video's name is the raw body.
        message.setRawMessage(video.name);
        return new MessageBuilder<IVideoMessage>(message);
    }

    /** A link with its title, summary, source and an optional cover picture. */
    public static MessageBuilder<ILinkMessage> createLinkMessage(String url, String pcUrl, PictureFileImpl img,
                                                                 String title, String summary, String from) {
        LinkMessageImpl message = new LinkMessageImpl();
        message.setUrl(url);
        message.setPcUrl(pcUrl);
        message.setPictureFile(img);
        message.setTitle(title);
        message.setSummary(summary);
        message.setFrom(from);
        // The values go in unchecked, and the url alone becomes the raw body.
        message.setRawMessage(url);
        return new MessageBuilder<ILinkMessage>(message);
    }

    /** Messages forwarded together; the content is the body of the forwarded messages. */
    public static MessageBuilder<IAssociateMessage> createAssociateMessage(String content) {
        AssociateMessageImpl message = new AssociateMessageImpl();
        message.setRawMessage(content);
        return new MessageBuilder<IAssociateMessage>(message);
    }

    /** A box: markup shown as it is. */
    public static MessageBuilder<IBoxMessage> createBoxMessage(String box) {
        BoxMessageImpl message = new BoxMessageImpl();
        message.setRawMessage(box);
        return new MessageBuilder<IBoxMessage>(message);
    }

    /**
     * An event dispatched to the receiver's app: the body is the event's param, the header a json
     * object of the message's other headers.
     */
    public static MessageBuilder<ISDPMessage> createDispatchEventMessage(String event, String body, String header)
            throws org.json.JSONException {
        // The raw body is a JSON object holding the event name and the parsed body. Because the
        // body is parsed as a JSON value, '{"a":1}' is nested as an object and '5' as a number,
        // not as strings. Malformed input throws JSONException.
        org.json.JSONObject raw = new org.json.JSONObject();
        raw.put("event", event);
        raw.put("param", new org.json.JSONTokener(body).nextValue());
        DispatchMessageImpl message = new DispatchMessageImpl();
        message.setRawMessage(raw.toString());
        // A null or empty header string adds no headers; otherwise it must be a JSON object, or
        // JSONException is thrown.
        if (header != null && header.length() > 0) {
            org.json.JSONObject headers = new org.json.JSONObject(header);
            java.util.Iterator<String> names = headers.keys();
            while (names.hasNext()) {
                String name = names.next();
                // optString turns each value into text, so {"n":1} adds header n with value '1',
                // and a nested object is added as its JSON text.
                message.addHeader(name, headers.optString(name));
            }
        }
        return new MessageBuilder<ISDPMessage>(message);
    }

    /** A smiley: its picture and thumb (sources and mimes), summary, the thumb's size. */
    public static MessageBuilder<ISmileyMessage> createSmileyMessage(String thumbSrc, String src, String thumbMime,
                                                                     String mime, String summary, int width,
                                                                     int height, boolean forwardable)
            throws org.json.JSONException {
        // Builds {original:{src,mime}, thumb:{src,mime,width,height}, summary, forwardable}, where
        // width and height belong to the thumb only. Putting a null value drops that key from the
        // JSON.
        org.json.JSONObject raw = new org.json.JSONObject()
                .put("original", new org.json.JSONObject().put("src", src).put("mime", mime))
                .put("thumb", new org.json.JSONObject().put("src", thumbSrc).put("mime", thumbMime)
                        .put("width", width).put("height", height))
                .put("summary", summary).put("forwardable", forwardable);
        SmileyMessageImpl message = new SmileyMessageImpl();
        // The summary is set on the message as well as inside the raw JSON.
        message.setSummary(summary);
        message.setRawMessage(raw.toString());
        return new MessageBuilder<ISmileyMessage>(message);
    }

    /**
     * A null path is rejected without building a File. isFile is false for directories and for
     * missing paths, and both are reported as 'no file at <path>'.
     */
    private static java.io.File existingFile(String path) throws IMException {
        java.io.File file = path == null ? null : new java.io.File(path);
        if (file == null || !file.isFile()) {
            throw new IMException("no file at " + path);
        }
        return file;
    }

    private static void checkInfo(MessageFileInfo info) throws IMException {
        // Passes when md5 or path is non-empty and size is at least 0. For example, md5 'x' with
        // size 0 passes, an empty md5 with a null path fails, and a size of -1 fails whatever else
        // is set.
        if (info == null || ((info.md5 == null || info.md5.length() == 0) && (info.path == null || info.path.length() == 0))
                || info.size < 0) {
            throw new IMException("no md5 or path of the file");
        }
    }

    /**
     * Copies the shared file fields. The path fills both path and local path, so md5 info that has
     * a path still names a local file.
     */
    private static void fill(SDPFileImpl file, MessageFileInfo info) {
        file.setMd5(info.md5);
        file.setName(info.name);
        file.setFilesize(info.size);
        file.setPath(info.path);
        file.setLocalPath(info.path);
    }

    /**
     * Holds a message being made; options set here go into the message.
     */
    public static class MessageBuilder<T extends ISDPMessage> {
        /**
         * The message being built. create() returns this same object, so options set after
         * create() still change it.
         */
        private final SDPMessageImpl mMessage;

        /**
         * Package-private, so only this package's factory makes builders; that keeps the message's
         * class matching T.
         */
        MessageBuilder(SDPMessageImpl message) {
            mMessage = message;
        }

        /**
         * true stores 'true' under EXTRA_SEND_IN_ORDER, and false removes the key rather than
         * storing 'false'. This uses the implementation's two-argument extras, not the interface's
         * saveDb form.
         */
        public MessageBuilder<T> setIsSendInOrder(boolean sendInOrder) {
            if (sendInOrder) {
                mMessage.addExtValue(EXTRA_SEND_IN_ORDER, "true");
            } else {
                mMessage.removeExtraValue(EXTRA_SEND_IN_ORDER);
            }
            return this;
        }

        /**
         * The cast to T is unchecked; it holds because each factory method pairs its
         * implementation with the matching interface.
         */
        @SuppressWarnings("unchecked")
        public T create() {
            return (T) mMessage;
        }
    }
}
