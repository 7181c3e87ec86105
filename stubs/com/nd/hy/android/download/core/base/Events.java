// Stand-in for the download SDK's event type (com.nd.hy.android.download.core.base), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.download.core.base;

/**
 * Marks the class that builds and reads the download service's broadcast events.
 */
public interface Events {
}
