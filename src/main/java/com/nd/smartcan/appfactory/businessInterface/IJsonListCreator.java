/*
 * createList returns the array's elements as plain Java objects.
 */
package com.nd.smartcan.appfactory.businessInterface;

import java.util.ArrayList;

/**
 * A generated configuration that is a JSON array.
 */
public interface IJsonListCreator {

    ArrayList<Object> createList();
}
