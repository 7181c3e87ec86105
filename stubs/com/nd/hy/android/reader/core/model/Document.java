// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A document for the reader: an IMAGE document is a list of page pictures (URLs relative to the
 * document URI unless absolute), a PDF document is the file at the document URI, an HTML document
 * is the page at the document URI.
 */
public class Document implements Serializable {

    public enum Type {
        IMAGE, PDF, HTML
    }

    private String mId;
    private final String mTitle;
    private String mDocUri;
    private Type mDocType = Type.IMAGE;
    private final List<Page> mPageList = new ArrayList<>();

    public Document(String title) {
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDocUri() {
        return mDocUri;
    }

    public void setDocUri(String docUri) {
        mDocUri = docUri;
    }

    public Type getDocType() {
        return mDocType;
    }

    public void setDocType(Type docType) {
        mDocType = docType;
    }

    public void addPage(Page page) {
        mPageList.add(page);
    }

    public List<Page> getPageList() {
        return mPageList;
    }
}
