/*
 * Reuses the e-learning data layer's converter unchanged for the certification APIs. It only
 * passes the ObjectMapper to the parent, so that mapper's settings decide how bodies are read.
 */
package com.nd.hy.e.train.certification.data.common;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The Retrofit converter of the training-certification APIs: the e-learning data layer's Jackson
 * converter, which also hands String targets the raw body.
 */
public class JsonConverter extends com.nd.hy.android.elearning.data.common.JsonConverter {

    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
    }
}
