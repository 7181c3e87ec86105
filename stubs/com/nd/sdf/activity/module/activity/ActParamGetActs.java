// Stand-in for the maker's activity SDK query parameters (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.activity;

/**
 * The parameters of a query for a list of activities.
 */
public class ActParamGetActs {
}
