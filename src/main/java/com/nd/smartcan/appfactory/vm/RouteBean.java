/*
 * Immutable source-to-target pair that parseRouteToRouteBean builds for each route and goPageRoute
 * reads; the target is null when the file gives none.
 */
package com.nd.smartcan.appfactory.vm;

/**
 * A route of app_factory/app/routes.json: a page url that is sent on to another.
 */
public class RouteBean {

    private final String mSource;
    private final String mTarget;

    public RouteBean(String source, String target) {
        mSource = source;
        mTarget = target;
    }

    public String getSource() {
        return mSource;
    }

    public String getTarget() {
        return mTarget;
    }
}
