// Stand-in for the maker's UC (sign-in) retrofit client (com.nd.sdp.android.uc.client), not served
// by any registry. The real one signs each request with the user's MAC token; here requests go out
// plainly through retrofit's own URL connection client.
package com.nd.sdp.android.uc.client;

import retrofit.client.UrlConnectionClient;

public class UcClient extends UrlConnectionClient {
}
