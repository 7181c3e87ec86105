/*
 * Names of the path and query parameters used in ClientApi requests.
 */
package com.nd.ele.ndr.parse.service.protocol;

public class ApiField {

    public static final String RESOURCE_ID = "resource_id";

    public static final String TYPE = "type";
}
