/*
 * A Dagger component with GroupDetailModule; inject sets the fragment's presenter field from the
 * module's provider method.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.GroupDetailFragment;

import dagger.Component;

/**
 * Gives the group detail screen its presenter, made from GroupDetailModule.
 */
@Component(modules = GroupDetailModule.class)
public interface GroupDetailComponent {
    void inject(GroupDetailFragment fragment);
}
