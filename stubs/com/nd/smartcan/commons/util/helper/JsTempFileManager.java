// Stand-in for the maker's JS temp-file registry (com.nd.smartcan.commons), not served by any registry.
package com.nd.smartcan.commons.util.helper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands JavaScript pages an opaque id for a local file, so a page never sees the file's path,
 * and turns the id back into the path. The same path always gets the same id.
 */
public final class JsTempFileManager {

    private static final JsTempFileManager INSTANCE = new JsTempFileManager();

    private final Map<String, String> mPathById = new ConcurrentHashMap<String, String>();
    private final Map<String, String> mIdByPath = new ConcurrentHashMap<String, String>();

    private JsTempFileManager() {
    }

    public static JsTempFileManager instance() {
        return INSTANCE;
    }

    /**
     * Id for a file; width and height (0 for the original size) only describe the file the page
     * asked for, the id resolves to the path alone.
     */
    public String getUUid(String path, int width, int height) {
        return register(path);
    }

    /**
     * Id for a file; isImage only says what kind of file the page asked for.
     */
    public String getUUid(String path, boolean isImage) {
        return register(path);
    }

    /**
     * Path of the file behind an id, or null for an id this manager never gave out.
     */
    public String getFilePathByUUid(String uuid) {
        return uuid == null ? null : mPathById.get(uuid);
    }

    private synchronized String register(String path) {
        if (path == null) {
            return null;
        }
        String id = mIdByPath.get(path);
        if (id == null) {
            id = UUID.randomUUID().toString();
            mIdByPath.put(path, id);
            mPathById.put(id, path);
        }
        return id;
    }
}
