/*
 * Connects other modules to the favorites service. For files, it first uploads the content or
 * registers it again by md5 to get a dentry id and md5. It then builds a typed Favorite and posts
 * it through CollectionsHttpCom, either on the calling thread or on the RxJava io scheduler with
 * results observed on the Android main thread. There are two input shapes: flat MapScriptable keys
 * named by the RESULT_ constants go to addFavorite and the map-based newInstanceFavorite, while a
 * JSON "message" parsed into a CollectionsEvent goes to addFavoriteUsingJson, getDentry and the
 * create*Favorite builders. Read methods page through lists 20 at a time or query sources in
 * batches of 50. Forwarding turns a stored Favorite back into a flat map, or for VIDEO a one-item
 * JSON message array, and passes it to an AppFactory event.
 */
package com.nd.module_collections.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.contentService.ContentService;
import com.nd.module_collections.CollectionsComponent;
import com.nd.module_collections.sdk.CollectionsHttpCom;
import com.nd.module_collections.sdk.bean.AudioFavorite;
import com.nd.module_collections.sdk.bean.Capture;
import com.nd.module_collections.sdk.bean.CollectionsEvent;
import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FileFavorite;
import com.nd.module_collections.sdk.bean.ImageFavorite;
import com.nd.module_collections.sdk.bean.LinkFavorite;
import com.nd.module_collections.sdk.bean.TextFavorite;
import com.nd.module_collections.sdk.bean.VideoFavorite;
import com.nd.module_collections.sdk.model.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.model.ResultTagList;
import com.nd.module_collections.sdk.util.Transmit.TransmitDaoManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏辅助工具类
 */
public class FavoriteOperator {

    /**
     * Keys shared by the flat MapScriptable inputs read in addFavorite and newInstanceFavorite and
     * by the maps and JSON objects built for forwarding; the key text does not always match the
     * constant name, for example RESULT_TYPE is "content_type" and RESULT_CONTENT is "text".
     */
    public static final String RESULT_AUDIO = "audio";
    public static final String RESULT_COLLECTION_SELECTED = "selected_collection";
    public static final String RESULT_CONTENT = "text";
    public static final String RESULT_DENTRYID = "dentryId";
    public static final String RESULT_DURATION = "dura";
    public static final String RESULT_FILE = "file";
    public static final String RESULT_FILENAME = "filename";
    public static final String RESULT_FROM = "from";
    public static final String RESULT_HEIGHT = "height";
    public static final String RESULT_IMAGE = "image";
    public static final String RESULT_IMG = "img";
    public static final String RESULT_LINK = "link";
    public static final String RESULT_LINK_WEB = "link_web";
    public static final String RESULT_LOCALFILE = "local_path";
    public static final String RESULT_MD5 = "md5";
    public static final String RESULT_MESSAGE = "message";
    public static final String RESULT_MESSAGE_CONTENT = "content";
    public static final String RESULT_MIME = "mime";
    public static final String RESULT_NAME = "name";
    public static final String RESULT_SIZE = "size";
    public static final String RESULT_SMILEY = "smiley";
    public static final String RESULT_SOURCE = "source";
    public static final String RESULT_SUMMARY = "summary";
    public static final String RESULT_TITLE = "title";
    public static final String RESULT_TYPE = "content_type";
    public static final String RESULT_VIDEO = "video";
    public static final String RESULT_WIDTH = "width";

    /**
     * Log tag for nearly every message logged here; the missing-message log in
     * convertCollectionsEvent uses CollectionsComponent's class name instead.
     */
    private static final String TAG = FavoriteOperator.class.getName();
    /**
     * Resolved once during static initialization of this class, so AppFactory must already hold an
     * application context the first time any member here is touched.
     */
    public static final Context mContext = AppFactory.instance().getApplicationContext();

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private FavoriteOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 新增收藏，并发toast。 固定成功提示，不区分类型
     * 
     * @param context 上下文
     * @param pare 新增收藏属性集合
     */
    public static void addFavorite(Context context, MapScriptable pare) {
        // Returns at once: the work defined by AddFavoriteOnSubscribe runs on the RxJava io
        // scheduler, and its result or error reaches AddFavoriteToastSubscriber on the Android
        // main thread, so the caller never blocks and gets no value back.
        Observable.create(new AddFavoriteOnSubscribe(pare))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddFavoriteToastSubscriber(context));
    }
    
    /**
     * 进行新增收藏操作 底层调用，直接传Favorite
     * @param favorite 要新增的favorite
     */
    public static void addFavorite(Favorite favorite) {
    	// Same io-to-main-thread split as the map overload, but it starts from an already built
    	// Favorite instead of a parameter map, and its subscriber takes no Context.
    	Observable.create(new PostFavoriteOnSubscribe(favorite))
	        .subscribeOn(Schedulers.io())
	        .observeOn(AndroidSchedulers.mainThread())
	        .subscribe(new AddFavoriteStaticToastSubscriber());
    }

    /**
     * 进行新增收藏操作
     * 
     * @param pare 收藏内容项目
     * @return 新增后的favorite对象
     * @throws DaoException
     * @throws ResourceException
     */
    public static Favorite addFavorite(MapScriptable pare) throws DaoException, ResourceException {
        // Synchronous: every TransmitDaoManager and CollectionsHttpCom call below runs on the
        // calling thread. dentryIdStr and md5Str stay null unless one of the upload branches sets
        // them.
        Favorite favoriteNew = null;
        String dentryIdStr = null;
        String md5Str = null;
        
        String contentType = (String) pare.get(RESULT_TYPE);
        String fileName;
        
        // Only these five types carry a file to upload, compared case-sensitively; TEXT and any
        // other value go straight to newInstanceFavorite with null dentry id and md5.
        // newInstanceFavorite compares case-insensitively, so a lower-case "image" skips the
        // upload here but still builds an ImageFavorite.
        if ("AUDIO".equals(contentType) || "IMAGE".equals(contentType)
                || "FILE".equals(contentType) || "LINK".equals(contentType) || "VIDEO".equals(contentType)) {
            
            // Normalizes the file name and writes it back into pare, so the upload calls and
            // newInstanceFavorite read the same value. An empty name becomes "no_name." plus the
            // mime, e.g. mime "png" gives "no_name.png"; a name without a dot gets the mime
            // appended, e.g. "report" with "pdf" gives "report.pdf"; a name with any dot, such as
            // "a.b", is kept. A missing mime is joined in as the text "null".
            if(TextUtils.isEmpty((String)pare.get(RESULT_FILENAME))){
                fileName = "no_name." + (String)pare.get(RESULT_MIME);
                pare.put(RESULT_FILENAME, fileName);
            }else{
                fileName = (String)pare.get(RESULT_FILENAME);
                if(fileName.indexOf(".") < 0){
                    fileName = fileName + "." + (String)pare.get(RESULT_MIME);
                    pare.put(RESULT_FILENAME, fileName);
                }
            }
            // 根据md5快速上传
            if (pare.containsKey(RESULT_MD5)) {
                // The content source is chosen by which key is present, in the order md5,
                // local_path, dentryid, url; only the first key found is used, and if none is
                // present both ids stay null. In this branch the caller's md5 is kept and only the
                // dentry id comes from the returned Dentry.
                Dentry quickUpload = TransmitDaoManager.quickUploadByMd5(
                        (String) pare.get(RESULT_MD5),
                        (String) pare.get(RESULT_FILENAME));
                dentryIdStr = String.valueOf(quickUpload.getDentryId());
                md5Str = (String)pare.get(RESULT_MD5);
            }
            // 根据文件名的快速上传
            else if (pare.containsKey(RESULT_LOCALFILE)) {
                Dentry quickUpload = null;
                
                // Tries quickUpload first; a DaoException from it falls back to normalUploadSync
                // with the same path and name, and any exception from that fallback propagates to
                // the caller. The md5 is read from the returned Dentry's INode because the caller
                // gave none.
                try{
                    quickUpload = TransmitDaoManager.quickUpload(
                            (String) pare.get(RESULT_LOCALFILE),
                            (String) pare.get(RESULT_FILENAME));                    
                }catch(DaoException e){
                    quickUpload = TransmitDaoManager.normalUploadSync((String) pare.get(RESULT_LOCALFILE),
                            (String) pare.get(RESULT_FILENAME));
                }
                
                dentryIdStr =  String.valueOf(quickUpload.getDentryId());
                md5Str = quickUpload.getINode().getMd5();
            }
            // 根据dentryid复制
            else if (pare.containsKey("dentryid")) {
                // Copies an existing entry. The UUID string is parsed (a malformed value throws
                // IllegalArgumentException), the stored Dentry is fetched to read its md5, and
                // that md5 goes to quickUploadByMd5 with the normalized file name. The dentry id
                // kept is the one returned by that call, not the one passed in.
                Dentry dentry = (new Dentry.DentryBuilder()).build();
                dentry = dentry.get(UUID.fromString((String) pare.get("dentryid")), null);
                md5Str = dentry.getINode().getMd5();
                Dentry quickUploadByMd5 = TransmitDaoManager.
                        quickUploadByMd5(md5Str, (String)pare.get(RESULT_FILENAME));
                dentryIdStr = String.valueOf(quickUploadByMd5.getDentryId());
            }
            // url直接新增
            else if (pare.containsKey("url")) {
                // The url string itself is used as the dentry id, and md5 stays null.
                dentryIdStr = (String) pare.get("url");
            }
        }//type

        // 新增favorite 到远程服务器
        favoriteNew = newInstanceFavorite(pare, dentryIdStr, md5Str);
        // newInstanceFavorite returns null for an unknown type, a FILE without size, a LINK
        // without link, or an AUDIO with a missing or non-positive size; then nothing is posted
        // and null is returned. Otherwise the caller receives what postAddFavorite returns, not
        // the locally built object.
        if (favoriteNew != null) {
            return CollectionsHttpCom.getInstance().postAddFavorite(favoriteNew);
        }
        return favoriteNew;
    }

	/**
	 * 新增收藏
	 * @description 功能简述（必填）：增加收藏 使用Json方式
	 * 
	 * @param context 上下文（必填）
	 * @param pare 参数Map（必填）：所有新增收藏的传入参数
	 */
	public static void addFavoriteUsingJson(Context context, MapScriptable pare) {
		// Asynchronous wrapper for the JSON-shaped input: AddFavoriteJsonOnSubscribe runs on the
		// io scheduler, and AddFavoriteContextSubscriber receives the outcome on the main thread.
		Observable.create(new AddFavoriteJsonOnSubscribe(pare))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new AddFavoriteContextSubscriber(context));
	}
	
	/**
	 * 新增收藏
	 * @description 同步方式，请调用者自行控制异步
	 * 
	 * @param pare 参数Map（必填）：所有新增收藏的传入参数
	 */
	public static Favorite addFavoriteUsingJson(MapScriptable pare) throws DaoException, ResourceException {
        // Checks run in order: parse the message, check the type, check the content, normalize the
        // title, collect upload hints by type, upload through getDentry, then build and post. Each
        // failed check logs and returns null before any later step runs, so a rejected VIDEO
        // uploads nothing.
        Favorite favoriteResult = null;
        // Null when pare has no JSONObject under "message" or when that JSON cannot be mapped onto
        // CollectionsEvent.
        CollectionsEvent collectionsEvent = convertCollectionsEvent(pare);
        if (collectionsEvent == null) {
            Log.e(TAG, "addFavoriteUsingJson:collectionsEvent is null");
            return favoriteResult;
        }
        String content_type = collectionsEvent.getContent_type();
        if (!ContentType.isSupportedType(content_type)) {
            Log.e(TAG, "Unsupported content type:" + content_type);
            return favoriteResult;
        }
        
        CollectionsEvent.ContentBean content = collectionsEvent.getContent();
        if (content == null) {
            Log.e(TAG, "The content of favorite may not be null.");
            return favoriteResult;
        }

        String md5 = null;
        String local_path = null;
        String dentryId = null;
        String mime = content.getMime();
        String title = content.getTitle();
        // Same normalization as the map path, applied to the content title: "" with mime "mp4"
        // becomes "no_name.mp4", and "clip" becomes "clip.mp4". The normalized title is then the
        // file name passed to getDentry and is stored on the favorite.
        if (TextUtils.isEmpty(title)) {
            content.setTitle("no_name." + mime);
        } else {
            if (title.indexOf(".") < 0) {
                content.setTitle(title + "." + mime);
            }
        }
        // Each type reads its md5, local path and dentry id from its own sub-bean; LINK reads the
        // image bean because the uploaded part of a link is its picture. TEXT matches no branch,
        // so all three stay null and getDentry returns null.
        if ("IMAGE".equals(content_type) || ContentType.LINK.equals(content_type)) {
            CollectionsEvent.ContentBean.ImageBean image = content.getImage();
            if (image != null) {
                md5 = image.getMd5();
                local_path = image.getLocal_path();
                dentryId = image.getDentryid();
            }
        } else if ("AUDIO".equals(content_type)) {
            CollectionsEvent.ContentBean.AudioBean audio = content.getAudio();
            if (audio != null) {
                md5 = audio.getMd5();
                local_path = audio.getLocal_path();
                dentryId = audio.getDentryid();
            }
        } else if ("VIDEO".equals(content_type)) {
        	//视频文件的话，需要检查截图信息
        	CollectionsEvent.ContentBean.CaptureBean capture = collectionsEvent.getContent().getCapture();
        	// A capture is optional here, but when present its size must be a non-empty number
        	// above zero, e.g. "0" or "" ends with null before any upload. A non-numeric size
        	// makes Long.valueOf throw NumberFormatException, which this method does not catch. A
        	// video without a capture passes this check, but createVideoFavorite later returns
        	// null for it.
        	if (capture != null) {
            	String captureSizeStr = capture.getSize();
            	if (TextUtils.isEmpty(captureSizeStr) ) {
            		Log.e(TAG, "collections error:The size of capture for VIDEO is illegal, size is null");
					return favoriteResult;
				} else {
					if (Long.valueOf(captureSizeStr) <= 0) {
						Log.e(TAG, "collections error:The size of capture for VIDEO is illegal, size=0");
						return favoriteResult;
					}
				}
			}
        	
        	CollectionsEvent.ContentBean.VideoBean video = content.getVideo();
        	if (video != null) {
        		md5 = video.getMd5();
        		local_path = video.getLocal_path();
        		dentryId = video.getDentryid();
        	}
        	// The video's own size gets the same test as the capture size: empty or at most zero
        	// returns null, and a non-numeric value throws from Long.valueOf.
        	CollectionsEvent.ContentBean contentObj = collectionsEvent.getContent();
        	if (contentObj != null) {
        		String sizeStr = contentObj.getSize();
            	if (TextUtils.isEmpty(sizeStr) ) {
            		Log.e(TAG, "collections error:The size of VIDEO is illegal, size is null");
					return favoriteResult;
				} else {
					if (Long.valueOf(sizeStr) <= 0) {
						Log.e(TAG, "collections error:The size of VIDEO is illegal, size=0");
						return favoriteResult;
					}
				} 
			}
        } else if ("FILE".equals(content_type)) {
            CollectionsEvent.ContentBean.FileBean file = content.getFile();
            if (file != null) {
                md5 = file.getMd5();
                local_path = file.getLocal_path();
                dentryId = file.getDentryid();
            }
        }
        
        // Values from the uploaded or copied Dentry replace the hints from the bean, so a dentry
        // id passed in is replaced by the one returned. When getDentry returns null, for example
        // for TEXT, the hint values pass through unchanged.
        Dentry dentry = getDentry(md5, local_path, dentryId, content.getTitle());
        if (dentry != null) {
            md5 = dentry.getINode().getMd5();
            dentryId = String.valueOf(dentry.getDentryId());
        }
        
        // The create*Favorite builders return null when required ids or fields are missing; that
        // case is logged here and nothing is posted.
        Favorite favoriteNew = newInstanceFavorite(collectionsEvent, dentryId, md5);
        if (favoriteNew == null) {
            Log.e(TAG, "The favorite is null");
            return favoriteResult;
        }
        return CollectionsHttpCom.getInstance().postAddFavorite(favoriteNew);
	}
    
    /**
     * 上传或复制收藏内容，得到远程的Dentry
     * @description 依次按md5、本地路径、dentryId进行上传，均为空时返回null
     * 
     * @param md5
     * @param local_path
     * @param dentryId
     * @param title 文件名
     * @return
     */
    private static Dentry getDentry(String md5, String local_path, String dentryId, String title) throws DaoException{
    	// Uses at most one upload source, in the order md5, local path, dentry id, with the title
    	// as the file name. It returns null only when all three are empty or the chosen call
    	// returns null. Exceptions other than the DaoException caught around quickUpload propagate
    	// to the caller.
    	Dentry dentry = null;
		 // 根据md5快速上传
        if (!TextUtils.isEmpty(md5)) {
            dentry = TransmitDaoManager.quickUploadByMd5(md5, title);
        }
        // 根据文件名的快速上传
        else if (!TextUtils.isEmpty(local_path)) {
            try{
                dentry = TransmitDaoManager.quickUpload(local_path, title);                    
            }catch(DaoException e){
                dentry = TransmitDaoManager.normalUploadSync(local_path, title);
            }
        }
        // 根据dentryId复制
        else if (!TextUtils.isEmpty(dentryId)) {
            // Copy by dentry id: the existing entry is looked up only to read its md5, which is
            // then passed to quickUploadByMd5 under the new title. A malformed UUID string throws
            // IllegalArgumentException.
            Dentry dentrytemp = (new Dentry.DentryBuilder()).build();
            dentrytemp = dentrytemp.get(UUID.fromString(dentryId), null);
            String md5str = dentrytemp.getINode().getMd5();
            dentry = TransmitDaoManager.
                    quickUploadByMd5(md5str, title);
        }
    	return dentry; 
    }

    /**
     * 根据类型获取收藏列表
     * 
     * @param type 收藏类型
     * @param offset 开始位置
     * @param limit 条目数
     * @return 收藏列表
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteList(String type, int offset, int limit) throws ResourceException {
        // Single page with an empty filter.
        return getFavoriteList("", type, offset, limit);
    }
    
    /**
     * 根据类型获取全部收藏列表
     * 
     * @param type 收藏类型
     * @return 收藏列表
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteList(String type) throws ResourceException {
        // Fetches every page of 20 until a page comes back shorter than 20. For 45 favorites the
        // offsets are 0, 20 and 40, and the pages hold 20, 20 and 5. For exactly 40 favorites a
        // third request at offset 40 returns an empty page, which ends the loop.
        List<Favorite> returnFavorite = new ArrayList<Favorite>();
        final int limit = 20;
        int offset = 0;
        List<Favorite> tempFavoriteList;

        do {
            tempFavoriteList = getFavoriteList("", type, offset, limit);
            returnFavorite.addAll(tempFavoriteList);
            offset = offset + limit;
        } while (tempFavoriteList.size() >= limit);
        return returnFavorite;
    }
    
    /**
     * 根据标签获取收藏列表
     * 
     * @param label 标签
     * @return 指定标签的收藏列表
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteListByTag(String label) throws ResourceException {
        // Same paging rule as the type-based loop: offsets step by 20 and the loop stops at the
        // first page with fewer than 20 items.
        List<Favorite> returnFavorite = new ArrayList<Favorite>();
        final int limit = 20;
        int offset = 0;
        List<Favorite> tempFavoriteList;

        do {
            tempFavoriteList = getFavoriteListByTag(label, offset, limit);
            returnFavorite.addAll(tempFavoriteList);
            offset = offset + limit;
        } while (tempFavoriteList.size() >= limit);
        return returnFavorite;
    }
    
    /**
     * 获取收藏列表，支持获取全部和指定类型，转发给sdk底层上层请求
     * 
     * @param filter 过滤条件
     * @param type 查询的类型（全部 or 某一类型）
     * @param offset 查询收藏内容的开始项目
     * @param limit 查询收藏内容的条目数
     * @return 收藏列表
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteList(String filter, String type, int offset, int limit) throws ResourceException {
        // The arguments go to CollectionsHttpCom in the order type, filter, offset, limit, which
        // differs from this method's parameter order; only the list part of the response is
        // returned.
        return CollectionsHttpCom.getInstance().getFavoriteList(type, filter, offset, limit).getList();
    }
    
    /**
     * 根据标签获取收藏列表
     * 
     * @param label 标签
     * @param offset 获取收藏内容的开始项目
     * @param limit 查询收藏内容的条目数
     * @return 指定标签的收藏列表
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteListByTag(String label, int offset, int limit) throws ResourceException {
        // Only the list part of the tag query response is returned.
        return CollectionsHttpCom.getInstance().getFavoriteListByTag(label, offset, limit).getList();
    }
    
    /**
     * 移除某收藏下的标签
     * 
     * @param tagId 要移除的标id
     * @param favoriteId 要移除的内容id
     * @return favorite
     * @throws ResourceException
     */
    public static Favorite removeFavoriteTag(Long tagId, String favoriteId) throws ResourceException {
        // Returns the Favorite that CollectionsHttpCom returns after the tag is removed.
        return CollectionsHttpCom.getInstance().removeFavoriteTag(tagId, favoriteId);
    }
    
    /**
     * 获取标签列表
     * 
     * @return 标签列表对象
     * @throws ResourceException
     */
    public static ResultTagList getTagList() throws ResourceException {
        // Returns the tag list result as CollectionsHttpCom gives it.
        return CollectionsHttpCom.getInstance().getTagList();
    }
    
    /**
     * 获取转发结果的接口
     * 
     * @param source_ids 传入的sourceId集合
     * @return
     * @throws ResourceException
     */
    public static ResultPostSources getFavoriteStatus(List<String> source_ids) throws ResourceException {
        // Sends every id in one request; batchGetBySid splits large sets instead.
        return CollectionsHttpCom.getInstance().postSources(source_ids);
    }
    
    /**
     * 调用底层根据id list 批量查询sources
     * 
     * @param pare
     * @return
     * @throws ResourceException
     */
    public static ResultPostSources batchGetBySid(MapScriptable pare) throws ResourceException {
        List<String> sourceIds = (ArrayList<String>) pare.get("source_ids");
        ResultPostSources result = null;
        // The value under "source_ids" must be an ArrayList, or the cast throws
        // ClassCastException. A missing or empty list returns null rather than an empty result.
        if ((sourceIds != null) && (sourceIds.size() > 0)) {
            // 分批查询，每批最多50个
            int i = 0;
            // Batches of at most 50: 120 ids give the ranges 0 to 50, 50 to 100 and 100 to 120, so
            // three postSources calls are made. Totals from each batch are added together and
            // their lists are joined in request order.
            List<String> aSourceIds = new ArrayList<String>();
            result = new ResultPostSources();
            ResultPostSources temp = new ResultPostSources();
            do {
                // Each round refills the working list with every id before slicing, so subList(i,
                // end) selects positions i through end-1 of sourceIds. The slice end is capped at
                // sourceIds.size().
                aSourceIds.clear();
                aSourceIds.addAll(sourceIds);
                aSourceIds = aSourceIds.subList(i, ((i + 50) > sourceIds.size()) ? sourceIds.size() : (i + 50));
                temp = CollectionsHttpCom.getInstance().postSources(aSourceIds);
                result.setTotal(result.getTotal() + temp.getTotal());
                result.getList().addAll(temp.getList());
                i = i + 50;
            } while (i < sourceIds.size());
        }

        return result;
    }
    
    /**
     * 删除收藏项目
     * 
     * @param favoriteId 要删除的sourceId
     * @return
     * @throws ResourceException
     */
    public static boolean deleteFavorite(String favoriteId) throws ResourceException {
        // Returns true whenever deleteFavorite returns normally; a failure is reported only as a
        // ResourceException.
        CollectionsHttpCom.getInstance().deleteFavorite(favoriteId);
        return true;
    }

    /**
     * 获取收藏的源用户列表
     * 
     * @param pare
     * @return
     * @throws ResourceException
     */
    public static ResultGetUsersBySourceId getUsersBySourceId(MapScriptable pare) throws ResourceException {
        // 得到传入的参数
        String source_id = (String) pare.get("source_id");
        // Paging defaults are offset 0 and limit 20. The "offset" and "limit" values must be
        // Strings holding integers, e.g. "40" gives 40; an empty value keeps the default, and
        // non-numeric text makes Integer.valueOf throw NumberFormatException.
        int offset = 0;
        int limit = 20;
        
        // 当得到的是空字符串时返回null
        if (TextUtils.isEmpty(source_id)) {
            return null;
        } else {
            if (!TextUtils.isEmpty((String) pare.get("offset"))) {
                offset = Integer.valueOf((String) pare.get("offset"));
            }
            if (!TextUtils.isEmpty((String) pare.get("limit"))) {
                limit = Integer.valueOf((String) pare.get("limit"));
            }
            // The fourth argument to getUsersBySourceId is always passed as null.
            return CollectionsHttpCom.getInstance().getUsersBySourceId(source_id, offset, limit, null);
        }
    }

    /**
     * 构造新Favorite实例
     * 
     * @param pare 传入的参数
     * @param dentryidStr
     * @param inodeStr
     * @return
     * @throws DaoException
     *             创建对象并赋值id等值
     */
    public static Favorite newInstanceFavorite(MapScriptable pare, String dentryidStr, String inodeStr) throws DaoException {
        Favorite favoriteNew = null;

        // A missing content_type throws NullPointerException at the first equalsIgnoreCase. Types
        // are matched case-insensitively, so "Image" and "IMAGE" build the same favorite. Width,
        // height and duration must be boxed Integers and size a boxed Long, or the casts throw
        // ClassCastException.
        String type = (String) pare.get(RESULT_TYPE);

        if (type.equalsIgnoreCase("IMAGE")) {
            // No fields are checked for IMAGE; the dentry id and md5 passed in are stored as they
            // are, including null.
            favoriteNew = new ImageFavorite(dentryidStr,
                    (String) pare.get(RESULT_FILENAME),
                    (String) pare.get(RESULT_MIME),
                    (Integer) pare.get(RESULT_WIDTH),
                    (Integer) pare.get(RESULT_HEIGHT),
                    inodeStr,
                    (Long) pare.get(RESULT_SIZE));
        } else if (type.equalsIgnoreCase("FILE")) {
            // FILE requires a size entry; without one no favorite is built and null is returned.
            if (pare.get(RESULT_SIZE) == null) {
                return null;
            }
            favoriteNew = new FileFavorite(dentryidStr,
                    (String) pare.get(RESULT_FILENAME),
                    (String) pare.get(RESULT_MIME),
                    (Long) pare.get(RESULT_SIZE),
                    inodeStr);
        } else if (type.equalsIgnoreCase("TEXT")) {
            favoriteNew = new TextFavorite((String) pare.get(RESULT_CONTENT));
        } else if (type.equalsIgnoreCase("LINK")) {
            // LINK requires a non-empty "link"; the summary is read from "text", the same key as
            // RESULT_CONTENT.
            if (TextUtils.isEmpty((String) pare.get("link"))) {
                return null;
            }
            favoriteNew = new LinkFavorite((String) pare.get("link"),
                    dentryidStr,
                    (String) pare.get("text"),
                    (String) pare.get(RESULT_LINK_WEB),
                    inodeStr,
                    (String)pare.get("link_title"));
            // Image details are copied only when a dentry id is present, that is, when a picture
            // was uploaded. Each value goes through String.valueOf before parsing, so a number or
            // its text both work, e.g. img_size 2048 or "2048" gives 2048L. Non-numeric text
            // throws NumberFormatException.
            if (!TextUtils.isEmpty(dentryidStr)) {
                if (pare.containsKey("img_size")) {
                    long img_size;
                    img_size = Long.parseLong(String.valueOf(pare.get("img_size")));
                    ((LinkFavorite) favoriteNew).setImageSize(img_size);
                }
                
                if (pare.containsKey("img_width")) {
                    int img_width;
                    img_width = Integer.parseInt(String.valueOf(pare.get("img_width")));
                    ((LinkFavorite) favoriteNew).setImageWidth(img_width);
                }
                
                if (pare.containsKey("img_height")) {
                    int img_height;
                    img_height = Integer.parseInt(String.valueOf(pare.get("img_height")));
                    ((LinkFavorite) favoriteNew).setImageHeight(img_height);
                }
                
                if (pare.containsKey("img_alt")) {
                    String img_alt;
                    img_alt = String.valueOf(pare.get("img_alt"));
                    ((LinkFavorite) favoriteNew).setImageAlt(img_alt);
                }
                
                if (pare.containsKey("img_mime")) {
                    String img_mime;
                    img_mime = String.valueOf(pare.get("img_mime"));
                    ((LinkFavorite) favoriteNew).setImageMime(img_mime);
                }
            }

        } else if (type.equalsIgnoreCase("AUDIO")) {
        	// AUDIO needs a Long size above zero: a missing size or 0L logs and returns null, and
        	// 1024L passes. An Integer stored under the size key throws ClassCastException.
        	if (pare.get(RESULT_SIZE) == null) {
        		Log.e(TAG, "collections error:The size for AUDIO is illegal, size is null");
				return favoriteNew;
			}
        	if ((Long) pare.get(RESULT_SIZE) <= 0) {
        		Log.e(TAG, "collections error:The size for AUDIO is illegal, size=0");
				return favoriteNew;
			}
            favoriteNew = new AudioFavorite(dentryidStr,
                    (String) pare.get(RESULT_FILENAME),
                    (String) pare.get(RESULT_MIME),
                    (Integer) pare.get(RESULT_DURATION),
                    (Long) pare.get(RESULT_SIZE),
                    inodeStr);
        } else if (type.equalsIgnoreCase("VIDEO")) {
            // VIDEO gets no checks here; the value under "capture" must already be a Capture
            // object.
            favoriteNew = new VideoFavorite(dentryidStr,
                    (String) pare.get(RESULT_FILENAME),
                    (String) pare.get(RESULT_MIME),
                    (Integer) pare.get(RESULT_WIDTH),
                    (Integer) pare.get(RESULT_HEIGHT),
                    (Long) pare.get(RESULT_SIZE),
                    (Capture) pare.get("capture"),
                    (Integer) pare.get(RESULT_DURATION),
                    inodeStr);
        } else {
            // An unknown type returns null before any shared field is set.
            return favoriteNew;
        }

        // Fields shared by all types. Tags must be stored as a String[] and are set only when
        // present. The icon goes through getIconUrl, which may upload a file and can throw
        // DaoException.
        favoriteNew.setSourceId((String) pare.get("source_id"));
        favoriteNew.setSource((String) pare.get(RESULT_SOURCE));
        favoriteNew.setTitle((String) pare.get(RESULT_TITLE));
        
        String[] tagarray = (String[]) pare.get("tags");
        if (tagarray != null) {
            favoriteNew.setTags(Arrays.asList((String[]) pare.get("tags")));
        }
        favoriteNew.setIcon(getIconUrl((String) pare.get("icon")));
        return favoriteNew;
    }

    /**
     * 构造新Favorite实例
     * 
     * @param pare 转化后的CollectionsEvent对象
     * @param dentryidStr 上传后收藏内容的id
     * @param inodeStr 上传后收藏内容的md5
     * @return 创建favorite对象
     * @throws DaoException
     */
    public static Favorite newInstanceFavorite(CollectionsEvent pare, String dentryidStr, String inodeStr) 
            throws DaoException {
    	
    	Favorite favoriteNew = null;
        // Unlike the map overload, the type is matched case-sensitively, so "image" falls through
        // to the null return.
        CollectionsEvent.ContentBean content = pare.getContent();
        if (content == null) {
            Log.e(TAG, "[newInstanceFavorite]The content of favorite is null.");
            return favoriteNew;
        }
        
        String type = pare.getContent_type();
        if ("IMAGE".equals(type)) {
        	favoriteNew = createImageFavorite(content, dentryidStr, inodeStr);
        } else if ("FILE".equals(type)) {
        	favoriteNew = createFileFavorite(content, dentryidStr, inodeStr);
        } else if ("TEXT".equals(type)) {
        	favoriteNew = createTextFavorite(content);
        } else if ("LINK".equals(type)) {
        	favoriteNew = createLinkFavorite(content, dentryidStr, inodeStr);
        } else if ("AUDIO".equals(type)) {
        	favoriteNew = createAudioFavorite(content, dentryidStr, inodeStr);
        } else if ("VIDEO".equals(type)) {
        	favoriteNew = createVideoFavorite(content, dentryidStr, inodeStr);
        } else {
            return favoriteNew;
        }
          
        // Shared fields are set only when the builder succeeded. Tags are copied even when null,
        // and the icon may be uploaded by getIconUrl.
        if (favoriteNew != null) {
        	favoriteNew.setSourceId(pare.getSource_id());
        	favoriteNew.setSource(pare.getSource());
        	favoriteNew.setTitle(pare.getTitle());
        	favoriteNew.setTags(pare.getTags());
        	favoriteNew.setIcon(getIconUrl(pare.getIcon()));
		}
        
        return favoriteNew;
    }

    /**
     * 创建ImageFavorite对象
     * 
     * @param content 图片内容项目
     * @param dentryId 远程映射的id
     * @param md5 文件的md5码
     * @return favorite对象
     */
    public static Favorite createImageFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) {
    	ImageFavorite imageFavorite = null;
    	// Both ids must be non-empty. Numbers unreadable by parseInt or parseLong become -1, e.g.
    	// width "800" gives 800 and a missing height gives -1.
    	if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(dentryId)) {
    		Log.e(TAG, "[createImageFavorite]The md5 or image url is null");
    		return imageFavorite;
		}
    	String title = content.getTitle();
    	String mime = content.getMime();
    	int width = parseInt(content.getWidth());
    	int height = parseInt(content.getHeight());
    	long size = parseLong(content.getSize());
    	return new ImageFavorite(dentryId, title, mime, width, height, md5, size);
    }
    
    /**
     * 创建FileFavorite对象
     * 
     * @param content 文件内容项目
     * @param dentryId 远程映射的id
     * @param md5 文件的md5码
     * @return favorite对象
     */
    public static Favorite createFileFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) {
    	FileFavorite fileFavorite = null;
    	// Both ids must be non-empty; an unreadable size is stored as -1.
    	if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(dentryId)) {
    		Log.e(TAG, "[createFileFavorite]The md5 or file url is null");
    		return fileFavorite;
		}
    	String title = content.getTitle();
    	String mime = content.getMime();
    	long size = parseLong(content.getSize());
    	return new FileFavorite(dentryId, title, mime, size, md5);
    }
    
    /**
     * 创建TextFavorite对象
     * 
     * @param content 文本内容项目
     * @return favorite对象
     */
    public static Favorite createTextFavorite(CollectionsEvent.ContentBean content) {
    	TextFavorite textFavorite = null;
    	// Text is the only field; empty or null text yields null.
    	String text = content.getText();
    	if (!TextUtils.isEmpty(text)) {
    		textFavorite = new TextFavorite(text);
		} else {
			Log.e(TAG, "[createTextFavorite]The text is null");
		}
    	return textFavorite;
    }
    
    /**
     * 创建LinkFavorite对象
     * 
     * @param content 链接内容项目
     * @param dentryId 远程映射的id
     * @param md5 文件的md5码
     * @return favorite
     */
    public static Favorite createLinkFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) {
    	LinkFavorite linkFavorite = null;
    	// Only the link URL is required; dentry id and md5 may be empty because a link can be
    	// stored without a picture.
    	String url = content.getLink();
    	if (TextUtils.isEmpty(url)) {
    		Log.e(TAG, "[createLinkFavorite]The link url is null");
    		return linkFavorite;
		}
    	linkFavorite = new LinkFavorite(url, dentryId, content.getText(), content.getLink_web(), md5, content.getTitle());
    	// Picture details are set only when a picture was uploaded, and they are read from the
    	// content's top-level width, height, size, alt and mime fields.
    	if (!TextUtils.isEmpty(dentryId)) {
    		int width = parseInt(content.getWidth()); 
    		int height = parseInt(content.getHeight());
    		long size = parseLong(content.getSize());
    		linkFavorite.setImageSize(size);
    		linkFavorite.setImageWidth(width);
    		linkFavorite.setImageHeight(height);
    		linkFavorite.setImageAlt(content.getAlt());
    		linkFavorite.setImageMime(content.getMime());
		}
    	return linkFavorite;
    }
    
    /**
     * 创建AudioFavorite对象
     * 
     * @param content 音频内容项目
     * @param dentryId 远程映射的id
     * @param md5 文件的md5码
     * @return favorite对象
     */
    public static Favorite createAudioFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) {
    	AudioFavorite audioFavorite = null;
    	// Both ids must be non-empty; duration and size that cannot be parsed are stored as -1.
    	if (TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(md5)) {
    		Log.e(TAG, "[createAudioFavorite]The md5 or audio url is null");
    		return audioFavorite;
		}
		String title = content.getTitle();
		String mime = content.getMime();
		long size = parseLong(content.getSize());
		int dura = parseInt(content.getDura());
		audioFavorite = new AudioFavorite(dentryId, title, mime, dura, size, md5);
		return audioFavorite;
    }
    
    /**
     * The capture is resolved through getDentry, using the video's title as its file name, before
     * the video favorite is built. Only a capture whose dentry id and md5 are both non-empty
     * becomes a Capture. Without one, no VideoFavorite is built, even when the video ids are
     * valid. getDentry can throw DaoException.
     */
    public static Favorite createVideoFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) 
    		throws DaoException {
    	VideoFavorite videoFavorite = null;
        Capture capture = null;
        
        CollectionsEvent.ContentBean.CaptureBean captureBean = content.getCapture();
    	if (captureBean != null) {
    		String captureImageUrl = null;
    		String captureMd5 = null;
    		//处理截屏
    		Dentry captureDentry = getDentry(captureBean.getMd5(), captureBean.getLocal_path(), captureBean.getDentryid(), content.getTitle());
			if (captureDentry != null) {
				captureImageUrl = String.valueOf(captureDentry.getDentryId());
				captureMd5 = captureDentry.getINode().getMd5();
				// The capture's mime, width, height, size and alt come from the bean as given;
				// unparsable numbers become -1.
				if (!TextUtils.isEmpty(captureImageUrl) && !TextUtils.isEmpty(captureMd5)) {
					capture = new Capture();
					capture.image = captureImageUrl;
					capture.md5 = captureMd5;
					
					String capture_mime = captureBean.getMime();
					int capture_width = parseInt(captureBean.getWidth());
					int capture_height = parseInt(captureBean.getHeight());
					long capture_size = parseLong(captureBean.getSize());
					
					capture.mime = capture_mime;
					capture.width = capture_width;
					capture.height = capture_height;
					capture.size = capture_size;
					capture.alt = captureBean.getAlt();
				}
			} 
		}
		// Requires the capture and the video's own dentry id and md5; if any is missing, the
		// single log line covers all three causes.
		if (capture != null && !TextUtils.isEmpty(dentryId) && !TextUtils.isEmpty(md5)) {
			String title = content.getTitle();
			String mime = content.getMime();
			int width = parseInt(content.getWidth());
			int height = parseInt(content.getHeight());
			long size = parseLong(content.getSize());
			int dura = parseInt(content.getDura());
			videoFavorite = new VideoFavorite(dentryId, title, mime, width, height, size, capture, dura, md5);
		} else {
			Log.e(TAG, "[createVideoFavorite]The Thumbnail, md5 or video url is null");
		}
		return videoFavorite;
    }
    
    public static String getIconUrl(final String iconUrl) throws DaoException {
        if (TextUtils.isEmpty(iconUrl)) {
            return "";
        }
        // Web URLs are used directly, with no upload.
        if (iconUrl.startsWith("http://") || iconUrl.startsWith("https://")) {
            return iconUrl;
        }
        String fileName = null;
        String md5 = null;
        String dentryId = null;
        if (iconUrl.startsWith("dentryid://")) {
            dentryId = iconUrl.replace("dentryid://", "");
            Dentry dentry = (new Dentry.DentryBuilder()).build();
            dentry = dentry.get(UUID.fromString(dentryId), null);
            fileName = dentry.getName();
            md5 = dentry.getINode().getMd5();
            Dentry quickUploadByMd5 = TransmitDaoManager.
                    quickUploadByMd5(md5, fileName);
            return ContentService.instance.getDownloadFileUrl(String.valueOf(quickUploadByMd5.getDentryId()));
        }
        
        if (iconUrl.startsWith("file://")) {
            String dentrypath = iconUrl.replace("file://", "");
            File file = new File(dentrypath);
            fileName = file.getName();
            Dentry quickUpload = null;
            String realDownloadLink = "";
            try{
                quickUpload = TransmitDaoManager.quickUpload(
                        dentrypath,
                        fileName);
                realDownloadLink = ContentService.instance.getDownloadFileUrl(String.valueOf(quickUpload.getDentryId()));
            }catch(DaoException e){
                quickUpload = TransmitDaoManager.normalUploadSync(dentrypath, fileName);
                if (quickUpload != null) {
                    realDownloadLink = ContentService.instance.getDownloadFileUrl(String.valueOf(quickUpload.getDentryId()));
                }else{
                    realDownloadLink = "";
                }
            }
            return realDownloadLink;
        }
        return "";
    }
    
    /**
     * 构造一个json数组，里面装入一条转发消息
     * 
     * @param context 上下文context
     * @param favorite 消息内容
     * @return 以"message"为键保存json数组字符串的map
     * @throws IllegalArgumentException 
     */
    public static HashMap<String, Object> buildForwardingInfoInJson(Context context, Favorite favorite) 
            throws IllegalArgumentException {
        // 获取本地文件
        File file = null;
        // Looks up a local copy of the favorite's file. An IOException is logged and leaves file
        // null, and the format methods then require an md5 instead.
        try {
            LocalFileUtil mCheckLocalFile = new LocalFileUtil(context);
            file = mCheckLocalFile.getPath(favorite);
        } catch (IOException e) {
            Log.e(TAG, "buildForwardingInfoInJson " + e.getMessage().toString());
        }
        
        JSONObject contentItem = new JSONObject();
        
        // Type matching is case-sensitive. An unmatched type leaves contentItem empty, and an
        // empty object is still sent. IllegalArgumentException from any format method propagates
        // to the caller.
        if ("TEXT".equals(favorite.content_type)) {
            formatTextForwardingInfo(contentItem, favorite);
        } else if ("LINK".equals(favorite.content_type)) {
            formatLinkForwardingInfo(contentItem, favorite, file);
        } else if ("IMAGE".equals(favorite.content_type)){
            formatImageForwardingInfo(contentItem, favorite, file);
        } else if ("AUDIO".equals(favorite.content_type)) {
            formatAudioForwardingInfo(contentItem, favorite, file);
        } else if ("FILE".equals(favorite.content_type)) {
            formatFileForwardingInfo(contentItem, favorite, file);
        } else if ("VIDEO".equals(favorite.content_type)) {
            formatVideoForwardingInfo(contentItem, favorite, file);
        }    
            
        // The result holds one key, "message", whose value is the text of a JSON array containing
        // the single content object.
        JSONArray messageList = new JSONArray();
        messageList.put(contentItem);
        HashMap<String,Object> forwardingMessageMap = new HashMap<String,Object>();
        forwardingMessageMap.put("message", messageList.toString());
        
        return forwardingMessageMap;
    }
    
    /**
     * 构造转发的数据
     * 
     * @param context 上下文context
     * @param favorite 消息内容
     * @return 构造好的转发数据map
     */
    public static HashMap<String, Object> buildForwardingInfo(Context context, Favorite favorite) {
        // Builds a flat map with no validation, unlike the JSON variant. content_type must be
        // non-null, which forward checks before calling here.
        HashMap<String,Object> adaptedContent = new HashMap<String,Object>();
        File file = null;
        try {
            LocalFileUtil mCheckLocalFile = new LocalFileUtil(context);
            file = mCheckLocalFile.getPath(favorite);
        } catch (IOException e) {
            Log.e(TAG, "buildForwardingInfo " + e.getMessage().toString());
        }
        
        String dentryIdStr = Favorite.getDentryIdString(favorite);
        
        // 供转发所有类型公用的字段
        adaptedContent.put(RESULT_TYPE, favorite.content_type);
        // The favorite's text is stored under "text".
        adaptedContent.put(RESULT_CONTENT, favorite.content.text);
        adaptedContent.put(RESULT_MD5, favorite.content.md5);
        adaptedContent.put(RESULT_SIZE, favorite.content.size);
        // For IMAGE the file name is taken from alt, and for every other type from title.
        if (favorite.content_type.equalsIgnoreCase("IMAGE") ) {
            adaptedContent.put(RESULT_FILENAME, favorite.content.alt);
        } else {
            adaptedContent.put(RESULT_FILENAME, favorite.content.title);
        }
        adaptedContent.put(RESULT_WIDTH, favorite.content.width);
        adaptedContent.put(RESULT_HEIGHT, favorite.content.height);
        adaptedContent.put(RESULT_DURATION, favorite.content.dura);
        adaptedContent.put(RESULT_DENTRYID, dentryIdStr);
        adaptedContent.put(RESULT_MIME, favorite.content.mime);
        // A local path is added only when a file was found and still exists on disk.
        if (file != null && file.exists()) {
            adaptedContent.put(RESULT_LOCALFILE, file.getAbsolutePath());
        }
        // 下面是会话消息需要的
        if (favorite.content_type.equalsIgnoreCase("LINK")) {                
            // Rewrites the type as upper-case "LINK", so a favorite typed "link" is forwarded as
            // "LINK".
            adaptedContent.put(RESULT_TYPE, "LINK");
            adaptedContent.put("link", favorite.content.link);
            if (!TextUtils.isEmpty(favorite.content.linkWeb)) {
                adaptedContent.put(RESULT_LINK_WEB, favorite.content.linkWeb);
            }            
            if (!TextUtils.isEmpty(favorite.content.title)) {
                adaptedContent.put(RESULT_TITLE, favorite.content.title);
            }
            
            // Picture fields are added only when the link has an image id; numbers are stored as
            // strings, e.g. width 640 becomes "640".
            if (!TextUtils.isEmpty(favorite.content.image)) {
                adaptedContent.put("img_dentryid", favorite.content.image);
                if (!TextUtils.isEmpty(favorite.content.md5)) {
                    adaptedContent.put("img_md5", favorite.content.md5);
                }                
                adaptedContent.put("img_width", String.valueOf(favorite.content.width));
                adaptedContent.put("img_height", String.valueOf(favorite.content.height));
                adaptedContent.put("img_size", String.valueOf(favorite.content.size));
            }
            
            if (!TextUtils.isEmpty(favorite.content.text)) {
                adaptedContent.put(RESULT_SUMMARY, favorite.content.text);
            }
            
            if (!TextUtils.isEmpty(favorite.source)) {
                adaptedContent.put(RESULT_FROM, favorite.source);
            }
        }
        
        return adaptedContent;
    }
    
    /**
     * 格式化消息为文本类型的json
     * 
     * @param destination json对象
     * @param favorite 消息内容
     * @throws IllegalArgumentException 
     */
    public static void formatTextForwardingInfo(JSONObject destination, Favorite favorite) 
            throws IllegalArgumentException {
        
        // Requires non-empty text, otherwise throws IllegalArgumentException. Output shape:
        // content holds an object with the text, plus content_type and source.
        if (TextUtils.isEmpty(favorite.content.text)) {
            throw new IllegalArgumentException("The text for " + favorite.content_type + " is null");
        }
        
        JSONObject content = new JSONObject();
        fillJsonObject(content, RESULT_CONTENT, favorite.content.text);
        fillJsonObject(destination, RESULT_MESSAGE_CONTENT, content);
        fillJsonObject(destination, RESULT_TYPE, favorite.content_type);
        fillJsonObject(destination, RESULT_SOURCE, favorite.getSource());        
    }
    
    /**
     * 格式化消息为链接类型的json
     * 
     * @param destination json对象
     * @param favorite 消息内容
     * @param file 本地文件
     * @throws IllegalArgumentException 
     */
    public static void formatLinkForwardingInfo(JSONObject destination, Favorite favorite, File file) 
            throws IllegalArgumentException {
        
        // A link needs both a URL and a summary text. Either one missing throws, so
        // forwardImsMessage logs the error and sends nothing.
        if (TextUtils.isEmpty(favorite.content.link)) {
            throw new IllegalArgumentException("The link url for " + favorite.content_type + " is null");
        }
        
        if (TextUtils.isEmpty(favorite.content.text)) {
            throw new IllegalArgumentException("The summary for " + favorite.content_type + " is null");
        }
        
        // 生成image
        JSONObject image = new JSONObject();
        // Picture checks apply only when the link has an image id: mime, md5 or a local file, and
        // width and height above zero. With no image id the picture object stays empty but is
        // still added.
        if (!TextUtils.isEmpty(favorite.content.image)) {
            if (TextUtils.isEmpty(favorite.content.mime)) {
                throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
            }
            
            if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
                throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
            }
            
            if (favorite.content.width <= 0) {
                throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width="
                        + favorite.content.width);
            }
            
            if (favorite.content.height <= 0) {
                throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height="
                        + favorite.content.height);
            }
            
            fillJsonObject(image, RESULT_MIME, favorite.content.mime);
            fillJsonObject(image, RESULT_MD5, favorite.content.md5);
            fillJsonObject(image, "image", favorite.content.image);
            if (file != null && file.exists()) {
                fillJsonObject(image, RESULT_LOCALFILE, file.getAbsolutePath());
            }
            
            fillJsonObject(image, RESULT_WIDTH, String.valueOf(favorite.content.width));
            fillJsonObject(image, RESULT_HEIGHT, String.valueOf(favorite.content.height));
        }
        
        // 生成content
        JSONObject content = new JSONObject();
        // The picture object is always placed under "image", even when empty.
        fillJsonObject(content, "image", image);
        
        // 生成消息实体
        fillJsonObject(content, RESULT_TYPE, "LINK");
        fillJsonObject(content, "link", favorite.content.link);
        if (!TextUtils.isEmpty(favorite.content.linkWeb)) {
            fillJsonObject(content, RESULT_LINK_WEB, favorite.content.linkWeb);
        }
        if (!TextUtils.isEmpty(favorite.content.title)) {
        	fillJsonObject(content, RESULT_TITLE, favorite.content.title);
		}
        fillJsonObject(content, RESULT_SUMMARY, favorite.content.text);
        if (!TextUtils.isEmpty(favorite.source)) {
            fillJsonObject(content, RESULT_FROM, favorite.source);
        }
        
     // 生成消息列表
        fillJsonObject(destination, RESULT_MESSAGE_CONTENT, content);
        fillJsonObject(destination, RESULT_TYPE, favorite.content_type);
        fillJsonObject(destination, RESULT_SOURCE, favorite.getSource());           
    }
    
    /**
     * 格式化消息为图片类型的json
     * 
     * @param destination json对象
     * @param favorite 消息内容
     * @param file 本地文件
     * @throws IllegalArgumentException 
     */
    public static void formatImageForwardingInfo(JSONObject destination, Favorite favorite, File file) 
            throws IllegalArgumentException {
        
        // Requires a mime, an md5 or a local file, and positive width and height; the first failed
        // check throws IllegalArgumentException.
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        }
        
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        }
        
        if (favorite.content.width <= 0) {
            throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width="
                    + favorite.content.width);
        }
        
        if (favorite.content.height <= 0) {
            throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height="
                    + favorite.content.height);
        }
        
        // 生成content
        JSONObject content = new JSONObject();
        fillJsonObject(content, RESULT_MIME, favorite.content.mime);
        
        // 生成image
        JSONObject image = new JSONObject();
        fillJsonObject(image, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(image, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        // smiley is always written as an empty string.
        fillJsonObject(image, RESULT_SMILEY, "");
        
        // 生成消息实体
        fillJsonObject(content, "image", image);
        fillJsonObject(content, RESULT_WIDTH, String.valueOf(favorite.content.width));
        fillJsonObject(content, RESULT_HEIGHT, String.valueOf(favorite.content.height));
        
        // 生成消息列表
        fillJsonObject(destination, RESULT_MESSAGE_CONTENT, content);
        fillJsonObject(destination, RESULT_TYPE, favorite.content_type);
        fillJsonObject(destination, RESULT_SOURCE, favorite.getSource());           
    }
    
    /**
     * 格式化消息为语音类型的json
     * 
     * @param destination json对象
     * @param favorite 消息内容
     * @param file 本地文件
     * @throws IllegalArgumentException 
     */
    public static void formatAudioForwardingInfo(JSONObject destination, Favorite favorite, File file)
            throws IllegalArgumentException {
        
        // Requires a mime, an md5 or a local file, and duration and size above zero, e.g. a
        // duration of 0 throws.
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        }
        
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        }
        
        if (favorite.content.dura <= 0) {
            throw new IllegalArgumentException("The duration for " + favorite.content_type + " is illegal, duration="
                    + favorite.content.dura);
        }
        
        if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size="
                    + favorite.content.size);
        }
        
        // 生成content
        JSONObject content = new JSONObject();
        // The display name comes from the favorite's title.
        fillJsonObject(content, RESULT_MIME, favorite.content.mime);
        fillJsonObject(content, RESULT_NAME, favorite.content.title);
        
        // 生成audio
        JSONObject audio = new JSONObject();
        fillJsonObject(audio, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(audio, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        
        // 生成消息实体
        fillJsonObject(content, RESULT_AUDIO, audio);
        fillJsonObject(content, RESULT_DURATION, String.valueOf(favorite.content.dura));
        fillJsonObject(content, RESULT_SIZE, String.valueOf(favorite.content.size));
        
        // 生成消息列表
        fillJsonObject(destination, RESULT_MESSAGE_CONTENT, content);
        fillJsonObject(destination, RESULT_TYPE, favorite.content_type);
        fillJsonObject(destination, RESULT_SOURCE, favorite.getSource());           
    }
    
    /**
     * 格式化消息为文件类型的json
     * 
     * @param destination json对象
     * @param favorite 消息内容
     * @param file 本地文件
     * @throws IllegalArgumentException 
     */
    public static void formatFileForwardingInfo(JSONObject destination, Favorite favorite, File file)
            throws IllegalArgumentException {
        
        // Requires a mime, an md5 or a local file, and size above zero.
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        }
        
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        }
        
        if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size="
                    + favorite.content.size);
        }
        
        // 生成content
        JSONObject content = new JSONObject();
        fillJsonObject(content, RESULT_MIME, favorite.content.mime);
        fillJsonObject(content, RESULT_NAME, favorite.content.title);
        
        // 生成file
        JSONObject fileJson = new JSONObject();
        fillJsonObject(fileJson, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(fileJson, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        
        // 生成消息实体
        fillJsonObject(content, RESULT_FILE, fileJson);
        fillJsonObject(content, RESULT_SIZE, String.valueOf(favorite.content.size));
        
        // 生成消息列表
        fillJsonObject(destination, RESULT_MESSAGE_CONTENT, content);
        fillJsonObject(destination, RESULT_TYPE, favorite.content_type);
        fillJsonObject(destination, RESULT_SOURCE, favorite.getSource());           
    }
    
    /**
     * 格式化消息为视频类型的json
     * 
     * @param destination json对象
     * @param favorite 消息内容
     * @param file 本地文件
     * @throws IllegalArgumentException 
     */
    public static void formatVideoForwardingInfo(JSONObject destination, Favorite favorite, File file)
            throws IllegalArgumentException {
        // Requires a mime, an md5 or a local file, and duration, size, width and height all above
        // zero. content.capture must be non-null, because its image is read without a null check.
        if (TextUtils.isEmpty(favorite.content.mime)) {
            throw new IllegalArgumentException("The mime for " + favorite.content_type + " is null");
        }
        
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            throw new IllegalArgumentException("The md5 or local path for " + favorite.content_type + " is null");
        }
        
        if (favorite.content.dura <= 0) {
            throw new IllegalArgumentException("The duration for " + favorite.content_type + " is illegal, duration="
                    + favorite.content.dura);
        }
        
        if (favorite.content.size <= 0) {
            throw new IllegalArgumentException("The size for " + favorite.content_type + " is illegal, size="
                    + favorite.content.size);
        }
        
        if (favorite.content.width <= 0) {
            throw new IllegalArgumentException("The width for " + favorite.content_type + " is illegal, width="
                    + favorite.content.width);
        }
        
        if (favorite.content.height <= 0) {
            throw new IllegalArgumentException("The height for " + favorite.content_type + " is illegal, height="
                    + favorite.content.height);
        }
        
        // 生成对象
        JSONObject content = new JSONObject();
        // A capture is included only when it has an image id. It then needs a mime, an md5, and
        // size, width and height above zero; otherwise it throws.
        if (!TextUtils.isEmpty(favorite.content.capture.image)) {            
            if (TextUtils.isEmpty(favorite.content.capture.mime)) {
                throw new IllegalArgumentException("The mime of capture for " + favorite.content_type + " is null");
            }
            
            if (TextUtils.isEmpty(favorite.content.capture.md5)) {
                throw new IllegalArgumentException("The md5 or local path of capture for " 
                        + favorite.content_type + " is null");
            }
            
            if (favorite.content.capture.size <= 0) {
                throw new IllegalArgumentException("The size of capture for " + favorite.content_type 
                        + " is illegal, size=" + favorite.content.capture.size);
            }
            
            if (favorite.content.capture.width <= 0) {
                throw new IllegalArgumentException("The width of capture for " + favorite.content_type 
                        + " is illegal, width=" + favorite.content.capture.width);
            }
            
            if (favorite.content.capture.height <= 0) {
                throw new IllegalArgumentException("The height of capture for " + favorite.content_type 
                        + " is illegal, height=" + favorite.content.capture.height);
            }
            
            // 照片格式
            JSONObject fileJson = new JSONObject();            
            // The capture's image id goes under the dentry id key, and its local path is always an
            // empty string.
            fillJsonObject(fileJson, RESULT_MIME, favorite.content.capture.mime);
            fillJsonObject(fileJson, RESULT_MD5, favorite.content.capture.md5);
            fillJsonObject(fileJson, RESULT_DENTRYID, favorite.content.capture.image);
                fillJsonObject(fileJson, RESULT_LOCALFILE, "");
            fillJsonObject(fileJson, RESULT_WIDTH, String.valueOf(favorite.content.capture.width));
            fillJsonObject(fileJson, RESULT_HEIGHT, String.valueOf(favorite.content.capture.height));
            fillJsonObject(fileJson, RESULT_SIZE, String.valueOf(favorite.content.capture.size));
            
            fillJsonObject(content, RESULT_IMG, fileJson);
        }
        
        // 生成视频格式
        JSONObject video = new JSONObject();
        fillJsonObject(video, RESULT_MIME, favorite.content.mime);//需要与上面的mime区分开
        fillJsonObject(video, RESULT_MD5, favorite.content.md5);
        // The video's dentry id comes from content.video, and duration is written as a string.
        fillJsonObject(video, RESULT_DENTRYID, favorite.content.video);
        if (file != null && file.exists()) {
            fillJsonObject(video, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        fillJsonObject(video, RESULT_WIDTH, String.valueOf(favorite.content.width));
        fillJsonObject(video, RESULT_HEIGHT, String.valueOf(favorite.content.height));
        fillJsonObject(video, RESULT_SIZE, String.valueOf(favorite.content.size));
        
        fillJsonObject(video, RESULT_DURATION, String.valueOf(favorite.content.dura));
                
        fillJsonObject(content, RESULT_VIDEO, video);
        
        // 生成消息列表
        fillJsonObject(destination, RESULT_MESSAGE_CONTENT, content);
        fillJsonObject(destination, RESULT_TYPE, favorite.content_type);
        fillJsonObject(destination, RESULT_SOURCE, favorite.getSource());           
    }
    
    /**
     * 向json对象写入键值，出错时打印错误信息
     * 
     * @param consonant json对象
     * @param key key
     * @param value value
     */    
    private static void fillJsonObject(JSONObject consonant, String key, Object value) {
        // Android's JSONObject.put raises JSONException for a null key or a non-finite number;
        // here it is logged and swallowed, so the key is simply left out. A null value removes the
        // key instead of storing JSON null, e.g. a null source leaves "source" absent.
        try {
            consonant.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "Fill a new JsonObject error:" + e.getMessage());
        }
    }
    
    /**
     * 转发收藏
     * 
     * @param context 上下文
     * @param content 消息的Favorite
     */
    public static void forward(Context context, Favorite content) {
        // A null favorite or content returns without logging; an empty type is logged and nothing
        // is forwarded.
        if ((content == null)  || (content.content == null)) {
            return;
        }
        
        if (TextUtils.isEmpty(content.content_type)) {
            Log.e(TAG, "Content type is null");
            return;
        }
        
        // Only VIDEO, matched case-sensitively, goes through the validated JSON message and the
        // IMS forward event; every other type uses the flat map.
        if ("VIDEO".equals(content.content_type)) {
        	forwardImsMessage(context, content);
        } else {
        	forwardFavorite(context, content);
        }
    }
    
    /**
     * 转发IMS会话消息
     * @param content
     * @description
     */
    public static void forwardImsMessage(Context context, Favorite content) {
    	HashMap<String, Object> forwardingInfo = null;
        MapScriptable forwardingInfoScriptable = null;
        // Validation failures from the format methods are logged, and no event is triggered.
        try {
            forwardingInfo = buildForwardingInfoInJson(context, content);
            forwardingInfoScriptable = new MapScriptable<>(forwardingInfo);
            AppFactory.instance().triggerEvent(context, "event_ims_message_forward", forwardingInfoScriptable);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Forward message error:" + e.getMessage());
        }
    }
    
    /**
     * 转发收藏内容
     * @param content
     * @description
     */
    public static void forwardFavorite(Context context, Favorite content) {
    	HashMap<String, Object> forwardingInfo;
         MapScriptable forwardingInfoScriptable;
    	 // No validation or catch is needed here, because buildForwardingInfo only copies fields.
    	 forwardingInfo = buildForwardingInfo(context, content);
         forwardingInfoScriptable = new MapScriptable<>(forwardingInfo);
         AppFactory.instance().triggerEvent(context, "forward_from_other_module",
                 forwardingInfoScriptable);
    }
    
    /**
     * The "message" value must be an org.json JSONObject, or the cast throws ClassCastException.
     * It is turned into text and parsed with fastjson, and any exception from the parse yields
     * null.
     */
    public static CollectionsEvent convertCollectionsEvent(MapScriptable pare) {
    	CollectionsEvent collectionsEvent = null;
    	
    	JSONObject message = (JSONObject) pare.get("message");
		//message必填
		if (message == null) {
			Log.e(CollectionsComponent.class.getName(),
					"convertCollectionsEvent:the pare may not contain the key 'message' or the value maybe null");
			return collectionsEvent;
		}
		
		String collectionsEventJsonStr = message.toString();
		//将收藏事件的JSON字符串转换成对象
		try {
			// Any exception from fastjson is logged, and collectionsEvent stays null.
			collectionsEvent = JSON.parseObject(collectionsEventJsonStr, CollectionsEvent.class);
		} catch (Exception e) {
			Log.e(TAG, "Convert json into CollectionsEvent object error:"+e);
		}
		return collectionsEvent;
    }
    
    /**
     * Returns -1 for any text Integer.parseInt rejects, including null, "" and "3.5"; "12" gives
     * 12. Callers store the -1, and the forwarding checks later reject such values as not above
     * zero.
     */
    private static int parseInt(String text) {
		int result = -1;
		try {
			result = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			Log.e(TAG, "parseInt " + e.getMessage().toString());
		}
		return result;
    }
    
    /**
     * Same rule for long values: "2048" gives 2048 and unreadable text gives -1.
     */
    private static long parseLong(String text) {
		long result = -1l;
		try {
			result = Long.parseLong(text);
		} catch (NumberFormatException e) {
			Log.e(TAG, "parseLong " + e.getMessage().toString());
		}
		return result;
    }
}
