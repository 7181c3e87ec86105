package com.hy.nd.android.video.common.util;

import com.nd.sdp.imapp.fix.Hack;

public class VideoUrlUtil {
    public VideoUrlUtil() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    /**
     * 根据视频地址判断是本地文件还是http文件
     * @param url 视频地址
     * @return 是否是文件
     */
    public static boolean isFile(String url) {
        return url.startsWith("/");
    }
}
