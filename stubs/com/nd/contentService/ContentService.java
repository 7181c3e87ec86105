// Stand-in for the maker's content-service helper (com.nd.contentService), not served by any registry.
package com.nd.contentService;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * Addresses of files on the content service; the service's address comes from the
 * GlobalHttpConfig argument "ContentDownBaseUrl" (else "ContentBaseUrl").
 */
public enum ContentService {
    instance;

    /**
     * The download address of the entry of this id, or "" when no service address is set.
     */
    public String getDownloadFileUrl(String dentryId) {
        Object base = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        String uri = base == null || base.toString().length() == 0
                ? "${ContentBaseUrl}download?dentryId=" : "${ContentDownBaseUrl}download?dentryId=";
        try {
            return ClientResource.resolve(uri + dentryId);
        } catch (ResourceException e) {
            return "";
        }
    }
}
