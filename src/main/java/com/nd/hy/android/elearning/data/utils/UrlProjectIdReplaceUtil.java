/*
 * Inserts the platform projectId into request URLs by turning "//" segments after the protocol
 * into "/projectId/". The http or https prefix is kept intact.
 */
package com.nd.hy.android.elearning.data.utils;

import android.text.TextUtils;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 将请求地址中的项目ID占位替换为 {@link ElearningDataModule#PLATFORM} 的真实 projectId。
 */
public class UrlProjectIdReplaceUtil {

    public UrlProjectIdReplaceUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 地址中尚未含有“/projectId/”时，去掉协议头后若在查询串之前出现“//”，
     * 则将其中所有“//”替换为“/projectId/”
     * @return 返回转换后的URL
     */
    public static String handlerUrlForProjectId(String url){

        // Any exception, such as one from a null url reaching contains, is swallowed. The url then
        // comes back exactly as passed in, because it is reassigned only at the end.
        try {

            String projectIdToUse = ElearningDataModule.PLATFORM.getProjectId();

            // Skipped when projectId is empty or the URL already holds "/projectId/", so a second
            // run leaves an already changed URL alone.
            if (!TextUtils.isEmpty(projectIdToUse)
                    &&
                    !(url.contains(String.format("/%s/",projectIdToUse)))
                    ) {

                String tempUrl = url;
                String protocol = "";

                if (tempUrl.startsWith("http://")) {
                    tempUrl = tempUrl.substring(7);
                    protocol = "http://";
                } else if (tempUrl.startsWith("https://")) {
                    tempUrl = tempUrl.substring(8);
                    protocol = "https://";
                }

                int queryStartIndex = tempUrl.indexOf("?");

                if (queryStartIndex < 0) {
                    queryStartIndex = tempUrl.length();
                }

                int hostIndex = tempUrl.indexOf("//");

                if (hostIndex >= 0 && hostIndex <= queryStartIndex) {
                    // Only the first "//" is checked against the query start, but replace changes
                    // every "//", including any after the "?".
                    tempUrl = tempUrl.replace("//", String.format("/%s/", projectIdToUse));
                }

                url = protocol + tempUrl;
            }
        }catch (Exception e){

        }

        return url;

    }

}
