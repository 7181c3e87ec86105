/*
 * Unzips an item archive into a per-course folder, takes the first extracted entry not named ok,
 * and collects resource ids from two files in it. Ids from ObjEvent.json are matched against the
 * AllActions.json table that ParseAllActionsUtil caches, and SceneObj.json supplies the rest. A
 * blocking ClientApi call resolves each id to download information, and entries that Resdata.xml
 * shows as present and unchanged are filtered out before the list is stored in the returned
 * ParseResult. A failure while reading Resdata.xml falls back to returning every entry.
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

public class ParseItemUtil {

    public static final ParseItemUtil INSTANCE = new ParseItemUtil();

    public ParseResult parseItem(Context context, ItemData itemData) throws IOException, JSONException, ZipException {
        // The target is keyed by course id, not item path, e.g. item directory /v and course c1
        // give /v/c1-unzip/, so items of the same course extract into the same folder.
        String unzipDesPath = String.format("%s/%s-unzip/", VrResDirectoryUtil.getItemPath(), itemData.getCourseId());
        UnZipFileUtil.unZipFiles(itemData.getItemPath(), unzipDesPath);
        return searchAndParseJson(context, unzipDesPath);
    }

    private ParseResult searchAndParseJson(Context context, String unzipFilePath) throws JSONException, IOException {
        ParseResult parseResult = new ParseResult();
        parseResult.setFilePath(VrResDirectoryUtil.getFilePath());
        ArrayList<String> resIds = new ArrayList<>();
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();

        File destFile = new File(unzipFilePath);
        if (destFile.exists() && destFile.isDirectory()) {
            File[] files = destFile.listFiles();
            // only the first entry of the unzip directory not named "ok" is examined
            if (0 < files.length) {
                int first = 0;
                // Skips leading ok entries but stops at the last index, so an all-ok listing
                // leaves file on an entry named ok, which the check below rejects.
                while (first < files.length - 1 && "ok".equals(files[first].getName())) {
                    first++;
                }
                File file = files[first];
                if (!"ok".equals(file.getName())) {
                    String basePath = file.getAbsolutePath();
                    parseResult.setUnzipPath(basePath);
                    String objEventPath = String.format("%s/ObjEvent.json", basePath);
                    String sceneObjPath = String.format("%s/SceneObj.json", basePath);
                    File objEventFile = new File(objEventPath);
                    if (objEventFile.exists()) {
                        // The action table is parsed from the asset only while no cache exists; an
                        // empty cached map is passed on as it is.
                        HashMap<String, ArrayList<String>> result = ParseAllActionsUtil.getResult();
                        if (result == null) {
                            String json = AssetsUtil.readAssertResource(context, "AllActions.json");
                            result = ParseAllActionsUtil.parseAllActions(json);
                        }
                        String objEventJson = FileUtils.readFile(objEventPath);
                        // Only ids that resolve from the matched Param fields and look like UUIDs
                        // come back, each once.
                        ArrayList<String> strings = ParseObjActionsUtil.parseObjAction(objEventJson, result);
                        if (strings != null) {
                            resIds.addAll(strings);
                        }
                    }
                    File sceneObjFile = new File(sceneObjPath);
                    if (sceneObjFile.exists()) {
                        ArrayList<String> strings = ParseSceneObjUtil.parseObjAction(FileUtils.readFile(sceneObjPath));
                        if (strings != null) {
                            for (String item : strings) {
                                // SceneObj ids already found in ObjEvent.json are not added twice.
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
            // Makes one blocking network request per id; request errors propagate out of this
            // method as exceptions.
            DownloadInfo downloadInfo = ServiceManager.INSTANCE.getClientApi().getDownloadInfo(resId, "android").toBlocking().first();
            String downloadUrl = downloadInfo.getDownloadUrl();
            String[] split = downloadUrl.split("/");
            String fileName = split[split.length - 1];
            downloadInfo.setRealFileName(fileName);
            // Wav and mp3 files keep their URL file name; others are renamed to the resource id
            // plus suffix, e.g. id r1 with clip.png gives r1.png.
            if (fileName.endsWith(".wav") || fileName.endsWith(".mp3")) {
                downloadInfo.setSavedFileName(fileName);
            } else {
                // A name without a dot makes lastIndexOf return -1 and gets no suffix.
                int indexGet = fileName.lastIndexOf(".");
                String fileSuffix = indexGet >= 0 ? fileName.substring(indexGet) : "";
                fileName = downloadInfo.getResId() + fileSuffix;
                downloadInfo.setSavedFileName(fileName);
            }
            downloadInfos.add(downloadInfo);
        }
        ArrayList<DownloadInfo> checkDownload = new ArrayList<>();
        String filePath = VrResDirectoryUtil.getRootPath() + File.separator + "Resdata.xml";
        File file = new File(filePath);
        if (file.exists()) {
            try {
                InputStream file_is = new FileInputStream(filePath);
                HashMap<String, DownloadInfo> map = ParseResDataUtil.readXML(file_is);
                for (DownloadInfo downloadInfo : downloadInfos) {
                    DownloadInfo resInfo = map.get(downloadInfo.getResId());
                    // An entry is kept for download when its saved file is missing, when
                    // Resdata.xml has no record of its id, or when the recorded last-update value
                    // differs.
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
            } catch (Exception e) {
                checkDownload = downloadInfos;
            }
        } else {
            // With no Resdata.xml nothing is known locally, so every entry is returned.
            checkDownload = downloadInfos;
        }

        Log.d("NdrParse", "after check count:" + checkDownload.size());
        parseResult.setDownloadInfos(checkDownload);
        return parseResult;
    }
}
