package com.nd.sdp.im.imcore.services;

/**
 * The IM core's queries; the build's callers only fetch the service.
 */
public interface CoreQueryService {
}
