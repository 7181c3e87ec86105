/*
 * Static entry point for creating, finding and starting course resource downloads. download turns
 * each course/resource pair into a DownloadTask through createDownloadTask, then starts all the
 * task ids in one call. getDownloadTask finds an existing task by the same description and
 * extraData values that the duplicate checker matches. Static state holds the Jackson mapper used
 * for extra data, the task filter stored in each task's extraData, and the preferred document
 * types. setTaskFilter should run before tasks are created or looked up, since both use the
 * current filter.
 */
package com.nd.hy.android.platform.course.view.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHelper {

    /**
     * Keys inside the JSON object kept as a repository's extra data. createDownloadTask writes the
     * type, course info, target id and resource keys, and handlers add others such as the document
     * key.
     */
    public static final String REPO_EXTRA_DATA_TYPE                  = "repoExtraDataType";
    public static final String REPO_EXTRA_DATA_TARGET_ID             = "repoExtraDataTargetId";
    public static final String REPO_EXTRA_DATA_PLATFORM_COURSEINFO   = "repoExtraDataPlatformCourseInfo";
    public static final String REPO_EXTRA_DATA_PLATFORM_RESOURCE     = "repoExtraDataPlatformResource";
    public static final String REPO_EXTRA_DATA_VIDEO                 = "repoExtraDataVideo";
    public static final String REPO_EXTRA_DATA_DOWNLOAD_TASK_ID      = "repoExtraDataDownloadTaskId";
    public static final String REPO_EXTRA_DATA_VIDEO_DOC             = "repoExtraDataVideoDoc";
    public static final String REPO_EXTRA_DATA_VIDEO_WORD            = "repoExtraDataVideoWord";
    public static final String REPO_EXTRA_DATA_VIDEO_RELATION        = "repoExtraDataVideoRelation";
    public static final String REPO_EXTRA_DATA_DOCUMENT              = "repoExtraDataDocument";

    /**
     * Type tags passed as the last argument of ResourceCreator.addResource; the document handler
     * uses RES_TYPE_DOCUMENT.
     */
    public static final String RES_TYPE_SUBTITLE                     = "subtitle";
    public static final String RES_TYPE_VIDEO                        = "video";
    public static final String RES_TYPE_VIDEO_EXERCISE               = "videoExercise";
    public static final String RES_TYPE_EXERCISE                     = "exercise";
    public static final String RES_TYPE_DOCUMENT                     = "document";

    /**
     * One shared mapper, configured once in the static block and returned by getMapperInstance,
     * both to serialize extra data values and to parse them back.
     */
    private static final ObjectMapper OBJECT_MAPPER                  = new ObjectMapper();
    /**
     * Written into every new task's extraData and matched by lookups; it stays null until
     * setTaskFilter is called.
     */
    private static String sTaskFilter;

    private static String mVideoDocType = "image";

    /**
     * getDocType maps this to the lower-case type string that DocumentAnalyzer matches against
     * file types; for example, PDF gives "pdf".
     */
    private static Document.Type mDocType = Document.Type.IMAGE;

    static{
        // Unknown JSON fields are ignored rather than failing, so stored data with fields a model
        // lacks still deserializes. Raw control characters inside quoted strings are accepted.
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        OBJECT_MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    public DownloadHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ObjectMapper getMapperInstance() {

        return OBJECT_MAPPER;
    }

    public static String getVideoDocType() {
        return mVideoDocType;
    }

    public static void setVideoDocType(String mVideoDocType) {
        DownloadHelper.mVideoDocType = mVideoDocType;
    }

    public static String getDocType() {
        // Any type other than IMAGE, PDF or HTML yields "unknown", which matches only a file whose
        // type is literally "unknown".
        return  mDocType == Document.Type.IMAGE ? "image" :
                mDocType == Document.Type.PDF ? "pdf" :
                mDocType == Document.Type.HTML ? "html" : "unknown";
    }

    public static void setDocType(Document.Type docType) {
        DownloadHelper.mDocType = docType;
    }

    /**
     * Description ：设置下载任务的过滤条件
     *
     * @param taskFilter extraData属性，指定[eg.课程班/Moodle社区]
     */
    public static void setTaskFilter(String taskFilter) {
        // Null is stored as an empty string, so a null filter and an empty filter select the same
        // tasks.
        sTaskFilter = taskFilter == null ? "" : taskFilter;
    }

    public static boolean isSupportExercise() {
        // Exercise downloads count as supported only when a repository handler is registered under
        // the EXERCISE name.
        return DownloadManager.getInstance().hasRepositoryHandler(ResourceType.EXERCISE.name());
    }

    public static DownloadTask getDownloadTask(@Nullable ResourceType resourceType, @Nullable String resourceId) {
        DownloadTask taskInfo = null;

        // Both arguments must be non-null; otherwise no query runs and null is returned.
        if (resourceType != null && resourceId != null) {
            // Matches the description and extraData that createDownloadTask stores, so a task for
            // DOCUMENT id 42 under the current filter is found by description DOCUMENT_42.
            String resourceDuplicateRule = genResourceDuplicateRule(resourceType, resourceId);
            List<DownloadTask> existsTasks = new Select()
                    .from(DownloadTask.class)
                    .where("description = ? and extraData = ?", resourceDuplicateRule, sTaskFilter)
                    .execute();

            if (existsTasks != null && !existsTasks.isEmpty()) {
                // If several rows match, the first row the query returns is used.
                taskInfo = existsTasks.get(0);
            }
        }

        return taskInfo;
    }

    public static void download(PlatformCourseInfo courseInfo, PlatformResource resource, DownloadListener downloadListener) {
        // Wraps the single pair in a list so it goes through the same batching and start as the
        // list form.
        List<Pair<PlatformCourseInfo, PlatformResource>> resources = new ArrayList<>();
        resources.add(new Pair<>(courseInfo, resource));
        download(resources, downloadListener);
    }

    public static void download(final List<Pair<PlatformCourseInfo, PlatformResource>> resources, DownloadListener downloadListener) {
        // The listener is added to the shared manager before any task is created, so it is already
        // registered when the tasks start.
        if (downloadListener != null) {
            DownloadManager.getInstance().addDownloadListener(downloadListener);
        }

        List<Long> downloadTaskIds = new ArrayList<>();
        for (Pair<PlatformCourseInfo, PlatformResource> resourcePair : resources) {
            HashMap<String, Serializable> cusRepoExtraData = new HashMap<>();
            // Course data goes in first and resource data second, so a key present in both keeps
            // the resource's value.
            cusRepoExtraData.putAll(resourcePair.first.getExData().getPersistentData());
            cusRepoExtraData.putAll(resourcePair.second.getExData().getPersistentData());

            // createDownloadTask adds each task without starting it; the ids are collected here
            // and started together below.
            long taskId = createDownloadTask(resourcePair.first, resourcePair.second, cusRepoExtraData);
            downloadTaskIds.add(taskId);
        }

        DownloadManager.getInstance().start(downloadTaskIds);
    }

    /**
     * Description ：创建下载任务,仅创建单个DownloadRepository的DownloadTask,增加了 DuplicateChecker,
     *               判断task.description是否相同，描述按照资源类型和资源id进行描述
     *
     * @param courseInfo [eg.课程班/Moodle社区]
     * @param resource [eg.视频/习题]
     * @param cusRepoExtraData 自定义DownloadRepository的ExtraData数据，用于支持解耦
     */
    private static long createDownloadTask(PlatformCourseInfo courseInfo, final PlatformResource resource, HashMap<String, Serializable> cusRepoExtraData) {
        // Description key, e.g. DOCUMENT_42 for a document with id 42, used by both the duplicate
        // check and getDownloadTask.
        final String resourceDuplicateRule = genResourceDuplicateRule(resource.getType(), resource.getResourceId());
        JSONObject repoExtraData = new JSONObject();
        try {
            // Course info and resource are stored as JSON text inside the JSON object, so readers
            // parse the value a second time, as getExtendDataFromTask does.
            repoExtraData.put(REPO_EXTRA_DATA_TYPE, resource.getType().name());
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_COURSEINFO, getMapperInstance().writeValueAsString(courseInfo));
            // targetId gets its own key only when the course info carries one.
            if (courseInfo.getExData().containsKey("targetId")) {
                repoExtraData.put(REPO_EXTRA_DATA_TARGET_ID, courseInfo.getExData().get("targetId"));
            }
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_RESOURCE, getMapperInstance().writeValueAsString(resource));

            if (cusRepoExtraData != null) {
                Iterator<String> iterator = cusRepoExtraData.keySet().iterator();
                while (iterator.hasNext()) {
                    String candidateKey = iterator.next();
                    // Strings and boxed primitives such as Integer or Boolean are stored as plain
                    // JSON values. Anything else is stored as its Jackson JSON text, so Integer 3
                    // stays 3 while a list becomes a string holding [1,2].
                    if (cusRepoExtraData.get(candidateKey) instanceof String || isWrapClass(cusRepoExtraData.get(candidateKey).getClass())) {
                        repoExtraData.put(candidateKey, cusRepoExtraData.get(candidateKey));
                        continue;
                    }
                    repoExtraData.put(candidateKey, getMapperInstance().writeValueAsString(cusRepoExtraData.get(candidateKey)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // The single repository is named after the resource type's name, the same name
        // StudyDocumentRepositoryHandler compares with its REPO_NAME.
        DownloadTask task = DownloadManager.getInstance().add(
                TaskCreator.creator()
                        .setTitle(resource.getTitle())
                        .setDescription(resourceDuplicateRule)
                        .setExtraData(sTaskFilter)
                        .addRepository(resource.getType().name(), resource.getResourceId(), repoExtraData.toString())
                        .setStartDirectly(false)
                        .setDuplicateChecker(new TaskCreator.DuplicateChecker() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public String getSelection() {
                                // Selects existing tasks that have the same filter and
                                // description. The values are quote-escaped because they are
                                // spliced into the SQL text, and a null value is formatted as the
                                // text null.
                                return String.format("%s = '%s' and %s = '%s'", "extraData", escapeSqlValue(sTaskFilter), "description", escapeSqlValue(resourceDuplicateRule));
                            }

                            @Override
                            public boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask) {
                                // Every task found by the selection counts as a duplicate, so the
                                // whole decision rests on the selection.
                                return true;
                            }
                        })
        );

        return task.getTaskId();
    }

    // 转义单引号，避免拼接进查询条件时破坏语句
    private static String escapeSqlValue(String value) {
        // Doubles each single quote, which is the SQL string-literal escape; for example, a'b
        // becomes a''b, and null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    public static String genResourceDuplicateRule(@NonNull ResourceType type, @NonNull String resourceId) {
        // Joins the enum name and the id with an underscore; for example, EXERCISE and 9 give
        // EXERCISE_9.
        return type.name() + "_" + resourceId;
    }

    private static boolean isWrapClass(Class clz) {
        boolean result = false;
        try {
            // Wrapper classes such as Integer have a static TYPE field that holds their primitive
            // class. Any class without that field throws, and the exception is swallowed, leaving
            // false.
            result = ((Class) clz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns the value of key from the first repository whose extra data holds that key,
     * deserialized as clazz. Returns null if there are no repositories or no match. A repository
     * whose extra data is missing or fails to parse is skipped.
     */
    public <T> T getExtendDataFromTask(DownloadTask downloadTask, String key, Class clazz) {
        T data = null;
        List<ResourceRepository> repositories = downloadTask.getRepositories();
        if (repositories == null || repositories.isEmpty()) {
            return data;
        }
        for (ResourceRepository repository : repositories) {
            String extraDataStr = repository.getExtraData();
            if (extraDataStr == null) {
                continue;
            }
            try {
                JSONObject extraDataJson = new JSONObject(extraDataStr);
                if (extraDataJson.has(key)) {
                    String valueStr = extraDataJson.getString(key);
                    // String values are returned as stored, because createDownloadTask puts
                    // strings in without JSON encoding; other types are parsed from the JSON text
                    // it wrote. The cast is unchecked, so a T that differs from clazz fails only
                    // at the caller.
                    data = clazz == String.class ? (T) valueStr : (T) DownloadHelper.getMapperInstance().readValue(valueStr, clazz);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }
}
