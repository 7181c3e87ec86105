/*
 * Wires injection for GroupDetailFragment. The Builder takes a required GroupDetailModule, and
 * build() creates the component. initialize() makes the presenter provider from that module and
 * passes it to the fragment's members injector, which inject() then uses to fill the fragment's
 * fields. Calling build() without a module throws IllegalStateException, and passing null to the
 * module setter throws NullPointerException.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.GroupDetailFragment;
import com.nd.module_im.group.fragment.GroupDetailFragment_MembersInjector;
import com.nd.module_im.group.presenter.GroupDetailPresenter2;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerGroupDetailComponent implements GroupDetailComponent {
  private Provider<GroupDetailPresenter2> provideGroupDetailPresenterProvider;

  private MembersInjector<GroupDetailFragment> groupDetailFragmentMembersInjector;

  private DaggerGroupDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider has to exist before the injector, because the injector is created with it.
   */
  private void initialize(final Builder builder) {

    this.provideGroupDetailPresenterProvider =
        GroupDetailModule_ProvideGroupDetailPresenterFactory.create(builder.groupDetailModule);

    // The fragment injector gets its superclass injector from MembersInjectors.noOp() and the
    // presenter from the module's provider.
    this.groupDetailFragmentMembersInjector =
        GroupDetailFragment_MembersInjector.create(MembersInjectors.noOp(), provideGroupDetailPresenterProvider);
  }

  @Override
  public void inject(GroupDetailFragment fragment) {
    groupDetailFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private GroupDetailModule groupDetailModule;

    private Builder() {}

    /**
     * Each call creates a new component that shares the module set on this builder.
     */
    public GroupDetailComponent build() {
      if (groupDetailModule == null) {
        throw new IllegalStateException("groupDetailModule must be set");
      }
      return new DaggerGroupDetailComponent(this);
    }

    /**
     * Returns the builder itself, so the setter can be chained before build().
     */
    public Builder groupDetailModule(GroupDetailModule groupDetailModule) {
      if (groupDetailModule == null) {
        throw new NullPointerException("groupDetailModule");
      }
      this.groupDetailModule = groupDetailModule;
      return this;
    }
  }
}
