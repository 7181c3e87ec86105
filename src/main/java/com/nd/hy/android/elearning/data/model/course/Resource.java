/*
 * Describes one learning resource in a catalog. Jackson binds it from JSON, and since it is not a
 * Model, Catalog keeps it inside its own JSON column. convertToPlatform, called by Catalog for
 * each resource, builds a PlatformResource. It maps the numeric status and type codes to
 * ResourceStatus and ResourceType and picks a length by type. It also writes catalog-level values
 * (target id, unit id, jump source, channel type, enroll status) into the resource's extra data.
 * getTotalLength uses the same type mapping to choose between size and duration.
 */
package com.nd.hy.android.elearning.data.model.course;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.ExtendData;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceStatus;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.sdp.imapp.fix.Hack;

public class Resource {
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("id")
    private String mId;
    // 资源的单位时间
    @JsonProperty("duration")
    private Integer mDuration;
    // 资源的状态
    @JsonProperty("status")
    private Integer mStatus;
    // 资源的类型
    @JsonProperty("type")
    private Integer mType;
    // 资源的观看总时间
    @JsonProperty("ratedSeconds")
    private Integer mRatedSeconds;
    // 资源的size
    @JsonProperty("size")
    private Long mSize;

    /**
     * Keys under which convertToPlatform stores values in the PlatformResource extra data.
     */
    public static final String DURATION = "duration";
    public static final String UNIT_ID = "unit_id";
    public static final String KEY_ENROLLSTATUS = "key_EnrollStatus";

    public Resource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取资源状态
     */
    public Integer getStatus() {
        return mStatus;
    }

    /**
     * 获取资源的类型
     */
    public Integer getType() {
        return mType;
    }

    /**
     * 获取资源的大小
     */
    public Long getSize() {
        return mSize;
    }

    public String getTitle() {
        return mTitle;
    }

    public Integer getDuration() {
        return mDuration;
    }

    public Integer getRatedSeconds() {
        return mRatedSeconds;
    }

    public String getId() {
        return mId;
    }

    // 转换成platform支持的数据结构
    PlatformResource convertToPlatform(String catalogId, String parentTitle, String unitId, String targetId, Integer enrollStatus, Integer jumpFrom, String channelType) {
        // mStatus and mType are unboxed for convertStatus and the switch, so both must be non-null
        // or a NullPointerException is thrown.
        PlatformResource resource = new PlatformResource();
        resource.setResourceId(getId());
        resource.setStatus(convertStatus(mStatus));
        resource.setTitle(mTitle);
        resource.setType(convertType(mType));
        resource.setSubTitle(genSubTitle());
        resource.setCatalogId(catalogId);
        resource.setParentTitle(parentTitle);
        // Example: a video of duration 90 gets length 90000, a document of duration 90 keeps 90,
        // and papers and exercises use their size. Type 3 and any other code leave the length
        // unset.
        switch (mType) {
            //1-video;
            case 1:
                resource.setLength(getDuration() * 1000);
                break;
            //2-doc
            case 2:
                resource.setLength(getDuration());
                break;
            //4-paper;
            case 4:
                resource.setLength(getSize());
                break;
            //5-exercise;
            case 5:
                resource.setLength(getSize());
                break;
        }
        ExtendData extendData = resource.getExData();
        extendData.put("targetId", targetId, true);

        extendData.put(UNIT_ID, unitId, true);
        //获取资源的总时长
        extendData.put(Resource.DURATION, String.valueOf(getTotalLength()), true);
        //记录从哪添加的
        extendData.put("jump_from", jumpFrom == null ? -1 : jumpFrom, true);
        //记录从哪个频道跳转的
        extendData.put("channel_type", channelType == null ? "" : channelType, true);
        // With no enroll status the key is left out entirely rather than stored as null.
        if (enrollStatus != null) {
            extendData.put(KEY_ENROLLSTATUS, enrollStatus, true);
        }
        return resource;
    }

    /**
     * 资源总长度：未知、练习、试卷类型取大小，其余取时长
     */
    public long getTotalLength() {
        // Types are compared by resource level. Codes 0, 3, 4, 5 and any unmapped code choose
        // size; codes 1 and 2 choose duration.
        int type = convertType(mType).getResLevel();
        if (type == ResourceType.UNKNOWN.getResLevel() || type == ResourceType.EXERCISE.getResLevel() || type == ResourceType.PAPER.getResLevel()) {
            // mSize is unboxed here, so a missing size on such a type throws.
            return mSize;
        } else {
            return mDuration;
        }
    }

    public String genSubTitle() {
        // Yields the string "null" when no duration was given.
        return String.valueOf(mDuration);
    }

    ResourceStatus convertStatus(int status) {
        ResourceStatus resourceStatus;
        // default falls into case 0, so code 1 and any unlisted code map to UNDO.
        switch (status) {
            default:
            // 0,未学习初始状态
            case 0:
                resourceStatus = ResourceStatus.UNDO;
                break;
            // 2,正在学习
            case 2:
                resourceStatus = ResourceStatus.STUDYING;
                break;
            // 3,已学习结束
            case 3:
                resourceStatus = ResourceStatus.FINISH;
                break;
        }
        return resourceStatus;
    }

    public ResourceType convertType(int type) {
        ResourceType resourceType;
        // default falls into case 0, so unlisted codes map to UNKNOWN; codes 3 and 5 both map to
        // EXERCISE.
        switch (type) {
            default:
            // 0,资源类型初始状态
            case 0:
                resourceType = ResourceType.UNKNOWN;
                break;
            //1-video;
            case 1:
                resourceType = ResourceType.VIDEO;
                break;
            //2-doc;
            case 2:
                resourceType = ResourceType.DOCUMENT;
                break;
            //3-test;
            case 3:
                resourceType = ResourceType.EXERCISE;
                break;
            //4-paper;
            case 4:
                resourceType = ResourceType.PAPER;
                break;
            //5-exercise;
            case 5:
                resourceType = ResourceType.EXERCISE;
                break;
        }

        return resourceType;
    }
}
