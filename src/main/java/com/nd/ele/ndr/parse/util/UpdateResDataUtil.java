/*
 * Updates Resdata.xml in the resource root folder to match a list of downloads. The whole file is
 * read into one string. For each DownloadInfo, a regex finds content entries with that resource id
 * and rewrites their file and file_update_time values; if none match, a new content entry is
 * inserted before the closing objects tag. The full string is then written back over the file.
 */
package com.nd.ele.ndr.parse.util;

import android.text.TextUtils;
import android.util.Log;

import com.nd.ele.ndr.parse.data.DownloadInfo;
import com.nd.ele.ndr.parse.util.sdcard.VrResDirectoryUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateResDataUtil {
    /**
     * Skeleton used when the file is new or empty.
     */
    private static final String preStr = "<objects>\n</objects>";
    private static final String APPEND_STR = "<content id=\"%s\">\n    <data logo=\"\" file=\"%s\" logo_update_time=\"\" file_update_time=\"%s\" />\n  </content>\n";
    /**
     * Group 1 is the file value and group 2 is file_update_time; both must sit in the first tag
     * after the id, with file before file_update_time. The resource id is inserted into the
     * pattern as-is.
     */
    public static final String REGEX_FORMAT = "id=\"%s\">\\s*<[^>]*file=\"([^\"]*)\"[^>]*file_update_time=\"([^\"]*)\"[^>]*>";

    /**
     * 更新本地的xml中的file和file_update_time
     * 
     * @param downloadInfos 资源信息
     * @return 是否修改成功
     */
    public static boolean updateResDataXml(ArrayList<DownloadInfo> downloadInfos)
            throws IOException {
        String resdataPath;
        String xmlData;
        if (downloadInfos == null) {
            Log.d("Devilin", "update resdata.xml, downloadInfos is null");
            return false;
        }
        // getRootPath throws IllegalStateException when no storage is found.
        resdataPath = VrResDirectoryUtil.getRootPath() + File.separator + "Resdata.xml";
        File file = new File(resdataPath);
        if (!file.exists()) {
            file.createNewFile();
            xmlData = preStr;
        } else {
            xmlData = FileUtils.readFile(resdataPath);
        }

        if (TextUtils.isEmpty(xmlData)) {
            xmlData = preStr;
        }

        for (DownloadInfo downloadInfo : downloadInfos) {
            String resStr = String.format(REGEX_FORMAT, downloadInfo.getResId());
            Pattern r = Pattern.compile(resStr);
            Matcher m = r.matcher(xmlData);
            boolean hasData = false;
            // The matcher keeps scanning the string it was built on, not the updated xmlData.
            while (m.find()) {
                hasData = true;
                String oldStr = m.group(0);
                String newStr = oldStr;
                String fileName = m.group(1);
                String file_update_time = m.group(2);
                // Rebuild the matched tag from the group positions so that only the two attribute
                // values change.
                int base = m.start();
                // Example: in file="a.zip" ... file_update_time="100", with real name b.zip and
                // last update 200, the text between and around the groups is kept, giving
                // file="b.zip" ... file_update_time="200".
                newStr = oldStr.substring(0, m.start(1) - base) + downloadInfo.getRealFileName()
                        + oldStr.substring(m.end(1) - base, m.start(2) - base)
                        + downloadInfo.getLastUpdate() + oldStr.substring(m.end(2) - base);
                // replace changes every identical copy of the matched text, not just this one.
                xmlData = xmlData.replace(oldStr, newStr);
            }

            if (!hasData) {
                // If "</objects>" is missing, pos is -1 and substring throws. Anything after the
                // first closing tag is replaced by one new closing tag.
                int pos = xmlData.indexOf("</objects>");
                String append = String.format(APPEND_STR, downloadInfo.getResId(),
                        downloadInfo.getRealFileName(), downloadInfo.getLastUpdate());
                xmlData = xmlData.substring(0, pos) + append + "</objects>";
            }
        }

        // FileWriter truncates the file, and the updated string replaces all of it.
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter wr = new BufferedWriter(fileWriter);
        wr.write(xmlData);
        wr.close();
        return true;
    }
}
