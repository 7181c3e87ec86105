package com.nd.module_im.plugin.function;

/**
 * The chat animation plugin, found through the plugin functions.
 */
public interface IChatAnimationFunction {
}
