/*
 * Each public check passes one fixed module key to enabled, which reads the module through module.
 * A missing config or module becomes an empty map, so no check throws on absent data and all of
 * them answer false.
 */
package com.nd.hy.android.lesson.utils;

import java.util.Map;

/**
 * Reads a course's business view config: module name to its settings, a module is shown when its
 * "enabled" is true (none or no config: hidden); the exam module also gives its "count".
 */
public class BizViewUtil {

    public static boolean evaluateEnabled(Map<String, Map> config) {
        return enabled(config, "evaluate");
    }

    public static boolean exerciseReportEnabled(Map<String, Map> config) {
        return enabled(config, "exercise_report");
    }

    public static boolean roomEnabled(Map<String, Map> config) {
        return enabled(config, "room");
    }

    public static boolean levelGameEnabled(Map<String, Map> config) {
        return enabled(config, "level_game");
    }

    public static boolean catalogueEnabled(Map<String, Map> config) {
        return enabled(config, "catalogue");
    }

    public static boolean knowledgeMapEnabled(Map<String, Map> config) {
        return enabled(config, "knowledge_map");
    }

    public static boolean examEnabled(Map<String, Map> config) {
        return enabled(config, "exam");
    }

    public static boolean noteEnabled(Map<String, Map> config) {
        return enabled(config, "note");
    }

    public static boolean faqEnabled(Map<String, Map> config) {
        return enabled(config, "faq");
    }

    public static boolean pkEnabled(Map<String, Map> config) {
        return enabled(config, "pk");
    }

    public static boolean rankEnabled(Map<String, Map> config) {
        return enabled(config, "rank");
    }

    public static boolean certEnabled(Map<String, Map> config) {
        return enabled(config, "cert");
    }

    /** The number of the course's exams, 0 when not given. */
    public static int getExamCount(Map<String, Map> config) {
        // The count may arrive as any Number type and is truncated by intValue, so 3.0 or 3.7
        // gives 3; a missing key, or a non-number such as the text "3", gives 0.
        Object count = module(config, "exam").get("count");
        return count instanceof Number ? ((Number) count).intValue() : 0;
    }

    private static boolean enabled(Map<String, Map> config, String name) {
        // Only a Boolean true enables: null, false or the text "true" all give false.
        return Boolean.TRUE.equals(module(config, name).get("enabled"));
    }

    private static Map module(Map<String, Map> config, String name) {
        Map module = config == null ? null : config.get(name);
        // The empty map answers null for every key, which the two readers above turn into false
        // and 0.
        return module == null ? java.util.Collections.emptyMap() : module;
    }
}
