/*
 * Serves two asynchronous JS methods for choosing and viewing photos. getPeriodPhotos starts a
 * fresh thread per call: it queries all non-empty images in external storage newest first, keeps
 * those whose date_added falls in the requested second range, cuts one page with getPageOfPhotos,
 * and returns temp-file UUIDs plus optional base64 thumbnails from getBase64. preview turns a list
 * of http URLs or temp-file UUIDs into PicInfo entries through changeUrl2Info and opens a photo
 * pager at the chosen index. Results and errors go back to the JS caller through the context's
 * success and fail calls.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.nd.android.sdp.common.photopicker.js.PhotoPickerJsInterface;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ImageHelper;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPickerModule extends PhotoPickerJsInterface implements IJsModule {

    /**
     * Returned as this module's entry name; the one string carries three comma-separated names.
     */
    public static final String MODULE_NAME = "PhotoSelector,sdp.photoselector,sdp.photos";
    /**
     * Used when the caller passes size 0 or omits it, in which case the offset is also reset to
     * page 0.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final String TAG = "PhotoPickerModule";

    public PhotoPickerModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * 得到该时间段内拍摄的照片
     * @param iNativeContext
     * @param parameters
     *        fromTime  long 开始时间（毫秒）
     *        toTime    long 结束时间（毫秒）
     *        size      int 每页的数量
     *        offset    int 页码
     *        previewZoom { x:number, y:number } 图片缩放大小，默认不压缩
     * @note fromTime，toTime 为13位毫秒时间戳，换算成秒后与媒体库的 date_added 比较
     */
    @JsMethod(sync = false)
    public void getPeriodPhotos(final INativeContext iNativeContext, final JSONObject parameters) {
        if (iNativeContext == null || parameters == null) {
            iNativeContext.fail(JsSdkError.getStdErrMsg(-3, MODULE_NAME));
            return;
        }
        // Each call gets its own thread, so the media query and image encoding run off the calling
        // thread, and success or fail is invoked from that background thread.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                ArrayList<String> imgs = new ArrayList<String>();
                JSONArray arrayImgs = new JSONArray();
                JSONArray dataArray = new JSONArray();
                JSONObject resDetail = new JSONObject();

                // optLong yields 0 for a missing or non-numeric value, so an absent toTime becomes
                // 0 and fails the range check below for any non-negative fromTime.
                long fromTimeLong = parameters.optLong("fromTime");
                long toTimeLong = parameters.optLong("toTime");

                //毫秒换算成秒，与媒体库中的时间精度一致
                int fromTime = (int) (fromTimeLong / 1000);
                // Integer division truncates, so 1500 ms and 1999 ms both become 1 s, and such
                // equal seconds also fail the range check below.
                int toTime = (int) (toTimeLong / 1000);
                Log.i("xmr", "fromTime==============: " + fromTime);
                Log.i("xmr", "toTime==============: " + toTime);

                int pageSize = parameters.optInt("size");
                // offset is a zero-based page number, not an item offset: offset 2 with size 10
                // asks for items 20 to 29.
                int pageIndex = parameters.optInt("offset");

                //开始时间必须小于结束时间
                if (fromTime >= toTime) {
                    Logger.i(TAG, "make sure toTime Is bigger than fromTime");
                    iNativeContext.fail("make sure toTime Is bigger than fromTime !");
                    return;
                }

                //未传时为0，使用默认分页
                if (pageSize == 0) {
                    pageSize = DEFAULT_PAGE_SIZE;
                    pageIndex = 0;
                }

                //压缩略图尺寸，如果不为null，且为有效数字，不为0，-1，传base64
                JSONObject previewZoom = parameters.optJSONObject("previewZoom");
                HashMap<String, Integer> map = null;
                int x = 0;
                int y = 0;
                //如果有压缩尺寸，取出宽高
                if (previewZoom != null) {
                    // A previewZoom without x or y gives 0 here through optInt, which turns
                    // thumbnails off for every image.
                    map = jsonToMap(previewZoom);
                    x = map.get("x");
                    y = map.get("y");
                }

                //查找媒体库中的所有图片
                ContentResolver contentResolver = iNativeContext.getContext().getContentResolver();
                Uri uri = MediaStore.Files.getContentUri("external");
                // Only size and media type go into the SQL selection; the time window is applied
                // in Java while walking the cursor, so every matching image row is read.
                String condition = "";
                condition += MediaStore.Files.FileColumns.SIZE + ">0 AND ";
                condition += MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

                final String[] IMAGE_PROJECTION = {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DATE_ADDED,
                        MediaStore.Files.FileColumns.MEDIA_TYPE,
                };
                // Newest first, so page 0 holds the latest photos inside the range.
                String sortOrder = MediaStore.Images.Media.DATE_ADDED +" DESC";
                Cursor cur = contentResolver.query(uri, IMAGE_PROJECTION, condition, null, sortOrder);
                while (cur.moveToNext()){
                    String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    Log.i("xmr", "path==============: " + path);

                    int date = cur.getInt(cur.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                    Log.i("xmr", "date==============: " + date);
                    //时间段内的图片加入列表
                    if(date<=toTime && date>=fromTime){
                        // Both bounds are inclusive and compared in whole seconds.
                        imgs.add(path);
                    }
                }
                cur.close();

                //结果为空，返回错误信息
                if (imgs.size() == 0) {
                    // An empty range is reported through fail rather than as an empty success
                    // result.
                    Logger.i(TAG, "there is no photo in this period");
                    iNativeContext.fail("there is no photo in this period");
                    return;
                }

                //分页策略
                ArrayList<String> pageImg = getPageOfPhotos(imgs, pageSize, pageIndex);
                if (pageImg == null) {
                    Logger.i(TAG, "there is no photo in this page");
                    iNativeContext.fail("there is no photo in this page");
                    return;
                }

                for (String path : pageImg) {
                    Log.i("xmr", "page photos==============: " + path);
                }

                //是否有页数据
                if(pageImg.size() == 0){
                    Logger.i(TAG, "there is no photo in this page");
                    iNativeContext.fail("there is no photo in this page");
                    return;
                }

                //为了页的图片们分别传入H5侧数据准备
                for(String img : pageImg){
                    // Each path is registered with the temp-file manager and the page receives its
                    // UUID, which preview can later resolve back to a path.
                    String uuId = JsTempFileManager.instance().getUUid(img, true);
                    arrayImgs.put(uuId);

                    // Thumbnails are built only when both dimensions are positive, so 0 or -1
                    // leaves the data array empty; a FileNotFoundException is logged and that
                    // image gets no data entry.
                    if (x > 0 && y > 0) {
                        try {
                            String base64Str = getBase64(img, x, y);
                            dataArray.put(base64Str);
                        } catch (FileNotFoundException e) {
                            Logger.i(TAG, e.getMessage());
                        }
                    }
                }

                //返回文件uuid及base64数据
                try {
                    // file holds one UUID per page image in page order; data holds the thumbnails
                    // that were produced, in the same order.
                    Log.i(TAG, "base64 num: " + dataArray.length());
                    resDetail.put("file", arrayImgs);
                    resDetail.put("data", dataArray);
                    iNativeContext.success(resDetail);
                } catch (JSONException e) {
                    Logger.i(TAG, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 分页策略
     * @param sourceList
     * @param pageSize
     * @param pageNum
     */
    public ArrayList<String> getPageOfPhotos(ArrayList<String> sourceList, int pageSize, int pageNum) {

        // Returns null only for a null list or a non-positive size, otherwise a list that may be
        // empty. With 25 items and size 10, page 2 gives start 20 and end 29, the loop stops at
        // index 25 and returns 5 items; page 3 gives start 30, past the last index 24, so an empty
        // list comes back.
        ArrayList<String> res = new ArrayList<String>();

        if (sourceList == null) {
            res = null;
        } else if (pageSize <= 0) {
            res = null;
        } else {
            // Large page numbers can overflow the multiplication; a negative start gives an
            // empty page.
            int startList = pageSize * pageNum;
            int endList = (pageNum + 1) * pageSize - 1;

            // A negative start, or one past the last index, skips the loop and leaves the list
            // empty.
            if (startList >= 0 && startList <= sourceList.size()-1) {
                for (int i = startList; i <= endList; i++) {

                    //超出列表时结束
                    if (i >= sourceList.size()) {
                        break;
                    } else {
                        res.add(sourceList.get(i));
                    }
                }
            }
        }
        return res;
    }

    /**
     * 得到图片对应的base64
     * @param path
     * @param x
     * @param y
     * @return
     * @throws FileNotFoundException
     */
    public static String getBase64(String path, int x, int y) throws FileNotFoundException {
        // ImageHelper decodes the file scaled to the requested x and y; when no bitmap results,
        // null is returned without encoding.
        File file = new File(path);
        Bitmap bitMap = ImageHelper.getInstance().getBitmapFromFile(file, x, y, 101);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        String base64Str = null;

        if (bitMap == null) {
            return null;
        }
        // 将bitmap放至数组中，
        bitMap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // PNG is lossless, so the quality value 100 passed above does not change these bytes.
        byte[] bitmapBytes = output.toByteArray();
        try {
            // Base64.DEFAULT inserts line breaks into the encoded text.
            base64Str = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

        } catch (OutOfMemoryError e) {
            // If encoding the PNG bytes runs out of memory, the bitmap is compressed again as JPEG
            // at quality 50, usually a far smaller byte array, and that result is returned
            // instead.
            output = new ByteArrayOutputStream();
            bitMap.compress(Bitmap.CompressFormat.JPEG, 50, output);
            base64Str = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            Logger.w("Utils", "Out of memory error catched");

        } finally {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64Str;
    }

    /**
     * previewZoom的json to HashMap
     * @param jsonObject
     * @return
     */
    private HashMap<String, Integer> jsonToMap(JSONObject jsonObject){
        // optInt turns a missing or non-numeric x or y into 0; the map is null only for a null
        // input, which the caller rules out beforehand.
        HashMap<String, Integer> map = null;
        if (jsonObject != null) {
            map = new HashMap<String, Integer>();
            map.put("x", jsonObject.optInt("x"));
            map.put("y", jsonObject.optInt("y"));
        }
        return map;
    }

    private static final String CONTENT_SCHEME = "content";

    @JsMethod(sync = false)
    public void preview(final INativeContext iNativeContext, final JSONObject parameters) {
        if (iNativeContext == null || parameters == null) {
            iNativeContext.fail(JsSdkError.getStdErrMsg(-3, MODULE_NAME));
            return;
        }
        // optString turns the value into text whether it arrives as a JSON array or as a string
        // holding one, and that text is parsed again; a malformed value throws JSONException and
        // fails with image_list is invalid.
        String imgs = parameters.optString("image_list");
        ArrayList<PicInfo> imgUrls = new ArrayList<PicInfo>();
        try {
            JSONArray imgArray = new JSONArray(imgs);
            if (imgArray == null) {
                iNativeContext.fail(JsSdkError.getStdErrMsg(
                                JsSdkError.getInstance().getMessage(-4), "image_list is null",
                                MODULE_NAME));
                return;
            }
            int length = imgArray.length();
            for (int i = 0; i < length; i++) {
                String imgurl = imgArray.getString(i);
                PicInfo pi = changeUrl2Info(imgurl);
                if (pi != null) {
                    imgUrls.add(pi);
                }
            }
        } catch (JSONException e) {
            Logger.w(MODULE_NAME, e.getMessage());
            iNativeContext.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4),
                    "image_list is invalid", MODULE_NAME));
            return;
        }
        if (imgUrls.isEmpty()) {
            iNativeContext.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4),
                    "image_list is empty", MODULE_NAME));
            return;
        }
        // index defaults to 0 and must lie from 0 to size minus 1, so with 3 pictures only 0, 1
        // and 2 pass.
        int index = parameters.optInt("index", 0);
        if (index < 0 || index >= imgUrls.size()) {
            iNativeContext.fail(
                    JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4),
                            "index < 0 or index >= image_list.length-1", MODULE_NAME));
            return;
        }
        Context context = iNativeContext.getContext();
        // The pager is started with this context cast to Activity, so a null context or any other
        // Context kind is rejected first.
        if (context == null || !(context instanceof Activity)) {
            iNativeContext.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4),
                    "context.getContext() must be Activity", MODULE_NAME));
            return;
        }
        // The shared image loader is initialised before the pager starts loading the URLs.
        ImageLoaderIniter.INSTANCE.init();
        PhotoViewOptions options = new PhotoViewOptions.Builder().defaultPosition(index).build();
        PhotoViewPagerManager.startView((Activity) context, imgUrls, options);
        // Success is reported as soon as the pager is launched, with an empty string as payload.
        iNativeContext.success("");
    }

    private PicInfo changeUrl2Info(String uriString) {
        // A null entry yields null, and preview then leaves it out of the list.
        if (uriString == null) {
            return null;
        }
        // Text beginning with http in any letter case, https included, is used as is; anything
        // else is treated as a temp-file UUID, resolved to a stored value and wrapped as a file
        // URL.
        String url;
        if (uriString.toLowerCase().startsWith("http")) {
            url = uriString;
        } else {
            String path = JsTempFileManager.instance().getFilePathByUUid(uriString);
            try {
                Uri uri = Uri.parse(path);

                path = getPathFromUri(uri);
            } catch (IllegalArgumentException | NullPointerException e) {
            }
            //todo:是否需要检查文件存在性
            url = ImageDownloader.Scheme.FILE.wrap(path);
        }
        // The same URL serves as both the preview and the full image.
        return PicInfo.newBuilder().previewUrl(url).url(url).build();
    }

    private String getPathFromUri(Uri uri) throws IllegalArgumentException, NullPointerException {
        // A null URI yields an empty string; otherwise the result is Uri.getPath, which is null
        // for a URI without a path part.
        String path = "";
        if (uri != null) {
            path = uri.getPath();
        }

        return path;
    }
}
