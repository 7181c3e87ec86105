// Stand-in for the CloudAtlas SDK's logging (com.nd.cloudatlas.log), a package the first commit holds no file of; not served by any registry.
package com.nd.cloudatlas.log;

/**
 * Where the SDK's log lines go when the host sets its own logger.
 */
public interface ILogInterface {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
