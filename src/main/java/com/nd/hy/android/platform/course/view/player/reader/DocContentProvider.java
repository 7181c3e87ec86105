/*
 * Loads a course document for the reader, either from a finished local download or from the
 * server. load sends a completed download to OfflineDocResourceGetter. Otherwise it queries the
 * DocumentResource and branches on its file type. A PDF is downloaded first, and the shared
 * MyDownLoadListener then hands the finished task to the same local path. HTML5 content opens in
 * WebViewActivity, and images are built into a paged Document straight from the hosts and file
 * names. Each outcome is reported through the OnDocLoadingListener passed to load.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.SimpleDownloadListener;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.reader.html5.WebViewActivity;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;

import java.util.List;

import rx.functions.Action1;

/**
 *  文档内容提取
 */
public class DocContentProvider extends ContentProvider {

    /**
     * One listener per provider. startDownload replaces its loading listener, so only the listener
     * from the latest PDF download receives progress.
     */
    private MyDownLoadListener mSimpleDownloadListener = new MyDownLoadListener();
    private ICoursePlayerContainer mContainer;
    private ResourceProvider mResourceProvider;

    public DocContentProvider(ICoursePlayerContainer container, ResourceProvider resourceProvider) {
        mResourceProvider = resourceProvider;
        mContainer = container;
    }

    @Override
    public void load(final OnDocLoadingListener onDocLoadingListener) {

        // Start is reported before the source is chosen. A missing task and an unfinished one both
        // take the remote path.
        onDocLoadingListener.onDocLoadingStart();

        DownloadTask task = mResourceProvider.getDownloadTask();
        if (task != null && task.isCompleted()) {
            loadFromLocal(onDocLoadingListener, task);
        } else {
            loadFromRemote(onDocLoadingListener);
        }
    }

    private void loadFromLocal(OnDocLoadingListener onDocLoadingListener, DownloadTask downloadTask){
        // A new getter is created on every call, on the first load and again when a download
        // finishes.
        OfflineDocResourceGetter offlineDocResourceGetter = new OfflineDocResourceGetter(mResourceProvider, mContainer);
        offlineDocResourceGetter.load(onDocLoadingListener, downloadTask);
    }


    private void loadFromRemote(final OnDocLoadingListener onDocLoadingListener) {
        // Errors are posted to the main looper after 100 ms. Results are handled on whatever
        // thread the observable emits on, since no scheduler is set here.
        mResourceProvider.getDataLayer().getResourceService().queryDocument(mResourceProvider.getPlatformResource().getResourceId())
                .subscribe(new Action1<DocumentResource>() {
                               @Override
                               public void call(DocumentResource documentResource) {

                                   // Uses the same classification as the offline getter, so a
                                   // document is sorted the same way online and offline.
                                   OfflineDocResourceGetter.FileType fileType = OfflineDocResourceGetter.getFileType(documentResource);

                                   switch (fileType) {
                                       // A PDF is not shown from the network. It is downloaded and
                                       // then loaded through loadFromLocal in
                                       // MyDownLoadListener.onComplete.
                                       case PDF:
                                           //Pdf Download
                                           startDownload(onDocLoadingListener);
                                           break;

                                       case HTML5:
                                           //HTML5 InnerWebView Show
                                           if (mContainer.getActivity() != null) {
                                               // This branch runs only while the container still
                                               // has an activity; otherwise nothing is reported.
                                               // The URI is the first host followed by a fixed page
                                               // path, so an empty host list throws.
                                               Document document = new Document(documentResource.getTitle());
                                               document.setId(mResourceProvider.getPlatformResource().getResourceId());
                                               document.setDocUri(documentResource.getHosts().get(0) + "threescreen/index.html");
                                               // The container is finished and progress is set to
                                               // 100 before the web activity starts.
                                               // onDocLoadingComplete is never called on this path.
                                               mContainer.finish();
                                               onDocLoadingListener.onDocLoading(100);
                                               WebViewActivity.start(mContainer.getActivity(), document, true);
                                           }
                                           break;
                                       case IMAGEGROUP:
                                       case IMAGE:
                                           // Image documents are built entirely from the query
                                           // result, with no download.
                                           Document document = new Document(documentResource.getTitle());
                                           document.setId(mResourceProvider.getPlatformResource().getResourceId());
                                           document.setDocType(Document.Type.IMAGE);
                                           List<DocFileItem> docFileItems = documentResource.getFiles();
                                           DocFileItem imageFileItem = null;
                                           // The first file whose type is "image" or "imagegroup",
                                           // ignoring case, is used. For files typed [pdf, IMAGE,
                                           // imagegroup], the item at index 1 is chosen.
                                           for (int i = 0; i < docFileItems.size(); i++) {
                                               DocFileItem docFileItem = docFileItems.get(i);
                                               if (docFileItem.getType().equalsIgnoreCase("image")
                                                       || docFileItem.getType().equalsIgnoreCase("imagegroup")) {
                                                   imageFileItem = docFileItem;
                                                   break;
                                               }
                                           }
                                           if (imageFileItem != null) {
                                               // The document URI is the base directory, and each
                                               // page holds only a relative name. For host "h/",
                                               // path "p" and names [a.jpg, b.jpg], the URI is
                                               // "h/p/" with two pages.
                                               document.setDocUri(documentResource.getHosts().get(0) + imageFileItem.getPath() + "/");
                                               List<String> pageRelativeNames = imageFileItem.getFileNames();
                                               for (int i = 0; i < pageRelativeNames.size(); i++) {
                                                   Page page = new Page();
                                                   page.setPageUrl(pageRelativeNames.get(i));
                                                   document.addPage(page);
                                               }
                                               onDocLoadingListener.onDocLoadingComplete(document);
                                           } else {
                                               // No image entry was found, so the failure carries
                                               // an exception with no message.
                                               onDocLoadingListener.onDocLoadingFailed(new Exception());
                                           }
                                           break;
                                       // Other file types report nothing, so the listener stays in
                                       // its loading state.
                                       default:
                                           break;
                                   }

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the message of the original throwable is passed on,
                                        // not its type or stack trace.
                                        onDocLoadingListener.onDocLoadingFailed(new Exception(throwable.getMessage()));
                                    }
                                }, 100);
                            }
                        });
    }

    /**
     * The loading listener is set before the download starts, because every download callback
     * reads it.
     */
    private void startDownload(OnDocLoadingListener onDocLoadingListener) {
        mSimpleDownloadListener.setOnDocLoadingListener(onDocLoadingListener);
        DownloadHelper.download(mResourceProvider.getPlatformCourseInfo(), mResourceProvider.getPlatformResource(), mSimpleDownloadListener);
    }

    /**
     * Receives callbacks for every download but acts only on the task that belongs to this
     * resource, matched by task id.
     */
    public class MyDownLoadListener extends SimpleDownloadListener {
        private DownloadTask mTask;
        private OnDocLoadingListener mOnDocLoadingListener;

        public void setOnDocLoadingListener(OnDocLoadingListener onDocLoadingListener){
            this.mOnDocLoadingListener = onDocLoadingListener;
        }

        /**
         * Progress from any other task id is ignored, and so is progress that arrives while no
         * task can be found.
         */
        public void onProgress(long taskId, int percent) {
            beforeCheck();
            if (mTask == null || mTask.getTaskId() != taskId) {
                return;
            }

            mOnDocLoadingListener.onDocLoading(percent);
        }

        public void onComplete(long taskId) {
            beforeCheck();
            if (mTask == null || mTask.getTaskId() != taskId) {
                return;
            }
            // The task is fetched again before the local load, so the getter receives a current
            // task object rather than the one cached earlier.
            mTask = mResourceProvider.getDownloadTask();
            loadFromLocal(mOnDocLoadingListener, mTask);
        }


        public void onError(long taskId, ErrorType type) {
            beforeCheck();
            if (mTask == null || mTask.getTaskId() != taskId) {
                return;
            }
            mOnDocLoadingListener.onDocLoadingFailed(new Exception(type.getMessage()));
        }

        /**
         * Resolves the task lazily, because it may not exist yet when startDownload registers the
         * listener. Once found, it is kept until onComplete replaces it.
         */
        private void beforeCheck() {
            if (null == mTask) {
                mTask = mResourceProvider.getDownloadTask();
            }
        }
    }

}
