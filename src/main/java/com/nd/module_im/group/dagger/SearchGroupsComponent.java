/*
 * A Dagger component under ActivityScope with SearchGroupsModule; inject sets the fragment's
 * searchPresenter from the module's bindings.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.SearchGroupsByKeyWordsFragment;

import dagger.Component;

/**
 * Gives the keyword search screen its presenter, made from SearchGroupsModule.
 */
@ActivityScope
@Component(modules = SearchGroupsModule.class)
public interface SearchGroupsComponent {
    void inject(SearchGroupsByKeyWordsFragment fragment);
}
