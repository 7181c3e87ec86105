/*
 * Repository handler for DOCUMENT repositories. It fetches the document's metadata from the course
 * data layer, caches that metadata as JSON in the repository's extra data, and turns it into a
 * ResourceCreator that lists the file URLs to download. Host choice goes through detectUrlValidity
 * from the base class. The play format, the document type and DocumentAnalyzer's filter together
 * decide which file is picked. The injected data layer, set by the constructor, must be present
 * before queryResource runs.
 */
package com.nd.hy.android.platform.course.view.download;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档下载解析器
 */
public class StudyDocumentRepositoryHandler extends AbsStudyRepositoryHandler {

    /**
     * Equals the name DownloadHelper gives a document repository; queryResource rejects a
     * repository with any other name, or with no name.
     */
    @SuppressWarnings("RepositoryName")
    public static final String REPO_NAME = ResourceType.DOCUMENT.name();

    @Inject
    CourseDataLayer mCourseDataLayer;

    public StudyDocumentRepositoryHandler() {
        // Injection runs at construction, so mCourseDataLayer is set before any query.
        AppComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ResourceCreator queryResource(ResourceRepository resourceRepository, long downloadTaskId) throws DownloadException {
        if (resourceRepository.getName() == null || !resourceRepository.getName().equals(REPO_NAME)) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        ResourceCreator resourceCreator = null;
        // toBlocking().first() blocks this thread until the service emits a document, and throws
        // if the service completes without one.
        DocumentResource documentResource = mCourseDataLayer.getResourceService().queryDocument(resourceRepository.getUri()).toBlocking().first();
        if (documentResource != null) {
            // Stores the fetched document under the document key so that later readers of the
            // task, such as getExtendDataFromTask, can get it without another request.
            resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(), DownloadHelper.REPO_EXTRA_DATA_DOCUMENT, documentResource));
            resourceCreator = parseDocumentResource(documentResource);
        }

        // Null is returned when no document comes back or when the document has no hosts.
        return resourceCreator;
    }

    private ResourceCreator parseDocumentResource(DocumentResource documentResource) throws DownloadException {
        ResourceCreator resourceCreator = null;

        // With no hosts, the result is null and no host is probed.
        if (!documentResource.getHosts().isEmpty()) {
            resourceCreator = ResourceCreator.creator();
            AbsResourceAnalyzer<DocFileItem> analyzer;
            // Image-group documents are matched by the type imagegroup; all others are matched by
            // the type string from DownloadHelper.getDocType.
            if (documentResource.getDocumentType() == 2) {//2代表图文档
                analyzer = new DocumentAnalyzer("imagegroup");
            } else {
                analyzer = new DocumentAnalyzer(DownloadHelper.getDocType());
            }
            List<DocFileItem> docFileItems = documentResource.getFiles();
            //3屏不做过滤
            if (documentResource.getPlayFormat().equals("threescreen")) {
                for (DocFileItem docFileItem : docFileItems) {
                    if (docFileItem.getType().equals("threescreen")) {
                        List<String> trimedHosts = new ArrayList<>();
                        for (String tempHost : documentResource.getHosts()) {
                            trimedHosts.add(tempHost.substring(0, tempHost.length() - 1));
                        }
                        String host = detectUrlValidity(trimedHosts, ".ths");
                        // Only the first threescreen file is used, and the URL does not include
                        // that file's path. If no file has that type, the creator has no
                        // resources.
                        resourceCreator.addResource(host + ".ths", null, docFileItem.getFileSize().intValue(), DownloadHelper.RES_TYPE_DOCUMENT);
                        break;
                    }
                }
            } else if (!(docFileItems = analyzer.filter(documentResource.getFiles())).isEmpty()) {
                DocFileItem docFileItem = docFileItems.get(0);

                if (docFileItem.getFileNames().isEmpty()) {
                    // Without file names, the path itself is the single download, added without a
                    // size.
                    String host = detectUrlValidity(documentResource.getHosts(), docFileItem.getPath());
                    resourceCreator.addResource(host + docFileItem.getPath(), null, DownloadHelper.RES_TYPE_DOCUMENT);
                } else {
                    // The hosts are probed with the first file name only, and every file is then
                    // downloaded from the host that answered for it.
                    String host = detectUrlValidity(documentResource.getHosts(), docFileItem.getPath() + File.separator + docFileItem.getFileNames().get(0));
                    String hostPath = host + docFileItem.getPath() + File.separator;
                    // Up to five files are added without sizes; above five, each file gets an even
                    // share of the total size.
                    if (docFileItem.getFileNames().size() <= 5) {
                        for (Object fileName : docFileItem.getFileNames()) {
                            resourceCreator.addResource(hostPath + fileName, null, DownloadHelper.RES_TYPE_DOCUMENT);
                        }
                    } else {
                        // Integer division leaves a remainder; for example, 1000 bytes over 7
                        // files gives 142 each.
                        long singleFileSize = docFileItem.getFileSize().intValue() / docFileItem.getFileNames().size();

                        for (Object fileName : docFileItem.getFileNames()) {
                            resourceCreator.addResource(hostPath + fileName, null, singleFileSize, DownloadHelper.RES_TYPE_DOCUMENT);
                        }

                        // The last entry gets the total minus all the even shares plus its own
                        // share, which is its share plus the remainder: 1000 - 994 + 142 = 148, so
                        // the sizes sum to 1000. The index works because this creator was made
                        // above and holds only these files.
                        resourceCreator.getResources()
                                .get(docFileItem.getFileNames().size() - 1)
                                .setFileSize(docFileItem.getFileSize().intValue() - singleFileSize * (docFileItem.getFileNames().size()) + singleFileSize);
                    }

                }

            }
        }
        return resourceCreator;
    }

    /**
     * Adds the value as a JSON text string under the key and returns the new text. On a parse or
     * serialization failure, the input string comes back unchanged.
     */
    private String putExtraData(String dataStr, String key, Object value) {
        try {
            JSONObject extraDataJson = new JSONObject(dataStr);
            extraDataJson.put(key, DownloadHelper.getMapperInstance().writeValueAsString(value));
            dataStr = extraDataJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return dataStr;
    }
}
