/*
 * Checks how MultiMediaDisplayProcess turns a post into attachments and how it scales a list
 * image. The post is parsed by Jackson, and its addition field is itself a JSON string holding the
 * audio and video details. One image is attached afterwards, and the third attachment is fed to
 * resizeImageSize.
 */
package com.nd.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.widget.weibo.MultiMediaDisplayProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's media become attachments in the order audio, video, images, with the lengths and sizes its
 * addition JSON gives; list images larger than the box shrink to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiMediaDisplayProcessTest {

    @Test
    public void serverPostAttachmentsInOrderWithTheirSizes() throws Exception {
        // The addition value is JSON escaped inside JSON. Unescaped, it gives audio duration 7 and
        // size 900, and video duration 12 and size 5000 with a thumbnail image t1 of 320x240.
        MicroblogInfoExt post = new ObjectMapper().readValue("{\"id\":\"m1\",\"audio\":\"a1\",\"video\":\"v1\","
                + "\"addition\":\"{\\\"audio\\\":{\\\"duration\\\":7,\\\"size\\\":900},"
                + "\\\"video\\\":{\\\"duration\\\":12,\\\"size\\\":5000,"
                + "\\\"image\\\":{\\\"imageid\\\":\\\"t1\\\",\\\"width\\\":320,\\\"height\\\":240}}}\"}",
                MicroblogInfoExt.class);
        // The image is set on the post directly, 800 wide and 300 high, so it is wider than the
        // 400 box used below.
        MicroblogImage image = new MicroblogImage();
        image.setId("i1");
        image.setImageExt("jpg");
        image.setImageWidth(800);
        image.setImageHeight(300);
        ArrayList<MicroblogImage> images = new ArrayList<>();
        images.add(image);
        post.setMicroblogImages(images);

        List<AttachInfo> attachments = MultiMediaDisplayProcess.generateAttachList(post, false);

        // Three attachments: audio first, then video, then the image.
        assertEquals(3, attachments.size());
        assertEquals("a1 7 900", attachments.get(0).getUri() + " " + attachments.get(0).duration + " " + attachments.get(0).size);
        assertEquals("v1 12 t1 320x240", attachments.get(1).getUri() + " " + attachments.get(1).duration + " "
                + attachments.get(1).videoThumbUri + " " + attachments.get(1).width + "x" + attachments.get(1).height);
        assertEquals(0, attachments.get(2).type);
        // An 800x300 image in a 400 box scales by 400/800 = 0.5, giving 400x150 with the aspect
        // ratio kept.
        assertArrayEquals(new int[]{400, 150}, MultiMediaDisplayProcess.resizeImageSize(attachments.get(2), 400, false, false));
    }
}
