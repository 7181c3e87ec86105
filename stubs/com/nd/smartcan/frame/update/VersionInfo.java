// Stand-in for the maker's MAF update info (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.update;

/**
 * A version offered by the update server: full package and patch, with their sizes and MD5 sums.
 */
public class VersionInfo {

    public String version_name;
    public String version_code;
    public String download_url;
    public String size;
    public String checksum;
    public String patch_download_url;
    public String patch_checksum;
    public String version_describe;
}
