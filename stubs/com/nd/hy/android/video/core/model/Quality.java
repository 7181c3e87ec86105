// Stand-in for the video SDK's models (com.nd.hy.android.video.core.model), a package the first commit holds no
// file of and no registry serves.
package com.nd.hy.android.video.core.model;

/** Quality level of one video address. */
public enum Quality {
    Standard, Smooth, HD, Low, SD;

    /** The quality of a server quality code: 0 low, 1 smooth, 2 standard, 3 HD, 4 SD; others standard. */
    public static Quality map(Integer code) {
        if (code == null) {
            return Standard;
        }
        switch (code) {
            case 0:
                return Low;
            case 1:
                return Smooth;
            case 3:
                return HD;
            case 4:
                return SD;
            default:
                return Standard;
        }
    }
}
