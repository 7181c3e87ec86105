/*
 * Four named stages of a prepare request, with no fields or behaviour.
 */
package com.nd.ele.android.exp.period.common.type;

/**
 * Where a prepare request of the online exam stands.
 */
public enum PrepareStatus {
    UN_START, STARTING, SUCCESS, ERROR
}
