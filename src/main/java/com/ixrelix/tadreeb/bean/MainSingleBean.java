/*
 * Describes one node of a category tree that Gson fills from server keys: ID, Name, ParentID, file
 * names, display names, package names, rank, YouTube data, and a children list of nested nodes of
 * the same type. It also holds playback state that only the app sets: a local file path, a playing
 * flag, a repeat flag and a repeat count. Because it implements Serializable, a node and its
 * children can be passed in an Intent or a Bundle.
 */
package com.ixrelix.tadreeb.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MainSingleBean implements Serializable{

    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("ParentID")
    private String parentID;
    @Expose
    @SerializedName("AudioFileName")
    private String audioFileName;
    @Expose
    @SerializedName("ImageFileName")
    private String imageFileName;
    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("IconFileName")
    private String iconFileName;
    @Expose
    @SerializedName("CreatedOn")
    private String createdOn;
    @Expose
    @SerializedName("CreatedBy")
    private String createdBy;
    /**
     * SubCateAdapter shows this in place of the name when it is not blank and the stored language
     * flag is not true.
     */
    @Expose
    @SerializedName("ArabicDisplayName")
    private String arabicDisplayName;

    @Expose
    @SerializedName("PackageName")
    private String PackageName;

    /**
     * Kept as the String the server sends, so comparing two ranks as text puts "10" before "9".
     */
    @Expose
    @SerializedName("Rank")
    private String Rank;


    @Expose
    @SerializedName("OldPackageName")
    private String OldPackageName;


    @Expose
    @SerializedName("YoutubeURL")
    private String YoutubeURL;

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getOldPackageName() {
        return OldPackageName;
    }

    public void setOldPackageName(String oldPackageName) {
        OldPackageName = oldPackageName;
    }

    public String getYoutubeURL() {
        return YoutubeURL;
    }

    public void setYoutubeURL(String youtubeURL) {
        YoutubeURL = youtubeURL;
    }

    public String getYoutubeID() {
        return YoutubeID;
    }

    public void setYoutubeID(String youtubeID) {
        YoutubeID = youtubeID;
    }

    /**
     * Declared after its accessors; where a field sits has no effect on Gson or on the accessors.
     */
    @Expose
    @SerializedName("YoutubeID")
    private String YoutubeID;

    /**
     * Starts at 1 for each new instance; Gson keeps that value when the JSON has no repeatCount
     * key, because the class has a no-arg constructor.
     */
    private int repeatCount=1;


    /**
     * Starts as an empty string rather than null and stays that way until the app sets a local
     * path.
     */
    String filePath="";
    /**
     * Playback flags set only by the app, not read from the JSON; both start false.
     */
    boolean isPlaying=false;

    boolean isRepeat=false;

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
    /**
     * Nested nodes of the same type; this stays null rather than empty when the JSON has no
     * children key, so check for null before walking it.
     */
    @Expose
    @SerializedName("children")
    private ArrayList<MainSingleBean> children = null;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getArabicDisplayName() {
        return arabicDisplayName;
    }

    public void setArabicDisplayName(String arabicDisplayName) {
        this.arabicDisplayName = arabicDisplayName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public ArrayList<MainSingleBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<MainSingleBean> children) {
        this.children = children;
    }

}
