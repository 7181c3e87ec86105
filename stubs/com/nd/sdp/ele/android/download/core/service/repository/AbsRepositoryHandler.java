// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// service.repository package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.service.repository;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Expands a repository of a task into the resources to download.
 */
public abstract class AbsRepositoryHandler {

    public abstract ResourceCreator query(ResourceRepository repository, long taskId) throws Exception;

    public static class ResourceCreator {

        private final List<DownloadResource> mResources = new ArrayList<>();

        private ResourceCreator() {
        }

        public static ResourceCreator creator() {
            return new ResourceCreator();
        }

        public ResourceCreator addResource(DownloadResource.Builder builder) {
            DownloadResource resource = builder.build();
            resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
            mResources.add(resource);
            return this;
        }

        public List<DownloadResource> getResources() {
            return mResources;
        }
    }
}
