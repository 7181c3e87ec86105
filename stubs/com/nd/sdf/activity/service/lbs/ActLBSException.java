// Stand-in for the maker's activity SDK location service error (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.service.lbs;

/**
 * Locating the device failed.
 */
public class ActLBSException extends Exception {

    public ActLBSException(String message) {
        super(message);
    }
}
