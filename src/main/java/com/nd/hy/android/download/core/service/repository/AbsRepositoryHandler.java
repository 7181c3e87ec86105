package com.nd.hy.android.download.core.service.repository;

import android.util.Log;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * The Handler of the specified repository
 * 资源仓库的适配器。 该类通过 {@link RepositoryManager}来设置具体的实现。
 * 客户端每添加一个{@link DownloadTask}, 都会通过查询仓库来初始化资源对象。
 *
 */
public abstract class AbsRepositoryHandler {

    public AbsRepositoryHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * In the method {@link #query(com.nd.hy.android.download.core.data.model.ResourceRepository, long)} the client
     * call this class to add the resources
     *
     */
    public static class ResourceCreator {

        /**
         * Ensure the factory can create client's resources
         */
        private ResourceCreator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The constructor is private, so this factory is the only way to obtain a creator.
         */
        public static ResourceCreator creator() {
            return new ResourceCreator();
        }

        private List<DownloadResource> mResources = new ArrayList<>();

        /**
         *
         * 初始化任务的资源
         *
         * @param uri 资源网络uri
         * @param extra 资源的附加信息
         */
        public ResourceCreator addResource(String uri, String extra) {
            return addResource(uri, null, extra);
        }


        /**
         *
         * 初始化任务的资源
         *
         * @param uri 资源网络uri
         * @param title 资源标题
         * @param extra 资源的附加信息
         */
        public ResourceCreator addResource(String uri, String title, String extra) {
            // A fileSize of -1 is passed when the caller gives no size.
            return this.addResource(uri, title, -1, extra);
        }

        /**
         *
         * 初始化任务的资源
         *
         * @param uri 资源网络uri
         * @param title 资源标题
         * @param fileSize 资源大小
         * @param extra 资源的附加信息
         */
        public ResourceCreator addResource(String uri, String title, long fileSize, String extra) {
            // A null uri is only logged; the resource is still added with a null uri.
            if (uri == null) {
                Log.w("ResourceCreator", "resource uri is null");
            }
            // Recreates the list if it was nulled, so adding always succeeds.
            if (mResources == null) {
                mResources = new ArrayList<>();
            }
            DownloadResource resource = new DownloadResource(uri, title, fileSize, extra);
            // Every new resource starts as STATUS_UNDEFINED whatever the caller intends.
            resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
            mResources.add(resource);
            return this;
        }

        /**
         * @return All the resources of the task
         */
        public List<DownloadResource> getResources() {
            return mResources;
        }

    }


    /**
     * 客户端通过此函数来初始化taskId所对应任务的资源
     *
     * @param repository 任务的资源仓库的对象
     * @param taskId  待初始化的资源id
     * @return 该接口由客户端重载，客户端返回初始化的 {@link ResourceCreator} 对象，以便{@link DownloadService}能通过该对象获取当前的资源列表
     * @throws Exception 如果客户端初始化资源发生异常，该接口需要抛出给 {@link DownloadService} 进行捕获
     */
    public abstract ResourceCreator query(ResourceRepository repository, long taskId) throws Exception;

}
