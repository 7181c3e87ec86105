/*
 * HTTP calls used by the QR-code channel features. It patches a channel and lists the channel's
 * apps against the QR-code login base URL, and it clones the current access token against the UC
 * base URL. patchChannel runs its OkHttp call synchronously, so it blocks the calling thread and
 * cannot run on the Android main thread.
 */
package com.nd.module_im.qrcode.channel;

import android.net.Uri;

import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelClient {

	public String patchChannel(String cahnnelId, Map<String, Object> map)
			throws IOException, JSONException {
		// The "_channelid_" placeholder is replaced by the given id. A subclass that overrides
		// getChannelUrl changes which URL is patched.
		String urlString = getChannelUrl().replace("_channelid_", cahnnelId);
		OkHttpClient okHttpClient = new OkHttpClient();
		RequestBody requestBody = RequestBody.create(
				MediaType.parse("application/json; charset=UTF-8"), TypedString.convertToBytes(new JSONObject(map).toString()));
		
        Request request = new Request.Builder()
                .url(urlString)
                .patch(requestBody)
                .build();

        Response response = okHttpClient.newCall(request).execute();
        // Dividing by 100 keeps only the status class. 204 gives 2 and 404 gives 4, and both
        // return the status reason phrase from response.message(), not the body. 500 gives 5 and
        // throws.
        int code = response.code()/100;
        Logger.d("Qiuyue", "code1 = " + response.code());
        Logger.d("Qiuyue", "result = " + response.message());
        if (code != 2 && code != 4)
        {
            throw new IOException("Unexpected code " + response);
        }
        
        return response.message();
    }
	
	public Map<String, Object> cloneToken() throws ResourceException, JSONException{

        // This first MAC uses placeholder host and uri values; only its access_token is read, to
        // build the clone URL.
        String mac = SecurityDelegate.getInstance().calculateMACContent(1, "host", "uri", false);
        String token = new JSONObject(mac).optString("access_token");
    	String urlString = "${UCBaseUrl}tokens/" + token + "/actions/clone";
    	ClientResource clientResource = new ClientResource(urlString);
    	String uri = (String) GlobalHttpConfig.getArgument("UCBaseUrl");
    	String host = Uri.parse(uri).getAuthority();
    	
    	// The signature sent in the body is computed for the real UC host and base URL. Its mac
    	// and nonce go into the POST body, with the method fixed to "POST".
    	String returnResult = SecurityDelegate.getInstance().calculateMACContent(1, host, uri, false);
    	JSONObject jObject = new JSONObject(returnResult);
    	return clientResource.post(String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}",
    			jObject.optString("mac"),jObject.optString("nonce"),"POST", uri, host),Map.class);
    }
	
	//获取渠道下的应用列表
	public ResultGetApps getChannelApps(String cahnnelId) throws IOException, ResourceException {
		// Same placeholder substitution as patchChannel, but on a URL built here, so overriding
		// getChannelUrl does not affect this call.
		String urlString = (QrcodeLoginAddrUtils.getBaseUrl() + "/api/channels/_channelid_/apps").replace("_channelid_", cahnnelId);
		ClientResource clientResource = new ClientResource(urlString);
		
    	return clientResource.get(ResultGetApps.class);
    }
	
	/**
	 * Protected, so a subclass can point patchChannel at another endpoint.
	 */
	protected String getChannelUrl() {
		return QrcodeLoginAddrUtils.getBaseUrl() + "/api/channels/_channelid_";
	}
}
