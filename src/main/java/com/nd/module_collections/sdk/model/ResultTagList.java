package com.nd.module_collections.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's favorite tags.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultTagList {
}
