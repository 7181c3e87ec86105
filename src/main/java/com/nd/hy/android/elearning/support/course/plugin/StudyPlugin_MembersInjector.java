/*
 * Dagger members injector for StudyPlugin: injectMembers runs the VideoPlugin injector, then sets
 * mDataLayer from its provider. StudyPlugin's constructor calls inject on ElearningComponent,
 * which leads here.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.video.VideoPlugin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudyPlugin_MembersInjector implements MembersInjector<StudyPlugin> {

    private final MembersInjector<VideoPlugin> supertypeInjector;
    private final Provider<ElearningDataLayer> mDataLayerProvider;

    public StudyPlugin_MembersInjector(MembersInjector<VideoPlugin> supertypeInjector, Provider<ElearningDataLayer> mDataLayerProvider) {
        // These asserts only check anything when Java assertions are enabled.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mDataLayerProvider != null;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(StudyPlugin instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype runs first, so VideoPlugin's fields are set before the subclass field.
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<StudyPlugin> create(MembersInjector<VideoPlugin> supertypeInjector, Provider<ElearningDataLayer> mDataLayerProvider) {
        return new StudyPlugin_MembersInjector(supertypeInjector, mDataLayerProvider);
    }

}
