/*
 * Holds the label, mount point, path and sysfs path of one storage device. The setters are
 * protected, so only classes in this package or subclasses fill it in; VrResDirectoryUtil reads
 * the path.
 */
package com.nd.ele.ndr.parse.util.sdcard;

public class DevInfo {
	private String label;
	private String mount_point;
	private String path;
	private String sysfs_path;

	public DevInfo() {
	}

	public String getLabel() {
		return label;
	}

	protected void setLabel(String label) {
		this.label = label;
	}

	public String getMount_point() {
		return mount_point;
	}

	protected void setMount_point(String mountPoint) {
		mount_point = mountPoint;
	}

	public String getPath() {
		return path;
	}

	protected void setPath(String path) {
		this.path = path;
	}

	public String getSysfs_path() {
		return sysfs_path;
	}

	protected void setSysfs_path(String sysfsPath) {
		sysfs_path = sysfsPath;
	}
}
