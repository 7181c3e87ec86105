package com.nd.sdf.activityui;

/**
 * What the activity UI asks of the component that hosts it.
 */
public interface IActUICfg {

    /** The activity service's address, ending with "/". */
    String getActBaseUrl();

    /** Whether a failed location offers to open the map. */
    boolean isGoToMapWhenLocateFailed();
}
