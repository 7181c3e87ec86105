/*
 * Shows player downloads to an IView and fetches the server's list of players. startDownload asks
 * PlayerDownloadManager for the versioned APK path. If a file is already there, the view gets
 * begin and finish at once; otherwise a listener passes download events to the view while the
 * manager runs the transfer. getPlayerInfoList builds a URI template under getResourceUri and
 * hands it, with an argument map, to get. get attaches the cached common headers and turns a
 * ResourceException into a DaoException.
 */
package com.nd.vrstore.vrplayersdk.download;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.vrstore.vrplayersdk.PlayerSdkManager;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerDataList;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerInfo;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;

public class DownloadPlayerPresenterImpl implements IDownloadPlayerPresenter {

	private static final String TAG = DownloadPlayerPresenterImpl.class
			.getSimpleName();

	/**
	 * Built on the first getCommonHeaders call and reused for every later request made by this
	 * instance.
	 */
	protected List<Header> headers;
	private IView mView;

	public DownloadPlayerPresenterImpl(IView view) {
		mView = view;
	}

	public void startDownload(Context context,
			final UpdateParam updateParam, final PlayerSdkConfig mConfig) {

		// A null player, which getDownloadStatus returns for an empty list, makes the whole call a
		// no-op with no view callback.
		VrPlayerInfo playerToUpdate = updateParam.playerToUpdate;
		if (playerToUpdate != null) {
			final String downloadPath = PlayerDownloadManager.getInstance()
					.getDownloadPath(updateParam.playerToUpdate.getVersion(),
							context, mConfig);
			// Existence alone decides reuse: any file already at this versioned path is reported
			// as finished without a network request.
			if (new File(downloadPath).exists()) {
				Log.d(TAG, "要下载的文件已经存在，无需重复下载~");
				mView.onBeginDownload();
				mView.onDownloadFinish(updateParam, downloadPath);
			} else {
				// Reaches the view through PlayerDownloadManager, which keeps only the latest
				// listener per dentry id, so an earlier presenter stops getting events once
				// another registers for the same player.
				IDataProcessListener listener = new IDataProcessListener() {

					@Override
					public void onNotifyProgress(String sUrl,
													String sLocalPath, boolean isDown, long length,
													long total) {
						Log.d(TAG, "onNotifyProgress:" + length);
						// The long byte counts are narrowed to int, so values above
						// Integer.MAX_VALUE wrap.
						mView.updateProgress((int) length, (int) total);
					}

					@Override
					public void onNotifyPostFail(String sUrl,
													String sLocalPath, boolean isDown, Exception ex) {
						Log.d(TAG, "onNotifyPostFail:");
						ex.printStackTrace();
						mView.onDownloadFail();
					}

					@Override
					public void onNotifyBeginExecute(String sUrl,
													String sLocalPath, boolean isDown) {
						Log.d(TAG, "onNotifyBeginExecute:");
						mView.onBeginDownload();
					}

					@Override
					public void onNotifyPostExecute(String sUrl,
													String sLocalPath, boolean isDown, Object result) {
						Log.d(TAG, "onNotifyPostExecute:");
						// Reports the path the download gives back, not the downloadPath computed
						// above.
						mView.onDownloadFinish(updateParam, sLocalPath);
					}
				};
				PlayerDownloadManager.getInstance().startDownload(context,
						mConfig, updateParam, listener);

			}
		}
	}

	public VrPlayerDataList getPlayerInfoList(Context context,
			PlayerSdkConfig config, long deviceType, int storeToolVersion,
			boolean hasTotalCount, int offset, int limit) throws DaoException {
		// Map keys match the ${...} names in the template and are bound in get. With
		// storeToolVersion 0 the query starts at $count and no storeVersion key is added; with 3
		// it starts with vr_tool_ver.
		String uri = getResourceUri(config) + "/device_type/${deviceId}/player";
		Map<String, Object> map = new HashMap<String, Object>();
		if (storeToolVersion > 0) {
			uri = uri
					+ "?vr_tool_ver=${storeVersion}&$count=${count}&$offset=${offset}&$limit=${limit}";
			map.put("storeVersion", storeToolVersion);
		} else {
			uri = uri + "?$count=${count}&$offset=${offset}&$limit=${limit}";
		}
		map.put("deviceId", deviceType);
		map.put("count", hasTotalCount);
		map.put("offset", offset);
		map.put("limit", limit);

		return get(context, config, uri, map, VrPlayerDataList.class);
	}

	/**
	 * Blocking GET that maps the response onto returnClass; request failures come back as a
	 * DaoException wrapping the cause.
	 */
	protected <R> R get(Context context, PlayerSdkConfig config, String uri,
						Map<String, Object> param, Class<R> returnClass) throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.addHeader(getCommonHeaders(context, config));
		cr.bindArgument(param);

		try {
			return cr.get(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * 获取请求player接口的path
	 */
	protected String getResourceUri(PlayerSdkConfig config) {
		// Visitor mode switches the segment to "/visitor", giving base +
		// "/visitor/device_type/..." instead of base + "/c/device_type/...".
		String prefix = "/c";
		if (PlayerSdkManager.instance().isVisitorMode()) {
			prefix = "/visitor";
		}
		return config.getBaseUrl() + prefix;
	}

	protected List<Header> getCommonHeaders(Context context,
											PlayerSdkConfig config) {
		// Only the first context and config count; later calls with another config still get the
		// first org name and device id.
		if (headers == null) {
			headers = new ArrayList<Header>();
			headers.add(new NameValueHeader("orgname", config.getOrgName()));
			headers.add(new NameValueHeader("device-id", getDeviceId(context)));
			headers.add(new NameValueHeader("ostype", "1"));
			headers.add(new NameValueHeader("osversion", android.os.Build.VERSION.RELEASE));
			headers.add(new NameValueHeader("vr-device-type", "2"));
		}
		return headers;
	}

	private String getDeviceId(Context context) {
		// Any exception from the service lookup or getDeviceId keeps this fallback; a null
		// returned by getDeviceId is passed on as the header value.
		String deviceId = "UNKNOWN-DEVICE";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
		}
		return deviceId;
	}

	/**
	 * Header with just a name and value; getElements returns an empty array instead of parsing the
	 * value.
	 */
	static class NameValueHeader implements Header {

		private String name;
		private String value;

		public NameValueHeader(String name, String value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public HeaderElement[] getElements() throws ParseException {
			return new HeaderElement[0];
		}
	}

}
