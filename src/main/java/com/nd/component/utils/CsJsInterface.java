/*
 * Bridges JavaScript calls to the content-service client, building upload and download URLs,
 * avatar URLs and file transfers from JSON parameters. Synchronous methods return a protocol
 * string straight away, while the asynchronous ones report through the INativeContext: fail for
 * errors, callListener for progress, and success for the result. downLoadFile, upLoadFile and
 * upLoadFileByUUID all rebuild a Dentry (and an optional INode) from the same nested JSON-string
 * layout. They then hand a DataProcessListener to Dentry.download or upload, and that listener
 * turns transfer callbacks into messages on the same context. getCsFileSize and readJson2Map are
 * shared helpers that convert a size number and a JSON string into the forms CsManager and Dentry
 * expect.
 */
package com.nd.component.utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CsJsInterface implements IJsModule {
	private static final String TAG = "CsJsInterface";

	@Override
	public String getEntryName() {
		// Returns both "sdp.cs" and "cs" in one comma-joined string, so both names must stay in
		// this single literal.
		return "sdp.cs,cs";
	}

	/**
	 * Returns a protocol string in either case: an error message for null param or a thrown
	 * exception, or a success message that wraps the URL under "returnMessage".
	 */
	@JsMethod(sync = true)
	public String getUpLoadUrl(INativeContext mNativeContext, JSONObject param) {
		String returnStr = "";
		if (param == null) {
			Logger.w(TAG, "param is null");
			returnStr = ProtocolUtils.getErrorMessage(false, "param is null");
			return returnStr;
		}
		// optString gives "" when "session" is absent, and that empty value is passed on to
		// CsManager unchanged rather than rejected here.
		String session = param.optString("session");
		try {
			returnStr = CsManager.getUploadCsUrl(session);
			returnStr = ProtocolUtils.getSuccessMessage(true, "returnMessage",
					returnStr);
		} catch (Exception e) {
			Logger.e(TAG, "getUpLoadUrl" + e.getMessage());
			returnStr = ProtocolUtils.getErrorMessage(false, "调用出错:"
					+ e.getMessage());
		}
		return returnStr;
	}

	/**
	 * Unlike getUpLoadUrl, every failure here (null param, empty path, exception) yields a plain
	 * empty string rather than a protocol error message, so callers must test for "".
	 */
	@JsMethod(sync = true)
	public String getDownLoadUrlByPath(INativeContext mNativeContext,
			JSONObject param) {
		String returnStr = "";
		if (param == null) {
			Logger.w(TAG, "param is null");
			return returnStr;
		}
		String path = param.optString("path");
		if (TextUtils.isEmpty(path)) {
			Logger.w(TAG, "path param is null");
			return returnStr;
		}
		String session = param.optString("session");
		// A missing "size" reads as 0, which getCsFileSize maps to SIZE_160.
		int size = param.optInt("size");
		try {
			returnStr = CsManager.getDownCsUrlByRangePath(path, session,
					getCsFileSize(size));
		} catch (Exception e) {
			Logger.e(TAG, "getDownLoadUrlByPath" + e.getMessage());
		}
		return returnStr;
	}

	/**
	 * Validates localUrl and detailParam, then parses detailParam into a Dentry and starts
	 * Dentry.download. Every outcome is reported through mNativeContext, with nothing returned.
	 */
	@JsMethod(sync = false)
	public void downLoadFile(INativeContext mNativeContext, JSONObject param) {

		if (param == null) {
			Logger.w(TAG, "param is null");
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"param is null"));
			return;
		}

		String localUrl = param.optString("localUrl");
		if (TextUtils.isEmpty(localUrl)) {
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"localUrl param  is null"));
			return;
		}

		// detailParam is a string holding JSON text, not a nested object. It is parsed with new
		// JSONObject below.
		String detailParam = param.optString("detailParam");
		if (TextUtils.isEmpty(detailParam)) {
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"detailParam param  is null"));
			return;
		}

		try {
			JSONObject json = new JSONObject(detailParam);
			if (json == null) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"detailParam is not a json string"));
				return;
			}
			// The emptiness check must run before UUID.fromString, because a malformed non-empty
			// value throws IllegalArgumentException. That exception lands in the catch below and
			// is reported through fail with its message.
			if (TextUtils.isEmpty(json.optString("session"))) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"session is null"));
				return;
			}

			UUID session = UUID.fromString(json.optString("session"));

			// "dentry" is also JSON text inside a string. If it is absent, optString gives "" and
			// the JSONObject constructor throws JSONException, which reaches the catch block.
			JSONObject dentryJson = new JSONObject(json.optString("dentry"));
			if (dentryJson == null) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"detailParam does not have dentry param"));
				return;
			}

			Dentry dentry = new Dentry();
			dentry.setPath(dentryJson.optString("path"));

			// Each UUID field is set only when present and non-empty, so an absent id leaves the
			// Dentry's own default instead of throwing on UUID.fromString("").
			if (!TextUtils.isEmpty(dentryJson.optString("dentryId")))
				dentry.setDentryId(UUID.fromString(dentryJson
						.optString("dentryId")));

			if (!TextUtils.isEmpty(dentryJson.optString("parentId")))
				dentry.setParentId(UUID.fromString(dentryJson
						.optString("parentId")));
			if (!TextUtils.isEmpty(dentryJson.optString("serviceId")))
				dentry.setServiceId(UUID.fromString(dentryJson
						.optString("serviceId")));
			if (!TextUtils.isEmpty(dentryJson.optString("inodeId")))
				dentry.setINodeId(UUID.fromString(dentryJson
						.optString("inodeId")));
			dentry.setName(dentryJson.optString("name"));
			dentry.setOtherName(dentryJson.optString("otherName"));
			dentry.setCreateAt(dentryJson.optLong("createAt"));
			dentry.setExpireAt(dentryJson.optLong("expireAt"));
			dentry.setFlag(dentryJson.optInt("flag"));
			dentry.setHits(dentryJson.optInt("hit"));
			// The info map is null when "info" is missing or empty (see readJson2Map).
			dentry.setInfo(readJson2Map(dentryJson.optString("info")));
			dentry.setScope(dentryJson.optInt("scope"));
			dentry.setType(dentryJson.optInt("type"));
			dentry.setUpdateAt(dentryJson.optLong("updateAt"));
			dentry.setUid(dentryJson.optLong("uid"));
			// The inode is optional, and when given it is a JSON string in its own right. The
			// Dentry gets no INode unless this string is non-empty.
			String inodeStr = dentryJson.optString("inode");

			if (!TextUtils.isEmpty(inodeStr)) {
				JSONObject inodeJson = new JSONObject(inodeStr);

				if (inodeJson != null) {
					INode inode = new INode();
					if (!TextUtils.isEmpty(inodeJson.optString("inodeId")))
						inode.setINodeId(UUID.fromString(inodeJson
								.optString("inodeId")));
					inode.setMd5(inodeJson.optString("md5"));
					inode.setCreateAt(inodeJson.optLong("createAt"));
					inode.setExt(inodeJson.optString("ext"));
					inode.setIP(inodeJson.optString("ip"));
					inode.setLinks(inodeJson.optInt("links"));
					inode.setMeta(readJson2Map(inodeJson.optString("meta")));
					inode.setMIME(inodeJson.optString("mime"));
					inode.setSize(inodeJson.optLong("size"));

					dentry.setINode(inode);
				}

			}

			// These come from the top level of detailParam, not from dentry: "attachment" becomes
			// the boolean cache flag, "name" becomes otherName and "ext" is passed as path.
			int size = json.optInt("size");
			boolean bCache = json.optBoolean("attachment");
			String otherName = json.optString("name");
			String path = json.optString("ext");

			// This uses the one-argument listener, so changeData stays true and completion is sent
			// as a rewritten JSON summary.
			Dentry.download(localUrl, dentry, size, bCache, session,
					new DataProcessListener(mNativeContext), otherName, path);

		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					e.getMessage()));
			return;
		}

	}

	/**
	 * Builds the Dentry exactly as downLoadFile does, then adds upload limits and an optional
	 * ExtendUploadData before calling dentry.upload. Results arrive through DataProcessListener.
	 */
	@JsMethod(sync = false)
	public void upLoadFile(INativeContext mNativeContext, JSONObject param) {

		if (param == null) {
			Logger.w(TAG, "param is null");
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"param is null"));
			return;
		}

		String localUrl = param.optString("localUrl");
		if (TextUtils.isEmpty(localUrl)) {
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"localUrl param  is null"));
			return;
		}

		String detailParam = param.optString("detailParam");
		if (TextUtils.isEmpty(detailParam)) {
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"detailParam param  is null"));
			return;
		}

		try {
			JSONObject json = new JSONObject(detailParam);
			if (json == null) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"detailParam is not a json string"));
				return;
			}
			if (TextUtils.isEmpty(json.optString("session"))) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"session is null"));
				return;
			}

			UUID session = UUID.fromString(json.optString("session"));

			JSONObject dentryJson = new JSONObject(json.optString("dentry"));
			if (dentryJson == null) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"detailParam does not have dentry param"));
				return;
			}

			Dentry dentry = new Dentry();
			dentry.setPath(dentryJson.optString("path"));

			if (!TextUtils.isEmpty(dentryJson.optString("dentryId")))
				dentry.setDentryId(UUID.fromString(dentryJson
						.optString("dentryId")));
			if (!TextUtils.isEmpty(dentryJson.optString("parentId")))
				dentry.setParentId(UUID.fromString(dentryJson
						.optString("parentId")));
			if (!TextUtils.isEmpty(dentryJson.optString("serviceId")))
				dentry.setServiceId(UUID.fromString(dentryJson
						.optString("serviceId")));
			if (!TextUtils.isEmpty(dentryJson.optString("inodeId")))
				dentry.setINodeId(UUID.fromString(dentryJson
						.optString("inodeId")));
			dentry.setName(dentryJson.optString("name"));
			dentry.setOtherName(dentryJson.optString("otherName"));
			dentry.setCreateAt(dentryJson.optLong("createAt"));
			dentry.setExpireAt(dentryJson.optLong("expireAt"));
			dentry.setFlag(dentryJson.optInt("flag"));
			dentry.setHits(dentryJson.optInt("hit"));
			dentry.setInfo(readJson2Map(dentryJson.optString("info")));
			dentry.setScope(dentryJson.optInt("scope"));
			dentry.setType(dentryJson.optInt("type"));
			dentry.setUpdateAt(dentryJson.optLong("updateAt"));
			dentry.setUid(dentryJson.optLong("uid"));

			String inodeStr = dentryJson.optString("inode");

			if (!TextUtils.isEmpty(inodeStr)) {
				JSONObject inodeJson = new JSONObject(inodeStr);

				if (inodeJson != null) {
					INode inode = new INode();
					if (!TextUtils.isEmpty(inodeJson.optString("inodeId")))
						inode.setINodeId(UUID.fromString(inodeJson
								.optString("inodeId")));
					inode.setMd5(inodeJson.optString("md5"));
					inode.setCreateAt(inodeJson.optLong("createAt"));
					inode.setExt(inodeJson.optString("ext"));
					inode.setIP(inodeJson.optString("ip"));
					inode.setLinks(inodeJson.optInt("links"));
					inode.setMeta(readJson2Map(inodeJson.optString("meta")));
					inode.setMIME(inodeJson.optString("mime"));
					inode.setSize(inodeJson.optLong("size"));

					dentry.setINode(inode);
				}

			}

			// Absent limits read as 0. maxUploadLength and maxConnectTime come from detailParam,
			// while maxReadTime is read from the outer param object.
			int maxUploadLength = json.optInt("maxUploadLength");
			int maxConnectTime = json.optInt("maxConnectTime");
			int maxReadTime = param.optInt("maxReadTime");

			// extendData is always passed to upload, even when "extendUploadData" is absent and
			// none of its fields get set.
			ExtendUploadData extendData = new ExtendUploadData();
			String extendDataStr = json.optString("extendUploadData");

			if (!TextUtils.isEmpty(extendDataStr)) {
				JSONObject extenJson = new JSONObject(extendDataStr);

				if (extenJson != null) {
					if (!TextUtils.isEmpty(extenJson.optString("dentryId")))
						extendData.setDentryId(UUID.fromString(extenJson
								.optString("dentryId")));
					extendData.setExpireDays(extenJson.optInt("expireDays"));
					extendData.setFilePath(extenJson.optString("filePath"));
					extendData.setOtherName(extenJson.optString("otherName"));
					if (!TextUtils.isEmpty(extenJson.optString("parentId")))
						extendData.setParentId(UUID.fromString(extenJson
								.optString("parentId")));

					// infoJson and metaJson are JSON strings here and are parsed into JSONObject.
					// A malformed string throws JSONException and ends the upload attempt through
					// the catch block.
					if (!TextUtils.isEmpty(extenJson.optString("infoJson")))
						extendData.setInfoJson(new JSONObject(extenJson
								.optString("infoJson")));
					if (!TextUtils.isEmpty(extenJson.optString("metaJson")))
						extendData.setMetaJson(new JSONObject(extenJson
								.optString("metaJson")));

				}

			}
			// The Android context comes from the native context, and the listener reports progress
			// and completion back to the same JS caller.
			dentry.upload(localUrl, extendData, mNativeContext.getContext(),
					session, new DataProcessListener(mNativeContext),
					maxUploadLength, maxConnectTime, maxReadTime);

		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					e.getMessage()));
			return;
		}

	}

	/**
	 * 获取指定路径文件的UUId
	 */
	@JsMethod(sync = true)
	public String getUUIDbyPath(INativeContext mNativeContext, JSONObject param) {
		String returnStr = "";
		if (param == null) {
			Logger.w(TAG, "param is null");
			returnStr = ProtocolUtils.getErrorMessage(false, "param is null");
			return returnStr;
		}

		// The two zeros are passed to getUUid unchanged, and the UUID it returns is wrapped in a
		// success message under "returnMessage".
		String path = param.optString("path");
		if (TextUtils.isEmpty(path)) {
			returnStr = ProtocolUtils.getErrorMessage(false, "path is null");
		} else {
			returnStr = ProtocolUtils.getSuccessMessage(true, "returnMessage",
					JsTempFileManager.instance().getUUid(path, 0, 0));
		}

		return returnStr;
	}

	/**
	 * 通过uuid上传文件
	 */
	@JsMethod(sync = false)
	public void upLoadFileByUUID(INativeContext mNativeContext,
			JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"param is null"));
			return;
		}

		String uuid = param.optString("uuid");
		if (TextUtils.isEmpty(uuid)) {
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"uuid is null"));
			return;
		}
		// An unknown uuid yields an empty path and stops here with "file path is not exist" before
		// detailParam is even checked.
		String localUrl = JsTempFileManager.instance().getFilePathByUUid(uuid);
		if (TextUtils.isEmpty(localUrl)) {
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"file path is not exist"));
			return;
		}

		String detailParam = param.optString("detailParam");
		if (TextUtils.isEmpty(detailParam)) {
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					"detailParam param  is null"));
			return;
		}

		try {
			JSONObject json = new JSONObject(detailParam);
			if (json == null) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"detailParam is not a json string"));
				return;
			}
			if (TextUtils.isEmpty(json.optString("session"))) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"session is null"));
				return;
			}

			UUID session = UUID.fromString(json.optString("session"));

			JSONObject dentryJson = new JSONObject(json.optString("dentry"));
			if (dentryJson == null) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						"detailParam does not have dentry param"));
				return;
			}

			Dentry dentry = new Dentry();
			dentry.setPath(dentryJson.optString("path"));

			if (!TextUtils.isEmpty(dentryJson.optString("dentryId")))
				dentry.setDentryId(UUID.fromString(dentryJson
						.optString("dentryId")));
			if (!TextUtils.isEmpty(dentryJson.optString("parentId")))
				dentry.setParentId(UUID.fromString(dentryJson
						.optString("parentId")));
			if (!TextUtils.isEmpty(dentryJson.optString("serviceId")))
				dentry.setServiceId(UUID.fromString(dentryJson
						.optString("serviceId")));
			if (!TextUtils.isEmpty(dentryJson.optString("inodeId")))
				dentry.setINodeId(UUID.fromString(dentryJson
						.optString("inodeId")));
			dentry.setName(dentryJson.optString("name"));
			dentry.setOtherName(dentryJson.optString("otherName"));
			dentry.setCreateAt(dentryJson.optLong("createAt"));
			dentry.setExpireAt(dentryJson.optLong("expireAt"));
			dentry.setFlag(dentryJson.optInt("flag"));
			dentry.setHits(dentryJson.optInt("hit"));
			dentry.setInfo(readJson2Map(dentryJson.optString("info")));
			dentry.setScope(dentryJson.optInt("scope"));
			dentry.setType(dentryJson.optInt("type"));
			dentry.setUpdateAt(dentryJson.optLong("updateAt"));
			dentry.setUid(dentryJson.optLong("uid"));

			String inodeStr = dentryJson.optString("inode");

			if (!TextUtils.isEmpty(inodeStr)) {
				JSONObject inodeJson = new JSONObject(inodeStr);

				if (inodeJson != null) {
					INode inode = new INode();
					if (!TextUtils.isEmpty(inodeJson.optString("inodeId")))
						inode.setINodeId(UUID.fromString(inodeJson
								.optString("inodeId")));
					inode.setMd5(inodeJson.optString("md5"));
					inode.setCreateAt(inodeJson.optLong("createAt"));
					inode.setExt(inodeJson.optString("ext"));
					inode.setIP(inodeJson.optString("ip"));
					inode.setLinks(inodeJson.optInt("links"));
					inode.setMeta(readJson2Map(inodeJson.optString("meta")));
					inode.setMIME(inodeJson.optString("mime"));
					inode.setSize(inodeJson.optLong("size"));

					dentry.setINode(inode);
				}

			}

			int maxUploadLength = json.optInt("maxUploadLength");
			int maxConnectTime = json.optInt("maxConnectTime");
			int maxReadTime = param.optInt("maxReadTime");

			ExtendUploadData extendData = new ExtendUploadData();
			String extendDataStr = json.optString("extendUploadData");

			if (!TextUtils.isEmpty(extendDataStr)) {
				JSONObject extenJson = new JSONObject(extendDataStr);

				if (extenJson != null) {
					if (!TextUtils.isEmpty(extenJson.optString("dentryId")))
						extendData.setDentryId(UUID.fromString(extenJson
								.optString("dentryId")));
					extendData.setExpireDays(extenJson.optInt("expireDays"));
					extendData.setFilePath(extenJson.optString("filePath"));
					extendData.setOtherName(extenJson.optString("otherName"));
					if (!TextUtils.isEmpty(extenJson.optString("parentId")))
						extendData.setParentId(UUID.fromString(extenJson
								.optString("parentId")));

					if (!TextUtils.isEmpty(extenJson.optString("infoJson")))
						extendData.setInfoJson(new JSONObject(extenJson
								.optString("infoJson")));
					if (!TextUtils.isEmpty(extenJson.optString("metaJson")))
						extendData.setMetaJson(new JSONObject(extenJson
								.optString("metaJson")));

				}

			}
			// changeData is false, so on completion the upload result object is passed to success
			// as is, with no wrapping.
			dentry.upload(localUrl, extendData, mNativeContext.getContext(),
					session, new DataProcessListener(mNativeContext, false),
					maxUploadLength, maxConnectTime, maxReadTime);

		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					e.getMessage()));
			return;
		}

	}

	/**
	 * Adapts IDataProcessListener callbacks to the INativeContext of one JS call. Each transfer
	 * gets its own instance, so the context is never shared between calls.
	 */
	private class DataProcessListener implements IDataProcessListener {

		private INativeContext mNativeContext;
		/**
		 * true (the default) wraps completion data in a rewritten protocol message; false forwards
		 * the raw result object.
		 */
		private boolean changeData = true;

		public DataProcessListener(INativeContext mContext) {
			this.mNativeContext = mContext;
		}

		public DataProcessListener(INativeContext mContext, boolean changeData) {
			this.mNativeContext = mContext;
			this.changeData = changeData;
		}

		/**
		 * The begin event is not reported to JS.
		 */
		@Override
		public void onNotifyBeginExecute(String remoteUrl,
				String localFilePath, boolean isDownFile) {
		}

		/**
		 * May fire many times per transfer, and each call pushes one listener message. For
		 * example, progress 10 of total 100 builds {"progress":10,"total":100}, which becomes
		 * {'progress':10,'total':100} after backslashes are removed and double quotes are swapped
		 * for single quotes.
		 */
		@Override
		public void onNotifyProgress(String remoteUrl, String localFilePath,
				boolean isDownFile, long progress, long total) {
			JSONObject json = new JSONObject();
			try {
				json.put("progress", progress);
				json.put("total", total);
			} catch (JSONException e) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						e.getMessage()));
			}
			// 进度要执行多次
			mNativeContext.callListener(ProtocolUtils.getSuccessMessage(true,
					"returnMessage", json.toString().replace("\\", "")
							.replace("\"", "'")));
			return;
		}

		@Override
		public void onNotifyPostFail(String remoteUrl, String localFilePath,
				boolean isDownFile, Exception ex) {
			// ex.getMessage() can be null, and whatever it returns is passed as the error text.
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					ex.getMessage()));
			return;
		}

		/**
		 * Sends one final success, either a summary of URL, local path, direction and result, or
		 * the bare result, depending on changeData.
		 */
		@Override
		public void onNotifyPostExecute(String remoteUrl,
				String localFilePath, boolean isDownFile, Object obj) {
			JSONObject json = new JSONObject();
			try {

				json.put("remoteUrl", remoteUrl);
				json.put("localFilePath", localFilePath);
				json.put("isDownFile", isDownFile);
				json.put("result", obj);

			} catch (JSONException e) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						e.getMessage()));
			}

			// The replace calls strip every backslash and turn every double quote into a single
			// quote, including any inside the result value. For example, "a\/b" becomes 'a/b'.
			if (changeData)
				mNativeContext.success(ProtocolUtils.getSuccessMessage(true,
						"returnMessage", json.toString().replace("\\", "")
								.replace("\"", "'")));
			else {
				// A JSONObject result is forwarded as an object, any other type as its toString,
				// and a null result as an empty string.
				if (obj != null)
					if (obj instanceof JSONObject)
						mNativeContext.success((JSONObject) obj);
					else {
						mNativeContext.success(obj.toString());
					}
				else {
					mNativeContext.success("");
				}
			}
			return;

		}

	}

	/**
	 * Converts JSON object text into a flat map of its top-level keys. Empty or null input returns
	 * null rather than an empty map, and nested objects and arrays stay as org.json values.
	 */
	private Map<String, Object> readJson2Map(String jsonstr) throws IOException,
			JSONException {
		if (TextUtils.isEmpty(jsonstr))
			return null;

		Map<String, Object> datas = new HashMap<String, Object>();
		JSONObject json = new JSONObject(jsonstr);

		// keys() yields each top-level name once, and json.get returns the stored value. For
		// example, {"a":1,"b":{"c":2}} gives a→1 and b→JSONObject.
		Iterator<?> it = json.keys();
		while (it.hasNext()) {
			String key = String.valueOf(it.next());
			Object value = json.get(key);
			datas.put(key, value);
		}
		return datas;
	}

	/**
	 * Works like getDownLoadUrlByPath but addresses the file by dentryId. The id is passed as a
	 * string without UUID parsing, and every failure returns "".
	 */
	@JsMethod(sync = true)
	public String getDownLoadUrlByDentryId(INativeContext mNativeContext,
			JSONObject param) {
		String returnStr = "";
		if (param == null) {
			Logger.w(TAG, "param is null");
			return returnStr;
		}
		String dentryId = param.optString("dentryId");
		if (TextUtils.isEmpty(dentryId)) {
			Logger.w(TAG, "dentryId param is null");
			return returnStr;
		}
		String session = param.optString("session");
		int size = param.optInt("size");
		try {
			returnStr = CsManager.getDownCsUrlByRangeDen(dentryId, session,
					getCsFileSize(size), null);
		} catch (Exception e) {
			Logger.e(TAG, "" + e.getMessage());
		}
		return returnStr;
	}

	/**
	 * Maps a pixel size to the CS_FILE_SIZE constant with the same number. For example, 240 gives
	 * SIZE_240, while 100, 0 or any other unlisted value falls back to SIZE_160.
	 */
	private CS_FILE_SIZE getCsFileSize(int size) {
		CS_FILE_SIZE e;
		switch (size) {
		case 80:
			e = CS_FILE_SIZE.SIZE_80;
			break;
		case 120:
			e = CS_FILE_SIZE.SIZE_120;
			break;
		case 160:
			e = CS_FILE_SIZE.SIZE_160;
			break;
		case 240:
			e = CS_FILE_SIZE.SIZE_240;
			break;
		case 320:
			e = CS_FILE_SIZE.SIZE_320;
			break;
		case 480:
			e = CS_FILE_SIZE.SIZE_480;
			break;
		case 640:
			e = CS_FILE_SIZE.SIZE_640;
			break;
		case 960:
			e = CS_FILE_SIZE.SIZE_960;
			break;
		default:
			e = CS_FILE_SIZE.SIZE_160;
			break;
		}
		return e;
	}

	/**
	 * Returns CsManager.getRealAvatar's string for the uid. A null param, a zero uid or an
	 * exception yields "".
	 */
	@JsMethod(sync = true)
	public String getAvatarWithUid(INativeContext mNativeContext,
			JSONObject param) {
		String returnStr = "";
		if (param == null) {
			Logger.w(TAG, "param is null");
			return returnStr;
		}
		long uid = param.optLong("uid");
		// optLong gives 0 both for a missing key and for an explicit 0, so both count as "no uid".
		if (uid == 0){
			Logger.w(TAG, "uid param is null");
			return returnStr;
		}
		String realm = param.optString("realm".toLowerCase());
		// Unlike the download-URL methods, size is passed as a raw int without the getCsFileSize
		// mapping. "realm" and "size" already equal their lower-case forms, so toLowerCase changes
		// neither key.
		int size = param.optInt("size".toLowerCase());
		try {
			returnStr = CsManager.getRealAvatar(uid, realm, size);
		} catch (Exception e) {
			Logger.e(TAG, "" + e.getMessage());
		}
		return returnStr;
	}

}
