/*
 * Analyzer for document files. Quality filtering passes the list through unchanged. Type filtering
 * keeps items whose type equals, ignoring case, the type given at construction, and size filtering
 * sorts what remains by ascending file size in place. Through the base pipeline, the result is the
 * matching files, smallest first.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文档资源规则分析类
 */
public class DocumentAnalyzer extends AbsResourceAnalyzer<DocFileItem> {

    private static final String TAG = DocumentAnalyzer.class.getSimpleName();

    private String mType;

    public DocumentAnalyzer(String type) {
        mType = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    List<DocFileItem> filterQuality(List<DocFileItem> filterDocResources) {
        return filterDocResources;
    }

    @Override
    List<DocFileItem> filterType(List<DocFileItem> filterDocResources) {
        List<DocFileItem> result = new ArrayList<>();
        for (DocFileItem docResourceItem : filterDocResources) {
            // With type "pdf", an item of type "PDF" is kept; when nothing matches, an empty list
            // is returned rather than null.
            if (docResourceItem.getType().equalsIgnoreCase(mType)) {
                result.add(docResourceItem);
            }
        }
        Log.d(TAG, "filterType result size = " + result.size());
        return result;
    }

    @Override
    List<DocFileItem> filterSize(List<DocFileItem> filterDocResources) {
        Collections.sort(filterDocResources, new Comparator<DocFileItem>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int compare(DocFileItem o1, DocFileItem o2) {
                // Orders by the int value of each size, so callers that take index 0 get the
                // smallest matching file.
                return o1.getFileSize().intValue() - o2.getFileSize().intValue();
            }
        });
        return filterDocResources;
    }

}
