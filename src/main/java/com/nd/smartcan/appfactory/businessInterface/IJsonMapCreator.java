/*
 * createMap returns the object's members as a map from key to value.
 */
package com.nd.smartcan.appfactory.businessInterface;

import java.util.Map;

/**
 * A generated configuration that is a JSON object.
 */
public interface IJsonMapCreator {

    Map<String, Object> createMap();
}
