// Stand-in for the album SDK's beans (com.nd.android.album.bean), a package the first commit holds no file of; not served by any registry.
package com.nd.android.album.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The photos answer of the album service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoData {

    public List<Photo> items;
}
