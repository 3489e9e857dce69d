/*
 * Holds one downloadable file entry that Gson fills from the keys ID, PackageName, OldPackageName,
 * file, url, modified and filesize. It also has two fields that only the app sets. The @Expose
 * marks matter when Gson is built with excludeFieldsWithoutExposeAnnotation, in which case the
 * unannotated fields are neither read nor written.
 */
package com.ixrelix.tadreeb.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadsFilesBean {

    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("PackageName")
    private String packageName;
    @Expose
    @SerializedName("OldPackageName")
    private String oldPackageName;
    @Expose
    @SerializedName("file")
    private String filename;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("modified")
    private String modified;
    /**
     * Stored as a long so sizes above 2 GB fit; when the key is missing it stays 0.
     */
    @Expose
    @SerializedName("filesize")
    private long filesize;

    /**
     * Not mapped to any JSON key; the app sets it to track this file's status.
     */
    String statusType;
    /**
     * Starts false, so a newly parsed entry is unselected until the app marks it.
     */
    boolean isFileSelectForDownload=false;

    public boolean isFileSelectForDownload() {
        return isFileSelectForDownload;
    }

    public void setFileSelectForDownload(boolean fileSelectForDownload) {
        isFileSelectForDownload = fileSelectForDownload;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOldPackageName() {
        return oldPackageName;
    }

    public void setOldPackageName(String oldPackageName) {
        this.oldPackageName = oldPackageName;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

}
