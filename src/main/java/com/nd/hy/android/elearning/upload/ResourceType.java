/*
 * Enumerates resource kinds with integer codes, and maps codes back to kinds. valueOf(int) folds
 * code 5 into EXAM and any unknown code into NONE. getExerciseType maps EXAM to 5 and PAPER to 4,
 * so those exercise codes round-trip through valueOf. The remaining methods drive display: icon
 * level, duration and exercise flags, and getStatusForShow. getStatusForShow formats a cost as
 * mm:ss for video, as an item count for exams and papers, and as a page count for documents.
 */
package com.nd.hy.android.elearning.upload;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 资源类型
 */
public enum ResourceType {
    /** 所有 */
    NONE(0),
    /** 课件 */
    VIDEO(1),
    /** 文档资源 */
    DOCUMENT(2),
    /** 考试 */
    EXAM(3),
    /** 练习 */
    PAPER(4),
    ;

    private int code;
    ResourceType (int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 根据Type的Code值，获取Type信息
     */
    public static ResourceType valueOf(int type) {
        // Example: valueOf(5) and valueOf(3) both return EXAM, while valueOf(0) or valueOf(7)
        // return NONE.
        switch (type) {
            case 1 :
                return VIDEO;
            case 2 :
                return DOCUMENT;
            case 5 :
            case 3 :
                return EXAM;
            case 4 :
                return PAPER;
            default:
                return NONE;
        }
    }

    /**
     * 返回图标级别
     */
    public int getIconDrawableLevel() {
        // PAPER shares EXAM's icon level 3; every other kind uses its own code.
        return this == PAPER ? EXAM.getCode() : code;
    }

    /**
     * 是否有resourceId值
     */
    public boolean hasResourceId() {
        return this != NONE ;
    }

    /**
     * 获取状态显示
     */
    public String getStatusForShow(long baseRecordCost) {
        String baseRecordCostForShow = null;
        switch (this) {
            case VIDEO :
                // The long cost is narrowed to int before formatting, so values beyond the int
                // range wrap.
                baseRecordCostForShow = convertTime((int) baseRecordCost);
                break;
            case EXAM :
            case PAPER :
                baseRecordCostForShow = String.valueOf(baseRecordCost) + AppContextUtil.getContext().getString(R.string.ele_str_item_unit);
                break;
            case DOCUMENT:
                baseRecordCostForShow = String.valueOf(baseRecordCost) + AppContextUtil.getContext().getString(R.string.ele_str_page_unit);
                break;
            default:
                baseRecordCostForShow = String.valueOf(baseRecordCost);
        }
        return baseRecordCostForShow;
    }

    private String convertTime(int second) {
        // Example: 125 seconds gives minute 2 and second 5, formatted as "02:05"; minutes are not
        // capped, so 3600 gives "60:00".
        int minute = second / 60;
        second = second % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (minute < 10) {
            stringBuilder.append('0');
        }
        stringBuilder.append(minute).append(':');
        if (second < 10) {
            stringBuilder.append('0');
        }
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public boolean hasDuration() {
        // Only VIDEO and DOCUMENT have a duration.
        return this != NONE && this != EXAM && this !=PAPER;
    }

    /**
     * 是否是练习(这里的练习包含考试)
     * 区跟{@link #hasDuration()}的区别在于考试虽然不属于有Duration的类型,但是确属于练习
     * @return boolean
     */
    public boolean isExercise() {
        return this == EXAM || this == PAPER;
    }

    /**
     * 获取练习的类型
     * @return int
     */
    public int getExerciseType() {
        int type = 0;
        switch (this) {
            case EXAM:
                type = 5;
                break;
            case PAPER:
                type = 4;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 获取练习的类型
     * @return int
     */
    public static int getExerciseType(int code) {
        int type = 0;
        // The code goes through valueOf first, so codes 3 and 5 both give 5, code 4 gives 4, and
        // anything else gives 0.
        ResourceType resourceType = ResourceType.valueOf(code);
        switch (resourceType) {
            case EXAM:
                type = 5;
                break;
            case PAPER:
                type = 4;
                break;
            default:
                break;
        }
        return type;
    }
}
