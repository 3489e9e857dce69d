/*
 * Gson fills one of these for each element of the file-list JSON array, matching the keys file,
 * url, modified and filesize. The getters and setters only read and write the fields.
 */
package com.ixrelix.tadreeb.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file of the server's list, as fetched by getJsonUpdate and saved in the preferences.
 */
public class ModifiedBean {

    @Expose
    @SerializedName("file")
    private String file;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("modified")
    private String modified;
    /**
     * Because filesize is a primitive long, a missing key leaves it 0 rather than null.
     */
    @Expose
    @SerializedName("filesize")
    private long filesize;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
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
