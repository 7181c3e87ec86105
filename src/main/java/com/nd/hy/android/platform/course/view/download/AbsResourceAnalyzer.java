/*
 * Base for resource analyzers: filter runs a fixed pipeline of quality, then type, then size, and
 * each stage takes the list the previous stage returned. Subclasses supply only the three stages,
 * and stage order decides what each one sees.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 资源规则分析器的基类
 */
abstract class AbsResourceAnalyzer<T> {

    AbsResourceAnalyzer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 依次按质量、类型、大小过滤，得到最终的下载资源
     */
    List<T> filter(List<T> filterResources) {
        filterResources = filterQuality(filterResources);
        filterResources = filterType(filterResources);
        return filterSize(filterResources);
    }

    abstract List<T> filterSize(List<T> filterResources);

    abstract List<T> filterType(List<T> filterResources);

    abstract List<T> filterQuality(List<T> filterResources);

}
