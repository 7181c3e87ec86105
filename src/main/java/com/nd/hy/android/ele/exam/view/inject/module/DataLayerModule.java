/*
 * Dagger bindings for the exam data layer: provideExamDataLayer wraps the ExamService that
 * provideExamService returns, which is an ExamManager.
 */
package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.extra.data.service.manager.ExamManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Gives the exam screens their exam data layer.
 */
@Module
public class DataLayerModule {

    @Provides
    @Singleton
    public ExamDataLayer provideExamDataLayer(ExamDataLayer.ExamService examService) {
        return new ExamDataLayer(examService);
    }

    @Provides
    @Singleton
    public ExamDataLayer.ExamService provideExamService() {
        // ExamManager injects its own API in its constructor, so this method needs no parameters.
        return new ExamManager();
    }
}
