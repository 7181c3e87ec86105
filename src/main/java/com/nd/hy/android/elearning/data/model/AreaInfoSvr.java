package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An area (province, city or district) as the server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaInfoSvr implements Serializable {
}
