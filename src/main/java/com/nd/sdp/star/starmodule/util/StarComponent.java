package com.nd.sdp.star.starmodule.util;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * Base of the star module's components: an app factory component that the module's parts
 * (such as the life circle) extend.
 */
public abstract class StarComponent extends ComponentBase {
}
