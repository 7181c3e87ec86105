// Stand-in for the maker's enterprise log interface (com.nd.ent), not served by any registry.
package com.nd.ent;

/**
 * A log that components get injected.
 */
public interface ILog {

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
