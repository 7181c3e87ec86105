/*
 * Builds the outgoing bodies of chat messages as XML strings; it also builds a JSON control
 * command and passes plain text through unchanged. Each XML create method opens an XmlSerializer
 * on a StringWriter, writes one root element through the shared inject helpers, closes it, and
 * returns the text through getString, which strips the XML declaration. Null inputs give "". Any
 * serializer exception is printed and swallowed, so the caller receives whatever had been written
 * by then. injectAttribute and injectAttributes leave their tag open, so every caller must issue
 * the matching endTag before endDocument.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * 消息编码工具类
 *
 */
public final class MessageEncoder {
    private static final String FILE = "file";
    private static final String TYPE = "type";
    public static final String MIME = "mime";
    private static final String NAME = "name";
    private static final String MD5 = "md5";
    private static final String SIZE = "size";
    /**
     * getString removes only this exact text, so a declaration written in any other form stays in
     * the returned message.
     */
    private static final String UTF8_HEAD = "<?xml version='1.0' encoding='UTF-8' ?>";
    private static final String EXT = "ext";
    public static final String FOLDER = "folder";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String ALT = "alt";
    private static final String IMG = "img";
    private static final String SRC = "src";
    private static final String COMPRESSED = "compressed";
    private static final String BODY = "body";
    private static final String FMT = "fmt";
    private static final String SESSION = "session";
    private static final String AUDIO = "audio";
    private static final String DURA = "dura";
    public static final String VIDEO = "video";
    private static final String ENCODING = "encoding";
    public static final String EVENT = "event";
    public static final String EVENT_KEY = "eventkey";
    /**
     * Value of the fmt attribute that createStreamXml writes.
     */
    private static final String FMTSTREAMVALUE = "1";

    /**
     * 构造函数
     */
    private MessageEncoder() {

    }

    /**
     * 构造文本消息
     *
     * @param content 文本内容
     * @return 文本消息Xml
     */
    public static String createTextXml(String content) {
        // Text messages are sent as the content itself, with no XML wrapping or escaping.
        return content;
    }

    /**
     * 构造控制类的消息，如窗口抖动，输入状态等
     *
     * @param type 消息类型，输入状态和窗口抖动
     * @return 控制消息
     */
    public static String createControlMsg(ControlType type) {
        JSONObject tyingObject = new JSONObject();
        try {
            // Any other ControlType, or null, adds no key, so the result is the empty JSON object
            // "{}".
            if (type == ControlType.TYPING) {
                tyingObject.put("cmd", "TYPING");
            } else if (type == ControlType.SHAKING) {
                tyingObject.put("cmd", "SHAKE_WINDOW");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns JSON text such as {"cmd":"TYPING"} for TYPING or {"cmd":"SHAKE_WINDOW"} for
        // SHAKING.
        return tyingObject.toString();
    }

    /**
     * 构造图片消息
     *
     * @param oriPicture 图片数据
     * @return 图片消息
     */
    public static String createImageXml(PictureFileImpl oriPicture) {
        String msg;
        if (oriPicture == null) {
            msg = "";
        } else {
            String src = oriPicture.getUrl();
            String md5 = oriPicture.getMd5();
            String type = oriPicture.getMimeType();
            int width = oriPicture.getWidth();
            int height = oriPicture.getHeight();
            long size = oriPicture.getFilesize();
            String name = oriPicture.getName();
            // Each call makes its own serializer and writer, so these static methods share no
            // state between calls.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                // src is turned from null into "" here. Null mime, name and md5 values are turned
                // into "" where the values array is built.
                if (null == src) {
                    src = "";
                }
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", null);
                // Keys and values are matched by position, so both arrays must keep the same
                // length and order; width, height and size are always written, including 0.
                String[] keys = {SRC, MIME, WIDTH, HEIGHT, SIZE, NAME, MD5};
                String[] values = {src, type == null ? "" : type, String.valueOf(width),
                        String.valueOf(height), String.valueOf(size),
                        name == null ? "" : name, md5 == null ? "" : md5};
                injectAttributes(serializer, IMG, keys, values);
                // injectAttributes leaves the img tag open, so it is closed here before the
                // document ends.
                serializer.endTag("", IMG);
                serializer.endDocument();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This runs even after a caught exception, so a failed serialization returns a partial
            // or empty document rather than an error.
            msg = getString(writer);
        }
        return msg;
    }

    /**
     * 构造事件消息
     *
     * @param name     事件名
     * @param keyEvent 事件key
     * @return 事件消息
     */
    public static String createEventXml(String name, String keyEvent) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            // The event element holds two text children, name and then eventkey, in that order.
            serializer.startTag("", EVENT);

            injectText(serializer, NAME, name);

            injectText(serializer, EVENT_KEY, keyEvent);
            serializer.endTag("", EVENT);
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getString(writer);

    }

    /**
     * 构造语音消息
     *
     * @param audioFile 语音数据
     * @return 语音消息
     */
    public static String createAudioXml(AudioFileImpl audioFile) {
        String msg;
        if (audioFile == null) {
            msg = "";
        } else {
            String src = audioFile.getUrl();
            String md5 = audioFile.getMd5();
            int duration = audioFile.getDuration();
            long fileSize = audioFile.getFilesize();
            String name = audioFile.getName();
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", null);
                String[] keys = {SRC, DURA, SIZE, NAME, MD5};
                // Duration and size are written as decimal text, and the five keys pair with these
                // values by position.
                String[] values = {src, String.valueOf(duration), String.valueOf(fileSize),
                        name, md5};
                injectAttributes(serializer, AUDIO, keys, values);
                serializer.endTag("", AUDIO);
                serializer.endDocument();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null audioFile returns "" without creating a serializer.
            msg = getString(writer);
        }
        return msg;
    }

    /**
     * 构造Link类型消息
     *
     * @param msg Link类型消息源数据
     * @return Link类型消息
     */
    public static String createLinkXml(ILinkMessage msg) {
        if (msg == null) {
            return "";
        }
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            // Attributes must be added right after startTag and before any child element, which is
            // why both href attributes come before the title, summary and from children.
            serializer.startTag("", "link");

            String data_href = msg.getUrl();
            // Each optional field is written only when it is non-empty, so a link with none of
            // them becomes a bare link element.
            if (!TextUtils.isEmpty(data_href)) {
                serializer.attribute("", "data-href", data_href);
            }

            String pc_href = msg.getPcUrl();
            if (!TextUtils.isEmpty(pc_href)) {
                serializer.attribute("", "pc-href", pc_href);
            }

            String title = msg.getTitle();
            if (!TextUtils.isEmpty(title)) {
                injectText(serializer, "title", title);
            }
            String summary = msg.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                injectText(serializer, "summary", summary);
            }

            String from = msg.getFrom();
            if (!TextUtils.isEmpty(from)) {
                injectText(serializer, "from", msg.getFrom());
            }

            if (msg.getPictureFile() != null) {
                // The picture, if present, is written last as an img child, using the same
                // attribute layout as a video thumbnail.
                injectPicture(serializer, msg.getPictureFile());
            }

            serializer.endTag("", "link");
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getString(writer);
    }

    /**
     * 构造视频消息
     *
     * @param msg 视频消息源数据
     * @return 视频消息
     */
    public static String createVideoXml(IVideoMessage msg) {
        String result;
        if (msg == null) {
            result = "";
        } else {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", null);
                // The div wrapper holding an img thumbnail and a video child is the layout
                // VideoMessageDecoder reads back; each child is left out when its getter returns
                // null.
                serializer.startTag("", "div");

                if (msg.getThumb() != null) {
                    injectPicture(serializer, msg.getThumb());
                }
                if (msg.getVideoFile() != null) {
                    injectVideo(serializer, msg.getVideoFile());
                }

                // The div is closed even when both children are missing, which yields an empty div
                // element.
                serializer.endTag("", "div");
                serializer.endDocument();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = getString(writer);
        }
        return result;
    }

    /**
     * 构造文件类消息
     *
     * @param file 文件类型消息源数据
     * @return 文件类型消息
     */
    public static String createFileXml(SDPFileImpl file) {
        String msg;
        if (file == null) {
            msg = "";
        } else {
            String src = file.getUrl();
            String md5 = file.getMd5();
            String name = file.getName();
            long size = file.getFilesize();
            // The compressed attribute is always written as an empty string for files.
            String compressed = "";

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", null);
                String[] keys = {SRC, NAME, SIZE, COMPRESSED, MD5};
                String[] values = {src, name, String.valueOf(size), compressed, md5};
                injectAttributes(serializer, FILE, keys, values);
                serializer.endTag("", FILE);
                serializer.endDocument();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            msg = getString(writer);
        }
        return msg;
    }

    /**
     * 构造文件夹消息
     *
     * @param file 文件类型源数据
     * @return 文件夹类型消息
     */
    public static String createFolderXml(SDPFileImpl file) {
        String msg;
        if (file == null) {
            msg = "";
        } else {
            String src = file.getUrl();
            String md5 = file.getMd5();
            String name = file.getName();
            long size = file.getFilesize();
            String encoding = file.getMimeType();

            if (name != null) {
                // Cuts the name at the last occurrence of "." plus the mime type. Example: name
                // "report.zip" with mime type "zip" finds ".zip" at index 6 and becomes "report".
                // An index of 0, as with the name ".zip", leaves the name unchanged, and a null
                // mime type makes the search string ".null".
                int index = name.lastIndexOf("." + encoding);
                if (index > 0) {
                    name = name.substring(0, index);
                }
            }

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", null);
                String[] keys = {SRC, NAME, SIZE, ENCODING, MD5};
                // For folders, the mime type is written under the encoding attribute.
                String[] values = {src, name, String.valueOf(size), encoding, md5};
                injectAttributes(serializer, FOLDER, keys, values);
                serializer.endTag("", FOLDER);
                serializer.endDocument();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            msg = getString(writer);
        }

        return msg;
    }

    /**
     * 插入文本
     *
     * @param serializer Xml编码器
     * @param tag        标签
     * @param content    文本内容
     * @throws IllegalArgumentException 非法参数异常
     * @throws java.lang.IllegalStateException  非法状态异常
     * @throws java.io.IOException  IO异常
     */
    private static void injectText(XmlSerializer serializer, String tag, String content)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // The serializer escapes markup characters in content, so text such as "a<b" comes out as
        // "a&lt;b".
        serializer.startTag("", tag);
        serializer.text(content);
        serializer.endTag("", tag);
    }

    /**
     * 插入图片到Xml编码器
     *
     * @param serializer Xml编码器
     * @param pictureFile        图片文件
     * @throws IllegalArgumentException 非法参数异常
     * @throws java.lang.IllegalStateException  非法状态异常
     * @throws java.io.IOException  IO异常
     */
    private static void injectPicture(XmlSerializer serializer, IPictureFile pictureFile)
            throws IllegalArgumentException, IllegalStateException, IOException {
        String src = pictureFile.getUrl();
        String md5 = pictureFile.getMd5();
        String type = pictureFile.getMimeType();
        int width = pictureFile.getWidth();
        int height = pictureFile.getHeight();
        long size = pictureFile.getFilesize();
        String name = pictureFile.getName();
        // Unlike injectAttributes, this helper opens and closes its own img element. It omits src,
        // mime, alt and md5 when they are empty, but always writes width, height and size.
        serializer.startTag("", IMG);
        if (!TextUtils.isEmpty(src)) {
            serializer.attribute("", SRC, src);
        }
        if (!TextUtils.isEmpty(type)) {
            serializer.attribute("", MIME, type);
        }
        serializer.attribute("", WIDTH, String.valueOf(width));
        serializer.attribute("", HEIGHT, String.valueOf(height));
        serializer.attribute("", SIZE, String.valueOf(size));
        if (!TextUtils.isEmpty(name)) {
            serializer.attribute("", ALT, name);
        }

        if (!TextUtils.isEmpty(md5)) {
            serializer.attribute("", MD5, md5);
        }
        serializer.endTag("", IMG);
    }

    /**
     * 插入视频到Xml编码器
     *
     * @param serializer Xml编码器
     * @param videoFile        视频文件
     * @throws IllegalArgumentException 非法参数异常
     * @throws java.lang.IllegalStateException  非法状态异常
     * @throws java.io.IOException  IO异常
     */
    private static void injectVideo(XmlSerializer serializer, IVideoFile videoFile)
            throws IllegalArgumentException, IllegalStateException, IOException {
        String src = videoFile.getUrl();
        String md5 = videoFile.getMd5();
        String type = videoFile.getMimeType();
        int width = videoFile.getWidth();
        int height = videoFile.getHeight();
        long size = videoFile.getFilesize();
        String encoding = videoFile.getEncoding();
        long duration = videoFile.getDuration();
        // Follows the same pattern as injectPicture: empty strings are omitted and numbers are
        // always written.
        serializer.startTag("", VIDEO);
        if (!TextUtils.isEmpty(src)) {
            serializer.attribute("", SRC, src);
        }
        if (!TextUtils.isEmpty(type)) {
            serializer.attribute("", MIME, type);
        }
        serializer.attribute("", WIDTH, String.valueOf(width));
        serializer.attribute("", HEIGHT, String.valueOf(height));
        serializer.attribute("", SIZE, String.valueOf(size));
        if (!TextUtils.isEmpty(md5)) {
            serializer.attribute("", MD5, md5);
        }
        if (!TextUtils.isEmpty(encoding)) {
            serializer.attribute("", ENCODING, encoding);
        }
        // dura is always written, including 0, and comes last among the video attributes.
        serializer.attribute("", DURA, String.valueOf(duration));
        serializer.endTag("", VIDEO);
    }


    /**
     * private StringWriter转换为String,专用函数，所有利用XmlSerializer编码下来的数据拼装为报文xml
     * 应该使用此函数转换编码后的数据
     *
     * @param writer Xml编码器包含的的字符串
     * @return Xml字符串
     */
    private static String getString(StringWriter writer) {
        // A null writer gives "".
        if (writer == null) {
            return "";
        }
        String head = UTF8_HEAD;
        // Every occurrence of the declaration text is removed, leaving only the root element and
        // its content.
        return writer.toString().replace(head, "");
    }

    /**
     * 插入属性到Xml编码器
     *
     * @param serializer Xml编码器
     * @param tag        标签
     * @param key        属性名
     * @param value      属性值
     * @throws IllegalArgumentException 非法参数异常
     * @throws java.lang.IllegalStateException  非法状态异常
     * @throws java.io.IOException  IO异常
     */
    private static void injectAttribute(XmlSerializer serializer, String tag, String key, String value)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Opens the tag and sets one attribute without closing it, so more attributes or children
        // may follow; the caller is responsible for the endTag.
        serializer.startTag("", tag);
        serializer.attribute("", key, value);
    }

    /**
     * 插入多个属性到Xml编码器
     *
     * @param serializer Xml编码器
     * @param tag        标签
     * @param keys       属性名数组
     * @param values     属性值数组
     * @throws IllegalArgumentException 非法参数异常
     * @throws java.lang.IllegalStateException  非法状态异常
     * @throws java.io.IOException  IO异常
     */
    private static void injectAttributes(XmlSerializer serializer, String tag,
                                         String[] keys, String[] values)
            throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", tag);
        // The loop runs over keys, so values needs at least as many entries. A shorter values
        // array throws ArrayIndexOutOfBoundsException, which the create methods do not catch.
        int len = keys.length;
        for (int i = 0; i < len; i++) {
            // The serializer writes attributes in call order, so the output follows the order of
            // the keys array.
            serializer.attribute("", keys[i], values[i]);
        }
    }

    /**
     * Stream构造器
     *
     * @return String
     */
    public static String createStreamXml() {
        // Every value written here is a fixed literal, and no argument feeds the output.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag("", BODY);

            injectAttribute(serializer, BODY, FMT, FMTSTREAMVALUE);

            String[] keys = {SESSION, "action"};
            String[] values = {"xKeDIOsd2a", "request"};
            injectAttributes(serializer, "stream", keys, values);

            String[] subkeys = {NAME, SIZE};
            String[] subvalues = {"汇报.rar", "1024"};
            injectAttributes(serializer, FILE, subkeys, subvalues);
            // injectAttributes left both file and stream open, so they are closed here in reverse
            // order of opening.
            serializer.endTag("", FILE);

            serializer.endTag("", "stream");
            serializer.endTag("", BODY);
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getString(writer);
    }
}
