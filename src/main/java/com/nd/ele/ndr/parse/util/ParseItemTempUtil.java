/*
 * Unzips an item archive beside its own path, takes the first extracted entry not named ok, and
 * collects resource ids from its ObjEvent.json through ParseUuidUtil and from its SceneObj.json
 * through ParseSceneObjUtil. A blocking ClientApi call then turns each id into download
 * information with a local file name. If a Resdata.xml file exists under the resource root,
 * entries already present locally with a matching last-update value are dropped. The remaining
 * entries go into the returned ParseResult together with the file and unzip paths.
 */
package com.nd.ele.ndr.parse.util;

import android.content.Context;
import android.util.Log;

import com.nd.ele.ndr.parse.data.DownloadInfo;
import com.nd.ele.ndr.parse.data.ItemData;
import com.nd.ele.ndr.parse.data.ParseResult;
import com.nd.ele.ndr.parse.service.impl.ServiceManager;
import com.nd.ele.ndr.parse.util.sdcard.VrResDirectoryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.lingala.zip4j.exception.ZipException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class ParseItemTempUtil {

    public static final ParseItemTempUtil INSTANCE = new ParseItemTempUtil();

    public ParseResult parseItem(Context context, ItemData itemData) throws IOException, JSONException, XmlPullParserException, ZipException {
        // The extraction target is the item path plus -unzip/, e.g. /data/a.zip gives
        // /data/a.zip-unzip/.
        String unzipDesPath = String.format("%s-unzip/", itemData.getItemPath());
        UnZipFileUtil.unZipFiles(itemData.getItemPath(), unzipDesPath);
        return searchAndParseJson(context, unzipDesPath);
    }

    private ParseResult searchAndParseJson(Context context, String unzipFilePath) throws JSONException, IOException, XmlPullParserException {
        ParseResult parseResult = new ParseResult();
        parseResult.setFilePath(VrResDirectoryUtil.getFilePath());
        ArrayList<String> resIds = new ArrayList<>();
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();

        File destFile = new File(unzipFilePath);
        if (destFile.exists() && destFile.isDirectory()) {
            File[] files = destFile.listFiles();
            // only the first entry other than the ok marker is examined
            if (0 < files.length) {
                File file = files[0];
                for (File candidate : files) {
                    if (!"ok".equals(candidate.getName())) {
                        file = candidate;
                        break;
                    }
                }
                // This check is needed because the loop leaves files[0] in place when every entry
                // is named ok; nothing is then parsed and resIds stays empty.
                if (!"ok".equals(file.getName())) {
                    String basePath = file.getAbsolutePath();
                    parseResult.setUnzipPath(basePath);
                    String objEventPath = String.format("%s/ObjEvent.json", basePath);
                    String sceneObjPath = String.format("%s/SceneObj.json", basePath);
                    File objEventFile = new File(objEventPath);
                    if (objEventFile.exists()) {
                        String objEventJson = FileUtils.readFile(objEventPath);
                        ArrayList<String> strings = ParseUuidUtil.findUuid(objEventJson);
                        if (strings != null) {
                            // Ids from ObjEvent.json are added as found, while ids from
                            // SceneObj.json below are added only if not already listed.
                            resIds.addAll(strings);
                        }
                    }
                    File sceneObjFile = new File(sceneObjPath);
                    if (sceneObjFile.exists()) {
                        ArrayList<String> strings = ParseSceneObjUtil.parseObjAction(FileUtils.readFile(sceneObjPath));
                        if (strings != null) {
                            for (String item : strings) {
                                if (!resIds.contains(item)) {
                                    resIds.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.d("NdrParse", "res count: " + resIds.size());
        Log.d("NdrParse", "res: " + resIds.toString());
        for (String resId : resIds) {
            // Makes one blocking network request per id, so this method cannot run on the Android
            // main thread; a request error is rethrown out of this method.
            DownloadInfo downloadInfo = ServiceManager.INSTANCE.getClientApi().getDownloadInfo(resId, "android").toBlocking().first();
            String downloadUrl = downloadInfo.getDownloadUrl();
            String[] split = downloadUrl.split("/");
            // The last path segment of the download URL is taken as the real file name, e.g. a URL
            // ending in /x/clip.png gives clip.png.
            String fileName = split[split.length - 1];
            downloadInfo.setRealFileName(fileName);
            if (fileName.endsWith(".wav")) {
                downloadInfo.setSavedFileName(fileName);
            } else {
                // A name without a dot gets no suffix.
                int indexGet = fileName.lastIndexOf(".");
                String fileSuffix = indexGet >= 0 ? fileName.substring(indexGet) : "";
                // Non-wav files are saved as the resource id plus the original suffix, e.g. id r1
                // with clip.png gives r1.png, while wav files keep their URL name.
                fileName = downloadInfo.getResId() + fileSuffix;
                downloadInfo.setSavedFileName(fileName);
            }
            downloadInfos.add(downloadInfo);
        }
        ArrayList<DownloadInfo> checkDownload = new ArrayList<>();
        String filePath = VrResDirectoryUtil.getRootPath() + File.separator + "Resdata.xml";
        File file = new File(filePath);
        if (file.exists()) {
            InputStream file_is = new FileInputStream(filePath);
            HashMap<String, DownloadInfo> map = ParseResDataUtil.readXML(file_is);
            for (DownloadInfo downloadInfo : downloadInfos) {
                DownloadInfo resInfo = map.get(downloadInfo.getResId());
                // An entry needs downloading when its saved file is missing, when Resdata.xml has
                // no record for its id, or when the recorded last-update value differs.
                if (!new File(VrResDirectoryUtil.getFilePath() + File.separator + downloadInfo.getSavedFileName()).exists()) {
                    checkDownload.add(downloadInfo);
                } else if (resInfo == null) {
                    checkDownload.add(downloadInfo);
                } else {
                    if (!downloadInfo.getLastUpdate().equals(resInfo.getLastUpdate())) {
                        checkDownload.add(downloadInfo);
                    }
                }
            }
        } else {
            // Without Resdata.xml every fetched entry is returned, as the same list object rather
            // than a copy.
            checkDownload = downloadInfos;
        }

        Log.d("NdrParse", "after check count:" + checkDownload.size());
        parseResult.setDownloadInfos(checkDownload);
        return parseResult;
    }
}
