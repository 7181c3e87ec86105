/*
 * Holds one node of a course catalog tree. Jackson reads it from JSON, and ActiveAndroid stores it
 * as a row, with the resource list and the child catalogs each serialized as JSON text into a
 * single column. setCourseId and setTargetId push one id down through every descendant. The
 * convertPlatform overloads turn the tree into PlatformCatalog nodes recursively. The root goes
 * through the three-argument form and each child through the five-argument form, after it has
 * taken its parent's jump source and channel type. Every Resource is converted by
 * Resource.convertToPlatform.
 */
package com.nd.hy.android.elearning.data.model.course;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.sdp.imapp.fix.Hack;
import java.util.ArrayList;
import java.util.List;

@Table(name = "Catalog", id = "_id")
public class Catalog extends Model {
    @JsonProperty("title")
    @Column(name = "title")
    private String mTitle;
    /**
     * The whole list is kept as JSON text in one column and read back as an ArrayList of Resource.
     */
    @JsonProperty("resources")
    @Column(name = "Resources", isJsonText = true, collection = ArrayList.class, element = Resource.class)
    private List<Resource> mResources;
    /**
     * Children are stored the same way, so a root row's column holds its entire subtree,
     * grandchildren included.
     */
    @JsonProperty("children")
    @Column(name = "childCatalog", collection = ArrayList.class, element = Catalog.class, isJsonText = true)
    private List<Catalog> mChildren;
    @JsonProperty("catalog_id")
    @Column(name = "catalogId")
    private Integer mCatalogId;
    /**
     * Passed to every resource of this node as a string, where a null unit id becomes "null".
     */
    @JsonProperty("unit_id")
    @Column(name = "unitId")
    private Integer mUnitId;
    // 当前资源的targetId
    @Column(name = "targetId")
    private String targetId;
    // 当前资源所属课程的Id
    @Column(name = "courseId")
    private String courseId;
    // 添加来源，非数据库字段
    private Integer mJumpFrom;
    // 频道类型
    private String mChannelType;
    // 目录标题
    private String  catalogTitle;

    public Catalog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }
    public void setTitle(String title) {
        mTitle = title;
    }

    public Integer getJumpFrom() {
        return mJumpFrom;
    }

    public void setJumpFrom(Integer jumpFrom) {
        mJumpFrom = jumpFrom;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public void setChannelType(String channelType) {
        mChannelType = channelType;
    }

    public void setResources(List<Resource> resources) {
        mResources = resources;
    }

    public void setChildren(List<Catalog> children) {
        mChildren = children;
    }

    public void setCatalogId(Integer catalogId) {
        mCatalogId = catalogId;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<Resource> getResources() {
        return mResources;
    }

    public List<Catalog> getChildren() {
        return mChildren;
    }

    public Integer getCatalogId() {
        return mCatalogId;
    }

    public Integer getUnitId() {
        return mUnitId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * Recurses depth-first, so after one call on the root every node below it carries the same
     * course id.
     */
    public void setCourseId(String id) {
        this.courseId = id;
        // Recursion stops at a node whose children are null or empty.
        if (mChildren != null && !mChildren.isEmpty()) {
            for (Catalog catalog : mChildren) {
                catalog.setCourseId(id);
            }
        }
    }

    /**
     * Same recursive spread as setCourseId; each node later hands its targetId to all of its
     * resources' extra data.
     */
    public void setTargetId(String id) {
        this.targetId = id;
        if (mChildren != null && !mChildren.isEmpty()) {
            for (Catalog catalog : mChildren) {
                catalog.setTargetId(id);
            }
        }
    }


    // 转换成platform数据结构
    public PlatformCatalog convertPlatform(Integer enrollStatus) {
        // Converts this node as the root, at level 0 and index 0.
        return convertPlatform(0, 0, enrollStatus);
    }

    // 转换成platform数据结构
    public PlatformCatalog convertPlatform(int level, int index, String parentId, String parentTitle,
                                           Integer enrollStatus) {
        // Used for non-root nodes. The title comes from mTitle, and the node's id arrives as
        // parentId from the caller, which passes the child's own catalog id.
        PlatformCatalog pc = new PlatformCatalog();
        pc.setTitle(mTitle);
        pc.setLevel(level);
        pc.setIndex(index);
        // parentId is already a string; a null still turns into "null" here.
        pc.setCatalogId(String.valueOf(parentId));

        if (mResources != null && !mResources.isEmpty()) {
            List<PlatformResource> resChildren = new ArrayList<>();
            for (Resource resource : mResources) {
                // Each resource gets this node's id and the parent catalog's title, unlike the
                // root overload, which passes an empty title.
                resChildren.add(resource.convertToPlatform(parentId, parentTitle, String.valueOf(mUnitId), targetId, enrollStatus, mJumpFrom, mChannelType));
            }
            pc.setPlatformResources(resChildren);
        }
        if (mChildren != null && !mChildren.isEmpty()) {
            List<PlatformCatalog> catalogList = new ArrayList<>();

            // The index restarts at 0 for every sibling list, so it gives the position among
            // siblings, not in the whole tree.
            int i = 0;
            for (Catalog catalog : mChildren) {
                // Must run before the child's conversion, because the child reads its own jump
                // source and channel type to pass to its resources and to its own children.
                catalog.setJumpFrom(mJumpFrom);
                catalog.setChannelType(mChannelType);
                // Example: a root with three children yields levels 1 and indices 0, 1, 2; a child
                // of the second one gets level 2, index 0 and parent title equal to that child's
                // title.
                catalogList.add(catalog.convertPlatform(level + 1, i++, String.valueOf(catalog.getCatalogId()), mTitle, enrollStatus));
            }
            pc.setChildren(catalogList);
        }
        return pc;
    }

    // 转换成platform数据结构
    public PlatformCatalog convertPlatform(int level, int index, Integer enrollStatus) {
        // Root form: the title comes from catalogTitle, not mTitle.
        PlatformCatalog pc = new PlatformCatalog();
        pc.setTitle(catalogTitle);
        pc.setLevel(level);
        pc.setIndex(index);
        // The id comes from this node's own mCatalogId; a null id gives "null".
        pc.setCatalogId(String.valueOf(mCatalogId));

        if (mResources != null && !mResources.isEmpty()) {
            List<PlatformResource> resChildren = new ArrayList<>();
            for (Resource resource : mResources) {
                // Root resources get this node's id as their catalog id and an empty parent title.
                resChildren.add(resource.convertToPlatform(mCatalogId + "", "", String.valueOf(mUnitId), targetId, enrollStatus, mJumpFrom, mChannelType));
            }
            pc.setPlatformResources(resChildren);
        }
        if (mChildren != null && !mChildren.isEmpty()) {
            List<PlatformCatalog> catalogList = new ArrayList<>();
            int i = 0;
            for (Catalog catalog : mChildren) {
                catalog.setJumpFrom(mJumpFrom);
                catalog.setChannelType(mChannelType);
                // Children follow the same path as in the other overload, with this node's mTitle
                // passed as their parent title.
                catalogList.add(catalog.convertPlatform(level + 1, i++, String.valueOf(catalog.getCatalogId()), mTitle, enrollStatus));
            }
            pc.setChildren(catalogList);
        }
        return pc;
    }

}
