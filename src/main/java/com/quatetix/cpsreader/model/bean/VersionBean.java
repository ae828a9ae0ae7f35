/*
 * Read-only app version info: the version, a version limit, release notes and a download URL, all
 * as unparsed strings.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 版本信息
 */
public class VersionBean {

    private String version;
    private String version_limit;
    private String memo;
    private String download_url;

    public String getVersion() {
        return version;
    }

    public String getVersion_limit() {
        return version_limit;
    }

    public String getMemo() {
        return memo;
    }

    public String getDownload_url() {
        return download_url;
    }
}
