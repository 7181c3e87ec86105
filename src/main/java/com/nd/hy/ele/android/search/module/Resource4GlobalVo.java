/*
 * Holds one search result item as read from JSON, with each field bound to a snake_case key by its
 * @JsonProperty annotation and plain getters and setters around them. Two getters do more than
 * return a field: getUserCount turns a missing count into 0, and getTypeName maps the type string,
 * matched against BundleKey unit type constants, to a localized label read from the app's string
 * resources at call time. The nested extra object and the catalog item list are stored as given,
 * without checks.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.android.search.R;
import com.nd.hy.ele.android.search.base.BundleKey;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class Resource4GlobalVo {

    /**
     * Jackson matches JSON keys to the names in these annotations, not to the Java field names. A
     * field can be renamed freely, but the annotation value must match the server's key exactly.
     */
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("create_time")
    private String createTime;
    /**
     * Boxed Integer and Long fields stay null when their key is absent from the JSON. Only
     * userCount gets a default, and it gets it in its getter.
     */
    @JsonProperty("time_status")
    private Integer timeStatus;
    @JsonProperty("group_name")
    private List<String> groupName;
    @JsonProperty("description")
    private String description;
    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("catalog_contents")
    private List<CatalogContentsItem> catalogContents;
    @JsonProperty("cover")
    private String cover;
    @JsonProperty("project_id")
    private Integer projectId;
    @JsonProperty("create_user_display")
    private String createUserDisplay;
    @JsonProperty("user_count")
    private Integer userCount;


    @JsonProperty("extra")
    private Resource4GlobalExtra extra ;
    @JsonProperty("create_user")
    private Long createUser;
    @JsonProperty("unit_id")
    private String unitId;

    /**
     * A public no-argument constructor lets Jackson create the object before filling its fields.
     * The Boolean.FALSE branch never runs and only keeps a reference to Hack.
     */
    public Resource4GlobalVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCoverUrl(String coverUrl){
        this.coverUrl=coverUrl;
    }

    /**
     * Returns 0 instead of null, so callers can unbox without a null check. For example, a result
     * without user_count gives 0, and so does a call after setUserCount(null); the stored field
     * itself may still be null.
     */
    public Integer getUserCount() {
        return userCount!=null?userCount:0;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    public String getCoverUrl(){
        return coverUrl;
    }
    public void setCreateTime(String createTime){
        this.createTime=createTime;
    }
    public String getCreateTime(){
        return createTime;
    }
    public void setGroupName(List<String> groupName){
        this.groupName=groupName;
    }
    public List<String> getGroupName(){
        return groupName;
    }
    public void setDescription(String description){
        this.description=description;
    }
    public String getDescription(){
        return description;
    }
    public void setType(String type){
        this.type=type;
    }
    public String getType(){
        return type;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public String getTitle(){
        return title;
    }
    public void setCatalogContents(List<CatalogContentsItem> catalogContents){
        this.catalogContents=catalogContents;
    }
    public List<CatalogContentsItem> getCatalogContents(){
        return catalogContents;
    }
    public void setCover(String cover){
        this.cover=cover;
    }
    public String getCover(){
        return cover;
    }
    public void setProjectId(Integer projectId){
        this.projectId=projectId;
    }
    public Integer getProjectId(){
        return projectId;
    }
    public void setCreateUserDisplay(String createUserDisplay){
        this.createUserDisplay=createUserDisplay;
    }
    public String getCreateUserDisplay(){
        return createUserDisplay;
    }

    public Resource4GlobalExtra getExtra() {
        return extra;
    }

    public void setExtra(Resource4GlobalExtra extra) {
        this.extra = extra;
    }


    public Long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * The label comes from AppContextUtil.getContext().getString, so it follows the locale of that
     * context's resources at the time of the call, not at the time the object was parsed.
     */
    public String getTypeName(){
        // type must not be null, because a switch on a null String throws NullPointerException.
        // Matching uses String.equals, so case matters: auxo-train gives the train label, while
        // Auxo-Train falls to the default. Case labels must be compile-time constants, which the
        // BundleKey fields are.
        switch (type){
            case BundleKey.UNIT_TYPE_ALL:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_all);
            case BundleKey.UNIT_TYPE_OPEN_COURSE:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_open_course);
            // opencourse_2 and lecturer_new have their own labels, distinct from those for
            // open-course and lecturer.
            case BundleKey.UNIT_TYPE_OPEN_COURSE_2:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_opencourse_2);
            case BundleKey.UNIT_TYPE_TRAIN:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_train);
            case BundleKey.UNIT_TYPE_CERTIFICATE:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_certificate);
            case BundleKey.UNIT_TYPE_LECTURER:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_lecturer);
            case BundleKey.UNIT_TYPE_LECTURER_2:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_lecturer_2);
            case BundleKey.UNIT_TYPE_FAMOUS_TEACHER:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_famous_teacher);
            case BundleKey.UNIT_TYPE_FAMOUS_SCHOOL:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_famous_school);
            case BundleKey.UNIT_TYPE_PLAN:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_plan);
            case BundleKey.UNIT_TYPE_NOTE:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_note);
            case BundleKey.UNIT_TYPE_QA:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_qa);

            // Exam types are matched here under their UNIT_TYPE_EXAM_* names. BundleKey's shorter
            // duplicates, such as STANDARD_EXAM, have the same values, so adding one of them as a
            // further case would not compile.
            case BundleKey.UNIT_TYPE_EXAM_STANDARD_EXAM:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_standard);

            case BundleKey.UNIT_TYPE_EXAM_COMPETITION:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_competition);

            case BundleKey.UNIT_TYPE_EXAM_CUSTOM_EXAM:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_custom);

            case BundleKey.UNIT_TYPE_EXAM_DESIGN_METHODLOGY_EXAM:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_design_methodlogy);

            case BundleKey.UNIT_TYPE_EXAM_DESIGN_METHODLOGY_EXERCISE:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_design_methodlogy_exercise);

            case BundleKey.UNIT_TYPE_EXAM_PK:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_pk);

            case BundleKey.UNIT_TYPE_EXAM_BARRIER:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_barrier);

            case BundleKey.UNIT_TYPE_EXAM_ONLINE_EXAM:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_online_exam);

            case BundleKey.UNIT_TYPE_EXAM_ABILITY:
                return AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_ability);


            // Any type without a case gets an empty string. This includes offline_exam,
            // level_game, questionnaire, community and app from BundleKey, and any value the
            // server sends that BundleKey lacks.
            default:
                return "";
        }
    }

    /**
     * Returns the raw status, which may be null when time_status was absent from the JSON.
     */
    public Integer getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(Integer timeStatus) {
        this.timeStatus = timeStatus;
    }
}
