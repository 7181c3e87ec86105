/*
 * Abstract serializable source that subclasses fill in to supply the course info and the root
 * catalog, each as an RxJava Observable.
 */
package com.nd.hy.android.platform.course.view.common;

import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.io.Serializable;

import rx.Observable;

public abstract class BasePlatformDataProvider implements Serializable {

    public abstract Observable<PlatformCourseInfo> getCourseInfo();

    public abstract Observable<PlatformCatalog> getRootCatalog();

}
