/*
 * Wraps the content-service SDK for file transfer: session lookup, quick uploads by MD5 or by
 * file, normal uploads, URL-built downloads and stopping a transfer. The session UUID from
 * SessionManager is passed as the transfer credential. On a 403 DaoException, the two quick
 * uploads and doDownload read the session from SessionManager again and retry once, and any other
 * error is rethrown. doDownload goes through download, which validates its arguments, builds a
 * download URL from config placeholders and query parameters, and hands it to the DataTransfer
 * singleton. DataTransfer returns a task id that stopTransmit takes later.
 */
package com.nd.module_cloudalbum.sdk.util.Transmit;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.dao.GetSessionDao;
import com.nd.module_cloudalbum.sdk.util.SessionManager;
import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 * 传输帮助类
 */
public class TransmitDaoManager {


	private static final String LOG_NULL_DENTRY = "dentry为空";
	private static final String LOG_LOCAL_URI = "localUri为空";

	/**
	 * This is the status code that the catch blocks check to trigger a single retry with the
	 * session read again.
	 */
	public static final int SESSION_AUTH_ERROR = 403;
	public static final int QUICKUPLOAD_FILE_NOTEXIST = 400;

	// 文件保存的相对路径
	public static final String FILE_SAVE_PATH = Environment.DIRECTORY_DOWNLOADS + "/com.ND/Collections/";

	
	/**
	 * 获取session
	 * 
	 * @return Session session的实体类
	 * @throws DaoException
	 */
	public static Session getSession() throws DaoException {
		// Queries GetSessionDao directly with a null argument rather than using SessionManager's
		// session.
		return new GetSessionDao().get(null);
	}

	/**
	 * 下载文件
	 * 
	 * @param strLocalPath
	 *            本地下载路径
	 * @param downloadUUID
	 *            下载文件的UUID
	 * @param downloadPath
	 *            下载文件的路径
	 * @param listener
	 *            监听器
	 * @return taskID 传输任务id
	 * @throws DaoException
	 */
	public static String doDownload(String strLocalPath,
			UUID downloadUUID, String downloadPath, IDataProcessListener listener)
			throws DaoException {
		String strTaskId = null;
		DentryDao dao = new DentryDao();
		// The session must be non-null and its strUUID must be a valid UUID string, or
		// UUID.fromString throws an IllegalArgumentException.
		Session session = SessionManager.getInstance().getSession();
		Dentry dentry = new Dentry();
		dentry.setDentryId(downloadUUID);
		dentry.setPath(downloadPath);
		try {
			// Size 0, no attachment, and an empty name and ext mean the URL carries only the id,
			// the path and the session.
			strTaskId = TransmitDaoManager.download(strLocalPath,
					dentry, 0, false,
					UUID.fromString(session.strUUID), listener, "", "");
		} catch (DaoException e) {
			// The 403 retry goes through DentryDao.download instead, and its result is discarded,
			// so this path returns null rather than a task id.
			if (e.getStatus().getCode() == TransmitDaoManager.SESSION_AUTH_ERROR) {
				dao.download(strLocalPath,
						dentry, 0, false,
						UUID.fromString(SessionManager.getInstance().getSession().strUUID),
						listener);
				return null;
			} else {
				throw e;
			}
		}
		return strTaskId;
	}

	/**
	 * md5快速上传
	 * 
	 * @param strMD5
	 *            快速上传用到的md5值
	 * @param fileName
	 *            快速上传后存储用的文件名
	 * @return Dentry 快速上传返回的Dentry
	 * @throws DaoException
	 */
	public static Dentry quickUploadByMd5(String strMD5,
			String fileName) throws DaoException {
		Dentry resultDentry = null;
		Session session = SessionManager.getInstance().getSession();

		Dentry creatDentry = new Dentry();
		creatDentry.setName(fileName);
		creatDentry.setPath(session.path);
		// The new dentry is placed by the session path with scope 1, and the same values are
		// reused on the retry.
		creatDentry.setScope(1);

		try {
			resultDentry = creatDentry.quickUploadByMd5(strMD5, 0,
					UUID.fromString(session.strUUID));
		} catch (DaoException e) {
			// Only a 403 is retried, and only once, with the session fetched again, so a second
			// failure propagates to the caller.
			if (e.getStatus().getCode() == TransmitDaoManager.SESSION_AUTH_ERROR) {
				resultDentry = creatDentry
						.quickUploadByMd5(
								strMD5,
								0,
								UUID.fromString(SessionManager.getInstance().getSession().strUUID));
			} else {
				throw e;
			}
		}
		return resultDentry;
	}

	/**
	 * 快速上传
	 * 
	 * @param strImageFilePath
	 *            快速上传用的本地存储路径
	 * @param fileName
	 *            快速上传后用来存储的文件名
	 * @return Dentry 快速上传上传的Dentry
	 * @throws DaoException
	 */
	public static Dentry quickUpload(String strImageFilePath,
			String fileName) throws DaoException {
		Dentry dentry = null;
		Session session = SessionManager.getInstance().getSession();
		Dentry uploadDentry = new Dentry.DentryBuilder().setName(fileName)
				.setPath(session.path).setScope(1).build();

		try {
			// This variant hands the SDK the local file path rather than a precomputed MD5.
			dentry = uploadDentry.quickUpload(strImageFilePath, 0,
					UUID.fromString(session.strUUID));
		} catch (DaoException e) {
			// This uses the same single 403 retry as quickUploadByMd5.
			if (e.getStatus().getCode() == TransmitDaoManager.SESSION_AUTH_ERROR) {
				dentry = uploadDentry
						.quickUpload(strImageFilePath,
								0,
								UUID.fromString(SessionManager.getInstance().getSession().strUUID));
			} else {
				throw e;
			}
		}
		return dentry;
	}

	/**
	 * 普通上传
	 * 
	 * @param ctx
	 *            上下文
	 * @param session
	 *            session的实体类
	 * @param strSrc
	 *            上传文件的本地路径
	 * @param strDesc
	 *            上传后存储用的文件名
	 * @param listener
	 *            监听器
	 * @throws DaoException
	 */
	public static void normalUpload(Context ctx, Session session,
			String strSrc, String strDesc, IDataProcessListener listener)
			throws DaoException {
		// Unlike the quick uploads, the caller supplies the session, and no 403 retry is made.
		Dentry uploadDentry = new Dentry.DentryBuilder().setName(strDesc)
				.setPath(session.path).setScope(1).build();

		// 新建上传的拓展信息类
		ExtendUploadData ExtendUploadData = new ExtendUploadData();
		// 普通上传过期天数
		ExtendUploadData.setExpireDays(0);

		// Progress and completion are reported through listener, and this method itself returns
		// nothing.
		uploadDentry.upload(strSrc, ExtendUploadData, ctx,
				UUID.fromString(session.strUUID), listener);
	}

	/**
	 * 下载
	 * 
	 * @param localUri
	 *            下载的本地路径
	 * @param downloadDentry
	 *            下载的Dentry
	 * @param expires
	 *            下载尺寸，大于0时附加到请求中
	 * @param asAttachment
	 *            是否作为附件下载
	 * @param iemiId
	 *            session
	 * @param downloadIUnit
	 *            监听器
	 * @param name
	 *            作为附件下载时的文件名
	 * @param ext
	 *            扩展参数
	 * @return 传输任务id
	 * @throws DaoException
	 */
	public static String download(String localUri, Dentry downloadDentry,
			int expires, boolean asAttachment, UUID iemiId,
			IDataProcessListener downloadIUnit, String name, String ext)
			throws DaoException {
		// All three checks throw DaoException with code 1000 before any URL is built.
		if (TextUtils.isEmpty(localUri)) {
			throw new DaoException(1000, LOG_LOCAL_URI);
		}
		if (null == downloadDentry) {
			throw new DaoException(1000, LOG_NULL_DENTRY);
		}
		if (null == downloadIUnit) {
			throw new DaoException(1000,
					"listener为空");
		}

		// The ${...} placeholder stays literal in the string. ContentBaseUrl replaces
		// ContentDownBaseUrl when that argument is unset or blank.
		String strDownloadUrl = "${ContentDownBaseUrl}download?";
		Object contentDownBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
		if (contentDownBaseUrl == null || TextUtils.isEmpty(contentDownBaseUrl.toString())) {
			strDownloadUrl = "${ContentBaseUrl}download?";
		}

		UUID downloadUUID = downloadDentry.getDentryId();
		String downloadPath = downloadDentry.getPath();
		// dentryId takes precedence over path, and path is used only when the id is null.
		if (null != downloadUUID) {
			strDownloadUrl += "dentryId=" + downloadUUID;
		} else {
			if (TextUtils.isEmpty(downloadPath)) {
				throw new DaoException(1000,
						"dentryId和path二选一,不可全为空");
			} else {
				// Path, name and ext are URL-encoded before being appended to the query.
				strDownloadUrl += "path=" + Uri.encode(downloadPath, "/");
			}
		}
		if (null != iemiId) {
			strDownloadUrl += "&session=" + iemiId;
		}
		// Only a positive expires adds size. For example, with an id, a session and expires 80,
		// the URL becomes ${ContentDownBaseUrl}download?dentryId=…&session=…&size=80.
		if (0 < expires) {
			strDownloadUrl += "&size=" + expires;
		}
		if (asAttachment) {
			strDownloadUrl += "&attachment=true";
			// name is appended only together with attachment=true, whereas ext is added
			// independently of it.
			if (!TextUtils.isEmpty(name)) {
				strDownloadUrl += "&name=" + Uri.encode(name);
			}
		}
		if (!TextUtils.isEmpty(ext)) {
			strDownloadUrl += "&ext=" + Uri.encode(ext);
		}
		return DataTransfer.getInstance().downFile(strDownloadUrl, localUri,
				downloadIUnit);
	}

	/**
	 * 停止上传或下载
	 */
	public static void stopTransmit(String strTaskID, boolean deleteTemp) {
		// strTaskID is the id returned by download, and deleteTemp is passed to DataTransfer.stop
		// unchanged.
		DataTransfer.getInstance().stop(strTaskID, deleteTemp);
	}

}
