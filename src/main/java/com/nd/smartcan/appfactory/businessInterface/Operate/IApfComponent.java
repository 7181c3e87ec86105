/*
 * Answers, by component id, whether the app holds that component.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

/**
 * Tells which components the app holds.
 */
public interface IApfComponent {

    boolean componentExist(String componentId);
}
