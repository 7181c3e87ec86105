/*
 * Resolves a VR-type download repository into a resource that can be downloaded. queryResource
 * checks the repository name and splits its URI on commas, then blocks on StudyDataManager.getVR
 * using the first two parts. It stores the fetched VR resource in the repository's extra data and
 * turns it into a single download through parseVRResource. A wrong repository name and an empty
 * lookup both end in a DownloadException.
 */
package com.nd.hy.android.platform.course.core.download.vr;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.platform.course.core.download.base.AbsStudyRepositoryHandler;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;

/**
 * VR资源查询适配器
 */
public class StudyVRRepositoryHandler extends AbsStudyRepositoryHandler {
    /**
     * 资源仓库名
     */
    public static final String REPO_NAME = ResourceType.VR.name();

    /**
     * 学习引擎数据管理类
     */
    StudyDataManager mStudyDataManager;

    /**
     * 序列化对象
     */
    public static final Parcelable.Creator<StudyVRRepositoryHandler> CREATOR = new Parcelable.Creator<StudyVRRepositoryHandler>() {

        @Override
        public StudyVRRepositoryHandler createFromParcel(Parcel source) {
            return readFromParcel(source);

        }

        @Override
        public StudyVRRepositoryHandler[] newArray(int size) {
            return newResourceArray(size);
        }

        // Reads the handler back from the parcel as a serialized object and casts it, so any other
        // object type there fails the cast.
        public StudyVRRepositoryHandler readFromParcel(Parcel source) {
            return (StudyVRRepositoryHandler) source.readSerializable();
        }

        public StudyVRRepositoryHandler[] newResourceArray(int size) {
            return new StudyVRRepositoryHandler[size];
        }

    };

    @Override
    protected AbsRepositoryHandler.ResourceCreator queryResource(ResourceRepository repository, long taskId) throws Exception {
        // A null name, or any name other than REPO_NAME, is rejected before the URI is read.
        if (repository.getName() == null || !repository.getName().equals(REPO_NAME)) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // The URI must hold at least two comma-separated parts; only the first two are used, and
        // fewer parts throw ArrayIndexOutOfBoundsException on the next line.
        String[] uris = repository.getUri().split(",");
        // toBlocking().lastOrDefault(null) waits on the calling thread until the observable
        // completes, then yields its last item, or null if it emitted nothing.
        final VRResource vrResource = getStudyDataManager().getVR(uris[0], uris[1]).toBlocking().lastOrDefault(null);
        if (vrResource != null) {
            // The fetched VR resource is merged into the repository's extra data under
            // "repoExtraDataVR" before it is parsed.
            repository.setExtraData(putExtraData(repository.getExtraData(), "repoExtraDataVR", vrResource));
            return parseVRResource(vrResource);
        }
        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
    }

    /**
     * 解析VR资源
     *
     * @param vrResource VR资源
     * @return 资源创建对象
     * @throws DownloadException 资源下载异常
     */
    private AbsRepositoryHandler.ResourceCreator parseVRResource(VRResource vrResource) throws DownloadException {
        // The creator holds exactly one resource: the URL picked by detectUrlValidity from the
        // resource's URLs, tagged with the extra data "vr".
        AbsRepositoryHandler.ResourceCreator creator = AbsRepositoryHandler.ResourceCreator.creator();
        String url = detectUrlValidity(vrResource.getUrls(), "");
        creator.addResource(DownloadResource.Builder(url).extraData("vr"));
        return creator;
    }

    /**
     * 学习引擎数据管理类
     *
     * @return 数据管理类
     */
    private StudyDataManager getStudyDataManager() {
        // Created lazily on first use and reused by every later query on this handler.
        if (mStudyDataManager == null) {
            mStudyDataManager = new StudyDataManager();
        }
        return mStudyDataManager;
    }
}
