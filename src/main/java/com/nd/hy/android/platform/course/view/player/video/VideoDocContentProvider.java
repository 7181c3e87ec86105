/*
 * Builds an image document for a video's linked document and times each page against the video.
 * The document query produces the pages. The relation query then sets each page's duration and
 * only after that reports the document complete. The document is kept in mDocument between the two
 * asynchronous steps. Failures from either query, or a document with no image file, go to
 * onDocLoadingFailed.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocRelation;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.video.doc.model.VideoDocPage;

import java.util.List;

import rx.functions.Action1;

public class VideoDocContentProvider extends ContentProvider {

    String mDocumentId;
    ResourceProvider mResourceProvider;
    /**
     * Filled in load before queryVideoDocRelation runs, because that method's callback reads the
     * pages from this field.
     */
    Document mDocument;

    public VideoDocContentProvider(ResourceProvider dataLayer, String documentId) {
        mDocumentId = documentId;
        mResourceProvider = dataLayer;
    }

    @Override
    public void load(final OnDocLoadingListener onDocLoadingListener) {
        onDocLoadingListener.onDocLoadingStart();

        mResourceProvider.getDataLayer().getResourceService().queryDocument(mDocumentId).subscribe(new Action1<DocumentResource>() {
            @Override
            public void call(DocumentResource documentResource) {
                Document document = new Document(documentResource.getTitle());
                document.setId(mDocumentId);
                document.setDocType(Document.Type.IMAGE);
                List<DocFileItem> docFileItems = documentResource.getFiles();
                DocFileItem imgDocFileItem = null;
                // Only the first file whose type is "image" is used. Any later image files are
                // ignored.
                for(int i = 0; i < docFileItems.size(); i++) {
                    DocFileItem docFileItem = docFileItems.get(i);
                    if(docFileItem.getType().equals("image")) {
                        imgDocFileItem = docFileItem;
                        break;
                    }
                }
                if(imgDocFileItem != null) {
                    // The base URI joins the first host, the image path and a trailing slash. Each
                    // page stores only its file name.
                    document.setDocUri(documentResource.getHosts().get(0) + imgDocFileItem.getPath() + "/");
                    List<String> fileNames = imgDocFileItem.getFileNames();
                    for(int i = 0; i < fileNames.size(); i++) {
                        VideoDocPage page = new VideoDocPage();
                        page.setPageUrl(fileNames.get(i));
                        document.addPage(page);
                    }

                    mDocument  = document;
                    queryVideoDocRelation(onDocLoadingListener);
                } else {
                    // A document with no image file fails with an Exception that carries no
                    // message or cause.
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onDocLoadingListener.onDocLoadingFailed(new Exception(throwable));
            }
        });
    }

    private void queryVideoDocRelation(final OnDocLoadingListener onDocLoadingListener) {
        mResourceProvider.getDataLayer().getResourceService().queryVideoRelatedDoc(mResourceProvider.getPlatformResource().getResourceId()).subscribe(new Action1<VideoDocRelation>() {
            @Override
            public void call(VideoDocRelation videoDocRelation) {
                List<Page> pageList = mDocument.getPageList();
                List<DocRelation> docRelationList = videoDocRelation.getRelations();

                // When the counts match, durations are copied by index, so relation 0's duration
                // goes to page 0 and so on.
                if(docRelationList.size() == pageList.size()) {
                    for(int i = 0; i < pageList.size(); i++) {
                        VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                        videoDocPage.setDuration(docRelationList.get(i).getDuration());
                    }
                } else {
                    Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");
                    // When the counts differ, every page gets Integer.MAX_VALUE as its duration.
                    // For example, 5 pages and 4 relations leave every page set to
                    // Integer.MAX_VALUE.
                    for(int i = 0; i < pageList.size(); i++) {
                        VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                        videoDocPage.setDuration(Integer.MAX_VALUE);
                    }
                }
                onDocLoadingListener.onDocLoadingComplete(mDocument);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onDocLoadingListener.onDocLoadingFailed(new Exception(throwable));
            }
        });
    }
}
