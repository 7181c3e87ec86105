/*
 * Declares a single enum constant, instance, with no fields or methods.
 */
package com.nd.sdp.im.transportlayer.LayerStrategy;

public enum LayerContext {

    instance;


}
