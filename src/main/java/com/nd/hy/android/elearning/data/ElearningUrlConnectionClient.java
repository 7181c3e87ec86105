/*
 * Wraps Retrofit's URL-connection client so that every request carries a JSON Accept type, the
 * app's User-Agent and the current language, plus a MAC Authorization header when a user is logged
 * in. After the call, a 401 answer is checked for its UC error code. An expired token is refreshed
 * and the request is re-signed and sent once more, and a bad timestamp triggers a server-time sync
 * and a resend. An invalid token opens the logout page.
 */
package com.nd.hy.android.elearning.data;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.elearning.data.utils.EleLanguageUtil;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class ElearningUrlConnectionClient extends UrlConnectionClient {

	public static final String BIZNAME = "UC";
    public static final String AUTH_TOKEN_EXPIRED = BIZNAME + "/AUTH_TOKEN_EXPIRED";// token 过期
    public static final String AUTH_INVALID_TOKEN = BIZNAME + "/AUTH_INVALID_TOKEN";// token 无效
    public static final String AUTH_INVALID_TIMESTAMP = BIZNAME + "/AUTH_INVALID_TIMESTAMP";// MAC
																							// 签名无效
																							// （时间戳）

	/**
	 * 添加maf 默认header Authorization
	 */
	@Override
    public Response execute(Request request) throws IOException {

		Request rebuiltRequest = transformMafRequest(request);
		Response response = super.execute(rebuiltRequest);
		// The original request, not the signed one, is passed on so that a retry is re-signed from
		// scratch with the new token or time.
		return validateRequest(response,request);
	}

	
	/**
	 * Rebuilds the request with the original headers plus the MAC and default headers.
	 * 
	 * @param request
	 *            orignal url request
	 */
	private Request transformMafRequest(Request request) {
		// A new header list is built, leaving the original request's list untouched.
		List<Header> headers = new ArrayList<Header>();

		// add original headers
		List<Header> odlHeaders = request.getHeaders();
		int headerCount = odlHeaders.size();
		for (int i = 0; i < headerCount; i++) {
			Header header = odlHeaders.get(i);
			headers.add(header);
		}

		if (UCManagerUtil.isUserLogin()) {
			String url = request.getUrl();
			URI uri = URI.create(url);
			// The authority includes the port when there is one, so getURI and the signer both
			// work with the same host:port text.
			String host = uri.getAuthority();
			String oauthUrl = getURI(host,uri.toString());
			int method = stringToMethod(request.getMethod());
			String authorization = SecurityDelegate.getInstance()
					.calculateMACContent(method, host, oauthUrl, false);
			try {
				JSONObject json = new JSONObject(authorization);
				// The header is formatted as MAC id="…",nonce="…",mac="…" with a leading space. If
				// parsing fails, the signer's raw string goes into the header unchanged.
				authorization = " MAC id=\"" + json.optString("access_token")
						+ "\",nonce=\"" + json.optString("nonce")+"\""
						+",mac=\"" + json.optString("mac")+"\"";
			} catch (Exception e) {
			}
	
			headers.add(new Header("Authorization", authorization));
		}
		// These headers are added after the original ones, so a request that already carried
		// Accept or User-Agent ends up with two entries for it.
		headers.add(new Header("Accept", "application/sdp+json"));
		headers.add(new Header("User-Agent", UserAgentUtils
				.get(AppContextUtils.getContext())));
		/** 添加Header HTTP_ACCEPT_LANGUAGE */
		headers.add(new Header("Accept-Language", EleLanguageUtil.getCurrentLanguage(AppContextUtils.getContext())));
		return new Request(request.getMethod(),
				request.getUrl(), headers, request.getBody());
	}

	private Response validateRequest(Response response, Request request){
		try {
			if (UCManagerUtil.isUserLogin() && response.getStatus() == 401) {
				// The body is read here to get the error code; the response is then rebuilt with
				// the read body so the caller can still read it.
				TypedInput typedInput = response.getBody();
				String body = IOUtils.readToString(typedInput.in());
				response = new Response(response.getUrl(), response.getStatus(), response.getReason(),
						response.getHeaders(), new TypedByteArray(typedInput.mimeType(), body.getBytes("UTF-8")));
				String code = new JSONObject(body).optString("code");
				if (code.equals(AUTH_TOKEN_EXPIRED)) {
					// The current user's refresh token is used before resending. The resend's
					// response replaces the 401 without being checked again, so each call retries
					// at most once.
					String refreshToken = UCManager.getInstance().getCurrentUser().getMacToken().getRefreshToken();
					UCManager.getInstance().refreshToken(refreshToken);
					response = super.execute(transformMafRequest(request));
				} else if (code.equals(AUTH_INVALID_TIMESTAMP)) {
					UCManager.getInstance().updateServerTime();
					response = super.execute(transformMafRequest(request));
				} else if (code.equals(AUTH_INVALID_TOKEN)) {
					//跳转重新登录页面
					AppFactory.instance().goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/logout");
				}
			}
		} catch (Exception e) {
		}
		// If anything in this path throws, the last response assigned is returned. A failed resend
		// leaves the rebuilt 401 response.
		return response;
	}
	
	private static String getURI(String host,String url) {
	 String uri="";  
	  if(host==null||host.length()<0) {  
	      return uri;  
	  } else {
	      int ps=url.indexOf(host);  
	      if(ps==-1) {  
	          uri="";  
	      } else {
	          uri=url.substring(host.length()+ps);  
	    }  
	 }  
	    return uri;  
	} 
	
	public static int stringToMethod(String method) {
		// Maps Retrofit method names to the signer's integer codes; for example, "PUT" gives 2.
		// Names not listed, such as PATCH, fall back to 0, the same code as GET.
		int result = 0;
		if (method.equals("DEPRECATED_GET_OR_POST")) {
			result = -1;
		}else if (method.equals("GET")) {
			result = 0;
		}else if (method.equals("POST")) {
			result = 1;
		}else if (method.equals("PUT")) {
			result = 2;
		}else if (method.equals("DELETE")) {
			result = 3;
		}else if(method.equals("HEAD")) {
			result = 4;
		}else if (method.equals("OPTIONS")) {
			result = 5;
		}else if (method.equals("TRACE")) {
			result = 6;
		}
		return result;
	}
}
