/*
 * Formats note target ids from a Target and gives the lesson data layer's base url as the note biz
 * url.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.lesson.data.service.LessonDataLayer;

/**
 * The note component's view of the lesson: what a note is taken on (target id) and the service it
 * asks about the lesson (biz url).
 */
public class NoteUtil {

    public enum TargetType {
        COURSE, RESOURCE
    }

    /** What a note is on: the course, or a resource of a type. */
    public static class Target {
        private final TargetType mType;
        private final String mResourceType;

        public Target(TargetType type, String resourceType) {
            mType = type;
            mResourceType = resourceType;
        }
    }

    /** "course:{id}", or "{resource type}:{id}" for a resource. */
    public static String formatTagetId(Target target, String id) {
        // Courses, and resources without a resource type, use the enum name in lower case. With id
        // 7, COURSE gives course:7, RESOURCE with null gives resource:7, and RESOURCE with video
        // gives video:7.
        String type = target.mType == TargetType.COURSE || target.mResourceType == null
                ? target.mType.name().toLowerCase() : target.mResourceType;
        return type + ":" + id;
    }

    public static String getBizUrl() {
        return LessonDataLayer.getBaseUrl();
    }
}
