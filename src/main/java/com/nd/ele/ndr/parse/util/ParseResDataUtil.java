/*
 * Reads a resource XML stream with a pull parser into a map from resource id to DownloadInfo. Each
 * content element opens a record keyed by its id attribute. A data element inside it fills in the
 * file name and the last-update time. The content end tag stores the record in the map.
 */
package com.nd.ele.ndr.parse.util;

import android.util.Xml;

import com.nd.ele.ndr.parse.data.DownloadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseResDataUtil {

    public static HashMap<String, DownloadInfo> readXML(InputStream inputStream) throws XmlPullParserException, IOException {
        HashMap<String, DownloadInfo> hashMap = null;
        DownloadInfo downloadInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The map is created on the start-document event, so a document with no
                    // content elements yields an empty map.
                    hashMap = new HashMap<>();
                    break;
                case XmlPullParser.START_TAG:
                    String namespace = parser.getNamespace();
                    if ("content".equals(parser.getName())) {
                        downloadInfo = new DownloadInfo();
                        String resId = parser.getAttributeValue(namespace, "id");
                        downloadInfo.setResId(resId);
                    } else if ("data".equals(parser.getName())) {
                        // Data elements outside any content element are ignored; a second data
                        // element in one content overwrites the values of the first.
                        if (downloadInfo != null) {
                            String fileName = parser.getAttributeValue(namespace, "file");
                            downloadInfo.setRealFileName(fileName);
                            String fileUptateTime = parser.getAttributeValue(namespace, "file_update_time");
                            downloadInfo.setLastUpdate(fileUptateTime);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("content".equals(parser.getName())) {
                        if (hashMap != null && downloadInfo != null) {
                            // A later content element with the same id replaces the earlier
                            // record.
                            hashMap.put(downloadInfo.getResId(), downloadInfo);
                            downloadInfo = null;
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }
        return hashMap;
    }
}
