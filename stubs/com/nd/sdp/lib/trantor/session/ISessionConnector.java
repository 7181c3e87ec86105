// Stand-in for the maker's trantor socket library (com.nd.sdp.lib.trantor.session), not served by any registry:
// the session connector, of which the build's callers only make one.
package com.nd.sdp.lib.trantor.session;

public interface ISessionConnector {
}
