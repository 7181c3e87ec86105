/*
 * Sets up the course module when the application starts. The deprecated init does everything in
 * one call, while initBase and initMore split the work so a caller can run the parts separately.
 * initBase stores the injection component and gives the data layer its config. The course base
 * classes call AppComponent.Instance.get() in their constructors, so their injected data layer
 * depends on this having run first. initMore registers download handlers for video and document
 * resources, and the exam and exercise methods pass an implementation to singleton proxies and
 * return those proxies.
 */
package com.nd.hy.android.platform.course.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.platform.course.data.CourseDataLayerManager;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.protocol.IPlatformConfig;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.inject.DaggerProAppComponent;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.exercise.ExamAbstractImpl;
import com.nd.hy.android.platform.course.view.player.exercise.ExamImplProxy;
import com.nd.hy.android.platform.course.view.player.exercise.ExerciseAbstractImpl;
import com.nd.hy.android.platform.course.view.player.exercise.ExerciseImplProxy;

public class CourseStudyModule{

    /**
	 * 初始化Application
	 * @deprecated 该方法已过时，建议用单个方法，take care！
	 * @param context
	 * @param platformConfig
	 */
	@Deprecated
	public static void init(@NonNull Context context, @NonNull IPlatformConfig platformConfig){

		// The component is stored first so that later injections can find it; then the data layer
		// receives the platform config.
		AppComponent.Instance.init(DaggerProAppComponent.builder().build());
		CourseDataLayerManager.init(platformConfig);
		// The deprecated path also sets up downloads, which initBase leaves to a separate initMore
		// call.
		initMore(context);
	}

	/**
	 * 初始化Application
	 * @param context       当前环境的context信息
	 * @param platformConfig 平台信息
	 */
	public static void initBase(@NonNull Context context, @NonNull IClientConfig platformConfig){

		AppComponent.Instance.init(DaggerProAppComponent.builder().build());
		CourseDataLayerManager.init(platformConfig);
    }

	/**
	 * 初始化其他，包括下载相关信息
	 * @param context
	 */
	public static void initMore(Context context){
		// DownloadManager must be initialised before getInstance() is used on the next lines.
		DownloadManager.init(context);

		// Handlers are keyed by the enum constant name, so the key string here is VIDEO, and
		// DOCUMENT on the next line.
		DownloadManager.getInstance().setRepositoryHandler(ResourceType.VIDEO.name(), new StudyVideoRepositoryHandler());
		DownloadManager.getInstance().setRepositoryHandler(ResourceType.DOCUMENT.name(), new StudyDocumentRepositoryHandler());
	}
    /**
     * 初始化考试模块 最好放在application里面统一初始化
     * @param context
     * @param examImpl
     */
    public static void initExamModule(Context context, ExamAbstractImpl examImpl) {
        // The context and implementation are stored in the shared proxy, which getExamImplProxy
        // returns later.
        ExamImplProxy.getInstance().init(context, examImpl);
    }

    /**
     * 获取考试模块代理
     * @return
     */
    public static ExamImplProxy getExamImplProxy() {
        return ExamImplProxy.getInstance();
    }

    /**
     * 初始化练习模块 最好放在application里面统一初始化
     * @param context
     * @param examImpl
     */
    public static void initExerciseModule(Context context, ExerciseAbstractImpl examImpl) {
        ExerciseImplProxy.getInstance().init(context, examImpl);
    }



    @SuppressWarnings("unused")
    public static ExerciseImplProxy getExerciseImplProxy() {
        return ExerciseImplProxy.getInstance();
    }
}
