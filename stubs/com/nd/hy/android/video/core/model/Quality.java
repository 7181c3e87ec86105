// Stand-in for the video SDK's models (com.nd.hy.android.video.core.model), a package the first commit holds no
// file of and no registry serves.
package com.nd.hy.android.video.core.model;

/** Quality level of one video address. */
public enum Quality {
    Standard, Smooth, HD, Low, SD
}
