/*
 * Turns a download task into a reader Document and hands it to a loading listener, or opens an
 * HTML5 page in a web view instead. load first parses the extra data of the task's first
 * repository into a DocumentResource. It then classifies that resource with getFileType and builds
 * a PDF or image document. Image documents come from the downloaded files, or from the remote
 * hosts when an image-type download is incomplete. The PDF path falls back to images, and the
 * image path falls back to PDF only for a completed task with the PDF plugin present. A chosen PDF
 * file is passed to FileCryptHelper.decode, and SimpleReaderPlayer.stopAndEncrypt encodes PDF
 * documents again when playback stops.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.reader.html5.WebViewActivity;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDocResourceGetter {

    /**
     * Supplies the resource id and title given to every document built here.
     */
    private ResourceProvider mResourceProvider;
    /**
     * Set on each load call from the parsed resource before the switch reads it.
     */
    private FileType mFileType;
    private ICoursePlayerContainer mContainer;

    public OfflineDocResourceGetter(ResourceProvider resourceProvider,
                                    ICoursePlayerContainer container) {
        mResourceProvider = resourceProvider;
        mContainer = container;
    }

    /**
     * On the PDF and image paths the listener gets exactly one completion or failure call. The
     * HTML5 path only reports progress 100, and only when the container still has an activity.
     */
    public void load(OnDocLoadingListener onDocLoadingListener, DownloadTask task) {
        // May be null when the extra data is not valid JSON or lacks the document key. getFileType
        // then falls back to the global doc type, and the remote image path returns null.
        DocumentResource res = genDocumentResource(task);
        mFileType = getFileType(res);
        switch (mFileType) {
            case PDF:
                // Only a downloaded file whose URI contains .pdf can serve here. When none exists,
                // the downloaded .jpg pages are tried instead.
                Document document = createPdfDocument(mResourceProvider.getPlatformResource().getResourceId(),
                        mResourceProvider.getPlatformResource().getTitle(),
                        task.getResources());
                if (document == null) {
                    document = createImageDocument(mResourceProvider.getPlatformResource().getResourceId(),
                            mResourceProvider.getPlatformResource().getTitle(),
                            res,
                            task.getResources());
                }
                if (document != null) {
                    onDocLoadingListener.onDocLoadingComplete(document);
                } else {
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }
                break;
            case IMAGE:
            case IMAGEGROUP:
                // A completed task reads the local .jpg files. Otherwise pages are built from the
                // first host and the parsed file list, so viewing can start before the download
                // ends.
                if (task.isCompleted()) {
                    document = createImageDocument(mResourceProvider.getPlatformResource().getResourceId(),
                            mResourceProvider.getPlatformResource().getTitle(),
                            res,
                            task.getResources());
                } else {
                    document = createImageDocument(mResourceProvider.getPlatformResource().getResourceId(),
                            mResourceProvider.getPlatformResource().getTitle(),
                            res,
                            null);
                }
                if (document != null) {
                    onDocLoadingListener.onDocLoadingComplete(document);
                } else {
                    // The PDF fallback is tried only when the files are local and the PDF plugin
                    // class can be loaded. Otherwise failure is reported.
                    if (task.isCompleted() == true) {
                        if (OfflineDocResourceGetter.hasPdfEngine()) {
                            document = createPdfDocument(mResourceProvider.getPlatformResource().getResourceId(),
                                    mResourceProvider.getPlatformResource().getTitle(),
                                    task.getResources());
                            if (document != null) {
                                onDocLoadingListener.onDocLoadingComplete(document);
                            }
                        }
                        if (document == null) {
                            onDocLoadingListener.onDocLoadingFailed(new Exception());
                        }
                    } else {
                        onDocLoadingListener.onDocLoadingFailed(new Exception());
                    }
                }
                break;
            case HTML5:
                // Without an activity nothing is started and the listener gets no callback at all.
                if (mContainer.getActivity() != null) {
                    document = new Document(task.getTitle());
                    document.setId(mResourceProvider.getPlatformResource().getResourceId());
                    if (task.isCompleted() == true) {
                        // A completed HTML5 task opens the local path of its first downloaded
                        // resource.
                        String path = task.getResources().get(0).getLocalPath();
                        document.setDocUri(path);
                        // The course container is finished before the web view is started.
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), document);
                    } else {
                        // When the task is not complete, the URI is the first host joined with the
                        // fixed threescreen index page. res is non-null here because getFileType
                        // returns HTML5 only for a parsed resource.
                        document.setDocUri(res.getHosts().get(0) + "threescreen/index.html");
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), document, true);
                    }
                }
                break;
        }
    }

    /**
     * Picks the first resource tagged "document" whose URI contains ".pdf", or returns null if
     * there is none. Its local path is passed to FileCryptHelper.decode, which pairs with the
     * FileCryptHelper.encode call in SimpleReaderPlayer.stopAndEncrypt.
     */
    private Document createPdfDocument(String resId, String title, List<DownloadResource> resources) {
        Document document = null;
        DownloadResource pdfDocumentResource = null;
        for (DownloadResource tempRes : resources) {
            if ("document".equals(tempRes.getExtraData())) {
                if (tempRes.getUri().indexOf(".pdf") != -1) {
                    pdfDocumentResource = tempRes;
                    break;
                }
            }
        }
        if (pdfDocumentResource != null) {
            document = new Document(title);
            document.setDocType(Document.Type.PDF);
            document.setId(resId);
            document.setDocUri(pdfDocumentResource.getLocalPath());
            FileCryptHelper.decode(document.getDocUri());
        }
        return document;
    }

    /**
     * Builds image pages from one of two sources. With resources null it uses remote names from
     * the parsed resource, otherwise it uses local downloaded files. It returns null when no
     * usable page is found.
     */
    private Document createImageDocument(String resId, String title, DocumentResource documentResource,
                                         List<DownloadResource> resources) {
        Document document;
        document = new Document(title);
        document.setDocType(Document.Type.IMAGE);
        document.setId(resId);
        if (resources == null) {
            if (documentResource == null) {
                return null;
            }
            List<DocFileItem> fileItems = documentResource.getFiles();
            DocFileItem comfirmFileItem = null;
            // Only the first file item typed image or imagegroup, in any letter case, is used.
            // Later items are ignored.
            for (int i = 0; i < fileItems.size(); i++) {
                DocFileItem docFileItem = fileItems.get(i);
                if (docFileItem.getType().equalsIgnoreCase("image")
                        || docFileItem.getType().equalsIgnoreCase("imagegroup")) {
                    comfirmFileItem = docFileItem;
                    break;
                }
            }
            if (comfirmFileItem != null) {
                // Pages store only bare file names, and the document URI is the first host plus
                // the item path and a slash. For example, host h/, path p and names 1.jpg, 2.jpg
                // give URI h/p/ and two pages.
                document.setDocUri(documentResource.getHosts().get(0) + comfirmFileItem.getPath() + "/");
                List<String> fileNames = comfirmFileItem.getFileNames();
                for (int i = 0; i < fileNames.size(); i++) {
                    Page page = new Page();
                    page.setPageUrl(fileNames.get(i));
                    document.addPage(page);
                }
            } else {
                return null;
            }
        } else {
            if (resources.size() > 0) {
                for (int i = 0; i < resources.size(); i++) {
                    DownloadResource downloadResource = resources.get(i);
                    if (downloadResource.getExtraData().equals("document")) {
                        if (downloadResource.getUri().indexOf(".jpg") != -1) {
                            Page page = new Page();
                            // The page number is the index in the whole resource list, not a page
                            // count. For resources [x.pdf, a.jpg, b.jpg], the two pages get
                            // numbers 1 and 2.
                            page.setNumber(i);
                            page.setPageUrl(downloadResource.getLocalPath());
                            document.addPage(page);
                        }
                    }
                }
                // No matching .jpg yields null, so load can try PDF or report failure.
                if (document.getPageList().isEmpty()) {
                    document = null;
                }
            } else {
                document = null;
            }

        }
        return document;
    }

    /**
     * Reads the first repository's extra data as JSON and takes the string under
     * repoExtraDataDocument. It maps that string to DocumentResource with the shared mapper, and
     * any JSON or mapping error is printed with null returned.
     */
    private DocumentResource genDocumentResource(DownloadTask task) {
        ResourceRepository respo = task.getRepositories().get(0);
        try {
            JSONObject jsonObject = new JSONObject(respo.getExtraData());
            String jsonDocument = jsonObject.getString("repoExtraDataDocument");
            return DownloadHelper.getMapperInstance().readValue(jsonDocument, DocumentResource.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否存在PDF引擎
     *
     * @return {@code true} 存在，{@code false} 不存在。
     */
    public static boolean hasPdfEngine() {
        try {
            // Only checks that the plugin class can be loaded. It is not instantiated.
            Class.forName("com.nd.hy.android.reader.pdf.PdfRenderPlugin");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * HTML5 applies when the play format is threescreen or the document type is 1, and IMAGEGROUP
     * when the type is 2. Anything else, including a null resource, follows
     * DownloadHelper.getDocType: "image" gives IMAGE and any other value gives PDF.
     */
    public static FileType getFileType(DocumentResource documentResource) {
        FileType fileType;
        if (documentResource != null
                && (documentResource.getPlayFormat().equals("threescreen")
                || (documentResource.getDocumentType() != null
                && documentResource.getDocumentType().intValue() == 1))) {
            fileType = FileType.HTML5;
        } else if (documentResource != null
                && documentResource.getDocumentType() != null
                && documentResource.getDocumentType().intValue() == 2) {
            fileType = FileType.IMAGEGROUP;
        } else {
            if (DownloadHelper.getDocType().equals("image")) {
                fileType = FileType.IMAGE;
            } else {
                fileType = FileType.PDF;
            }
        }
        return fileType;
    }

    /**
     * Document kinds that load handles, each carrying a lowercase string returned by getValue.
     */
    public enum FileType {
        PDF("pdf"),
        IMAGE("image"),
        IMAGEGROUP("imagegroup"),
        HTML5("html5");
        String mValue;

        private FileType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
