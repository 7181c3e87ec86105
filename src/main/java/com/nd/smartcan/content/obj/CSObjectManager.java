package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * object管理功能类
 */
@SuppressWarnings("deprecation")
public final class CSObjectManager {
	/**
	 * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
	 */
	private static final String TAG = CSObjectManager.class.getSimpleName();  
	private static volatile CSObjectManager instance = null;
	
	/**
	 * Boolean.FALSE unboxes to false, so the print never runs, but the class literal still keeps a
	 * reference to Hack in this constructor.
	 */
	public CSObjectManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each building one.
	 */
	static protected CSObjectManager getInstance() {
		if (null == instance) {
			synchronized (CSObjectManager.class) {
				if (null == instance) {
					instance = new CSObjectManager();
				}
			}
		}
		return instance;
	}
	/**
	 * Passes null to CsBaseManager.initialize.
	 */
	static public void initialize() {
		CsBaseManager.initialize(null);
	}
	static public void onDestroy() {
		CsBaseManager.onDestroy();
	}
	
	/**
	 * 根据文件ID获取文件下载Url 
	 * @param serviceName 下载的文件对应微服务
	 * @param dentryId dentry_id（不为null）
	 * @param size 可选，缩略图大小
	 * @param ext 可选，文件类型
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @return 文件下载Url
	 * @throws Exception
	 */
	protected String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, String ext, 
			IGetToken iGetToken, IGetSession iGetSession) 
	throws Exception {
		String url = null;
		
		if(TextUtils.isEmpty(serviceName)) {
			throw new Exception("serviceName must not be null");
		}
		if(dentryId == null || TextUtils.isEmpty(dentryId.toString())) {
			throw new Exception("dentryId must not be null");
		}
		// Each part starts with "&" so it can follow serviceName directly; size=120 with ext="jpg"
		// gives "&size=120&ext=jpg". A size of zero or less, or an empty ext, is left out.
		String sizeAndExt = "";
		if(size > 0) {
			sizeAndExt = "&size="+size;
		}
		if(!TextUtils.isEmpty(ext)) {
			sizeAndExt = sizeAndExt + "&ext="+ext;
		}
		
		// A token callback takes precedence over a session callback even when both are given. With
		// neither, the plain URL is returned with no credential.
		if(iGetToken != null) {
			// The same serviceName and size/ext string is passed to the token callback as goes
			// into the URL, so the token is issued for exactly those parameters.
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_ID, null, dentryId, "serviceName="+serviceName + sizeAndExt);
			// If the callback yields no token, the URL stays null and null is returned, with no
			// exception.
			if(tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)) {
				url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId="+dentryId + "&serviceName="+serviceName + sizeAndExt
						+"&token="+tokenInfo.token + "&policy="+tokenInfo.policy + "&expireAt="+tokenInfo.expireAt;
			}
		} else if(iGetSession != null) {
			UUID uuid = iGetSession.getSession();
			// A null session also leaves the URL null.
			if(uuid != null && !TextUtils.isEmpty(uuid.toString())) {
				url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId="+dentryId + "&serviceName="+serviceName + sizeAndExt
						+"&session="+uuid.toString();
			}
		} else {
			url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId="+dentryId + "&serviceName="+serviceName + sizeAndExt;
		}
		
		return url;
	}
	
	/**
	 * 根据ContentServer下载地址获取标准文件下载Url
	 * @param serviceName 下载的文件对应微服务
	 * @param url ContentServer下载地址
	 * @return 文件下载地址
	 * @throws Exception
	 */
	protected String getDirectUrlByCsUrl(String serviceName, String url) 
	throws Exception {
		String directUrl = null;
		// serviceName is joined with "&", so the incoming URL is expected to already have a query
		// string.
		String sourceUrl = url + "&serviceName="+serviceName;
		// The match must come after index 0; a URL starting with "/download" is not rewritten.
		// replaceAll takes a regex, but "/download" has no special characters, and every
		// occurrence is replaced.
		if(sourceUrl.indexOf("/download")>0) {
			directUrl = sourceUrl.replaceAll("/download", "/download/actions/direct");
		}
		// This test runs after the "/download" one, so a URL with both gets the "/static/" form.
		if(sourceUrl.indexOf("/static/")>0) {
			// The layout is taken as "<base>v0.1/<session>/static/<path>?<query>". It needs "v0.1"
			// before "/static/" and a "?" after it, or substring throws.
			int baseEndLoc = sourceUrl.indexOf("v0.1");
			int sessionEndLoc = sourceUrl.indexOf("/static/");
			String baseUrl = sourceUrl.substring(0, baseEndLoc);
			// Adding 5 skips "v0.1/". In "B/v0.1/S1/static/a/f.png?x=1", base is "B/", session is
			// "S1" and the path is "/a/f.png".
			String session = sourceUrl.substring(baseEndLoc+5, sessionEndLoc);
			// Adding 7 skips "/static" but keeps the following "/", so the path starts with "/".
			String filePath = sourceUrl.substring(sessionEndLoc + 7, sourceUrl.indexOf("?"));
			baseUrl += "v0.1/download/actions/direct?path="+filePath + "&session="+session;
			directUrl = baseUrl;
		}
		return directUrl;
	}
	
	/**
	 * 通过srcPath复制Dentry到dstPath下
	 * @param dstServiceName 复制到的目录对应的微服务
	 * @param srcServiceName 来源文件对应微服务
	 * @param dstPath 目标文件夹
	 * @param srcPath 源文件路径，通过srcPath,srcDentryId二选一（不为null）
	 * @param dstScope 复制到目录控制策略
	 * @param dstIGetToken 目标目录token回调接口
	 * @param srcIGetToken 源目录token回调接口
	 * @param dstIGetSession 目标目录session回调接口
	 * @param srcIGetSession 源目录session回调接口
	 * @return Dentry对象
	 * @throws Exception
	 */
	protected Dentry copyByPath(String dstServiceName, String srcServiceName, String dstPath, String srcPath,
			int dstScope, IGetToken dstIGetToken, IGetToken srcIGetToken,
			IGetSession dstIGetSession, IGetSession srcIGetSession) 
	throws Exception {
		return copy(dstServiceName, srcServiceName, dstPath, srcPath, null, dstScope, dstIGetToken, srcIGetToken, dstIGetSession, srcIGetSession);
	}
	
	/**
	 * 通过srcDentryId复制Dentry到dstPath下
	 * @param dstServiceName 复制到的目录对应的微服务
	 * @param srcServiceName 来源文件对应微服务
	 * @param dstPath 目标文件夹
	 * @param srcDentryid 源dentry_id，通过srcPath,srcDentryId二选一（不为null）
	 * @param dstScope 复制到目录控制策略
	 * @param dstIGetToken 目标目录token回调接口
	 * @param srcIGetToken 源目录token回调接口
	 * @param dstIGetSession 目标目录session回调接口
	 * @param srcIGetSession 源目录session回调接口
	 * @return Dentry对象
	 * @throws Exception
	 */
	protected Dentry copyById(String dstServiceName, String srcServiceName, String dstPath, String srcDentryid,
			int dstScope, IGetToken dstIGetToken, IGetToken srcIGetToken,
			IGetSession dstIGetSession, IGetSession srcIGetSession) 
	throws Exception {
		return copy(dstServiceName, srcServiceName, dstPath, null, srcDentryid, dstScope, dstIGetToken, srcIGetToken, dstIGetSession, srcIGetSession);
	}
	
	/**
	 * 通过从dentry_id获取Dentry信息
	 * @param serviceName 文件所在微服务
	 * @param dentryId dentry_id
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @return Dentry对象
	 * @throws Exception
	 */
	protected Dentry getById(String serviceName, String dentryId, IGetToken iGetToken, 
			IGetSession iGetSession) 
	throws Exception {
		return get(serviceName, null, dentryId, iGetToken, iGetSession);
	}
	
	/**
	 * 通过path获取Dentry信息
	 * @param serviceName 文件所在微服务
	 * @param path 文件所在微服务下路径（以“/”开头）
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @return Dentry对象
	 * @throws Exception
	 */
	protected Dentry getByPath(String serviceName, String path, IGetToken iGetToken, 
			IGetSession iGetSession) 
	throws Exception {
		return get(serviceName, path, null, iGetToken, iGetSession);
	}
	
	/**
	 * 通过dentry_id删除Dentry
	 * @param serviceName 文件所在微服务
	 * @param dentryId dentry_id
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @throws Exception
	 */
	protected void deleteById(String serviceName, String dentryId, IGetToken iGetToken, 
			IGetSession iGetSession) 
	throws Exception {
		delete(serviceName, null, dentryId, iGetToken, iGetSession);
	}
	
	/**
	 * 通过path删除Dentry
	 * @param serviceName 文件所在微服务
	 * @param path 文件所在微服务下路径（以“/”开头）
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @throws Exception
	 */
	protected void deleteByPath(String serviceName, String path, IGetToken iGetToken, 
			IGetSession iGetSession) 
	throws Exception {
		delete(serviceName, path, null, iGetToken, iGetSession);
	}
	
	/**
	 * 查询子目录中Dentry列表
	 * @param serviceName 文件所在微服务
	 * @param path 文件所在微服务下文件地址（以“/”开头）
	 * @param filter 查询筛选（example： name like '%关键字%' and file_size < 100000）
	 * @param orderBy 查询排序（example：file_ext asc, name desc）
	 * @param limit 查询结果数量
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @return Dentry列表
	 * @throws Exception
	 */
	protected List<Dentry> list(String serviceName, String path, String filter, String orderBy, Integer limit, IGetToken iGetToken, 
			IGetSession iGetSession) 
	throws Exception {
		return getList(serviceName, path, filter, orderBy, limit, iGetToken, iGetSession);
	}

	/**
	 * 获取文件信息
	 * @param serviceName 文件所在微服务
	 * @param path 文件所在微服务下地址（以“/”开头）
	 * @param dentryId dentry_id，同path,dentry_id二选一（不为null）
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @return Dentry对象
	 * @throws Exception
	 */
	private final Dentry get(String serviceName, String path, String dentryId, IGetToken iGetToken, 
			IGetSession iGetSession) 
	throws Exception {
		String uri = null;
		// Empty strings count as absent here, the same as null.
		if(TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)) {
			throw new Exception("dentryId、 path must not all be null");
		}
		// If both dentryId and path are given, dentryId wins, and the token type below follows the
		// same choice.
		if(!TextUtils.isEmpty(dentryId)) {
			uri = "${ContentBaseUrl}dentries/"+dentryId + "?serviceName="+serviceName;
		} else if(!TextUtils.isEmpty(path)) {
			uri = "${ContentBaseUrl}dentries/actions/get?path="+path  + "&serviceName="+serviceName;
		}
		
		// A token callback is used before a session callback. With a token callback, an empty
		// token, policy or dateTime, or a null TokenInfo, fails before any request is sent.
		if(iGetToken != null) {
			TokenInfo tokenInfo = null;
			if(!TextUtils.isEmpty(dentryId)) {
				tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_ID, null, dentryId, "serviceName="+serviceName);
			} else if(!TextUtils.isEmpty(path)) {
				tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_PATH, path, null, "serviceName="+serviceName);
			}
			if(tokenInfo != null) {
				if(tokenInfo.token == null || tokenInfo.token.equals("")) {
					throw new Exception("token must not be null");
				}
				if(tokenInfo.policy == null || tokenInfo.policy.equals("")) {
					throw new Exception("policy must not be null");
				}
				if(tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
					throw new Exception("date_time must not be null");
				}
				// Only dateTime is URL-encoded here; token and policy are appended as returned.
				uri += "&token="+tokenInfo.token + "&policy="+tokenInfo.policy + "&date="+Utils.urlEncode(tokenInfo.dateTime);
			} else {
				throw new Exception("tokenInfo must not be null");
			}
		} else if(iGetSession != null) {
			// With neither callback, the request goes out with no credential.
			uri += "&session="+iGetSession.getSession();
		}
		

		// The "${ContentBaseUrl}" placeholder is left in the URI string for ClientResource to fill
		// in.
		ClientResource cr = new ClientResource(uri);
		String result = null;
		try {
			result = cr.get();
		} catch (ResourceException e) {
			if (e.getExtraErrorInfo() != null){
				throw new Exception(e.getExtraErrorInfo().getMessage());
			}
			throw e;
		}
		
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A body with "dentry_id" is read as a Dentry. A body with "code" raises that code as the
		// exception message. Any other body returns null.
		if(jsonObj.has("dentry_id")) {
			try {
				return JsonUtils.json2pojo(result, Dentry.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(jsonObj.has("code")) {
			try {
				throw new Exception(jsonObj.get("code").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * 删除目录或文件
	 * @param serviceName 文件所在微服务
	 * @param path 文件所在微服务下地址（以“/”开头）
	 * @param dentryId dentry_id，同path,dentry_id二选一（不为null）
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @throws Exception
	 */
	private final void delete(String serviceName, String path, String dentryId, IGetToken iGetToken, 
			IGetSession iGetSession) 
	throws Exception {
		String uri = null;
		if(TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)) {
			throw new Exception("dentryId、 path must not all be null");
		}
		// As in get, dentryId wins over path. Here the path form goes under "static" rather than
		// "dentries/actions/get", so path must start with "/".
		if(!TextUtils.isEmpty(dentryId)) {
			uri = "${ContentBaseUrl}dentries/"+dentryId + "?serviceName="+serviceName;
		} else if(!TextUtils.isEmpty(path)) {
			uri = "${ContentBaseUrl}static"+path+ "?serviceName="+serviceName;
		}
		
		if(iGetToken != null) {
			TokenInfo tokenInfo = null;
			if(!TextUtils.isEmpty(dentryId)) {
				tokenInfo = iGetToken.getToken(IGetToken.TokenType.DELETE_ID, null, dentryId, "serviceName="+serviceName);
			} else if(!TextUtils.isEmpty(path)) {
				tokenInfo = iGetToken.getToken(IGetToken.TokenType.DELETE_PATH, path, null, "serviceName="+serviceName);
			}
			if(tokenInfo != null) {
				if(tokenInfo.token == null || tokenInfo.token.equals("")) {
					throw new Exception("token must not be null");
				}
				if(tokenInfo.policy == null || tokenInfo.policy.equals("")) {
					throw new Exception("policy must not be null");
				}
				if(tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
					throw new Exception("date_time must not be null");
				}
				uri += "&token="+tokenInfo.token + "&policy="+tokenInfo.policy + "&date="+Utils.urlEncode(tokenInfo.dateTime);
			} else {
				throw new Exception("tokenInfo must not be null");
			}
		} else if(iGetSession != null) {
			uri += "&session="+iGetSession.getSession();
		}

		ClientResource cr = new ClientResource(uri);
		try {
			cr.delete();
		} catch (ResourceException e) {
			if (e.getExtraErrorInfo() != null){
				throw new Exception(e.getExtraErrorInfo().getMessage());
			}
			throw e;
		}
	}
	
	/**
	 * 查询子目录中Dentry列表
	 * @param serviceName 文件所在微服务
	 * @param path 文件所在微服务下文件地址（以“/”开头）
	 * @param filter 查询筛选（example： name like '%关键字%' and file_size < 100000）
	 * @param orderBy 查询排序（example：file_ext asc, name desc）
	 * @param limit 查询结果数量
	 * @param iGetToken token回调接口
	 * @param iGetSession session回调接口
	 * @return Dentry列表
	 * @throws Exception
	 */
	private final List<Dentry> getList(String serviceName, String path, String filter, String orderBy, Integer limit, IGetToken iGetToken, 
			IGetSession iGetSession) 
	throws Exception {
		if(TextUtils.isEmpty(path)) {
			throw new Exception("path must not be null");
		}
		// The URI carries URL-encoded filter and orderby values, while params keeps them raw.
		// params is what the token is requested for, so the token covers the raw values.
		String uri = "${ContentBaseUrl}dentries?path="+path  + "&serviceName="+serviceName;
		String params = "serviceName="+serviceName;
		if(!TextUtils.isEmpty(filter)) {
			uri += "&$filter="+Utils.urlEncode(filter);
			params += "&$filter="+filter;
		}
		if(!TextUtils.isEmpty(orderBy)) {
			uri += "&$orderby="+Utils.urlEncode(orderBy);
			params += "&$orderby="+orderBy;
		}
		// A null or non-positive limit is left out, which leaves the result count to the server.
		if(null != limit &&	limit > 0) {	
			uri += "&$limit="+limit;
			params += "&$limit="+limit;
		}
		
		if(iGetToken != null) {
			// Listing always asks for a LIST_PATH token, because this method only works by path.
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.LIST_PATH, path, null, params);
			if(tokenInfo != null) {
				if(tokenInfo.token == null || tokenInfo.token.equals("")) {
					throw new Exception("token must not be null");
				}
				if(tokenInfo.policy == null || tokenInfo.policy.equals("")) {
					throw new Exception("policy must not be null");
				}
				if(tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
					throw new Exception("date_time must not be null");
				}
				uri += "&token="+tokenInfo.token + "&policy="+tokenInfo.policy + "&date="+Utils.urlEncode(tokenInfo.dateTime);
			} else {
				throw new Exception("tokenInfo must not be null");
			}
		} else if(iGetSession != null) {
			uri += "&session="+iGetSession.getSession();
		}
		
		ClientResource cr = new ClientResource(uri);
		String result = null;
		try {
			result = cr.get();
		} catch (ResourceException e) {
			if (e.getExtraErrorInfo() != null){
				throw new Exception(e.getExtraErrorInfo().getMessage());
			}
			throw e;
		}
		
		List<Dentry> list = null;
		try {
			// Only the "items" array of the response is mapped to Dentry objects.
			String results = new JSONObject(result).get("items").toString();
			list = JsonUtils.json2list(results, Dentry.class);
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}

	/**
	 * 复制Dentry到指定目录
	 * @param dstServiceName 复制到的目录对应的微服务
	 * @param srcServiceName 来源文件对应微服务
	 * @param dstPath 目标文件夹
	 * @param srcPath 源文件路径，通过srcPath,srcDentryId二选一（不为null）
	 * @param srcDentryId 源dentry_id，通过srcPath,srcDentryId二选一（不为null）
	 * @param dstScope 复制到目录控制策略
	 * @param dstIGetToken 目标目录token回调接口
	 * @param srcIGetToken 源目录token回调接口
	 * @param dstIGetSession 目标目录session回调接口
	 * @param srcIGetSession 源目录session回调接口
	 * @return Dentry对象
	 * @throws Exception
	 */
	private static Dentry copy(String dstServiceName, String srcServiceName,
			String dstPath, String srcPath, String srcDentryId, int dstScope, 
			IGetToken dstIGetToken, IGetToken srcIGetToken,
			IGetSession dstIGetSession, IGetSession srcIGetSession) 
	throws Exception {
		// isDirect is set to false and never changed, so the session test below depends only on
		// dstIGetSession.
		boolean isDirect = false;

		String uri = null;
		if(TextUtils.isEmpty(srcDentryId) && TextUtils.isEmpty(srcPath)) {
			throw new Exception("srcDentryId、 srcPath must not all be null");
		}
		// srcDentryId wins over srcPath when both are given. serviceName in the URI is always the
		// source service.
		if(!TextUtils.isEmpty(srcDentryId)) {
			uri = "${ContentBaseUrl}dentries/"+srcDentryId + "/actions/copy?serviceName="+srcServiceName;
		} else if(!TextUtils.isEmpty(srcPath)) {
			uri = "${ContentBaseUrl}dentries/actions/copy?path="+srcPath+ "&serviceName="+srcServiceName;
		}
		
		// As in get, a source token goes in the URI before a session.
		if(srcIGetToken != null) {
			TokenInfo tokenInfo = null;
			if(!TextUtils.isEmpty(srcDentryId)) {
				tokenInfo = srcIGetToken.getToken(IGetToken.TokenType.COPY_ID, null, srcDentryId, "serviceName="+srcServiceName);
			} else if(!TextUtils.isEmpty(srcPath)) {
				tokenInfo = srcIGetToken.getToken(IGetToken.TokenType.COPY_PATH, srcPath, null, "serviceName="+srcServiceName);
			}
			if(tokenInfo != null) {
				if(tokenInfo.token == null || tokenInfo.token.equals("")) {
					throw new Exception("token must not be null");
				}
				if(tokenInfo.policy == null || tokenInfo.policy.equals("")) {
					throw new Exception("policy must not be null");
				}
				if(tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
					throw new Exception("date_time must not be null");
				}
				uri += "&token="+tokenInfo.token + "&policy="+tokenInfo.policy + "&date="+Utils.urlEncode(tokenInfo.dateTime);
			} else {
				throw new Exception("tokenInfo must not be null");
			}
		} else if(!isDirect && dstIGetSession != null) {
			// The session, when there is one, comes from the destination callback.
			uri += "&session="+dstIGetSession.getSession();
		}
		
		ClientResource cr = new ClientResource(uri);
		// The destination folder, its service and its scope go in the POST body, not in the URI,
		// and so does the destination token, issued for the folder's path in its service.
		cr.addField("dst_parent_path", dstPath);
		cr.addField("dst_service_name", dstServiceName);
		cr.addField("dst_scope", String.valueOf(dstScope));
		if(dstIGetToken != null) {
			TokenInfo dstTokenInfo = dstIGetToken.getToken(IGetToken.TokenType.COPY_PATH, dstPath, null, "serviceName="+dstServiceName);
			if(dstTokenInfo == null || TextUtils.isEmpty(dstTokenInfo.token) || TextUtils.isEmpty(dstTokenInfo.policy)
					|| TextUtils.isEmpty(dstTokenInfo.dateTime)) {
				throw new Exception("destination token, policy and date_time must not be null");
			}
			cr.addField("dst_token", dstTokenInfo.token);
			cr.addField("dst_policy", dstTokenInfo.policy);
			cr.addField("dst_date", dstTokenInfo.dateTime);
		}
		
		String result = null;
		try {
			result = cr.post();
		} catch (ResourceException e) {
			if (e.getExtraErrorInfo() != null){
				throw new Exception(e.getExtraErrorInfo().getMessage());
			}
			throw e;
		}
		
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Responses are handled as in get: "dentry_id" gives a Dentry, "code" raises it as the
		// message, and anything else returns null.
		if(jsonObj.has("dentry_id")) {
			try {
				return JsonUtils.json2pojo(result, Dentry.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(jsonObj.has("code")) {
			try {
				throw new Exception(jsonObj.get("code").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
