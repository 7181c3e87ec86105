/*
 * Decodes a picture message by reading a fixed set of attributes from its img tag, or from an
 * image tag as a fallback, through ChatXmlUtils. From these it builds a PictureFileImpl that is
 * linked both ways with the message. Alternate attributes fill gaps: mime is used when type is
 * empty, and alt when name is empty.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 解析图片消息
 * <p>
 */
public class PictureMessageDecoder implements IMessageDecoder {


    /**
     * 解析图片消息
     * @param content 图片消息内容
     * @return PictureMessageImpl
     */
    @Override
    public SDPMessageImpl parseMessage(String content) {
        SDPMessageImpl msg = new PictureMessageImpl();
        msg.setRawMessage(content);
        decodePictureMessage((PictureMessageImpl) msg);
        return msg;
    }


    /**
     * 解码图片文件信息
     * @param msg 待解析的图片对象实例
     */
    private void decodePictureMessage(PictureMessageImpl msg) {
        String data = msg.getRawMessage();

        // The order of this array fixes the indexes used below, for example values[2] is width and
        // values[7] is mime; adding or reordering names shifts every index.
        String[] attrs = {"src", "type", "width", "height", "size", "thumb", "name", "mime", "md5", "alt"};
        String[] values = ChatXmlUtils.getAttributeValueByTag(data, "img", attrs);

        // A result of the wrong length is treated like a missing tag, so the image tag is tried
        // next; if that also fails, the message gets no file.
        if (values == null || attrs.length != values.length) {
            values = ChatXmlUtils.getAttributeValueByTag(data, "image", attrs);

            if (values == null || attrs.length != values.length) {
                return;
            }
        }

        PictureFileImpl picFile = new PictureFileImpl();
        int width = StringUtils.getInt(values[2]);
        int height = StringUtils.getInt(values[3]);


        //原图URL
        String url = values[0];
        // An empty src leaves the file's url unset rather than setting it to an empty string.
        if (!TextUtils.isEmpty(url)) {
            picFile.setUrl(url);
        }


        //媒体类型属性：type/mime
        if (TextUtils.isEmpty(values[1])) {
            picFile.setMimeType(values[7]);
        } else {
            picFile.setMimeType(values[1]);
        }
        picFile.setWidth(width);
        picFile.setHeight(height);
        // Size is read as a long, unlike width and height, which are read as ints.
        picFile.setFilesize(StringUtils.getLong(values[4]));

        //文件名属性：name/alt
        if (TextUtils.isEmpty(values[6])) {
            picFile.setName(values[9]);
        } else {
            picFile.setName(values[6]);
        }

        //文件签名属性：md5
        picFile.setMd5(values[8]);

        msg.setFile(picFile);

        // Gives the file a back reference to its message, completing the two-way link.
        picFile.setMessage(msg);
    }
}
