// Stand-in for the maker's image url factory (com.nd.sdp.android.common.urlfactory), not served by any registry.
package com.nd.sdp.android.common.urlfactory.image;

import com.nd.smartcan.content.CsManager;

/**
 * Builds the address of a picture on the content service: a dentry at a thumbnail size.
 */
public final class ImageUrlFactory {

    private String dentryId;
    private int size;

    private ImageUrlFactory() {
    }

    /** A builder of a real (downloadable) address. */
    public static ImageUrlFactory realUrl() {
        return new ImageUrlFactory();
    }

    public ImageUrlFactory dentryId(String dentryId) {
        this.dentryId = dentryId;
        return this;
    }

    public ImageUrlFactory size(int size) {
        this.size = size;
        return this;
    }

    /** The address at the smallest thumbnail size not under the asked one, the original if none is. */
    public String url() {
        for (CsManager.CS_FILE_SIZE fileSize : CsManager.CS_FILE_SIZE.values()) {
            if (fileSize.getSize() >= size) {
                return CsManager.getDownCsUrlByRangeDen(dentryId, fileSize);
            }
        }
        return CsManager.getDownCsUrlByRangeDen(dentryId);
    }
}
