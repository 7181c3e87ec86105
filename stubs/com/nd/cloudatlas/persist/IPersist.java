// Stand-in for the CloudAtlas SDK's storage interface (com.nd.cloudatlas.persist), a package the first commit holds no file of; not served by any registry.
package com.nd.cloudatlas.persist;

/**
 * Where the SDK keeps its state between runs.
 */
public interface IPersist {

    String querySdkVersion();

    void saveSdkVersion(String version);

    /** Drops everything stored. */
    void reset();
}
