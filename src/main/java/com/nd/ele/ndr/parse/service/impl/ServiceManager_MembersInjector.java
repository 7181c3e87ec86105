/*
 * Dagger members injector that fills the clientApi field of ServiceManager from a provider after
 * running the injector for its enum supertype.
 */
package com.nd.ele.ndr.parse.service.impl;

import com.nd.ele.ndr.parse.service.protocol.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceManager_MembersInjector implements MembersInjector<ServiceManager> {
  private final MembersInjector<Enum<ServiceManager>> supertypeInjector;
  private final Provider<ClientApi> clientApiProvider;

  public ServiceManager_MembersInjector(
      MembersInjector<Enum<ServiceManager>> supertypeInjector,
      Provider<ClientApi> clientApiProvider) {
    // These asserts run only when the JVM has assertions enabled, so otherwise null arguments are
    // stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert clientApiProvider != null;
    this.clientApiProvider = clientApiProvider;
  }

  @Override
  public void injectMembers(ServiceManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first and clientApi is set after it. Each call stores whatever the
    // provider returns, and for a scoped provider that is the same cached instance every time.
    supertypeInjector.injectMembers(instance);
    instance.clientApi = clientApiProvider.get();
  }

  public static MembersInjector<ServiceManager> create(
      MembersInjector<Enum<ServiceManager>> supertypeInjector,
      Provider<ClientApi> clientApiProvider) {
    return new ServiceManager_MembersInjector(supertypeInjector, clientApiProvider);
  }
}
