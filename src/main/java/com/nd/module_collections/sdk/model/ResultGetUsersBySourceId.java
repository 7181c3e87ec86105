package com.nd.module_collections.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The users who saved one source.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetUsersBySourceId {
}
