/*
 * Finds a secondary, writable storage volume by reading the kernel mount table and returning the
 * first entry that passes the filesystem-type, location, read-write and writability checks. One
 * lazily created instance serves all callers. The lookup keeps no state and rereads the table on
 * every call, so a card mounted later is found on the next call.
 */
package com.nd.ele.ndr.parse.util.sdcard;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Mount information of the device, read from /proc/mounts: finds a mounted external card besides
 * the primary storage.
 */
public class DevMountInfo {

    private static DevMountInfo sInstance;

    /**
     * The synchronized method makes concurrent first calls share one instance.
     */
    public static synchronized DevMountInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DevMountInfo();
        }
        return sInstance;
    }

    /**
     * The first writable vfat/fuse/sdcardfs mount under /storage or /mnt other than the primary
     * storage, or null.
     */
    public DevInfo getExternalInfo() {
        // The primary storage path is excluded below; when the platform reports none, primary is
        // null and no mount point equals it.
        String primary = Environment.getExternalStorageDirectory() == null ? null
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are split on single spaces. In "/dev/block/vold/179:65 /storage/sdcard1
                // vfat rw,nosuid 0 0", parts[1] is the mount point, parts[2] is "vfat" and
                // parts[3] begins with "rw".
                String[] parts = line.split(" ");
                // Blank or short lines are skipped rather than indexed past their end.
                if (parts.length < 4) {
                    continue;
                }
                String mountPoint = parts[1];
                String type = parts[2];
                // contains() is used rather than equals(), so type names that merely include these
                // words also qualify.
                boolean card = type.contains("vfat") || type.contains("fuse") || type.contains("sdcardfs");
                boolean place = mountPoint.startsWith("/storage") || mountPoint.startsWith("/mnt");
                // The "rw" mount option and File.canWrite() must both hold; a card mounted
                // read-write that this process cannot write to is passed over.
                if (card && place && parts[3].startsWith("rw") && !mountPoint.equals(primary)
                        && new File(mountPoint).canWrite()) {
                    DevInfo info = new DevInfo();
                    info.setLabel(type);
                    info.setMount_point(mountPoint);
                    info.setPath(mountPoint);
                    // The label gets the filesystem type, and sysfs_path gets the device source
                    // from the first column.
                    info.setSysfs_path(parts[0]);
                    return info;
                }
            }
        } catch (IOException ignored) {
        } finally {
            // The reader is closed on every path, including the early return from inside the loop.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached when no line qualifies or when reading fails; the IOException is swallowed, so
        // callers cannot tell the two cases apart.
        return null;
    }
}
